package yacs.exceptions;

/**
 * Thrown when a strategies file does not have the expected structure.
 */
public class StrategyParserException extends Exception {

	/**
	 * Carries only the message. No cause exception is chained to it.
	 */
	public StrategyParserException(String message) {
		super(message);
	}
}
