/*
 * Drives a constraint manager through six fixed example problems, each tied to a named strategy
 * from a strategy file. Each test method has two modes: with true it adds constraint strings and
 * sets variable domains, then prints the net; with false it prints the net after evaluation and
 * reports consistency or solutions. The constructor runs all six in setup mode, calls evaluate,
 * and prints the results. It then adds one constraint per strategy, changes three domains, and
 * evaluates and prints again. Manager errors are printed as stack traces and the run carries on,
 * so one failing step doesn't stop the rest.
 */
import java.util.List;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

import yacs.YacsConstraintManager;
import yacs.YacsConstraintManagerImpl;
import yacs.domain.IntervalDomain;
import yacs.domain.NumericFDDomain;
import yacs.domain.SymbolicFDDomain;
import yacs.domain.SymbolicFDElement;
import yacs.exceptions.ConstraintParserException;
import yacs.exceptions.StrategyNotFoundException;
import yacs.exceptions.VariableNotFoundException;
import yacs.net.ConstraintNet;

public class YacsTester {

   /**
    * Shared by all instances; the constructor sets it to OFF, which silences loggers below the
    * "yacs" name that set no level of their own, since log4j loggers inherit their level.
    */
   private static Logger logger = Logger.getLogger("yacs"); //Logger

   /*
    * Der Pfad zur Strategiendatei.
    */
   private final String strategyPath = "yacs_strategies.xml";

   /*
    * Der ConstraintManager als zentrale Schnittstelle nach Aussen
    */
   private final YacsConstraintManager ycm;

   /**
    * Ruft die aktuellen Variablenwerte einer Strategie ab
    * und gibt diese auf der Konsole aus.
    */
   private void printTestValues(String strategyName) {

      // One outer try covers the whole printout, so an unknown strategy name prints a stack trace
      // and nothing else for that strategy.
      try {

         ConstraintNet constraintNet = ycm.getConstraintNet(strategyName);

         // The list is fetched once and reused both for the domain count and for the loop that
         // looks up each domain.
         List variablesList = constraintNet.getVariables();

         System.out.println("Strategie: '" +  constraintNet.getStrategyName() + "'");
         System.out.println("Expression: " +  constraintNet.getSubproblem() );

         List exprList = constraintNet.getConstraints();
         System.out.println("Primitive Constraints: (" +  exprList.size() + ")");
         for ( int i = 0; i < exprList.size(); i++ ) {
            System.out.println(exprList.get(i));
         }

         System.out.println("Variablen: " +  constraintNet.getVariables());

         System.out.println(
            "Domaenen der Constraint-Variablen: (" + variablesList.size() + ")");

         // A missing variable ends the domain loop at that variable, but the net and the
         // inconsistency line below are still printed.
         try {
            for(int i = 0; i < variablesList.size(); i++ ) {

               System.out.println(variablesList.get(i) + ": " +
                                      ycm.getVariableDomain((String)variablesList.get(i)));
            }
         } catch( VariableNotFoundException e ) {
            e.printStackTrace();
         }

         // Prints the net's own string form, fetched again from the manager rather than reusing
         // constraintNet.
         System.out.println("Constraint-Netz -> " + ycm.getConstraintNet(strategyName));
         System.out.println("Inkonsistenz: " + ycm.isInconsistent(strategyName));

      } catch (StrategyNotFoundException e) {
        e.printStackTrace();
      }
   }//printTestValues(String)

   /**
    * Initialisiert die in constraintArray uebergebenen Constraints
    * als Gleichungen, Ungleichungen, Intervallwerte oder einen
    * beliebige Expression, den der ConstraintParser auswerten
    * kann.
    */
   private void initConstraints(String strategyName, String[] constraintArray) {

      // Each string gets its own try, so a parse error skips only that string; with an unknown
      // strategy every string fails in turn and prints its own trace.
      for ( int i = 0; i < constraintArray.length; i++ ) {
         try {
            ycm.addConstraint(constraintArray[i], strategyName);
         } catch (ConstraintParserException e) {
            e.printStackTrace();
         } catch (StrategyNotFoundException e) {
            e.printStackTrace();
         }
      }
   }//initConstraints(String, String[])

