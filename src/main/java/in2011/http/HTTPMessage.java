/*
 * Builds and parses HTTP/1.x message heads: a start-line that subclasses supply, then header
 * fields and a closing blank line, with no body. Parsing is a fixed sequence in which a subclass's
 * parse calls readFirstLine, splits that line, checks the version with parseVersion, and then
 * calls parseHeaderFields on the same stream. All line reading goes through readLine, which
 * consumes bytes one at a time and so leaves the stream just past the blank line. Header names are
 * stored lowercased in one map, so lookups, merging and serialisation all ignore case.
 */
package in2011.http;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * Represents a HTTP message that can be sent and parsed
 */
public abstract class HTTPMessage {

	public final static String DEFAULT_HTTP_VERSION = "1.1";
	public final static char CR = '\r';
	public final static char LF = '\n';
	/**
	 * Used both to end each serialised line and, alone, to mark the end of the head.
	 */
	public final static String CRLF = "" + CR + LF;

	protected String version;
	/**
	 * Keys are always lowercased by addHeaderField; values hold every occurrence of a name joined
	 * by commas.
	 */
	protected Map<String,String> headers;

	/**
	 * Constructs a basic HTTPMessage
	 * @param version HTTP version specified in message
	 */
	protected HTTPMessage(String version) {
		this.version = version;
		headers = new HashMap<String,String>();
	}

	/**
	 * Constructs a basic HTTPMessage with default version
 	 */
	protected HTTPMessage() {
		this(DEFAULT_HTTP_VERSION);
	}

	/**
	 * Provides the start-line in string form for this message
	 * @return start-line in string form
	 */
	abstract protected String getStartLine();

	/**
	 * Gives the HTTP version
	 * @return HTTP version
	 */
	public String getVersion() {
		return version;
	}

	/**
	 * Adds a new header to this HTTP message; a value for a field name already
	 * present is appended to the earlier one, separated by a comma (RFC 2616, 4.2)
	 * @param fieldName field name
	 * @param value message for the header
	 */
	public void addHeaderField(String fieldName, String value) {
		// A repeated name is merged rather than overwritten, e.g. adding ("Accept","a") then
		// ("accept","b") leaves "a, b" under "accept".
		headers.merge(fieldName.toLowerCase(),value,(earlier,later) -> earlier + ", " + later);
	}

	/**
	 * Returns the value of a specified header field
	 * @param fieldName name of the field to return the value of
	 * @return value of the specified field
	 */
	public String getHeaderFieldValue(String fieldName) {
		return headers.get(fieldName.toLowerCase());
	}

	/**
	 * Produces the string representation of a HTTP message
	 * @return string representation of this message
	 */
	@Override
	public String toString() {
		String msg = getStartLine()+CRLF;
		// Names come out lowercased, and in the HashMap's iteration order rather than insertion
		// order.
		for(String fn : headers.keySet()) {
			msg += fn + ": " + getHeaderFieldValue(fn) + CRLF;
		}
		// The extra CRLF produces the empty line that ends the head; nothing follows it.
		msg += CRLF;
		return msg;
	}

	/**
	 * Writes the string representation of this message into an OutputStream
	 * @param os OutputStream to write this message to
	 * @throws IOException
	 */
	public void write(OutputStream os) throws IOException {
		// String.getBytes() with no argument encodes with the platform default charset.
		os.write(toString().getBytes());
	}

	/**
	 * Reads a line from an InputStream, terminated by LF with an optional preceding CR
	 * @param is InputStream to read next line from
	 * @return next line read as string
	 */
	protected static String readLine(InputStream is)
			throws IOException,MessageFormatException,
			UnexpectedEndOfSequenceException
	{
		StringBuilder sb = new StringBuilder();

		// An end of stream before the first byte is reported separately, so callers can tell "no
		// more lines" from a truncated line.
		int b = is.read();
		if (b == -1) {
			throw new UnexpectedEndOfSequenceException();
		}

		while (b != -1) {
			// Each byte becomes one char, so bytes above 127 map to the matching Latin-1
			// characters.
			char ch = (char)b;
			if (ch == LF) {
				// check: is there a preceding CR?
				int lastIndex = sb.length()-1;
				// Only a CR directly before the LF is dropped; a CR elsewhere in the line stays in
				// the result.
				if ((lastIndex >= 0) && (sb.charAt(lastIndex) == CR)) {
					// remove trailing CR before the LF
					sb.deleteCharAt(lastIndex);
				}
				return sb.toString();
			} else {
				// append to string
				sb.append(ch);
				b = is.read();
			}
		}

		// Reached when the stream ends after at least one byte but before an LF.
		throw new MessageFormatException("Line without terminating CRLF");
	}

	/**
	 * Reads/skips beginning CRLF's and reads the first line (start-line) of a HTTP message
	 * @param is InputStream to read the line from
	 * @return the first read line (start-line of the HTTP message)
	 */
	protected static String readFirstLine(InputStream is)
			throws IOException,MessageFormatException
	{
		String firstLine = "";
		try {
			// Empty lines are skipped, so "\r\n\r\nGET / HTTP/1.1\r\n" yields "GET / HTTP/1.1".
			do {
				// ignore possible CRLF's before the first line (RFC 2616, 4.1)
				firstLine = readLine(is);
			} while(firstLine.isEmpty());
			// when the first non-empty line is encountered it will be returned
		} catch(UnexpectedEndOfSequenceException unexpE) {
			// parse-error
			throw new EmptyMessageException();
		}
		return firstLine;
	}

	/**
	 * Parses and stores the header-fields until the next empty line is read
	 * @param is InputStream that should have no further lines until next empty line
	 */
	protected void parseHeaderFields(InputStream is)
		throws IOException,MessageFormatException
	{
		// read header-fields until an empty line appears
		String nextLine = readLine(is);
		// End of stream inside the headers propagates from readLine as
		// UnexpectedEndOfSequenceException, because only readFirstLine converts it.
		while (!nextLine.isEmpty()) {

			// the line is split only at its first occurrence of ':',
			// so the value itself may contain ':'
			String[] parts = nextLine.split(":",2);
			// A line with no ':' splits into one part and is rejected; ": x" is accepted with an
			// empty name.
			if (parts.length != 2) {
				throw new MessageFormatException("Header field has wrong number of parts");
			}

			// make sure header-field componentes are clean of whitespaces
			String fieldName = parts[0].trim();
			String fieldValue = parts[1].trim();

			addHeaderField(fieldName,fieldValue);
			nextLine = readLine(is);
		}
	}

	/**
	 * Parses a HTTP version
	 * @param v version in string form
	 * @return version cleared up
	 * @throws MessageFormatException
	 */
	protected static String parseVersion(String v)
			throws MessageFormatException
	{
		// "HTTP/1.1" splits into ["", "1.1"] and returns "1.1"; "XHTTP/1.1" fails because parts[0]
		// is "X", and "HTTP/1" fails the digits-dot-digits pattern.
		String[] parts = v.split("HTTP/",2);
		if ((parts.length == 2) && parts[0].isEmpty()
				&& parts[1].matches("\\d+\\.\\d+"))
		{
			return parts[1];
		}
		throw new MessageFormatException("Malformed HTTP-Version: "+v);
	}

}
