/*
 * Runs each solver as a strategy of the test strategies file. Constraints go in as text, domains
 * are set per variable, evaluate() runs all strategies, and domains, solutions and the
 * inconsistency mark are read back. Two helpers build shared problems: a colouring with a forced
 * answer and a small knapsack that every search strategy must solve identically.
 */
package yacs.solver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;

import yacs.YacsConstraintManagerImpl;
import yacs.domain.IntervalDomain;
import yacs.domain.NumericFDDomain;
import yacs.domain.SymbolicFDDomain;
import yacs.domain.SymbolicFDElement;
import yacs.solver.fdsolver.search.DomDegRatioVariableOrdering;

/**
 * The solvers, each run as a strategy of the manager: constraints added as text, evaluate(),
 * then the manager's queries.
 */
public class SolverTest {

	static final String KNAPSACK_SOLUTIONS =
		"[[W=0, P=1, C=3], [W=0, P=3, C=0], [W=1, P=1, C=1], [W=2, P=0, C=0]]";

	private YacsConstraintManagerImpl ycm;

	@Before
	public void setUp() {
		ycm = new YacsConstraintManagerImpl("src/test/resources/test_strategies.xml");
	}

	private void add(String strategy, String constraints) throws Exception {
		ycm.addConstraint(constraints, strategy);
	}

	private String domain(String variable) throws Exception {
		return ycm.getVariableDomain(variable).toString();
	}

	/**
	 * Gives each variable of the strategy a fresh domain from..to, which undoes earlier narrowing;
	 * calling it again before evaluate restarts the problem.
	 */
	private void numeric(String strategy, int from, int to) throws Exception {
		for (int i = 0; i < ycm.getVariables(strategy).size(); i++)
			ycm.setVariableDomain((String)ycm.getVariables(strategy).get(i), new NumericFDDomain(from, to));
	}

	private void colours(String strategy) throws Exception {
		add(strategy, "B != C; A != C; A != B;");
		for (int i = 0; i < ycm.getVariables(strategy).size(); i++) {
			SymbolicFDDomain domain = new SymbolicFDDomain();
			domain.add(new SymbolicFDElement("rot"));
			domain.add(new SymbolicFDElement("gruen"));
			domain.add(new SymbolicFDElement("blau"));
			ycm.setVariableDomain((String)ycm.getVariables(strategy).get(i), domain);
		}
		// A is fixed to rot and B loses blau, so A != B leaves B with gruen, and then A != C and B
		// != C leave C with blau only.
		ycm.setVariableDomain("A", new SymbolicFDDomain("rot"));
		ycm.getVariableDomain("B").deleteElement(new SymbolicFDElement("blau"));
		ycm.evaluate();
		assertEquals("[rot]", domain("A"));
		assertEquals("[gruen]", domain("B"));
		assertEquals("[blau]", domain("C"));
		assertFalse(ycm.isInconsistent(strategy));
	}

	private String knapsack(String strategy) throws Exception {
		// Solutions must satisfy both sums: W=0, P=1, C=3 gives 3+6=9 <= 9 and 10+21=31 >= 30;
		// W=2, P=0, C=0 gives 8 <= 9 and 30 >= 30.
		add(strategy, "4*W + 3*P + 2*C <= 9; 15*W + 10*P + 7*C >= 30;");
		numeric(strategy, 0, 9);
		ycm.evaluate();
		return ycm.getSolutions(strategy).toString();
	}

	@Test
	public void nodeConsistencyNarrowsUnaryConstraintsAndFailsOnEmptyDomain() throws Exception {
		// x > 1 and 2*x < 10 are unary, so x goes from 0..9 to 2..4; x < y holds two variables, so
		// y is left alone.
		add("nc", "x < y; x > 1; 2 * x < 10;");
		numeric("nc", 0, 9);
		ycm.evaluate();
		assertEquals("[2, 3, 4]", domain("x"));
		assertEquals("[0, 1, 2, 3, 4, 5, 6, 7, 8, 9]", domain("y"));
		assertFalse(ycm.isInconsistent("nc"));

		// x > 4 empties x, which is still 2..4, and an empty domain on its own makes the net
		// inconsistent.
		add("nc", "x > 4;");
		ycm.evaluate();
		assertTrue(ycm.hasFalseDomain("nc"));
		assertTrue(ycm.isInconsistent("nc"));
	}

