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
* This class encapsulates a solver which ensures arc consistency for binary constraints.<br>
* It repeatedly revises all binary constraints until no domain changes any more.<br>
* 
*/
public class ACSolver extends ConsistencySolver {
 
	/** The <code>Logger</code> of this class. */
	private static Logger logger = Logger.getLogger("yacs.solver.fdsolver.consistency.ACSolver");

	/**
	 * This method performs the core part of the algorithm, 
	 * which removes all values from a domain 
	 * that do not allow to fulfill at least one value from the domain 
	 * which is connected with the current domain by 
	 * this expression (which is assumed to be an arc with two nodes).<br> 
	 * This means that both domains are arc consistent with 
	 * respect to this binary constraint.<br>
	 * 
	 * @param expr an expression representing an arc of a binary constraint.
     * @return <code>true</code> if any inconsistent value has been removed, 
     * <code>false</code> otherwise
     */
	private boolean arcConsistentPrimitive(Expression expr) {
 		boolean removed = false;
		boolean satisfiable = false;
		
		List variablesList = expr.getVariables();
		// Expressions that do not have exactly two variables are left untouched and report no
		// removal.
		if (variablesList.size() == 2) {
			String variable1 = (String)variablesList.get(0);
			String variable2 = (String)variablesList.get(1);
			Domain domain1 = expr.getDomain(variable1);
			Domain domain2 = expr.getDomain(variable2);
			
			// Values are deleted from domain1 during this loop, so getElements() must tolerate
			// deletion while it is iterated.
			for (Iterator it1 = domain1.getElements().iterator(); it1.hasNext();) {
				satisfiable = false;     // default value
				logger.debug("domain1: " + domain1);
				DomainElement value1 = (DomainElement)it1.next();
				expr.set(variable1, value1);
				for (Iterator it2 = domain2.getElements().iterator(); it2.hasNext() && !satisfiable;) {
					logger.debug("domain2: " + domain2);
					DomainElement value2 = (DomainElement)it2.next();
					expr.set(variable2, value2);
						logger.debug("expr: " + expr);
					if (expr.satisfiable()) {
						logger.debug("satisfiable");
						satisfiable = true;
					}
				}
				if (!satisfiable) {
					logger.info("Entferne Wert '" + value1 + "' aus Domäne von '" + variable1 + "'.");
					domain1.deleteElement(value1);
					removed = true;
				}
			}
			// The reverse revision is skipped when domain1 is already empty; arcSolve then reports
			// the inconsistency through hasFalseDomain.
			if (!domain1.isEmpty()) {
				// This second pass makes domain2 consistent against the already pruned domain1, so
				// both directions are revised in one call.
				for (Iterator it2 = domain2.getElements().iterator(); it2.hasNext();) {
					satisfiable = false;     // default value
					logger.debug("domain2: " + domain2);
					DomainElement value2 = (DomainElement)it2.next();
					expr.set(variable2, value2);
					for (Iterator it1 = domain1.getElements().iterator(); it1.hasNext() && !satisfiable;) {
						logger.debug("domain1: " + domain1);
						DomainElement value1 = (DomainElement)it1.next();
						expr.set(variable1, value1);
							logger.debug("expr: " + expr);
						if (expr.satisfiable()) {
							logger.debug("satisfiable");
							satisfiable = true;
						}
					}
					if (!satisfiable) {
						logger.info("Entferne Wert '" + value2 + "' aus Domäne von '" + variable2 + "'.");
						domain2.deleteElement(value2);
						removed = true;
					}
				}
			}
		}
		return removed;
	}
	
	/**
	 * This method makes a given binary constraint network arc consistent.<br>
	 * 
	 * @param expr an expression representing a whole binary constraint net 
	 * with finite domains. 
	 * @return <code>true</code> if values have been removed by the algorithm, 
	 * <code>false</code> otherwise.
	 * @throws InconsistencyException if the problem is unsatisfiable.
	 */
	public boolean arcSolve(Expression expr) throws InconsistencyException {
		List primitiveExpressions = expr.getPrimitiveExpressions();

		boolean domainModification = false;
		// remembers whether any pass changed a domain
		boolean modified = false;
		// Every constraint is revised again in each sweep until a full sweep removes nothing,
		// because one pruning can remove the support for values in other constraints.
		do {
			// This flag is cleared per sweep and controls the loop; the separate flag modified
			// records whether any sweep changed a domain.
			domainModification = false;
			
			for (int i = 0; i < primitiveExpressions.size(); i++) {
				Expression primitiveExpr = (Expression)primitiveExpressions.get(i);
				if (arcConsistentPrimitive(primitiveExpr)) {
					domainModification = true;	
					modified = true;
				}
			
				// The check runs after each constraint, so the run stops as soon as any domain
				// becomes empty.
				if (primitiveExpr.hasFalseDomain()) {
					throw new InconsistencyException();
				}
			}
		} while (domainModification);
		
		return modified;
	}
	
	/**
	  * Propagation phase of the consistency algorithm.
	  *
	  * @param constraintNet the constraint network.
	  * @return <code>true</code> if the algorithm has changed a domain set, <code>false</code> otherwise.
	  * @throws InconsistencyException if an inconsistency occurs.
	  */
	public boolean propagate(ConstraintNet constraintNet) throws InconsistencyException {
		return arcSolve(constraintNet.getSubproblem());
	}

}
