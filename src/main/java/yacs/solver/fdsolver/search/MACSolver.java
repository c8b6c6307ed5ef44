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
import yacs.solver.fdsolver.consistency.ACSolver;
import yacs.solver.fdsolver.consistency.NCSolver;

/**
 *
 * Dieser Solver implementiert den Maintaining Arc Consistency Algorithmus
 * zum Suchen nach einer Loesung. Fuer die Reihenfolge der Variablen wird eine
 * Implementierung des Minimum Domain Degree Ratio Algorithmus verwendet.
 *
 */
public class MACSolver extends SearchSolver
{
  /**
   * Logger for the search trace. Every step of macSolve and selectValue is logged at debug level.
   */
  private static Logger logger = Logger.getLogger("yacs.solver.fdsolver.search.MACSolver");

  /*
   * Verwendeter Ordnungsalgorithmus
   */
  private DomDegRatioVariableOrdering variableOrdering = new DomDegRatioVariableOrdering();
  /**
   * Node-consistency solver. It runs on a cloned expression for every candidate value.
   */
  private NCSolver ncsolver = new NCSolver();
  /**
   * Arc-consistency solver used by this variant. It runs after the node check on the same clone.
   */
  private ACSolver acsolver = new ACSolver();
  /*
   * Mapt den Variablennamen auf eine geclonte Domäne
   */
  private HashMap clonedDomainsMap;

  //----------------------------------------------------------------------------
  public MACSolver()
  {

  }

