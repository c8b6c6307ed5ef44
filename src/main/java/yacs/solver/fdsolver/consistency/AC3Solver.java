package yacs.solver.fdsolver.consistency;

import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import org.apache.log4j.Logger;

import yacs.domain.Domain;
import yacs.domain.DomainElement;
import yacs.exceptions.InconsistencyException;
import yacs.exceptions.OnlyBinaryConstraintsAllowedException;
import yacs.net.ConstraintNet;
import yacs.parser.Expression;
import yacs.solver.ConsistencySolver;

/**
 * This class encapsulates a solver for binary constraints.<br>
 * It implements the AC-3 consistency algorithm.<br>
 * The purpose of the AC-3 is to ensure arc consistency.<br>
 * 
 */
public class AC3Solver extends ConsistencySolver {
	
	/** The <code>Logger</code> of this class. */
	private static Logger logger = Logger.getLogger("yacs.solver.fdsolver.consistency.AC3Solver");
	
	/**
	 * This method removes all inconsistent values of the <code>startDomain</code>, which do not
	 * satisfy the constraint and so do not fit to any of the values from the <code>endDomain</code>.<br>
	 * 
     * @param arc the binary constraint, which is represented as an arc.
     * @return <code>true</code> if any inconsistent value has been removed, 
     * <code>false</code> otherwise.
     */
	private boolean removeInconsistentValues(BinaryArc arc) {
		boolean removed = false;
		String startNode = arc.startNode();
		String endNode = arc.endNode();

		Domain startDomain = arc.startDomain();
		Domain endDomain = arc.endDomain();
		// Elements are deleted from startDomain inside this loop, so Domain.getElements() must
		// return a collection that tolerates that while it is iterated.
		for (Iterator itStart = startDomain.getElements().iterator(); itStart.hasNext();) {
			boolean satisfiable = false;
			DomainElement startValue = (DomainElement) itStart.next(); 
			// The start value is bound once per outer pass; the inner loop only rebinds the end
			// variable on the shared expression.
			arc.expression().set(startNode, startValue);
			// The inner loop stops at the first supporting end value, because one support is
			// enough to keep the start value.
			for (Iterator itEnd = endDomain.getElements().iterator(); itEnd.hasNext() && !satisfiable;) {
				DomainElement endValue = (DomainElement) itEnd.next();
				arc.expression().set(endNode, endValue);
				logger.debug("removeInconsistentValues(): arc.expression() - " + arc.expression());
				if (arc.expression().satisfiable()) {
					logger.debug("removeInconsistentValues(): satisfiable!");
					satisfiable = true;
				}
			}
			if (!satisfiable) {
				logger.debug("removeInconsistentValues(): NOT satisfiable!");
				logger.debug("removeInconsistentValues(): Entferne Wert '" + startValue + "' aus Domäne von '" + startNode+ "' der Kante: " + arc + ".");
				logger.info("Entferne Wert '" + startValue + "' aus Domäne von '" + startNode + "'.");
				// Only the start domain is pruned; the reverse direction is handled by the
				// separate arc created with the nodes swapped.
				startDomain.deleteElement(startValue);
				removed = true;
			}
		}
		logger.debug("removeInconsistentValues(): Ende!");
		return removed;
	}
 
	/**
	 * This method returns a list of all arcs at the specified node.
	 * 
	 * @param variable the variable name of the specified node.
	 * @param expr the whole problem as an expression.
	 * @return a {@link List} of all arcs (<code>BinaryArc</code>) at the specified node
	 */
	private List getNeighbors(String variable, Expression expr) {
		List arcList = new Vector();
		
		List exprList = getNeighborExpressions(variable, expr); 
		for (int i = 0; i < exprList.size(); i++) {
			Expression tmpExpr = (Expression)exprList.get(i);
			List variablesList = tmpExpr.getVariables();
			// Only two-variable expressions form arcs; unary ones containing the variable are
			// skipped.
			if (variablesList.size() == 2) {
				// Each arc is built pointing at the given variable, so revising it checks the
				// neighbour's values against the domain that just shrank.
				if (((String)variablesList.get(0)).equals(variable)) {
					arcList.add(new BinaryArc((String)variablesList.get(1), variable, tmpExpr));
				}
				else {
					arcList.add(new BinaryArc((String)variablesList.get(0), variable, tmpExpr));
				}
			}
		}
		return arcList;
	}
	
