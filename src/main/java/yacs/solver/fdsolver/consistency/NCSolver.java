package yacs.solver.fdsolver.consistency;

import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;

import yacs.domain.Domain;
import yacs.domain.DomainElement;
import yacs.exceptions.InconsistencyException;
import yacs.net.ConstraintNet;
import yacs.parser.Expression;
import yacs.solver.ConsistencySolver;

/**
 * This class encapsulates a simple node consistency algorithm solving unary constraints.
 *
 */

public class NCSolver extends ConsistencySolver {

	/** The <code>Logger</code> of this class. */
	private static Logger logger = Logger.getLogger("yacs.solver.fdsolver.consistency.NCSolver");
	
	/**
	 * This method removes all inconsistent values of the <code>Domain</code>.<br>
	 * Afterwards the expression is satisfiable with the remaining set of values.
	 * 
	 * @param expr an expression representing an unary constraint.
     * @return <code>true</code> if any inconsistent value has been removed, 
     * <code>false</code> otherwise
	 */
	private boolean nodeConsistentPrimitive(Expression expr) {
 		boolean removed = false;
		
		List variablesList = expr.getVariables();
		// Only unary expressions are processed; all others report no removal.
		if (variablesList.size() == 1) {
			String variable = (String)variablesList.get(0);
			Domain domain = expr.getDomain(variable);
			
			// Values are deleted during this loop, so getElements() must tolerate deletion while
			// it is iterated.
			for (Iterator it = domain.getElements().iterator(); it.hasNext();) {
				logger.debug("domain: " + domain);
				DomainElement value = (DomainElement)it.next();
				// Each value is bound on its own and tested; a value the unary constraint rejects
				// has no other variable that could rescue it.
				expr.set(variable, value);
					logger.debug("expr: " + expr);
				if (expr.satisfiable()) {
					logger.debug("satisfiable");
				} else {
					logger.info("Entferne Wert '" + value + "' aus Domäne von '" + variable + "'.");
					domain.deleteElement(value);
					removed = true;
				}
			}			
		}
		
		return removed;
	}
	
	/**
	 * This method solves the node consistency for a given <code>Expression</code>.
	 * 
	 * @param expr the complete expression to be solved
	 * @return <code>true</code> if values have been removed by the algorithm, 
	 * <code>false</code> otherwise.
	 * @throws InconsistencyException if the node consistency is not satisfiable.
	 */
	public boolean nodeSolve(Expression expr) throws InconsistencyException {
		boolean domainModification = false;
		List primitiveExpressions = expr.getPrimitiveExpressions();
		
		// A single pass is enough, because pruning one variable cannot change whether a unary
		// constraint on another variable holds.
		for (int i = 0; i < primitiveExpressions.size(); i++) {
			Expression primitiveExpr = (Expression)primitiveExpressions.get(i);
			// The bitwise or always runs the call, so every unary constraint is pruned even after
			// the first change.
			domainModification |= nodeConsistentPrimitive(primitiveExpr);
		}
		
		// Emptiness is checked once on the whole expression after all unary constraints have been
		// applied.
		if (expr.hasFalseDomain()) {
			throw new InconsistencyException();
		}
		
		return domainModification;
	}
	
	/**
	  * Propagation phase.
	  *
	  * @param constraintNet the constraint network.
	  * @return <code>true</code> if the algorithm has changed a domain set, <code>false</code> otherwise.
	  * @throws InconsistencyException if an inconsistency occurs.
	  */
	public boolean propagate(ConstraintNet constraintNet) throws InconsistencyException {
		return nodeSolve(constraintNet.getSubproblem());
	}


}
