/*
 * Checked base type for every parse failure in this package, so callers can catch all of them with
 * one handler.
 */
package in2011.http;

/**
 * A message that does not conform the HTTP/1.1 definition was encountered
 */
public class MessageFormatException extends Exception {

	/**
	 * Constructs a MessageFormatException with a specified message
	 * @param msg message for the exception
	 */
	public MessageFormatException (String msg) {
		super(msg);
	}

}
