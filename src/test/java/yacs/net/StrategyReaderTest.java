/*
 * Reads strategies files and checks the result. Solvers land in the phase the file names, in file
 * order, and an entry that is no solver is left out with an error message. A file that breaks its
 * DTD gives no strategy at all. Standard error is captured or silenced around each read and
 * restored in finally.
 */
package yacs.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.Iterator;
import java.util.List;

import org.junit.Test;

import yacs.solver.fdsolver.consistency.AC3Solver;
import yacs.solver.fdsolver.consistency.NCSolver;
import yacs.solver.fdsolver.search.BacktrackingSolver;

/**
 * Reading strategies files.
 */
public class StrategyReaderTest {

	/**
	 * Searches the list by name; a missing strategy fails the test through an AssertionError.
	 */
	private static Strategy find(List strategies, String name) {
		Iterator it = strategies.iterator();
		while (it.hasNext()) {
			Strategy strategy = (Strategy)it.next();
			if (strategy.getStrategyName().equals(name))
				return strategy;
		}
		throw new AssertionError("strategy '" + name + "' not read");
	}

	@Test
	public void readsSolversIntoTheirPhasesInOrderAndLeavesOutNonSolvers() {
		PrintStream err = System.err;
		ByteArrayOutputStream captured = new ByteArrayOutputStream();
		System.setErr(new PrintStream(captured));
		List strategies;
		try {
			strategies = new StrategyReader("src/test/resources/reader_strategies.xml").getStrategies();
		} finally {
			System.setErr(err);
		}
		assertEquals(1, strategies.size());

		Strategy combined = find(strategies, "combined");
		assertTrue(combined.getPreprocessingSolvers().isEmpty());
		List consistency = combined.getConsistencySolvers();
		// NC must come before AC3, because the net runs the consistency solvers in list order.
		assertEquals(2, consistency.size());
		assertTrue(consistency.get(0) instanceof NCSolver);
		assertTrue(consistency.get(1) instanceof AC3Solver);
		assertEquals(1, combined.getSearchSolvers().size());
		assertTrue(combined.getSearchSolvers().get(0) instanceof BacktrackingSolver);
		// The skipped entry must have been reported on standard error.
		assertTrue(captured.toString().contains("Solvers have to implement the yacs.solver.Solver interface"));
	}

	@Test
	public void fileBreakingItsDtdYieldsNoStrategy() {
		PrintStream err = System.err;
		System.setErr(new PrintStream(new ByteArrayOutputStream()));
		try {
			assertTrue(new StrategyReader("src/test/resources/invalid_strategies.xml").getStrategies().isEmpty());
		} finally {
			System.setErr(err);
		}
	}
}
