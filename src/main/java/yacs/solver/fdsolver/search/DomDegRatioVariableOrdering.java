package yacs.solver.fdsolver.search;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.apache.log4j.Logger;

import yacs.net.ConstraintNet;
import yacs.parser.Expression;

/**
 *
 * Diese Klasse implementiert den Minimum Domain Degree Ratio Algorithmus zur
 * Auswahl der Variablenreihenfolge.
 *
 */

public class DomDegRatioVariableOrdering
{
  private static Logger logger = Logger.getLogger("yacs.solver.fdsolver.search.DomDegRatioVariableOrdering");

  /*
   * Map, welche der Groesse nach sortiert ist.
   */
	private TreeMap ratioMap;

  //----------------------------------------------------------------------------
	public DomDegRatioVariableOrdering()
	{

	}

  //----------------------------------------------------------------------------
  /**
   * Diese Methode bestimmt eine Variablenreihenfolge nach dem Minimum Domain
   * Degree Ratio Algorithmus.
   */
	public List getOrdering(ConstraintNet constraintNet)
	{ // getOrdering Beginn
    // Variablenname fuer die aktuelle Variable
    String variableName;
    // Objektvariable zum Hinzufuegen und Sortieren von Ordnungen.
    FloatSorter floatSorter;

    // Initialisiere die TreeMap neu.
		ratioMap = new TreeMap();

    // subproblem ist der Ausdruck, in dem die Variablen verwendet werden.
    // wird fuer die Berechnung des deg's verwendet.
    Expression expr = constraintNet.getSubproblem();

    // Erzeuge einen Iterator "uber die Variablen im Constraint-Netz.
    Iterator it = constraintNet.getVariables().iterator();

    // Solange Variablen in der Liste sind,
    while( it.hasNext() )
    { // while Beginn
      // Every variable of the net gets one entry in ratioMap, so the returned list holds each
      // variable once.
      variableName = (String)it.next();
      logger.debug("variableName: "+variableName);
      // dom(x) gibt die Groesse der Domaenenliste an, also die Anzahl der
      // Elemente, welche bereits eingetragen worden sind.
      int dom = constraintNet.getDomain(variableName).size();
      // With an empty domain, dom is 0 and the ratio becomes 0 (or NaN if deg is also 0). Such a
      // variable sorts near the front.
      logger.debug("dom: "+dom);

      // deg(X) ist die Anzahl der Bezuege/Verbindungen zu X. Diese werden ueber
      // die count()-Methode ermittelt, welche die Anzahl der Verwendungen der
      // Variablen 'X' angibt.
      int deg = expr.count(variableName);
      // When deg is 0 and dom is positive, float division gives Infinity instead of an exception,
      // so an unconstrained variable sorts to the end. Example: dom 4, deg 2 gives 2.0; dom 3, deg
      // 0 gives Infinity.
      logger.debug("deg: "+deg);

      // Erzeugt ein neues FloatSorter-Objekt, mit diesem werden die
      // Ordnungszahlen mittels der compareTo()-Methode verglichen.
      floatSorter = new FloatSorter(
                    new Float(
                              // Verhaeltnis dom(X)/deg(X). Durch die
                              // (float)-Umwandlung findet keine
                              // ganzzahlige Division statt.
                              (float)dom/(float)deg));
      // Example: dom 6, deg 3 gives 2.0, which sorts before dom 5, deg 2 at 2.5. The variable with
      // the smallest domain per use comes first.
      logger.debug("floatSorter: "+floatSorter);
      // Weise dem TreeMap das entsprechende Objekt zu und Sortiere nach der
      // compareTo()-Methode.
      ratioMap.put(floatSorter,variableName);
      // The key is a fresh FloatSorter whose compareTo never returns 0. put therefore never
      // overwrites, and two variables with equal ratios are both kept.
      logger.debug("this.ratioMap: "+this.ratioMap);
    } // Ende des while

    // Rufe die values()-Methode auf, die die sortierte Liste der Variablen
    // zur"uckliefert
    // In die LinkedList hinein und returne sie zur"uck.
		return new LinkedList(ratioMap.values());
	} // getOrdering Ende

  //----------------------------------------------------------------------------
  /*
   * Dieser Objekttyp bietet die Möglichkeit eine Zahl mit der vorgegebenen
   * compareTo()-Methode zu sortieren.
   */
	private class FloatSorter implements Comparable
	{ //FloatSorter Beginn
		/**
		 * Holds the dom/deg ratio used as the sort key in ratioMap.
		 */
		public float floatValue;

    //--------------------------------------------------------------------------
		public FloatSorter(Float floatObject)
		{
			// Unboxes the Float once so compareTo can use the primitive value.
			floatValue = floatObject.floatValue();
		}

    //--------------------------------------------------------------------------
		/**
       * Vergleicht zwei Gleitkommazahlen aus zwei FloatSorter-Objekten miteinander
       */
		public int compareTo(Object param)
		{ // compareTo Beginn
			// Never returns 0, so no two keys are ever equal. Equal values compare as greater, so
			// a later variable with the same ratio sorts after an earlier one. A NaN value makes
			// >= false, so NaN always compares as smaller. get or remove with a FloatSorter key
			// can therefore never find an entry.
			if (floatValue>=((FloatSorter)param).floatValue)
				return 1;
			else
				return -1;
		} // compareTo Ende

    //--------------------------------------------------------------------------
		public String toString()
		{
			// Used only in the debug output of ratioMap.
			return "[FloatSorter:"+floatValue+"]";
		}
	} //FloatSorter Ende

  //----------------------------------------------------------------------------
	public static void main(String[] args)
	{
		// Demonstrates that a TreeMap returns its values in ascending key order, which getOrdering
		// relies on.
		Map m = new TreeMap();
		m.put(new Float(0.1),"A");
		m.put(new Float(0.2),"B");
		m.put(new Float(0.3),"C");
		m.put(new Float(0.4),"D");
		m.put(new Float(0.5),"E");
		System.out.println("map: "+m);
		System.out.println("map.values(): "+m.values());
		// 1/2 is integer division and prints 0.0. The next line shows that converting to float
		// first gives 0.5, as getOrdering does.
		System.out.println("Float(1/2): "+new Float(1/2));
		System.out.println("Float(new Integer(1).floatValue()/ new Integer(2).floatValue())): "+new Float(new Integer(1).floatValue()/new Integer(2).floatValue()));

	}

}
