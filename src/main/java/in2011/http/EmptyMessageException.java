/*
 * Signals that a stream ended before any non-empty start-line could be read; readFirstLine turns
 * an end-of-stream on its first lines into this exception.
 */
package in2011.http;

/**
 * A message containing no content was encountered while parsing
 */
public class EmptyMessageException extends MessageFormatException {

	/**
	 * Constructs an EmptyMessageException with default message
	 */
	public EmptyMessageException () {
		super("Empty message");
	}

	/**
	 * Constructs an EmptyMessageException with a specific message
	 * @param msg custom exception message
	 */
	public EmptyMessageException (String msg) {
		super(msg);
	}

}
