package yacs.exceptions;

/**
 * Thrown when no strategy of the given name exists.
 */
public class StrategyNotFoundException extends Exception {

	/**
	 * Carries only the message. No cause exception is chained to it.
	 */
	public StrategyNotFoundException(String message) {
		super(message);
	}
}
