package yacs.exceptions;

/**
 * Thrown when a solver that is no <code>ConsistencySolver</code> is added to the
 * consistency phase of a strategy.
 */
public class OnlyConsistencySolversAllowedException extends Exception {

	/**
	 * Strategy puts the strategy name and the rejected solver class in the message.
	 */
	public OnlyConsistencySolversAllowedException(String message) {
		super(message);
	}
}
