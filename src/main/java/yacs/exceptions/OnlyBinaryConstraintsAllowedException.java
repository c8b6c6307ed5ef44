package yacs.exceptions;

/**
 * Thrown by a solver for binary constraints when a constraint holds more than two variables.
 */
public class OnlyBinaryConstraintsAllowedException extends Exception {

	/**
	 * Carries only the message. No cause exception is chained to it.
	 */
	public OnlyBinaryConstraintsAllowedException(String message) {
		super(message);
	}
}