   /**
    * Testet die NCSolver-Strategie.
    *
    *@param init == true:  zum Initialisieren
    *            == false: zum Ausgeben
    */
   public void NCSolverTest( boolean init ) {
      
      // Must match a strategy name in the strategy file; the same name is used in both modes and
      // again in the constructor when constraints are added later.
      String strategyName = "low_consistency";
      
      try {
         if ( init  ) {
            System.out.println();
            System.out.println("Einfaches Problem zum Testen von Knotenkonsistenz:");
            System.out.println("==================================================");

            // Two constraints here involve a single variable: z <= 2 cuts z from 0..9 to 0..2, and
            // 3 + y < 7 means y < 4, so y in 0..3; the other two link pairs of variables.
            String[] constraintArray = new String[4];
            constraintArray[0] = "x < y;";
            constraintArray[1] = "y < z;";
            constraintArray[2] = "z <= 2;";
            constraintArray[3] = "3 + y < 7;";

            initConstraints(strategyName, constraintArray);

            // Variable names come back from the manager after parsing, so the loop covers every
            // name used in the constraints without naming them here; this is why constraints must
            // be added before domains are set.
            List variablesList = ycm.getVariables(strategyName);

            try {

               for ( int i = 0; i < variablesList.size(); i++ ) {
                  ycm.setVariableDomain(
                                        (String)variablesList.get(i),
                                   new NumericFDDomain(0,9));
               }
            } catch ( VariableNotFoundException e ) {
               e.printStackTrace();
            }

            printTestValues(strategyName);

         } else {
            System.out.println();
            System.out.println("Ergebnis fuer Knotenkonsistenz:");
            System.out.println("===============================");

            printTestValues(strategyName);

            // The closing message depends only on hasFalseDomain, not on the printed domains.
            if(!ycm.hasFalseDomain(strategyName)) {
               System.out.println("\nErgebnis ist knotenkonsistent!");
            } else {
               System.out.println("\nKnotenkonsistenz nicht herstellbar!");
            }
         }
      } catch (StrategyNotFoundException e) {
        e.printStackTrace();
      }
   }//NCSolverTest(boolean)

   /**
    * Testet die AC3Solver-Strategie.
    *
    *@param init == true:  zum Initialisieren
    *            == false: zum Ausgeben
    */
   public void AC3SolverTest( boolean init ) {
      
      String strategyName = "medium_consistency";
      
      try {
         if ( init ) {
            System.out.println();
            System.out.println("Kartenfaerbeproblem fuer eine Australienkarte:");
            System.out.println("==============================================");

            // T has no neighbour, so T = T, which always holds, is its only mention; without it T
            // would not be among the parsed variables and would get no colour domain.
            String[] constraintArray = new String[9];
            constraintArray[0] = "WA != NT;";
            constraintArray[1] = "WA != SA;";
            constraintArray[2] = "NT != SA;";
            constraintArray[3] = "NT != Q;";
            constraintArray[4] = "SA != Q;";
            constraintArray[5] = "SA != NSW;";
            constraintArray[6] = "SA != V;";
            constraintArray[7] = "Q != NSW;";
            constraintArray[8] = "T = T;";

            initConstraints(strategyName, constraintArray);

            List variablesList = ycm.getVariables(strategyName);

            try {

               for ( int i = 0; i < variablesList.size(); i++ ) {

                  // A fresh domain object is built per variable, so narrowing one variable's
                  // domain cannot touch another's.
                  SymbolicFDDomain domain = new SymbolicFDDomain();
                  domain.add(new SymbolicFDElement("rot"));
                  domain.add(new SymbolicFDElement("gruen"));
                  domain.add(new SymbolicFDElement("blau"));
                  ycm.setVariableDomain((String)variablesList.get(i), domain);
               }

               // Set after the loop on purpose: done before it, the loop would overwrite WA with
               // all three colours again.
               ycm.setVariableDomain("WA", new SymbolicFDDomain("rot"));

            } catch ( VariableNotFoundException e ) {
               e.printStackTrace();
            }

            printTestValues(strategyName);

         } else {
            System.out.println();
            System.out.println("Ergebnis fuer Kartenfaerbeproblem:");
            System.out.println("==================================");

            printTestValues(strategyName);

            if(!ycm.hasFalseDomain(strategyName)) {
               System.out.println("\nErgebnis ist kantenkonsistent!");
            } else {
               System.out.println("\nKantenkonsistenz nicht herstellbar!");
            }
         }
      } catch (StrategyNotFoundException e) {
        e.printStackTrace();
      }
   }//AC3SolverTest(boolean)

