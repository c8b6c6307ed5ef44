package yacs.exceptions;

/**
 * Thrown when a constraint text cannot be parsed.
 */
public class ConstraintParserException extends Exception {

	/**
	 * Carries only the message. No cause exception is chained to it.
	 */
	public ConstraintParserException(String message) {
		super(message);
	}
}
