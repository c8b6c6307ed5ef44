package yacs.solver.fdsolver.search;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;

import yacs.domain.Domain;
import yacs.domain.DomainElement;
import yacs.exceptions.InconsistencyException;
import yacs.net.ConstraintNet;
import yacs.net.Solution;
import yacs.parser.Expression;
import yacs.solver.SearchSolver;

/**
 *
 * Dieser Solver implementiert den einfachen Backtracking Algorithmus.
 * Zur Auswahl der Variablenreihenfolge wird der Minimum Domain Degree Ratio
 * Algorithmus 'DomDegRatioVariableOrdering' verwendet.
 *
 */

public class BacktrackingSolver extends SearchSolver
{
  /**
   * Logger for the search trace. It logs at debug and info level on every step of the search loop.
   */
  private static Logger logger = Logger.getLogger("yacs.solver.fdsolver.search.BacktrackingSolver");

  /*
   * Verwendeter Ordnungsalgorithmus
   */
  private DomDegRatioVariableOrdering variableOrdering = new DomDegRatioVariableOrdering();

  /*
   * Mapt den Variablennamen auf eine geclonte Domäne
   */
  private HashMap clonedDomainsMap;

  //----------------------------------------------------------------------------
  public BacktrackingSolver()
  {

  }

  //----------------------------------------------------------------------------
  /**
   * Diese Methode sucht iterativ nach einer Lösung.
   */
  private boolean backSolve(ConstraintNet constraintNet)
  { // backSolve Beginn
    // Indexvariable, welche angibt, welche Variable gerade belegt wird
    int i = 0;
    // Gibt an, ob eine Loesung gefunden wurde.
    boolean solutionFound = false;
    // subproblem ist der Ausdruck, in dem die Variablen verwendet werden.
    Expression expr = constraintNet.getSubproblem();

    // Übergabe an den Ordnungsalgorithmus
    List variablesList = this.variableOrdering.getOrdering(constraintNet);

    // Nur wenn die Liste nicht leer ist, wird die Suche ausgefuehrt, da
    // Variablen definiert sein muessen.
    if (!variablesList.isEmpty())
    { // 1. if
      // Erzeugen der geklonten Domänen
      clonedDomainsMap = generateClonedDomainsMap(constraintNet);
      // Ersten Variablennamen der Liste uebernehmen.
      String variableName = (String)variablesList.get(i);
      // The domain taken here is the clone, not the net's own domain. selectValue deletes elements
      // from it, and the net's domains stay untouched.
      Domain domain = (Domain)clonedDomainsMap.get(variableName);

      // The loop runs until the index leaves the range of the ordered list. It leaves downward (i
      // becomes -1) once the first variable has run out of values. After a solution is found, i is
      // not advanced, so the loop keeps drawing further values for the last variable and
      // backtracking from it. Every solution is therefore added to the net, not only the first.
      while ( 0<=i && i<variablesList.size() )
      { // Beginn des Iterativ-Backsolve-W&aumlchters
        // Waehle den Wert fuer die Variable.
        DomainElement element = selectValue(variableName,domain,
                                            constraintNet);
        // Character 252 is 'ü' in Latin-1/Unicode. It is written as a char code so the log text
        // does not depend on the source file encoding.
        logger.debug("selectValue: '" + element + "' f"+
                       (char)252 + "r '"+variableName+"'");
        // Setze den Wert fuer die Variable im subProblem-Ausdruck.
        expr.set(variableName,element);
        // The value is written into the shared subproblem even when it is null. A null value marks
        // the variable as unset again before backtracking.
        logger.info(expr);
        // Pr"uft, ob kein g"ultiger Wert gefunden werden konnte.
        if (element==null)
        { // 2. if
          // Bewege den Zeiger nach 'hinten'.
          i--;
          // When i reaches -1 here, the first variable has no values left, the loop condition
          // fails and the search ends.
          logger.debug("Backtrack: i="+i);
          // Wenn noch "uberpr"ufbare Variablen "ubrig sind,
          if (i>=0)
          { // 3. if
            // Initialisiere die Domäne fuer diese Variablen komplett neu.
            clonedDomainsMap.put(variableName,
                                 expr.getDomain(variableName).cloneDeep());
            // Hole den Variablennamen
            variableName = (String)variablesList.get(i);
            // Hole die Domäne der Variablen
            domain = (Domain)clonedDomainsMap.get(variableName);
          } // Ende des 3. if
        }
        else
        { // 2. else
          // Wurden fuer alle Variablen Werte gefunden,
          if (expr.unsetVariablesLeft() == false && expr.satisfiable()==true)
          { // 5. if
            // Hole die generierte Loesung ab. (generateSolution-Methode)
            Solution solution = generateSolution(constraintNet,expr);
            // Fuege die Loesung dem ConstraintNet hinzu.
            constraintNet.addSolution(solution);
            // Loesung wurde gefunden, also auf true setzen
            solutionFound = true;
          } // Ende des 5. if
          else
          { // 5. else
            // Zur naechsten Variable springen, also die index-Variable um eins erhoehen.
            i++;
            // If i now equals the list size, variableName and domain keep pointing at the last
            // variable. The loop condition then ends the search on the next check.
            logger.debug("Step Forward: i="+i);
            // Wenn die Index-Variable kleiner ist als die size()-Methode der variablesList,
            if (i < variablesList.size())
            { // 6. if
              // Hole den Variablenname fuer die naechste Variable.
              variableName = (String)variablesList.get(i);
              // Hole dir die Domäne aus der clonedDomainsMap
              domain = (Domain)clonedDomainsMap.get(variableName);
              logger.debug("variableName: "+variableName);
              logger.debug("domain: "+domain);
            } // Ende des 6. if
          } // 5. else
        } // 2. else
      } // Ende des Iterativ-Backsolve-W&aumlchters
    } // Ende des 1. if
    // Gibt zur"uck, ob mindestens eine L"osung gefunden wurde oder nicht.
    return solutionFound;
  } // backSolve Ende