   /**
    * Der SingleSolutionBTSolver beendet die Suche sobald eine
    * Loesung gefunden wurde. Folgendes Problem hat verschiedene
    * konsistente Loesungen. Der SingleSolutionBTSolver wird nur
    * eine einzige zurueck liefern!
    *
    *@param init == true:  zum Initialisieren
    *            == false: zum Ausgeben
    */
   public void SingleSolutionBTSolverTest( boolean init ) {
      
      String strategyName = "simple_search";
      
      try {
         if ( init  ) {
            System.out.println();
            System.out.println("Simple Search:");
            System.out.println("==============");

            String[] constraintArray = new String[2];
            constraintArray[0] = "X < Y;";
            constraintArray[1] = "Y < Z;";

            initConstraints(strategyName, constraintArray);

            List variablesList = ycm.getVariables(strategyName);

            try {

               for ( int i = 0; i < variablesList.size(); i++ ) {
                  // With X, Y and Z each limited to 1..2, the later change of Z to 1..3 in the
                  // constructor leaves X=1, Y=2, Z=3 as the only assignment with X < Y < Z.
                  ycm.setVariableDomain((String)variablesList.get(i),
                                    new NumericFDDomain(1,2));
               }

            } catch ( VariableNotFoundException e ) {
               e.printStackTrace();
            }

            printTestValues(strategyName);

         } else {
            System.out.println();
            System.out.println("Ergebnis fuer Simple Search:");
            System.out.println("============================");

            printTestValues(strategyName);

            try {
               // hasSolutions picks which message is printed; getSolutions is only called when it
               // returns true.
               if(ycm.hasSolutions(strategyName)) {
                  System.out.println("\nLoesung(en):" +
                                     ycm.getSolutions(strategyName));
               } else {
                  System.out.println("\nEs konnte keine Loesung fuer das " +
                                     "Problem ermittelt werden.");
               }

            } catch (StrategyNotFoundException e) {
               e.printStackTrace();
            }
         }
      } catch (StrategyNotFoundException e) {
        e.printStackTrace();
      }

   }//SingleSolutionBTSolverTest(boolean)

   /**
    * Testet die BacktrackingSolver-Strategie. Dieser Solver sucht alle
    * konsistenten Loesungen, die zuerst gefunden werden koennen.
    *
    *@param init == true:  zum Initialisieren
    *            == false: zum Ausgeben
    */
   public void BacktrackingSolverTest( boolean init ) {
      
      String strategyName = "search";
      
      try {
         if ( init  ) {
            System.out.println();
            System.out.println("Smuggler's Knapsack (1):");
            System.out.println("========================");

            String[] constraintArray = new String[2];
            // Worked example: W=1, P=1, C=1 gives 4+3+2 = 9 <= 9 and 15+10+7 = 32 >= 30, so it
            // satisfies both constraints.
            constraintArray[0] = "4*W + 3*P + 2*C <= 9;";
            constraintArray[1] = "15*W + 10*P + 7*C >=30;";

            initConstraints(strategyName, constraintArray);

            List variablesList = ycm.getVariables(strategyName);
            try {

               for ( int i = 0; i < variablesList.size(); i++ ) {
                  ycm.setVariableDomain(
                                        (String)variablesList.get(i),
                                   new NumericFDDomain(0,9));
               }
            } catch ( VariableNotFoundException e ) {
               e.printStackTrace();
            }

            printTestValues(strategyName);

         } else {
            System.out.println();
            System.out.println("Ergebnis fuer Smuggler's Knapsack (1):");
            System.out.println("======================================");

            printTestValues(strategyName);

            try {

               // Same pattern as the simple search: the solution list is printed only when
               // hasSolutions reports any.
               if(ycm.hasSolutions(strategyName)) {
                  System.out.println("\nLoesung(en):" +
                             ycm.getSolutions(strategyName));
               } else {
                  System.out.println("\nEs konnte keine Loesung fuer das " +
                                     "Problem ermittelt werden.");
               }
            } catch (StrategyNotFoundException e) {
               e.printStackTrace();
            }
         }
         
      } catch (StrategyNotFoundException e) {
        e.printStackTrace();
      }

   }//BacktrackingSolverTest(boolean)

