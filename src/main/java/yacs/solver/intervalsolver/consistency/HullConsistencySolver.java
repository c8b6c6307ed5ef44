package yacs.solver.intervalsolver.consistency;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import org.apache.log4j.Logger;

import yacs.exceptions.InconsistencyException;
import yacs.net.ConstraintNet;
import yacs.parser.BinaryOperator;
import yacs.parser.Expression;
import yacs.solver.ConsistencySolver;

/**
 * Solver for reducing hull-consistent domains
 */
public class HullConsistencySolver extends ConsistencySolver {

    private static Logger logger = Logger.getLogger("yacs.solver.intervalsolver.consistency.HullConsistencySolver");

    /**
     * Revise a given algebraic constraint.
     *
     * @param expr The algebraic expression describing the subproblem.
     * @return List of the names of the variables whose domains were refined
     *
     * @throws InconsistencyException Thrown, if one or more domains become empty.
     */
    private List revise(Expression expr) throws InconsistencyException {

        List changed = new LinkedList(); 

        Iterator it = expr.getPrimitiveExpressions().iterator();
        // check each primitive constraint
        while(it.hasNext()) {
            logger.debug("revise(): expr(1): " + expr);
            // The cast assumes every primitive constraint is a BinaryOperator. refine() narrows
            // the domains and returns the name of the variable it changed, or null.
            BinaryOperator curConstraint = (BinaryOperator)it.next();
            // refine the respective domains
            String curVariableName = curConstraint.refine();
            logger.debug("revise(): expr(2): " + expr);
            // fail if the refinement produced an empty domain
            if (curConstraint.hasFalseDomain()) {
                throw new InconsistencyException();
            }
            // add the modified variable to the result set
            if (curVariableName != null) {
                // A variable can appear more than once if several primitive constraints refine it.
                // Each entry triggers its own requeue pass in hullSolve.
                changed.add(curVariableName);
                logger.info("revise(): added '" + curVariableName + "', modified domain: " + expr.getDomain(curVariableName));
            }
        }
        return changed;
    }

    /**
     * Collects the primitive constraints which contain the given variable.
     */
    private List containsChanged(List primitiveConstraints, String variableName) {
        List containsChangedVariableList = new LinkedList();
        Iterator it = primitiveConstraints.iterator();
    
        while (it.hasNext()) {

            Expression curPrimitiveConstraint = (Expression)it.next();
            // check, whether the current atomic constraint contains the current variable
            if (curPrimitiveConstraint.containsVariable(variableName)) {
                containsChangedVariableList.add(curPrimitiveConstraint);   
            }
        }
        return containsChangedVariableList;
    }

    /**
     * Solves a given algebraic expression for hull-consistency.
     *
     * @param expr The algebraic expression describing the subproblem.
     * @return 'true' iff solution domains have changed
     *
     * @throws InconsistencyException Thrown, if one or more domains become empty.
     */
    public boolean hullSolve(Expression expr) throws InconsistencyException {
        logger.info("hullSolve [start]: " + expr);
     
        boolean domainModification = false;

        // 0. We need a basic list of atomic constraints, which are to be modified
        List primitiveConstraints = expr.getPrimitiveExpressions();

        // 1. Create a working list of the atomic expressions
        List workingList = expr.getPrimitiveExpressions();

        // 2. loop as long as the working list is not empty
        while (workingList.size()>0) {

            // 3.1. Pick one atomic constraint out of the working list
            Expression curConstraint = (Expression)workingList.get(0);
            // 3.2. Remove the given constraint from the working list
            workingList.remove(0);

            // 3. Revise the picked constraint and return the list of modified variable domains
            List changed = revise(curConstraint);
            
            // 4. For all modified domains, perform the following.....
            Iterator changedIt = changed.iterator();
            while (changedIt.hasNext()) {
                String changedVariableName = (String)changedIt.next();

                List containsChangedVariableList = containsChanged(primitiveConstraints, changedVariableName);
                // The constraint that caused the change is excluded. It is not requeued just
                // because of its own refinement, though another changed variable's constraints may
                // still add it back.
                containsChangedVariableList.remove(curConstraint);

                // do nothing if the set is empty
                if (!containsChangedVariableList.isEmpty()) {
                    // remember to work on the list
                    // of constraints the next time...
                    Iterator it = containsChangedVariableList.iterator();
                    while (it.hasNext()) {
                        Expression containsChangedVariable = (Expression)it.next();
                        // add only constraints, which are not yet in the list
                        if (!workingList.contains(containsChangedVariable)) {
                            workingList.add(containsChangedVariable);
                            logger.debug("hullSolve [added constraint to working list]: " + containsChangedVariable);
                        }
                    }
                }
                // This is set for each changed variable, even when no other constraint depends on
                // it. The return value reports any narrowing at all, not only narrowing that
                // spread.
                domainModification = true;
            }
            logger.info("hullSolve [iteration]: " + expr);
        }
        return domainModification;
    }

    /**
     * Propagates the domains of the given constraint-net.
     * This means, that it forces hull-consistency on the
     * given net of constraints.
     * 
     * @param constraintNet The topology description for propagation
     *
     * @return 'true' iff domains have changed.
     *
     * @throws InconsistencyException if there were no solutions.
     */

    public boolean propagate(ConstraintNet constraintNet) 
            throws InconsistencyException {
        // An empty domain surfaces as the InconsistencyException thrown from revise. Otherwise the
        // result tells whether any domain was narrowed.
        return hullSolve(constraintNet.getSubproblem());   // Will raise InconsistencyException if suitable
    }
}