  //----------------------------------------------------------------------------
  /*
   * Mittels dieser Methode wird ein konsistenter Wert fuer eine Variable
   * ausgewaehlt.
   */
  private DomainElement selectValue(String variableName,Domain domain,
                                    ConstraintNet constraintNet)
  { // selectValue Beginn
    // Uebernimmt den subproblem-Ausdruck zur Einsetzung von Variablen.
    Expression expr = constraintNet.getSubproblem();

    // Iterator ueber die DomainElemente.
    Iterator it = domain.getElements().iterator();
    // selectValue consumes the domain. Each tested value is removed before it is checked, so a
    // value is never offered twice for the same variable until its domain is reset on
    // backtracking. An empty domain returns null at once.
    logger.debug("domain.getElements(): "+domain.getElements());
    // Test ob noch Elemente vorhanden sind.
    while (it.hasNext()) // selectValue while Beginn
    { // Hole das aktuelle Objekt.
      // The value is deleted whether or not it turns out consistent. After a backtrack the search
      // resumes with the values not yet tried.
      DomainElement element = (DomainElement) it.next();
      // Setze den Wert 'element' in die Variable variableName.
      expr.set(variableName,element);
      // Loesche den Wert aus der Domäne, da dieser bereits
      // ueberprueft wurde.
      domain.deleteElement(element);
      // Pr"uft ob die Konsistenz erhalten blieb.
      if (consistent(constraintNet))
      { // 7. if
        // Wenn dies der Fall ist wird das aktuelle Element zurückgegeben.
        return element;
      } // Ende des 7. if
    } // Ende des selectValue while
    // Null tells backSolve that this variable has no consistent value left and that it must
    // backtrack.
    return null;
  } // selectValue Ende

