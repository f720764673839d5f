/*
 * Maps each HTTP/1.1 status code to its default reason-phrase in a static table filled once when
 * the class loads, and checks the range a status code must fall in. reasonPhraseFromCode only
 * reads that table, so lookups need no instance and no setup call. isValidCode is a plain bound
 * check that never consults the table, so a code can be valid yet have no phrase.
 */
package in2011.http;

import java.util.HashMap;
import java.util.Map;

/**
 * Holds the status codes of HTTP/1.1 and their reason-phrases (RFC 2616, 6.1.1)
 */
public class StatusCodes {

	/**
	 * Reason-phrases of the status codes defined by HTTP/1.1
	 */
	private final static Map<Integer,String> reasonPhrases = new HashMap<Integer,String>();

	static {
		// Only the codes put here have phrases; any other code, in range or not, gets none.
		reasonPhrases.put(100, "Continue");
		reasonPhrases.put(101, "Switching Protocols");
		reasonPhrases.put(200, "OK");
		reasonPhrases.put(201, "Created");
		reasonPhrases.put(202, "Accepted");
		reasonPhrases.put(203, "Non-Authoritative Information");
		reasonPhrases.put(204, "No Content");
		reasonPhrases.put(205, "Reset Content");
		reasonPhrases.put(206, "Partial Content");
		reasonPhrases.put(300, "Multiple Choices");
		reasonPhrases.put(301, "Moved Permanently");
		reasonPhrases.put(302, "Found");
		reasonPhrases.put(303, "See Other");
		reasonPhrases.put(304, "Not Modified");
		reasonPhrases.put(305, "Use Proxy");
		// 306 is not listed, so it falls through to the empty phrase.
		reasonPhrases.put(307, "Temporary Redirect");
		reasonPhrases.put(400, "Bad Request");
		reasonPhrases.put(401, "Unauthorized");
		reasonPhrases.put(402, "Payment Required");
		reasonPhrases.put(403, "Forbidden");
		reasonPhrases.put(404, "Not Found");
		reasonPhrases.put(405, "Method Not Allowed");
		reasonPhrases.put(406, "Not Acceptable");
		reasonPhrases.put(407, "Proxy Authentication Required");
		reasonPhrases.put(408, "Request Time-out");
		reasonPhrases.put(409, "Conflict");
		reasonPhrases.put(410, "Gone");
		reasonPhrases.put(411, "Length Required");
		reasonPhrases.put(412, "Precondition Failed");
		reasonPhrases.put(413, "Request Entity Too Large");
		reasonPhrases.put(414, "Request-URI Too Large");
		reasonPhrases.put(415, "Unsupported Media Type");
		reasonPhrases.put(416, "Requested range not satisfiable");
		reasonPhrases.put(417, "Expectation Failed");
		reasonPhrases.put(500, "Internal Server Error");
		reasonPhrases.put(501, "Not Implemented");
		reasonPhrases.put(502, "Bad Gateway");
		reasonPhrases.put(503, "Service Unavailable");
		reasonPhrases.put(504, "Gateway Time-out");
		reasonPhrases.put(505, "HTTP Version not supported");
	}

	/**
	 * Prevents instances: this class only holds static members
	 */
	private StatusCodes() {
	}

	/**
	 * Gives the default reason-phrase of a status code
	 * @param statusCode status code to give the reason-phrase of
	 * @return reason-phrase of the status code, or an empty string if it has none
	 */
	public static String reasonPhraseFromCode(int statusCode) {
		// Lookup on the autoboxed code; a code with no entry yields null.
		String reasonPhrase = reasonPhrases.get(statusCode);
		// Null becomes an empty string so callers can write the phrase without a check, e.g. 404
		// gives Not Found while 299 gives an empty string.
		return (reasonPhrase == null) ? "" : reasonPhrase;
	}

	/**
	 * Checks whether a status code is in the accepted range of values,
	 * three digits with a first digit from 1 to 5
	 * @param statusCode status code to check
	 * @return true if the status code is from 100 to 599
	 */
	public static boolean isValidCode(int statusCode) {
		// Both bounds are inclusive: 100 and 599 pass, 99 and 600 fail.
		return (statusCode >= 100) && (statusCode <= 599);
	}

}
