/*
 * Exercises parsing and writing of requests and responses through in-memory streams: in turns text
 * into an input stream and written captures what a message writes. The tests check leniency toward
 * blank lines and mixed line ends, case-insensitive field lookup, the joining of repeated fields,
 * default reason-phrases on round trips, and which exception each kind of bad input raises.
 */
package in2011.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.junit.Test;

/**
 * Tests writing and parsing requests and responses, and the rejection of malformed input
 */
public class HTTPMessageTest {

	/**
	 * Gives an InputStream over the bytes of a string
	 * @param s text of the stream
	 * @return stream reading the text
	 */
	private static InputStream in(String s) {
		// getBytes uses the platform default charset; the test text is plain ASCII.
		return new ByteArrayInputStream(s.getBytes());
	}

	/**
	 * Gives what a message writes into an OutputStream
	 * @param msg message to write
	 * @return written text
	 * @throws IOException
	 */
	private static String written(HTTPMessage msg) throws IOException {
		ByteArrayOutputStream os = new ByteArrayOutputStream();
		msg.write(os);
		// Decodes with the default charset, matching the encoding used by in.
		return os.toString();
	}

	/**
	 * Parses a request after empty lines, with mixed line ends, a ':' inside a value
	 * and a repeated field name whose values are joined
	 */
	@Test
	public void parsesRequest() throws Exception {
		// Leading blank lines precede the request-line, and lines end with both CRLF and bare LF,
		// so the parser must skip the former and accept both line ends.
		Request req = Request.parse(in("\r\n\nGET /index.html HTTP/1.1\r\n"
				+ "Host: localhost:8080\nAccept: text/html\r\nAccept: text/plain\r\n\r\n"));
		assertEquals("GET", req.getMethod());
		assertEquals("/index.html", req.getURI());
		assertEquals("1.1", req.getVersion());
		// Looked up in a different case than it was sent, so field names match case-insensitively.
		assertEquals("localhost:8080", req.getHeaderFieldValue("HOST"));
		// The two Accept fields come back as one value joined by a comma and a space.
		assertEquals("text/html, text/plain", req.getHeaderFieldValue("accept"));
	}

	/**
	 * Writes a request with its request-line, a header field and the empty line
	 */
	@Test
	public void writesRequest() throws Exception {
		Request req = new Request("GET", "/a");
		req.addHeaderField("Host", "localhost");
		// The field name is written in lower case, and the header block ends with an empty CRLF
		// line.
		assertEquals("GET /a HTTP/1.1\r\nhost: localhost\r\n\r\n", written(req));
	}

	/**
	 * Parses a response whose reason-phrase holds spaces
	 */
	@Test
	public void parsesResponse() throws Exception {
		Response res = Response.parse(in("HTTP/1.0 505 HTTP Version not supported\r\n"
				+ "Content-Length: 0\r\n\r\n"));
		assertEquals("1.0", res.getVersion());
		assertEquals(505, res.getStatusCode());
		// The reason-phrase is the rest of the status-line, inner spaces included.
		assertEquals("HTTP Version not supported", res.getReasonPhrase());
		assertEquals("0", res.getHeaderFieldValue("Content-Length"));
	}

	/**
	 * Writes a response with a default reason-phrase and parses it back
	 */
	@Test
	public void writtenResponseParsesBack() throws Exception {
		Response res = new Response(404);
		res.addHeaderField("Content-Length", "0");
		// The written text is parsed back, so writer and parser must agree on the format.
		Response back = Response.parse(in(written(res)));
		assertEquals(404, back.getStatusCode());
		// No phrase was given, yet the default one for 404 is written.
		assertEquals("Not Found", back.getReasonPhrase());
		assertEquals("0", back.getHeaderFieldValue("content-length"));
	}

	/**
	 * An empty stream, or one of blank lines only, holds no message
	 */
	@Test
	public void emptyInputIsEmptyMessage() {
		assertThrows(EmptyMessageException.class, () -> Request.parse(in("")));
		// Blank lines alone count as no message, not as a malformed one.
		assertThrows(EmptyMessageException.class, () -> Response.parse(in("\r\n\n\r\n")));
	}

	/**
	 * A stream that ends before the empty line after the header fields
	 */
	@Test
	public void endInsideHeaderFieldsIsUnexpected() {
		// Fields began but the closing empty line never came, which raises a different exception
		// from an empty stream.
		assertThrows(UnexpectedEndOfSequenceException.class,
				() -> Request.parse(in("GET / HTTP/1.1\r\nHost: localhost\r\n")));
	}

	/**
	 * Malformed start-lines, header fields and line ends are rejected
	 */
	@Test
	public void malformedMessagesAreRejected() {
		// The request-line lacks its version.
		assertThrows(MessageFormatException.class, () -> Request.parse(in("GET /\r\n\r\n")));
		// The version lacks a minor number.
		assertThrows(MessageFormatException.class, () -> Request.parse(in("GET / HTTP/1\r\n\r\n")));
		// A header field with no colon.
		assertThrows(MessageFormatException.class, () -> Request.parse(in("GET / HTTP/1.1\r\nHost\r\n\r\n")));
		// A final CR not followed by LF.
		assertThrows(MessageFormatException.class, () -> Request.parse(in("GET / HTTP/1.1\r\n\r")));
	}

	/**
	 * Status codes must be numbers from 100 to 599; one without a reason-phrase still parses back
	 */
	@Test
	public void statusCodesMustBeFrom100To599() throws Exception {
		// Code and phrase are swapped, so the code is not a number.
		assertThrows(MessageFormatException.class, () -> Response.parse(in("HTTP/1.1 OK 200\r\n\r\n")));
		// Just below the lower bound.
		assertThrows(MessageFormatException.class, () -> Response.parse(in("HTTP/1.1 99 Low\r\n\r\n")));
		// Just above the upper bound.
		assertThrows(MessageFormatException.class, () -> Response.parse(in("HTTP/1.1 600 High\r\n\r\n")));
		// 299 is in range but has no phrase, so it writes and parses back with an empty
		// reason-phrase.
		Response back = Response.parse(in(written(new Response(299))));
		assertEquals(299, back.getStatusCode());
		assertEquals("", back.getReasonPhrase());
	}

}
