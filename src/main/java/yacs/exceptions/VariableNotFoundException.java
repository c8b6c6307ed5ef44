package yacs.exceptions;

/**
 * Thrown when no constraint net holds a variable of the given name.
 */
public class VariableNotFoundException extends Exception {

	/**
	 * Carries only the message. No cause exception is chained to it.
	 */
	public VariableNotFoundException(String message) {
		super(message);
	}
}