	/**
	 * This method returns all expressions which contain the specified variable.
	 * 
	 * @param variable the variable name of the specified node.
	 * @param expr the whole problem as an expression.
	 * @return a {@link List} of all expressions which contain the specified variable
	 */
	private List getNeighborExpressions(String variable, Expression expr) {
		List returnList = new Vector();

		List exprList = expr.getPrimitiveExpressions();
		for (Iterator it = exprList.iterator(); it.hasNext();) {
			Expression tmpExpr = (Expression)it.next();
			
			List variableList = tmpExpr.getVariables();
			// Membership is tested on variable names, so every constraint mentioning the variable
			// is returned, whatever its arity.
			if (variableList.contains(variable)) {
				logger.debug("getNeighborExpressions(): '" + variable + "' IST in " + variableList + " enthalten!");
				logger.debug("getNeighborExpressions(): " + variableList + " wird übernommen!");
				returnList.add(tmpExpr);
			} else {
				logger.debug("getNeighborExpressions(): '" + variable + "' nicht in " + variableList + " enthalten.");
				logger.debug("getNeighborExpressions(): " + variableList + " wird NICHT übernommen!");
			}
		}
		return returnList;	
	}
	
	/**
	 * This method processes the expression tree. It searches for any binary constraints in it and solves these.  
	 *  
	 * @param expr an expression (a sub problem as an expression)
	 * @return <code>true</code> if the algorithm has changed a domain set, <code>false</code> otherwise
	 * @throws InconsistencyException if the algorithm detects an inconsistency. 
	 * @throws OnlyBinaryConstraintsAllowedException if there are constraints in the expression, which contain more 
	 * than two variables.
	 */
	public boolean arcSolve(Expression expr) throws OnlyBinaryConstraintsAllowedException, InconsistencyException {
		boolean domainModification = false;
		List arcList = new Vector();

		// finde Kanten (d.h. Expressions mit 2 Variablen):
		List exprList = expr.getPrimitiveExpressions();
		for (Iterator it = exprList.iterator(); it.hasNext();) {
			Expression primitiveExpr = (Expression)it.next();
			
			List variableList = primitiveExpr.getVariables();

			// Any constraint with more than two variables aborts the whole run before a domain is
			// touched.
			if (variableList.size() > 2) {
				throw new OnlyBinaryConstraintsAllowedException("AC3Solver.arcSolve(): Error -- n-ary Constraint! AC-3 can only solve binary Constraints.");
			}
			
			if (variableList.size() == 2) {
				// Each binary constraint yields two directed arcs, one per direction, because one
				// revision prunes only its start domain.
				BinaryArc arc = new BinaryArc((String)variableList.get(0), (String)variableList.get(1), primitiveExpr);
				arcList.add(arc);
				arc = new BinaryArc((String)variableList.get(1), (String)variableList.get(0), primitiveExpr);
				arcList.add(arc);
			}
		}

		
		// starte Kantenkonsistenzalgorithmus:
		while (arcList.size() > 0) {
			BinaryArc arc = (BinaryArc)arcList.get(0);
			logger.debug("arcSolve: nächste Kante: " + arc);
			// The queue is worked first in, first out; an arc can be queued again and is dropped
			// only when taken out here.
			arcList.remove(0);
			
			// domainModification gibt an, ob bei einem der durchgeführten removeInconsistentValues Verfeinerungen von Variablen-Domänen aufgetreten sind.
			if (removeInconsistentValues(arc)) {
				domainModification = true;
				// After pruning the start variable, every arc pointing at it is queued again; this
				// can include the reverse of the current arc.
				arcList.addAll(getNeighbors(arc.startNode(), expr));
			}
			
			// An emptied domain on either end means no assignment can satisfy the constraint, so
			// the run stops with an inconsistency.
			if (arc.startDomain().isEmpty() || arc.endDomain().isEmpty()) {
				logger.debug("Leere Domäne entdeckt, keine Kantenkonsistenz herstellbar.");
				throw new InconsistencyException();
			}
		}
		return domainModification;
	}
	
	/**
	  * Propagation phase of the consistency algorithm.
	  *
	  * @param constraintNet the constraint network.
	  * @return <code>true</code> if the algorithm has changed a domain set, <code>false</code> otherwise.
	  * @throws InconsistencyException if an inconsistency occurs.
	  */
	public boolean propagate(ConstraintNet constraintNet) throws InconsistencyException {
		boolean domainModification = false;
		try {
			domainModification = arcSolve(constraintNet.getSubproblem());
		} catch (OnlyBinaryConstraintsAllowedException e) {
			// The exception for a constraint with more than two variables is only printed, so
			// propagate then returns false as if nothing changed.
			e.printStackTrace();
		}
		return domainModification;
	}
	
}
