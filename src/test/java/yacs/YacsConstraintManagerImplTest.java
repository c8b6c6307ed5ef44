/*
 * Tests the manager against the strategies of a test file. Constraint text is parsed into the net
 * of a named strategy, and bad text or an unknown strategy name is refused. A domain that is set
 * once for a variable is shared by every net that holds that variable.
 */
package yacs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;

import yacs.domain.NumericFDDomain;
import yacs.exceptions.ConstraintParserException;
import yacs.exceptions.StrategyNotFoundException;
import yacs.exceptions.VariableNotFoundException;

/**
 * Parsing constraints and handling variables and domains through the manager.
 */
public class YacsConstraintManagerImplTest {

	static final String STRATEGIES = "src/test/resources/test_strategies.xml";

	private YacsConstraintManagerImpl ycm;

	@Before
	public void setUp() {
		ycm = new YacsConstraintManagerImpl(STRATEGIES);
	}

	@Test
	public void parsesPrecedenceParenthesesUnaryMinusIntervalsAndStatementLists() throws Exception {
		// The printed subproblem shows the parse: * and / bind tighter than + and -, - is left
		// associative, unary minus applies to d only, interval bounds come back as doubles, and
		// the two statements are joined by ; into two primitive constraints.
		ycm.addConstraint("a + b * c - -d / (e - 2) = [1.5, 2]; f != [1, 3];", "nc");
		assertEquals("(((a+(b*c))-(-(d)/(e-2)))=[1.5, 2.0]); (f!=[1.0, 3.0])",
				ycm.getConstraintNet("nc").getSubproblem().toString());
		assertEquals(2, ycm.getConstraintNet("nc").getConstraints().size());
	}

	@Test
	public void rejectsSyntaxErrorsAndUnknownStrategies() throws Exception {
		ycm.addConstraint("x < 3;", "nc");
		// A missing final semicolon, empty text and an illegal character must each fail with its
		// own message; afterwards the net must still hold only the first constraint, so a failed
		// add changes nothing.
		String[] wrong = { "x < 3", "", "x < 3 #;" };
		String recover = "JLex/CUP parser error: java.lang.Exception: Can't recover from previous error(s)";
		String[] message = { recover, recover, "Illegal character '#'" };
		for (int i = 0; i < wrong.length; i++) {
			try {
				ycm.addConstraint(wrong[i], "nc");
				fail("no ConstraintParserException for '" + wrong[i] + "'");
			} catch (ConstraintParserException e) {
				assertTrue(e.getMessage(), e.getMessage().contains(message[i]));
			}
		}
		assertEquals("(x<3)", ycm.getConstraintNet("nc").getSubproblem().toString());
		try {
			ycm.addConstraint("x < 3;", "no_such_strategy");
			fail("no StrategyNotFoundException");
		} catch (StrategyNotFoundException e) {
			// expected
		}
	}

	@Test
	public void variablesAndDomainsReachEveryNet() throws Exception {
		ycm.addConstraint("x < y;", "nc");
		ycm.addConstraint("y != z;", "ac3");
		ycm.addConstraint("y > 0;", "bt");
		NumericFDDomain domain = new NumericFDDomain(0, 3);
		ycm.setVariableDomain("y", domain);
		// assertSame checks that every net holding y, and the manager itself, return the very
		// domain object that was passed in.
		assertSame(domain, ycm.getConstraintNet("nc").getDomain("y"));
		assertSame(domain, ycm.getConstraintNet("ac3").getDomain("y"));
		assertSame(domain, ycm.getConstraintNet("bt").getDomain("y"));
		assertSame(domain, ycm.getVariableDomain("y"));
		// y is in all three nets, yet getVariables lists it only once, giving x, y and z.
		assertEquals(3, ycm.getVariables().size());
		assertTrue(ycm.getVariables().containsAll(Arrays.asList(new String[] { "x", "y", "z" })));

		try {
			ycm.setVariableDomain("unknown", domain);
			fail("no VariableNotFoundException from setVariableDomain");
		} catch (VariableNotFoundException e) {
			// expected
		}
		try {
			ycm.getVariableDomain("unknown");
			fail("no VariableNotFoundException from getVariableDomain");
		} catch (VariableNotFoundException e) {
			// expected
		}

		// Clearing drops the variables and constraints but keeps the nine strategies read from the
		// test file, and the inconsistency mark is reset as well.
		ycm.tabularasa();
		assertTrue(ycm.getVariables().isEmpty());
		assertEquals(9, ycm.getStrategyNames().size());
		assertTrue(ycm.getConstraintNet("nc").getConstraints().isEmpty());
		assertFalse(ycm.isInconsistent("nc"));
	}
}