	@Test
	public void ac3NarrowsMapColouringAndRefusesNaryConstraints() throws Exception {
		colours("ac3");

		// x + y = z holds three variables, so AC3 refuses it; y keeps both of its values, so x !=
		// y is not applied in that run either.
		add("ac3", "x + y = z; x != y;");
		ycm.setVariableDomain("x", new NumericFDDomain(1));
		ycm.setVariableDomain("y", new NumericFDDomain(1, 2));
		ycm.setVariableDomain("z", new NumericFDDomain(0, 5));
		PrintStream err = System.err;
		ByteArrayOutputStream captured = new ByteArrayOutputStream();
		System.setErr(new PrintStream(captured));
		try {
			ycm.evaluate();
		} finally {
			System.setErr(err);
		}
		assertTrue(captured.toString().contains("OnlyBinaryConstraintsAllowedException"));
		assertEquals("[1, 2]", domain("y"));
	}

	@Test
	public void acNarrowsMapColouring() throws Exception {
		colours("ac");
	}

	@Test
	public void singleSolutionSearchFindsOneSolutionOrMarksInconsistency() throws Exception {
		add("single", "X < Y;");
		// With X and Y both {1}, X < Y has no solution and the net is marked inconsistent; the
		// rerun with 1..3 clears that mark and finds only the first solution.
		numeric("single", 1, 1);
		ycm.evaluate();
		assertFalse(ycm.hasSolutions("single"));
		assertTrue(ycm.isInconsistent("single"));

		numeric("single", 1, 3);
		ycm.evaluate();
		assertEquals("[[X=1, Y=2]]", ycm.getSolutions("single").toString());
		assertFalse(ycm.isInconsistent("single"));
	}

	@Test
	public void searchAfterConsistencyStartsFromUnsetVariables() throws Exception {
		// NC leaves X as {2, 3}; the search must not take values left on the variables as an
		// assignment, which is why ConstraintNet.trigger calls init before each solver, and it
		// then finds X=2, Y=3.
		add("nc_single", "X < Y; X > 1;");
		numeric("nc_single", 0, 3);
		ycm.evaluate();
		assertEquals("[2, 3]", domain("X"));
		assertEquals("[[X=2, Y=3]]", ycm.getSolutions("nc_single").toString());
	}

	@Test
	public void backtrackingFindsEverySolutionAndReplacesThemOnReevaluation() throws Exception {
		assertEquals(KNAPSACK_SOLUTIONS, knapsack("bt"));
		add("bt", "W > 1;");
		ycm.evaluate();
		assertEquals("[[W=2, P=0, C=0]]", ycm.getSolutions("bt").toString());
	}

	@Test
	public void mac3FindsTheSolutionsOfBacktracking() throws Exception {
		assertEquals(KNAPSACK_SOLUTIONS, knapsack("mac3"));
	}

	@Test
	public void macFindsTheSolutionsOfBacktracking() throws Exception {
		assertEquals(KNAPSACK_SOLUTIONS, knapsack("mac"));
	}

	@Test
	public void hullConsistencyNarrowsToTheHullAndFailsOnDisjointInterval() throws Exception {
		add("hull", "x + y = z; x = z - y; y = z - x;");
		ycm.setVariableDomain("x", new IntervalDomain(1.0, 2.0));
		ycm.setVariableDomain("y", new IntervalDomain(3.0, 4.0));
		ycm.setVariableDomain("z", new IntervalDomain(0.0, 10.0));
		ycm.evaluate();
		assertEquals("[[1.0, 2.0]]", domain("x"));
		assertEquals("[[3.0, 4.0]]", domain("y"));
		// x + y = z narrows z from [0, 10] to [1+3, 2+4] = [4, 6]; the other two constraints leave
		// x and y unchanged.
		assertEquals("[[4.0, 6.0]]", domain("z"));
		assertFalse(ycm.isInconsistent("hull"));

		// [20, 30.5] does not overlap the [1, 2] of x, so the net must end up inconsistent.
		add("hull", "x = [20, 30.5];");
		ycm.evaluate();
		assertTrue(ycm.isInconsistent("hull"));
	}

	@Test
	public void variableOrderingPutsSmallestDomainToDegreeRatioFirst() throws Exception {
		add("nc", "a < b; b < c; b != d;");
		ycm.setVariableDomain("a", new NumericFDDomain(0, 3));
		ycm.setVariableDomain("b", new NumericFDDomain(0, 5));
		ycm.setVariableDomain("c", new NumericFDDomain(0, 1));
		ycm.setVariableDomain("d", new NumericFDDomain(0, 5));
		// Degrees are b 3, a 1, c 1 and d 1, so domain size over degree gives b 6/3=2, c 2/1=2, a
		// 4 and d 6; the tie between b and c must put b first.
		assertEquals(Arrays.asList(new String[] { "b", "c", "a", "d" }),
				new DomDegRatioVariableOrdering().getOrdering(ycm.getConstraintNet("nc")));
	}
}
