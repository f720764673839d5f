/*
 * Holds a status code and reason-phrase on top of the shared header handling. Built messages take
 * their phrase from StatusCodes, while parsed messages keep the phrase exactly as received.
 * Parsing reads the status line, checks the version and the code, and then reads the header
 * fields.
 */
package in2011.http;

import java.io.IOException;
import java.io.InputStream;

/**
 * Represents a HTTP response
 */
public class Response extends HTTPMessage {

	private int statusCode;
	private String reasonPhrase;

	/**
	 * Constructs a valid response with an explicitly set reason-phrase
	 * @param statusCode status code of the response
	 * @param reasonPhrase reason-phrase of the response
	 * @param version version of the response
	 */
	private Response(int statusCode, String reasonPhrase, String version) {
		// Private so that only parse can supply its own version and reason-phrase.
		super(version);
		this.statusCode = statusCode;
		this.reasonPhrase = reasonPhrase;
	}

	/**
	 * Constructs a valid response with a default reason-phrase
	 * @param statusCode status code of the response
	 */
	public Response(int statusCode) {
		this(statusCode, StatusCodes.reasonPhraseFromCode(statusCode),
			 DEFAULT_HTTP_VERSION);
	}

	/**
	 * Gives the response line of this response
	 * @return response line of this response
	 */
	@Override
	public String getStartLine() {
		return "HTTP/"+this.version+" "+this.statusCode+" "+this.reasonPhrase;
	}

	/**
	 * Gives the reason-phrase of this response
	 * @return reason-phrase of this response
	 */
	public String getReasonPhrase() {
		return this.reasonPhrase;
	}

	/**
	 * Gives the status-code of this response
	 * @return status-code of this response
	 */
	public int getStatusCode() {
		return this.statusCode;
	}

	/**
	 * Parses a response
	 * @param is InputStream to read the response from
	 * @return parsed response
	 * @throws IOException
	 * @throws MessageFormatException
	 */
	public static Response parse(InputStream is)
		throws IOException,MessageFormatException
	{
		String startLine = readFirstLine(is);
		// The limit of 3 lets the reason-phrase keep its spaces: "HTTP/1.1 404 Not Found" gives
		// parts[2] = "Not Found". A line without a phrase, such as "HTTP/1.1 204", has two parts
		// and is rejected.
		String[] parts = startLine.split("\\s+",3);
		if (parts.length != 3) {
			throw new MessageFormatException("Response line has wrong number of parts");
		}

		String version = parseVersion(parts[0]);

		int statusCode = 0;
		try {
			// Non-numeric text such as "abc" throws NumberFormatException, which becomes a
			// MessageFormatException below. The range error thrown here is not a
			// NumberFormatException, so it passes through that catch unchanged.
			statusCode = Integer.parseInt(parts[1]);
			if (!StatusCodes.isValidCode(statusCode)) {
				// given status code isn't in the accepted range of values
				throw new MessageFormatException("Invalid status code: "+statusCode);
			}
		} catch (NumberFormatException e) {
			throw new MessageFormatException("Malformed status code in response line");
		}

		String reasonPhrase = parts[2];

		Response msg = new Response(statusCode, reasonPhrase, version);
		// Headers are read only after the status line has been validated, so a bad status line
		// leaves the headers unread on the stream.
		msg.parseHeaderFields(is);
		return msg;
	}

}
