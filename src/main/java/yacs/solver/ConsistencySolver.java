package yacs.solver;

import org.apache.log4j.Logger;

import yacs.exceptions.InconsistencyException;
import yacs.net.ConstraintNet;

/**
 * The class <code>ConsistencySolver</code> represents an abstract consistency algorithm within the framework of YACS.
 *
 */
public abstract class ConsistencySolver implements Solver {
	
	/** The <code>Logger</code> of this class. */
	private static Logger logger = Logger.getLogger("yacs.solver.ConsistencySolver");
	
	/**
	  * Propagation phase of the consistency algorithm.
	  *
	  * @param constraintNet the constraint network.
	  * @return <code>true</code> if the algorithm has changed a domain set, <code>false</code> otherwise.
	  * @throws InconsistencyException if an inconsistency occurs.
	  */
	public abstract boolean propagate(ConstraintNet constraintNet) throws InconsistencyException;
	
	/**
	  * Solves a given constraint system / constraint network.
	  *   
	  * @param constraintNet the constraint network to solve.
	  * @return <code>true</code> if the algorithm has changed a domain set, <code>false</code> otherwise. 
	  * @throws InconsistencyException if an inconsistency occurs.
	  */
	public boolean evaluate(ConstraintNet constraintNet) throws InconsistencyException {
		// The log line names the concrete subclass through getClass(), so each solver's run is
		// identifiable in the shared log.
		logger.info("evaluate() in " + getClass());
		// Evaluation is exactly one propagation pass; the return value and any
		// InconsistencyException come straight from the subclass.
		return propagate(constraintNet);
	}

}
