/*
 * Reads one request from standard input and answers 200 with a Content-Location header echoing its
 * URI, or 400 if parsing throws MessageFormatException, then writes that response to standard
 * output.
 */
import in2011.http.MessageFormatException;
import in2011.http.Request;
import in2011.http.Response;

import java.io.IOException;

/**
 * Plays a server: reads one request from standard input and writes the response to standard output
 */
public class Example {

	/**
	 * Answers the request read with 200 and its URI, or with 400 if it is malformed
	 * @param args not used
	 * @throws IOException
	 */
	public static void main(String[] args) throws IOException {
		Response response;
		try {
			Request request = Request.parse(System.in);
			response = new Response(200);
			response.addHeaderField("Content-Location", request.getURI());
		} catch (MessageFormatException e) {
			response = new Response(400);
		}
		// Outside the try, so the 400 response is written as well.
		response.write(System.out);
	}

}
