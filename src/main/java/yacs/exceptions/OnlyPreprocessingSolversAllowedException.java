package yacs.exceptions;

/**
 * Thrown when a solver that is no <code>PreprocessingSolver</code> is added to the
 * preprocessing phase of a strategy.
 */
public class OnlyPreprocessingSolversAllowedException extends Exception {

	/**
	 * Strategy puts the strategy name and the rejected solver class in the message.
	 */
	public OnlyPreprocessingSolversAllowedException(String message) {
		super(message);
	}
}