   /**
    * Testet die MAC3Solver-Strategie.
    *
    *@param init == true:  zum Initialisieren
    *            == false: zum Ausgeben
    */
   public void MAC3SolverTest( boolean init ) {
      
      String strategyName = "search_with_look-ahead";
      
      try {
         if ( init  ) {
            System.out.println();
            System.out.println("Smuggler's Knapsack (2):");
            System.out.println("========================");

            String[] constraintArray = new String[2];
            // The same two knapsack constraints and domains as the "search" strategy, so the two
            // strategies' printed results can be compared on identical input.
            constraintArray[0] = "4*W + 3*P + 2*C <= 9;";
            constraintArray[1] = "15*W + 10*P + 7*C >=30;";

            initConstraints(strategyName, constraintArray);

            List variablesList = ycm.getVariables(strategyName);
            try {

               for ( int i = 0; i < variablesList.size(); i++ ) {
                  ycm.setVariableDomain((String)variablesList.get(i),
                                    new NumericFDDomain(0,9));
               }
            } catch (VariableNotFoundException e) {
               e.printStackTrace();
            }

            printTestValues(strategyName);

         } else {
            System.out.println();
            System.out.println("Ergebnis fuer Smuggler's Knapsack (2):");
            System.out.println("=======================================");

            printTestValues(strategyName);

            try {
               if(ycm.hasSolutions(strategyName)) {
                  System.out.println("\nLoesung(en):" +
                             ycm.getSolutions(strategyName));
               } else {
                  System.out.println("\nEs konnte keine Loesung fuer das " +
                                     "Problem ermittelt werden.");
               }
            } catch (StrategyNotFoundException e) {
               e.printStackTrace();
            }
         }
      } catch (StrategyNotFoundException e) {
        e.printStackTrace();
      }

   }//MAC3SolverTest(boolean)

   /**
    * Testet die HullConsistencySolver-Strategie.
    *
    *@param init == true:  zum Initialisieren
    *            == false: zum Ausgeben
    */
   public void HullConsistencySolverTest( boolean init ) {
      
      String strategyName = "interval_consistency";
      
      try {
         if ( init ) {
            System.out.println();
            System.out.println("Einfaches Problem zum Testen von Hull-Konsistenz:");
            System.out.println("=================================================");

           String[] constraintArray = new String[2];
            // One string carries three equations separated by semicolons, the same relation solved
            // for each variable, and is passed whole to addConstraint; by interval arithmetic v3 =
            // v1 + v2 >= 2 + 4 = 6, so within [2,8] only [6,8] fits.
            constraintArray[0] = "v1 + v2 = v3; v2 = v3 - v1; " +
                                 "v1 = v3 - v2;";
            // Both directions of the equality are given; intersecting [2,12] for v1 with [4,9] for
            // v2 leaves [4,9] as the common range.
            constraintArray[1] = "v2 = v1; v1 = v2;";
            initConstraints(strategyName, constraintArray);

            try {
                  
               // Domains are set by name here rather than from getVariables, so these names must
               // match the ones in the constraint strings exactly.
               ycm.setVariableDomain("v1", new IntervalDomain(2.0, 12.0));
               ycm.setVariableDomain("v2", new IntervalDomain(4.0, 9.0));
               ycm.setVariableDomain("v3", new IntervalDomain(2.0, 8.0));

            } catch ( VariableNotFoundException e ) {
               e.printStackTrace();
            }

            printTestValues(strategyName);

         } else {
            System.out.println();
            System.out.println("Ergebnis fuer Hull-Konsistenz:");
            System.out.println("==============================");

            printTestValues(strategyName);

            if(!ycm.hasFalseDomain(strategyName)) {
               System.out.println("\nErgebnis ist konsistent!");
            } else {
               System.out.println("\nKonsistenz nicht herstellbar!");
            }
         }

      } catch (StrategyNotFoundException e) {
        e.printStackTrace();
      }

   }//HullConsistencySolverTest(boolean)