  //----------------------------------------------------------------------------
  /**
   * Diese Methode sucht iterativ nach einer Lösung.
   */
  private boolean macSolve(ConstraintNet constraintNet)
  { // macSolve Beginn
    // Indexvariable, welche angibt, welche Variable gerade belegt wird
    int i = 0;
    // Gibt an, ob eine Loesung gefunden wurde.
    boolean solutionFound = false;
    // subproblem ist der Ausdruck, in dem die Variablen verwendet werden.
    Expression expr = constraintNet.getSubproblem();

    // Übergabe an den Ordnungsalgorithmus
    List variablesList = this.variableOrdering.getOrdering(constraintNet);
    // The variable order is computed once and stays fixed for the whole search.
    logger.debug("macSolve: variablesList: "+variablesList);

    // Nur wenn die Liste nicht leer ist, wird die Suche ausgefuehrt, da
    // Variablen definiert sein muessen.
    if (!variablesList.isEmpty())
    { // 1. if
      // Erzeugen der geklonten Domänen
      clonedDomainsMap = generateClonedDomainsMap(constraintNet.getVariables(),
                                                  constraintNet);
      // Ersten Variablennamen der Liste uebernehmen.
      String variableName = (String)variablesList.get(i);
      // A search clone of the domain. Values are removed from it as they are tried.
      Domain domain = (Domain)clonedDomainsMap.get(variableName);

      // The loop ends when the first variable is exhausted (i is -1) or i passes the list. After a
      // solution, i does not move, so all solutions are enumerated.
      while ( 0<=i && i<variablesList.size() )
      { // Beginn des Iterativ-Backsolve-W&aumlchters
        // Waehle den Wert fuer die Variable.
        logger.debug("Gehe nach selectValue() mit: '" + variableName +
                      "', Domäne: "+domain+"'");
        // Candidate checks happen on a clone of the subproblem. Only the set below changes the
        // shared expression.
        DomainElement element = selectValue(variableName,domain,constraintNet);
        // Character 252 is 'ü'. It is written as a char code to keep the log independent of the
        // source encoding.
        logger.debug("Ergebnis selectValue: '" + element + "' f"+
                       (char)252 + "r '"+variableName+"'");
        logger.debug("Domäne von '"+variableName+"': "+domain);
        // Setze den Wert fuer die Variable im subProblem-Ausdruck.
        expr.set(variableName,element);
        // A null value is also written, which clears the variable before backtracking.
        logger.info(expr);
        // Pr"uft, ob kein g"ultiger Wert gefunden werden konnte.
        if (element==null)
        { // 2. if
          // Bewege den Zeiger nach 'hinten'.
          i--;
          // The variable being left gets a fresh full clone of its domain, so it starts over after
          // the previous variable changes.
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
            logger.debug("Lösung: "+expr);
            // Values are looked up in the net's domains, because the search clones have lost the
            // assigned values.
            Solution solution = generateSolution(constraintNet,expr);
            // Fuege die Loesung dem ConstraintNet hinzu.
            constraintNet.addSolution(solution);
            // Loesung wurde gefunden, also auf true setzen
            solutionFound = true;
            // The search continues with the next value of the last variable after a solution is
            // logged.
            logger.debug("Lösung: "+solution);
          } // Ende des 5. if
          // A full assignment that does not hold stays on this variable, so its next value is tried.
          else if (expr.unsetVariablesLeft())
          { // 5. else
            // Zur naechsten Variable springen, also die index-Variable um eins erhoehen.
            i++;
            // If i equals the list size, the loop ends at its next condition check.
            logger.debug("Step Forward: i="+i);
            // Wenn die Index-Variable kleiner ist als die size()-Methode der variablesList,
            if (i < variablesList.size())
            { // 6. if
              // Hole den Variablenname fuer die naechste Variable.
              variableName = (String)variablesList.get(i);
              // Hole dir die Domäne aus der clonedDomainsMap
              domain = (Domain)clonedDomainsMap.get(variableName);
              // The next variable starts with its current clone. That clone is full unless it was
              // partly used before a backtrack.
              logger.debug("variableName: "+variableName);
              logger.debug("domain: "+domain);
            } // Ende des 6. if
          } // 5. else
        } // 2. else
      } // Ende des Iterativ-Backsolve-W&aumlchters
    } // Ende des 1. if
    // Gibt zur"uck, ob mindestens eine L"osung gefunden wurde oder nicht.
    return solutionFound;
  } // macSolve Ende

  //----------------------------------------------------------------------------
  /*
   * Mittels dieser Methode wird ein konsistenter Wert fuer eine Variable
   * ausgewaehlt.
   */
  private DomainElement selectValue(String variableName,Domain domain,
                                    ConstraintNet constraintNet)
  { // selectValue Beginn
    // Each candidate is checked on a deep clone of the subproblem, so pruning never reaches the
    // shared subproblem.
    logger.debug("selectValue(): constraintNet.getSubproblem(): "+ constraintNet.getSubproblem());
    // Iterator ueber die DomainElemente.
    Iterator it = domain.getElements().iterator();
    // An empty domain returns null at once, which makes macSolve backtrack.
    logger.debug("selectValue(): domain.getElements(): "+ domain.getElements());
    // Test ob noch Elemente vorhanden sind.
    while (it.hasNext()) // selectValue while Beginn
    { // 7. while-Durchlauf Beginn
      // Initialisiert die geclonte Domäne,
      Domain clonedDomain = domain.cloneDeep();
      // Hole das aktuelle Objekt.
      DomainElement element = (DomainElement)it.next();
      //expr wird mit den Werten der vorhandenen Variablen belegt
      Expression expr = constraintNet.getSubproblem().cloneDeep();
      // The snapshot is put back after the checks, and then only the tested value is removed. Each
      // pass shrinks the domain by exactly one value.
      logger.debug("selectValue(): variableName: "+variableName);
      logger.debug("selectValue(): variableValue: "+expr.get(variableName));
      logger.debug("selectValue(): domain: "+domain);
      // Konsistenztest mit Domäneneinschraenkung
      expr.singletons();
      // The clone sees only the values of this variable not yet tried.
      expr.setDomain(variableName, domain);
      // Setze den Wert 'element' in die Variable variableName.
      expr.set(variableName,element);
      // The chosen value becomes the only value of the variable before propagation runs.
      expr.getVariableReference(variableName).singletons();
      // Only InconsistencyException is caught here. Any other failure from the checks leaves this
      // method.
      logger.debug("selectValue(): "+expr);
      try
      {
        // Node- und Arc-Consistency-Pruefung auf dem geklonten Ausdruck.
        ncsolver.nodeSolve(expr);
        // If propagation finds a contradiction, the exception is caught below and the value is
        // rejected through hasFalseDomain.
        acsolver.arcSolve(expr);
      }
      // Falls die AC- oder NodeConsistency erfuellt ist, pruefe auf Satisfiability
      // Wenn es auch erfuellt ist, dann kann der Wert 'element' uebernommen werden
      catch (InconsistencyException ie)
      { // Exception Beginn
        // An inconsistency is an expected result for a bad value, so it is logged at debug level
        // only.
        logger.debug(ie.toString());
      } // Exception Ende
      // Wurde ein Widerspruch bei der Maintaining Arc Consistency ermittelt?
      if (expr.hasFalseDomain()==false)
      { // if
        // Erzeugt aus den geklonten Domaenen des subProblem-Ausdrucks die Werte
        // fuer die aktuelle Tochterknoten-Variable
        if (expr.setValuationDomain()==false)
        { // 8. if
          // Elemente der geklonten Domaene zurueck in die Domaene kopieren
          copyDomainElements(clonedDomain,domain);
          // Loesche den Wert 'element' aus der Reihe, da dieser Wert bereits
          // geprueft wurde.
          domain.deleteElement(element);

          // Both accepting branches return with the value already removed from the domain, so
          // backtracking later tries the next value.
          logger.debug("selectValue(): Gebe '" + element+"' zur"+(char)252+"ck.");
          logger.debug("selectValue(): domain: "+domain);
          logger.debug("selectValue(): expr.getDomain(variableName): "+expr.getDomain(variableName));
          // Der aktuelle Wert wurde uebernommen.
          return element;
        } // Ende des 8. if
        else if (expr.satisfiable()==true) // Erfuellt der aktuelle Wert die Bedingungen.
        { // 9. else if
          // Uebernimmt den aktuellen Wert.
          logger.debug("selectValue(): satisfiable");
          // Elemente der geklonten Domaene zurueck in die Domaene kopieren
          copyDomainElements(clonedDomain,domain);
          // Loesche den Wert 'element' aus der Reihe, da dieser Wert bereits
          // geprueft wurde.
          domain.deleteElement(element);

          logger.debug("selectValue(): Gebe '" + element+"' zur"+(char)252+"ck.");
          logger.debug("selectValue(): domain: "+domain);
          logger.debug("selectValue(): expr.getDomain(variableName): "+expr.getDomain(variableName));
          // Der aktuelle Wert wurde uebernommen.
          return element;
        } // Ende des 9. else if
      }
      // Wenn einer der obere Bedingungen nicht erfuellt ist, wird der
      // Wert verworfen
      // Elemente der geklonten Domaene zurueck in die Domaene kopieren
      copyDomainElements(clonedDomain,domain);
      // Loesche den Wert 'element' aus der Reihe, da dieser Wert bereits
      // geprueft wurde.
      domain.deleteElement(element);
    } // Ende des 7. while-Durchlauf
    // Every value failed. macSolve then steps back one variable.
    logger.debug("selectValue(): Gebe 'null' zur"+(char)252+"ck.");
    return null;
  } // selectValue Ende

  //----------------------------------------------------------------------------
  /*
   * Hier werden die Elemente der Domaene sourceDomain in
   * targetDomain kopiert.
   */
  private void copyDomainElements(Domain sourceDomain,Domain targetDomain)
  { // copyDomainElements Beginn
    // Adds every element of the source to the target. This presumes the target does not keep
    // duplicates when an element is already present.
    Iterator it = sourceDomain.getElements().iterator();
    while (it.hasNext())
    { // while-Durchlauf des Iterators Beginn
      targetDomain.add(((DomainElement)it.next()));
    } // Ende des while-Durchlauf des Iterators
  } // copyDomainElements Ende

  //----------------------------------------------------------------------------
  /*
   * Generiert eine gemappte Hashmap mit dem Namen der Variable und der
   * zugehoerigen, geklonten Domäne.
   */
  private HashMap generateClonedDomainsMap(List variableNames,
                                           ConstraintNet constraintNet)
  { // generateClonedDomainsMap Beginn
    // Benoetigt fuer die Zuordnung zwischen Variable und Domaenen.
    HashMap clonedDomainsMap = new HashMap();
    // Iterator auf das Collection-Objekt.
    Iterator it = variableNames.iterator();
    // Durchlaufe die Liste, welche die Variablen enthaelt.
    while (it.hasNext()) // generateClonedDomainsMap while Beginn
    { // 10. while-Durchlauf Beginn
      // Hole das aktuelle Objekt.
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
    // Assumes every variable is set in expr. This is guaranteed by the unsetVariablesLeft check in
    // macSolve.
    Solution solution = new Solution();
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

    // One Solution is returned per complete satisfying assignment.
    return solution;
  } // generateSolution Ende

  //----------------------------------------------------------------------------
  public boolean search(ConstraintNet constraintNet) throws InconsistencyException
  {
    // Throws only if no solution was found. Solutions are delivered through
    // constraintNet.addSolution.
    if (macSolve(constraintNet)==false)
      throw new InconsistencyException();
    return false;
  }
}
