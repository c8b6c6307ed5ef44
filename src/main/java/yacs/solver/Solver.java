package yacs.solver;

import yacs.exceptions.InconsistencyException;
import yacs.net.ConstraintNet;

/**
 * The interface {@link Solver} represents the root of all solver algorithms within the framework of YACS.
 * 
 */
public interface Solver {
	
	/**
	 * Evaluates a constraint network.<br> 
	 *  
	 * @param constraintNet the constraint network.
	 * @return <code>true</code>, if the evaluation has changed the constraint network.
	 * @throws InconsistencyException if an inconsistency has been detected by the evaluation.
	 */
	public boolean evaluate(ConstraintNet constraintNet) throws InconsistencyException;
	
}
