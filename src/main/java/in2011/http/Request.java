/*
 * Holds an HTTP request line's method and URI on top of the shared header handling. Parsing reads
 * the start-line, splits it into method, URI and version, and then reads the header fields from
 * the same stream. getStartLine rebuilds the line that toString sends.
 */
package in2011.http;

import java.io.IOException;
import java.io.InputStream;

/**
 * Represents a HTTP/1.1 request
 */
public class Request extends HTTPMessage {

	private String method;
	private String uri;

	/**
	 * Constructs a valid HTTP/1.1 request
	 * @param method HTTP method of the request
	 * @param uri URI of the request
	 * @param version version of the HTTP request
	 */
	public Request(String method, String uri, String version) {
		super(version);
		this.method = method;
		this.uri = uri;
	}

	/**
	 * Constructs a valid HTTP/1.1 request with a default version
	 * @param method HTTP method of the request
	 * @param uri URI of the request
	 */
	public Request(String method, String uri) {
		this(method, uri, DEFAULT_HTTP_VERSION);
	}

	/**
	 * Parses a request
	 * @param is InputStream to read the request from
	 * @return parsed request
	 * @throws IOException
	 * @throws MessageFormatException
	 */
	public static Request parse(InputStream is)
		throws IOException,MessageFormatException
	{
		String startLine = readFirstLine(is); // stop at first non-empty line
		// Splits at runs of whitespace into at most three parts, so "GET /a HTTP/1.1" gives
		// method, URI and version; any extra token stays in parts[2] and makes parseVersion fail.
		String[] parts = startLine.split("\\s+",3);
		if (parts.length != 3) {
			throw new MessageFormatException("Request line has wrong number of parts");
		}

		// The method and URI are kept exactly as given; only the version is validated.
		String method = parts[0];
		String uri = parts[1];
		String version = parseVersion(parts[2]);

		Request msg = new Request(method, uri, version);
		// The start-line must be consumed before the headers, because both are read in sequence
		// from the same stream.
		msg.parseHeaderFields(is);

		return msg;
	}

	/**
	 * Gives the request line of this request
	 * @return request line of this request
	 */
	@Override
	public String getStartLine() {
		return this.method+" "+this.uri+" HTTP/"+this.version;
	}

	/**
	 * Gives the method of this request
	 * @return method of this request
	 */
	public String getMethod() {
		return this.method;
	}


	/**
	 * Gives the URI of this request
	 * @return URI of this request
	 */
	public String getURI() {
		return this.uri;
	}

}
