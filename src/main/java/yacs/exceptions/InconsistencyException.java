package yacs.exceptions;

/**
 * Thrown by a solver when it finds that a constraint net cannot be satisfied.
 */
public class InconsistencyException extends Exception {

	/**
	 * Has no message: ConstraintNet catches it within a phase and only marks the net.
	 */
	public InconsistencyException() {
		super();
	}
}
