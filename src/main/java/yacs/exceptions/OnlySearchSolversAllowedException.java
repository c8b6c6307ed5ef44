package yacs.exceptions;

/**
 * Thrown when a solver that is no <code>SearchSolver</code> is added to the
 * search phase of a strategy.
 */
public class OnlySearchSolversAllowedException extends Exception {

	/**
	 * Strategy puts the strategy name and the rejected solver class in the message.
	 */
	public OnlySearchSolversAllowedException(String message) {
		super(message);
	}
}