   /**
    * Konstruktor.
    *
    * Testet die in der Datei yacs_strategies.xml definierten Strategien.
    */
   public YacsTester() {
      
      // Every later call goes through this manager, so it is built before any test runs.
      ycm = new YacsConstraintManagerImpl(strategyPath);

      //Logger-Ausgaben abschalten
      logger.setLevel(Level.OFF);


      /*
       * Starte die Tests
       */
      NCSolverTest(true);
      // All six setups run before the single evaluate below; each strategy keeps its own
      // constraints under its own name.
      AC3SolverTest(true);
      SingleSolutionBTSolverTest(true);
      BacktrackingSolverTest(true);
      MAC3SolverTest(true);
      HullConsistencySolverTest(true);

      /*
        * Startet einen Auswertungsvorgang, bei dem die Inkonsistenz
        * jedes ConstraintNetzes ueberprueft wird.
      */
      System.out.println("\n");
      System.out.println("**************************************");
      System.out.println("* Starten der Constraint-Auswertung! *");
      System.out.println("**************************************");
      System.out.println();

      // Takes no strategy name, so one call evaluates every strategy set up above.
      ycm.evaluate();

      // The false mode only prints and reports; it adds nothing, so these calls show the state
      // left by evaluate.
      NCSolverTest(false);
      AC3SolverTest(false);
      SingleSolutionBTSolverTest(false);
      BacktrackingSolverTest(false);
      MAC3SolverTest(false);
      HullConsistencySolverTest(false);

      System.out.println("\n");
      System.out.println("Fuege zusaetzliche Constraints hinzu:");
      System.out.println("=====================================");

      try {
         // All five additions share one try, so a failure skips the ones after it; z > 2 cannot
         // hold together with the earlier z <= 2 on the low_consistency net.
         ycm.addConstraint("z > 2;", "low_consistency");
         ycm.addConstraint("NSW != V;", "medium_consistency");
         // With W >= 2 the weight limit leaves 9 - 8 = 1, so P = C = 0, and 15*2 = 30 still meets
         // the value bound: W=2, P=0, C=0.
         ycm.addConstraint("W > 1;", "search");
         ycm.addConstraint("W > 1;", "search_with_look-ahead");
         // Pins v1 to the single point 5, compared with [2,12] in the first run.
         ycm.addConstraint("v1 = [5,5];", "interval_consistency");
         
      } catch (ConstraintParserException e) {
         e.printStackTrace();
      } catch (StrategyNotFoundException e) {
         e.printStackTrace();
      }
      
      System.out.println("\n");
      System.out.println("Nehme Aenderungen an den Wertebereichen vor:");
      System.out.println("============================================");

      try {
         System.out.println("Variable: '" + "V' -> Wert: 'blau'");
         // The three changes share one try, so a missing variable skips the rest; these calls name
         // no strategy, only the variable.
         ycm.setVariableDomain("V", new SymbolicFDDomain("blau"));

         System.out.println("Variable: '" + "W' -> Wert: '2'");
         // A single-value domain; it matches the W > 1 constraints just added, and W is used by
         // both knapsack strategies.
         ycm.setVariableDomain("W", new NumericFDDomain(2));

         System.out.println("Variable: '" + "Z' -> Wert: '1' bis '3'");
         // Upper-case Z belongs to the simple_search constraints; the lower-case z of
         // low_consistency is a different name.
         ycm.setVariableDomain("Z", new NumericFDDomain(1,3));

      } catch(VariableNotFoundException e) {
         e.printStackTrace();
      }

      System.out.println("\n");
      System.out.println("**************************************************");
      System.out.println("* Nochmaliges Starten der Constraint-Auswertung! *");
      System.out.println("**************************************************");
      System.out.println();

      // The second evaluate works on the added constraints and changed domains; the printouts that
      // follow show the new state of each strategy.
      ycm.evaluate();

      NCSolverTest(false);
      AC3SolverTest(false);
      SingleSolutionBTSolverTest(false);
      BacktrackingSolverTest(false);
      MAC3SolverTest(false);
      HullConsistencySolverTest(false);

   }//Konstruktor

   /**
    * All work happens in the constructor; main only creates the instance.
    */
   public static void main( String[] args ) {

      new YacsTester();

   }//main( String[] )
}
