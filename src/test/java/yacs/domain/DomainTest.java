/*
 * Checks the domain rules that the solvers rely on: narrowing an interval by an equality, numeric
 * ranges with refusal of duplicates, and the string order of symbols.
 */
package yacs.domain;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;

import yacs.parser.sym;

/**
 * Rules of the domains that the solvers rest on.
 */
public class DomainTest {

	@Test
	public void intervalNarrowMovesBoundsInsideTheDomainOnly() {
		IntervalDomain domain = new IntervalDomain(0.0, 10.0);
		// Narrowing [0, 10] by [2, 5] gives their intersection [2, 5] and reports a change; the
		// later steps reuse this same domain.
		assertTrue(domain.narrow(sym.EQUAL, new IntervalDomainElement(2.0, 5.0)));
		assertEquals(2.0, domain.getLowerBound(), 0.0);
		assertEquals(5.0, domain.getUpperBound(), 0.0);

		// a wider interval changes nothing and keeps the element
		assertFalse(domain.narrow(sym.EQUAL, new IntervalDomainElement(-1.0, 7.0)));
		assertEquals("[[2.0, 5.0]]", domain.toString());

		// an overlapping interval moves one bound only
		assertTrue(domain.narrow(sym.EQUAL, new IntervalDomainElement(4.0, 9.0)));
		assertEquals("[[4.0, 5.0]]", domain.toString());

		// a disjoint interval deletes the element
		assertTrue(domain.narrow(sym.EQUAL, new IntervalDomainElement(6.0, 8.0)));
		assertTrue(domain.isEmpty());
	}

	@Test
	public void intervalNarrowRefusesOtherOperators() {
		IntervalDomain domain = new IntervalDomain(0.0, 10.0);
		IntervalDomainElement narrow = new IntervalDomainElement(2.0, 5.0);
		// The loop walks the operator codes from sym.NOT_EQUAL up to sym.LOWER_EQUAL, and narrow
		// must answer false for each of them.
		for (int type = sym.NOT_EQUAL; type <= sym.LOWER_EQUAL; type++)
			assertFalse(domain.narrow(type, narrow));
		PrintStream err = System.err;
		ByteArrayOutputStream captured = new ByteArrayOutputStream();
		System.setErr(new PrintStream(captured));
		try {
			assertFalse(domain.narrow(sym.SEMI, narrow));
			assertFalse(domain.narrow(sym.PLUS, narrow));
		} finally {
			System.setErr(err);
		}
		// Standard error must carry two kinds of refusal, one for an operator that is known but
		// not allowed and one for an operator that is unknown; the domain stays [0, 10] after all
		// of them.
		assertTrue(captured.toString().contains("operator with type 3 is not allowed"));
		assertTrue(captured.toString().contains("unknown operator with type 9"));
		assertEquals("[[0.0, 10.0]]", domain.toString());
	}

	@Test
	public void numericRangesIncludeBothEnds() {
		NumericFDDomain domain = new NumericFDDomain(2, 4);
		assertEquals("[2, 3, 4]", domain.toString());
		assertTrue(domain.contains(2) && domain.contains(4));
		assertFalse(domain.contains(5));
		// add returns false for a value that is already present, and a range whose start lies
		// above its end is empty.
		assertFalse(domain.add(3));
		assertTrue(new NumericFDDomain(4, 2).isEmpty());
	}

	@Test
	public void symbolsAreOrderedAndKeptApartByTheirStrings() {
		SymbolicFDDomain domain = new SymbolicFDDomain("rot");
		assertTrue(domain.add(new SymbolicFDElement("gruen")));
		assertTrue(domain.add(new SymbolicFDElement("blau")));
		assertFalse(domain.add(new SymbolicFDElement("rot")));
		// toString lists symbols in string order, not insertion order: blau, gruen, rot.
		assertEquals("[blau, gruen, rot]", domain.toString());
		assertTrue(domain.deleteElement(new SymbolicFDElement("gruen")));
		assertEquals("[blau, rot]", domain.toString());
	}
}
