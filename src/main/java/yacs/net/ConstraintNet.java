package yacs.net;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import org.apache.log4j.Logger;

import yacs.domain.Domain;
import yacs.exceptions.InconsistencyException;
import yacs.parser.BinaryOperator;
import yacs.parser.Expression;
import yacs.parser.sym;
import yacs.solver.Solver;

/**
 * The constraints of one strategy, joined into one expression (the subproblem), together with
 * the solutions and the inconsistency mark its solvers leave.
 *
 * @see Strategy
 */
public class ConstraintNet {

  /** The <code>Logger</code> of this class. */
  private static Logger logger = Logger.getLogger("yacs.net.ConstraintNet");

  /**
   * Kept by clear(). It supplies the name and the three solver lists that each trigger method
   * runs.
   */
  private Strategy strategy;

  /** All constraints of this net joined by ";"; null while the net holds none. */
  private Expression subproblem;

  /**
   * The same object for the life of the net: triggerSearch() and clear() only empty it, so a list
   * from getSolutions() follows later searches.
   */
  private Solutions solutions = new Solutions();

  /** Set when a solver of the current evaluation found this net inconsistent. */
  private boolean inconsistent = false;

  public ConstraintNet(Strategy strategy) {
    this.strategy = strategy;
  }

  public String getStrategyName() {
    return strategy.getStrategyName();
  }

  /**
   * Adds a constraint: the first becomes the subproblem, each later one is joined to it by the
   * conjunction ";" (<code>sym.SEMI</code>).
   */
  public void addConstraint(Expression expr) {
    // Insertion order is kept, e.g. adding a, b, c gives ((a; b); c).
    if (subproblem == null)
      subproblem = expr;
    else
      subproblem = new BinaryOperator(sym.SEMI, ";", subproblem, expr);
  }

  public Expression getSubproblem() {
    return subproblem;
  }

  /** @return the primitive constraints of the subproblem */
  public List getConstraints() {
    // An empty net returns a fresh empty list, never null, so callers can iterate without a check.
    if (subproblem == null)
      return new LinkedList();
    return subproblem.getPrimitiveExpressions();
  }

  /** @return the names of the variables of the subproblem */
  public List getVariables() {
    if (subproblem == null)
      return new LinkedList();
    return subproblem.getVariables();
  }

  /** @return true if this net holds the variable, which then gets <code>domain</code> */
  public boolean setDomain(String variableName, Domain domain) {
    // An empty net returns false, as for an unknown variable.
    return subproblem != null && subproblem.setDomain(variableName, domain);
  }

  /** @return the domain of the variable, or null if this net does not hold it */
  public Domain getDomain(String variableName) {
    if (subproblem == null)
      return null;
    return subproblem.getDomain(variableName);
  }

  /**
   * Runs the preprocessing solvers of the strategy. A new evaluation starts here, so the
   * inconsistency mark of the previous one is cleared.
   *
   * @return true if a solver changed a domain
   */
  public boolean triggerPreprocessing() {
    inconsistent = false;
    return trigger(strategy.getPreprocessingSolvers());
  }

  /** @return true if a consistency solver of the strategy changed a domain */
  public boolean triggerConsistency() {
    return trigger(strategy.getConsistencySolvers());
  }

  /**
   * Drops the solutions of the previous evaluation and runs the search solvers of the strategy,
   * which add theirs through <code>addSolution</code>.
   *
   * @return true if a solver changed a domain
   */
  public boolean triggerSearch() {
    solutions.clear();
    return trigger(strategy.getSearchSolvers());
  }

  /**
   * Runs the solvers in order on this net. An inconsistency marks the net and ends the phase.
   */
  private boolean trigger(List solvers) {
    boolean domainModification = false;
    // With no constraints no solver runs, and the inconsistency mark stays as it was.
    if (subproblem == null)
      return false;
    // The try encloses the loop, so an inconsistency skips the remaining solvers of the phase.
    // Domain changes reported before it still count.
    try {
      Iterator it = solvers.iterator();
      while (it.hasNext()) {
        // Values an earlier solver left on the variables are no assignment for the next one.
        subproblem.init();
        domainModification |= ((Solver)it.next()).evaluate(this);
      }
    } catch (InconsistencyException e) {
      logger.info("Strategy '" + getStrategyName() + "': constraint net is inconsistent.");
      inconsistent = true;
    }
    return domainModification;
  }

  public void addSolution(Solution solution) {
    solutions.add(solution);
  }

  public Solutions getSolutions() {
    return solutions;
  }

  public boolean hasSolutions() {
    return !solutions.isEmpty();
  }

  /** @return true if the domain of some variable is empty */
  public boolean hasFalseDomain() {
    return subproblem != null && subproblem.hasFalseDomain();
  }

  /** @return true if every variable has exactly one value left */
  public boolean hasValuationDomain() {
    return subproblem != null && subproblem.hasValuationDomain();
  }

  /** @return true if the last evaluation found this net inconsistent or a domain is empty */
  public boolean isInconsistent() {
    // An empty domain counts even when no solver threw InconsistencyException.
    return inconsistent || hasFalseDomain();
  }

  /** Drops constraints, solutions and the inconsistency mark; the strategy stays. */
  public void clear() {
    subproblem = null;
    solutions.clear();
    inconsistent = false;
  }

  public String toString() {
    // append(Object) prints "null" for a net without constraints, and then no variables follow.
    StringBuffer buffer = new StringBuffer("Strategy '").append(getStrategyName())
        .append("': ").append(subproblem);
    Iterator it = getVariables().iterator();
    while (it.hasNext()) {
      String variableName = (String)it.next();
      buffer.append("; ").append(variableName).append(": ").append(getDomain(variableName));
    }
    return buffer.toString();
  }
}
