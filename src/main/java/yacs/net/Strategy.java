/*
 * Holds a named strategy as three ordered lists of solvers, one per phase. Each add method checks
 * the solver against the marker interface of its phase and throws before adding, so a list only
 * gets solvers of its own phase through these methods. ConstraintNet reads the lists through the
 * getters and runs the solvers in list order, so the order of the add calls is the order in which
 * they run.
 */
package yacs.net;

import java.util.LinkedList;
import java.util.List;

import yacs.exceptions.OnlyConsistencySolversAllowedException;
import yacs.exceptions.OnlyPreprocessingSolversAllowedException;
import yacs.exceptions.OnlySearchSolversAllowedException;
import yacs.solver.ConsistencySolver;
import yacs.solver.PreprocessingSolver;
import yacs.solver.SearchSolver;
import yacs.solver.Solver;

/**
 * A named strategy: the solvers of the preprocessing, consistency and search phases, each phase
 * in the order the strategies file lists them.
 *
 * @see StrategyReader
 * @see ConstraintNet
 */
public class Strategy {

  private String strategyName;

  private List preprocessingSolvers = new LinkedList();
  private List consistencySolvers = new LinkedList();
  private List searchSolvers = new LinkedList();

  public Strategy(String strategyName) {
    this.strategyName = strategyName;
  }

  public String getStrategyName() {
    return strategyName;
  }

  /**
   * A solver that fails the check is not added, and the exception names the strategy and the
   * solver's class; the other two adders keep the same rule for their phases.
   */
  public void addPreprocessingSolver(Solver solver) throws OnlyPreprocessingSolversAllowedException {
    if (!(solver instanceof PreprocessingSolver))
      throw new OnlyPreprocessingSolversAllowedException("Strategy '" + strategyName + "': "
          + solver.getClass().getName() + " is no yacs.solver.PreprocessingSolver.");
    preprocessingSolvers.add(solver);
  }

  public void addConsistencySolver(Solver solver) throws OnlyConsistencySolversAllowedException {
    if (!(solver instanceof ConsistencySolver))
      throw new OnlyConsistencySolversAllowedException("Strategy '" + strategyName + "': "
          + solver.getClass().getName() + " is no yacs.solver.ConsistencySolver.");
    consistencySolvers.add(solver);
  }

  public void addSearchSolver(Solver solver) throws OnlySearchSolversAllowedException {
    if (!(solver instanceof SearchSolver))
      throw new OnlySearchSolversAllowedException("Strategy '" + strategyName + "': "
          + solver.getClass().getName() + " is no yacs.solver.SearchSolver.");
    searchSolvers.add(solver);
  }

  /**
   * Returns the live list, not a copy, so anything added through it skips the type check of the
   * add methods.
   */
  public List getPreprocessingSolvers() {
    return preprocessingSolvers;
  }

  public List getConsistencySolvers() {
    return consistencySolvers;
  }

  public List getSearchSolvers() {
    return searchSolvers;
  }
}
