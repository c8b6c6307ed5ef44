package yacs.solver.fdsolver.search;

import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;

import yacs.domain.Domain;
import yacs.domain.NumericFDElement;
import yacs.exceptions.InconsistencyException;
import yacs.net.ConstraintNet;
import yacs.net.Solution;
import yacs.parser.Expression;
import yacs.solver.SearchSolver;

/**
 * A very simple (basic) backtracking-solver for single solutions.
 * 
 */
public class SingleSolutionBTSolver extends SearchSolver {

    private static Logger logger = Logger.getLogger("yacs.solver.fdsolver.search.SingleSolutionBTSolver");

    private ConstraintNet constraintNet;

    /**
     * Constructs a new solver
     */
    public SingleSolutionBTSolver() {
        //nothing to do by now
    }

    /**
     * Search for solutions of the given subproblem 
     * via backtracking. Returns 'true' if at least one solution
     * was found.
     *
     * @param expr The algebraic expression describing the subproblem.
     * @return true iff there are solutions for the problem
     */
    private boolean backSolve(Expression expr) {
        // Base case: every variable has a value, so the final check decides whether this
        // assignment is a solution. Only this branch ever stores a solution in the net.
        if (!expr.unsetVariablesLeft()) {
            boolean partialResult = partialSatisfiable(expr);

            // If a single solution was found, generate and store that solution:
            if (partialResult) {
                Solution solution = generateSolution(constraintNet, expr);
                constraintNet.addSolution(solution);
            }
            return partialResult;
        }

        // The search always branches on the first unset variable. Each level of recursion sets one
        // more variable, so the depth is bounded by the number of variables.
        List unsetVariables = expr.getUnsetVariables();          // 1. obtain first unset variable
        String actVariableName = (String)unsetVariables.get(0);
        Domain actDomain = expr.getDomain(actVariableName);      // 2. obtain corr. domain

        // Values are tried in the domain's iteration order. The first consistent complete
        // assignment in that order is the one that gets stored.
        Iterator it = actDomain.getElements().iterator();        // 3. iterate over domain elems-
        while (it.hasNext()) {                                   //    Note: The expression expr  
            // clone the expr, set the next value:               //    will never be modified !
            Expression expr1 = expr.cloneDeep();
            NumericFDElement nextValue = (NumericFDElement)it.next();
            expr1.set(actVariableName, nextValue);

            // Checking the partial assignment here prunes the subtree as soon as a fully bound
            // constraint fails. A passing expr1 still gets checked once more in the base case of
            // the recursive call.
            boolean partialResult = partialSatisfiable(expr1);   // 4. perform constraint test for
            if (partialResult) {                                 //    modified expression

                if (backSolve(expr1)) {
                    logger.debug("backSolve: [true]");
                    // Returning on the first success stops the search after one solution, so at
                    // most one solution is added per search.
                    return true;                                 // solution found: stop it!
                }
            }
        
        }
        logger.debug("backSolve: [false]");
        // An empty domain or one with no consistent value makes this level fail, and the caller
        // then moves on to its own next value.
        return false;
    }

    /**
     * Check, whether the parameter expression is (partially) satisfiable.
     *
     * @return Returns 'true', iff all atomic expressions of the parameter
     *         expression without unset variables are satisfiable.
     */
    private boolean partialSatisfiable(Expression expr) {

        // Constraints that still hold unset variables are skipped rather than failed. A partial
        // assignment is rejected only when a fully bound constraint is unsatisfiable.
        List exprList = expr.getPrimitiveExpressions();
        for (int i=0; i<exprList.size(); i++) {
            // skip constraints which cannot be validated yet
            if (!((Expression)exprList.get(i)).unsetVariablesLeft()) {
                if (!((Expression)exprList.get(i)).satisfiable()) {
                    logger.info("partialSatisfiable(): " + expr + " [false]");
                    return false;
                }
            }
        }
        logger.info("partialSatisfiable(): " + expr + " [true]");
        return true;
    }

    /**
     * Generate a solution from a given set of (legal) domain values.
     *
     * @param constraintNet The net whose variables make up the solution.
     * @param expr The expression which contains all variable-values.
     *
     * @return the solution object
     */
    private Solution generateSolution(ConstraintNet constraintNet, Expression expr) {

        Solution solution = new Solution();
        Iterator it = constraintNet.getVariables().iterator();
        while (it.hasNext()) {
            String actVariableName = (String)it.next();
            Domain actVariableDomain = constraintNet.getDomain(actVariableName);
            // The value is looked up through the net's domain using what expr holds for the
            // variable, so every net variable must be set in expr here.
            NumericFDElement actVariableValue = (NumericFDElement)actVariableDomain.getElement(expr.get(actVariableName));
            solution.addVariable(actVariableName, actVariableValue);
        }
        return solution;
    }

    /**
     * Searches the net of constraints for a solution and adds
     * it to the net.
     *
     * @param constraintNet The topology description for search
     *
     * @return always 'false'.
     *
     * @throws InconsistencyException if no solution could be found.
     */
    public boolean search(ConstraintNet constraintNet) 
        throws InconsistencyException {

        this.constraintNet = constraintNet;
        // The search always returns false. Success is reported only through the solution added to
        // the net, and failure only through the exception.
        if (!backSolve(constraintNet.getSubproblem()))
            throw new InconsistencyException();
        return false;
    }
}
