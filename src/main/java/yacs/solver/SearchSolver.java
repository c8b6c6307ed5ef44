package yacs.solver;

import org.apache.log4j.Logger;

import yacs.exceptions.InconsistencyException;
import yacs.net.ConstraintNet;

/**
 * The class <code>SearchSolver</code> represents an abstract search algorithm within the framework of YACS.
 *
 */
public abstract class SearchSolver implements Solver {
	
	/** The <code>Logger</code> of this class. */
	private static Logger logger = Logger.getLogger("yacs.solver.SearchSolver");
	
	/**
	  * Searches for a solution (or all solutions) for a given constraint system / constraint network.
	  *
	  * @param constraintNet the constraint network to solve.
	  * @return <code>true</code> if a solution is found, <code>false</code> otherwise
	  * @throws InconsistencyException if an inconsistency occurs.
	  */
	public abstract boolean search(ConstraintNet constraintNet) throws InconsistencyException;

	/**
	  * Solves a given constraint system / constraint network.
	  *   
	  * @param constraintNet the constraint network to solve.
	  * @return <code>true</code> if solution found, <code>false</code> otherwise.
	  * @throws InconsistencyException if an inconsistency occurs.
	  */
	public boolean evaluate(ConstraintNet constraintNet) throws InconsistencyException {
		// The log line names the concrete subclass through getClass(), so each search run is
		// identifiable in the shared log.
		logger.info("evaluate() in " + getClass());
		// Unlike the consistency and preprocessing solvers, the boolean here means a solution was
		// found, not that a domain changed.
		return search(constraintNet);
	}
	
}
