package yacs.solver;

import org.apache.log4j.Logger;

import yacs.exceptions.InconsistencyException;
import yacs.net.ConstraintNet;

/**
 * The class <code>PreprocessingSolver</code> represents an abstract preprocessing algorithm within the framework of YACS.
 *
 */
public abstract class PreprocessingSolver implements Solver {
	
	/** The <code>Logger</code> of this class. */
	private static Logger logger = Logger.getLogger("yacs.solver.PreprocessingSolver");
	
	/**
	 * Processes a given constraint network.
	 *  
	 * @param constraintNet the constraint network to process.
	 * @return <code>true</code> if the algorithm has changed a domain set, <code>false</code> otherwise
	 * @throws InconsistencyException if the algorithm detects an inconsistency.
	 */
	public abstract boolean process(ConstraintNet constraintNet) throws InconsistencyException;
	
	/**
	 * Evaluates a given constraint system / constraint network.
	 *   
	 * @param constraintNet the constraint network.
	 * @return <code>true</code> if the algorithm has changed a domain set, <code>false</code> otherwise 
	 * @throws InconsistencyException if an inconsistency occurs.
	 */
	public boolean evaluate(ConstraintNet constraintNet) throws InconsistencyException {
		// The log line names the concrete subclass through getClass(), so each preprocessing step
		// is identifiable in the shared log.
		logger.info("evaluate() in " + getClass());
		// Evaluation delegates entirely to process; whether a domain changed and any inconsistency
		// are passed through untouched.
		return process(constraintNet);
	}

}
