/*
 * Raised by readLine when the stream is already at its end before a line's first byte; it reaches
 * callers as a MessageFormatException unless readFirstLine converts it.
 */
package in2011.http;

/**
 * The input stream ended unexpectedly when being parsed
 */
public class UnexpectedEndOfSequenceException extends MessageFormatException {

	/**
	 * Constructs an UnexpectedEndOfSequenceException with default message
	 */
	public UnexpectedEndOfSequenceException () {
		super("Input stream ended unexpectedly");
	}

	/**
	 * Constructs an UnexpectedEndOfSequenceException with a specific message
	 * @param msg custom exception message
	 */
	public UnexpectedEndOfSequenceException (String msg) {
		super(msg);
	}

}