  //----------------------------------------------------------------------------
  /**
   * Ueberprueft, ob alle Restriktionen ohne unbelegte Variablen erfuellt sind.
   */
  private boolean consistent(ConstraintNet constraintNet)
  { // consistent Beginn
    // Starts true, so a net with no constraints, or with no fully assigned constraint yet, counts
    // as consistent.
    boolean consistent = true;
    // Only constraints with every variable assigned are evaluated. Partly assigned constraints are
    // skipped, so inconsistencies are found only once a constraint is fully bound.
    List constraints = constraintNet.getConstraints();
    // Test ob noch Constraints vorhanden sind.
    for (Iterator it = constraints.iterator(); it.hasNext() && consistent; )
    { // consistent while Beginn
      // Hole das aktuelle Objekt.
      Expression constraint = (Expression) it.next();
      // Pr"uft ob keine Variablen mehr in diesem Constraint 'rumfliegen.
      if (!constraint.unsetVariablesLeft())
      { // 8. if
        // Pruefen ob das Constraint mit der aktuellen Belegung erfuellt ist.
        consistent &= constraint.satisfiable();
      } // Ende des 8. if
    } // Ende des consistent while

    // The loop stops at the first violated constraint because consistent is part of the loop
    // condition.
    logger.debug("return consistent: "+consistent);
    return consistent;
  } // consistent Ende

  //----------------------------------------------------------------------------
  /*
   * Generiert eine gemappte Hashmap mit dem Namen der Variable und der
   * zugehoerigen, geklonten Domäne.
   */
  private HashMap generateClonedDomainsMap(ConstraintNet constraintNet)
  { // generateClonedDomainsMap Beginn
    // Benoetigt fuer die Zuordnung zwischen Variable und Domaenen.
    HashMap clonedDomainsMap = new HashMap();
    // Uebernimmt alle bekannten Variablen.
    List variablesList = constraintNet.getVariables();
    // Iterator auf das Collection-Objekt.
    Iterator it = variablesList.iterator();
    // Durchlaufe die Liste, welche die Variablen enthaelt.
    while (it.hasNext()) // generateClonedDomainsMap while Beginn
    { // Hole das aktuelle Objekt.
      // Each variable gets its own deep clone, so deleting values during search never changes the
      // domains stored in the net.
      String curVariableName=(String)it.next();
      // Erzeuge ein Entry in der HashMap.
      clonedDomainsMap.put(curVariableName,
                                           constraintNet.getDomain(curVariableName).cloneDeep());
    } // Ende des generateClonedDomainsMap while

    // Gibt die clonedDomainsMap zurück.
    return clonedDomainsMap;
  } // generateClonedDomainsMap Ende

  //----------------------------------------------------------------------------
  /*
   * Mittels dieser Methode kann eine Loesung 'uebernommen' werden. Die Loesung
   * befindet sich in einem Ausdruck, welcher keine unbelegte Variable mehr enthaelt.
   */
  private Solution generateSolution(ConstraintNet constraintNet,
                                    Expression expr)
  { // generateSolution Beginn
    // The solution is built from the net's own domains, not the search clones. The clones have
    // already lost the assigned values through deleteElement.
    Solution solution = new Solution();
    // Assumes every variable in the net is set in expr. This holds when called, because the caller
    // checks unsetVariablesLeft first.
    Iterator it = constraintNet.getVariables().iterator();

    // Lauf ueber alle vorhanden Variablen.
    while( it.hasNext() ) // generateSolution while Beginn
    { // 12. while-Durchlauf Beginn
      // Hole den Variablennamen.
      String actVariableName = (String)it.next();
      // Besorge die Domaene der Variablen.
      Domain actVariableDomain = constraintNet.getDomain(actVariableName);
      // Hole das DomainElement zum Wert der Variablen
      DomainElement actVariableValue =
            actVariableDomain.getElement(expr.get(actVariableName));
      // Und setze diese Variable in solution ein.
      solution.addVariable(actVariableName,actVariableValue);
    }  // 12. while-Durchlauf Ende

    // One Solution object per call. backSolve calls this once for every complete satisfying
    // assignment.
    return solution;
  } // generateSolution Ende

  //----------------------------------------------------------------------------
  public boolean search(ConstraintNet constraintNet) throws InconsistencyException
  {
    // An InconsistencyException is thrown only when not a single solution was found. Found
    // solutions are delivered through constraintNet.addSolution, not through the return value.
    if (backSolve(constraintNet)==false)
      throw new InconsistencyException();
    return false;
  }
}
