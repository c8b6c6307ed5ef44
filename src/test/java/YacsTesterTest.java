/*
 * Captures what the console program prints to standard output during one run and checks it pass by
 * pass. The output is cut at the marker that starts the second pass, and each part must carry its
 * own results and must not carry those of the other part.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;

/**
 * Runs the console program from the project root and checks the results of both passes.
 */
public class YacsTesterTest {

	private static final String KNAPSACK =
		"Loesung(en):[[W=0, P=1, C=3], [W=0, P=3, C=0], [W=1, P=1, C=1], [W=2, P=0, C=0]]";

	/**
	 * Counts occurrences of part, overlapping ones included, because the search resumes one
	 * character after each hit: count("aaa", "aa") is 2.
	 */
	private static int count(String text, String part) {
		int n = 0;
		for (int i = text.indexOf(part); i >= 0; i = text.indexOf(part, i + 1))
			n++;
		return n;
	}

	@Test
	public void printsTheResultsOfBothPasses() {
		PrintStream out = System.out;
		ByteArrayOutputStream captured = new ByteArrayOutputStream();
		// Standard output is restored in finally, so a failing main does not leave later tests
		// writing into the buffer.
		System.setOut(new PrintStream(captured));
		try {
			YacsTester.main(new String[0]);
		} finally {
			System.setOut(out);
		}
		String all = captured.toString();
		int second = all.indexOf("Nochmaliges Starten");
		int firstStart = all.indexOf("Starten der Constraint-Auswertung");
		assertTrue(firstStart > 0 && second > firstStart);
		String first = all.substring(firstStart, second);
		String last = all.substring(second);

		assertTrue(first.contains("z: [0, 1, 2]\n") && first.contains("y: [0, 1, 2, 3]\n"));
		assertTrue(first.contains("Ergebnis ist knotenkonsistent!"));
		assertTrue(first.contains("NT: [blau, gruen]\n") && first.contains("SA: [blau, gruen]\n"));
		assertTrue(first.contains("Ergebnis ist kantenkonsistent!"));
		assertTrue(first.contains("Es konnte keine Loesung"));
		assertEquals(2, count(first, KNAPSACK));
		assertTrue(first.contains("v1: [[4.0, 4.0]]") && first.contains("v2: [[4.0, 4.0]]"));
		assertTrue(first.contains("v3: [[8.0, 8.0]]") && first.contains("Ergebnis ist konsistent!"));

		assertTrue(last.contains("Knotenkonsistenz nicht herstellbar!"));
		assertTrue(last.contains("Kantenkonsistenz nicht herstellbar!"));
		assertTrue(last.contains("Loesung(en):[[X=1, Y=2, Z=3]]"));
		// In the second pass only W=2, P=0, C=0 is left as a solution, and it must appear twice;
		// the full four-solution list of the first pass must not appear at all.
		assertEquals(2, count(last, "Loesung(en):[[W=2, P=0, C=0]]"));
		assertEquals(0, count(last, KNAPSACK));
		assertTrue(last.contains("Konsistenz nicht herstellbar!\n"));
		assertEquals(0, count(last, "Ergebnis ist"));
	}
}
