/*
 * Keeps one ConstraintNet per strategy name in constraintNetsMap, filled once by the constructor
 * from the strategies that StrategyReader reads, and every other method reads from that map.
 * Constraint strings are parsed into an Expression and added to the net chosen by strategy name.
 * The parser is first given a name-to-Variable map gathered from all nets. Variable domains are
 * set across every net that knows the variable and read from the first one that does. After
 * constraints are added, evaluate() runs preprocessing, consistency and search in turn, each as a
 * loop over all nets that repeats until no net reports a domain change.
 */
package yacs;

import java.io.StringReader;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import org.apache.log4j.BasicConfigurator;
import org.apache.log4j.Level;
import org.apache.log4j.Logger;

import yacs.domain.Domain;
import yacs.exceptions.ConstraintParserException;
import yacs.exceptions.StrategyNotFoundException;
import yacs.exceptions.VariableNotFoundException;
import yacs.net.ConstraintNet;
import yacs.net.Solutions;
import yacs.net.Strategy;
import yacs.net.StrategyReader;
import yacs.parser.Expression;
import yacs.parser.Variable;
import yacs.parser.Yylex;
import yacs.parser.parser;

/**
 * Standard implementaion of the <code>YacsConstraintManager</code>-environment.
 * For many use cases this interface will be sufficient for using the services
 * provided by the YACS-framework.
 */
public class YacsConstraintManagerImpl implements YacsConstraintManager {
	// Konfiguriere Logger
	static private Logger logger = Logger.getLogger("yacs.YacsConstraintManagerImpl");

	/** Set of strategy roots. */
	private HashMap constraintNetsMap = new HashMap();

	// Definition der internen HashMap variablesMap für das Abspeichern von
	// Variablen
	private HashMap generateVariablesMap(){
		// Rebuilt on every call, so variables added to any net by earlier constraints are
		// included; nets are visited in HashMap value order, which is unspecified.
		HashMap variablesMap = new HashMap();
		// Fülle variablesMap mit allen Variablen aller ConstraintNets	
		//
		// Iteriere über alle ConstraintNet
		Iterator it = getConstraintNets().iterator();
		while(it.hasNext()){
			ConstraintNet constraintNet = (ConstraintNet)it.next();
			//Fülle variablesMap
			//
			// Iteriere über alle Variablen des ConstraintNets
			Iterator varIt = constraintNet.getVariables().iterator();
			while(varIt.hasNext()) {
				// Resolves the name to the Variable object held by the net's subproblem, so the
				// map holds each net's own Variable reference.
				Variable curVariable = constraintNet.getSubproblem().getVariableReference((String)varIt.next());		
				// When several nets share a variable name, only the first one visited is kept and
				// later ones do not overwrite it.
				if (!variablesMap.containsKey(curVariable.getName())) {
					variablesMap.put(curVariable.getName(), curVariable);
				}			
			}
		}
		return variablesMap;
	}
	
	/**
	 * Standard constructor. Initializes the needed structures with the
	 * parameters in the configuration file <Mark>yacs_strategies.xml</Mark>
	 * taken from the working directory. The configuration file must be supplied
	 * by the user.
	 * 
	 * @see #YacsConstraintManagerImpl(String)
	 */
	public YacsConstraintManagerImpl() {
		// Delegates so both constructors share the same setup path.
		this("yacs_strategies.xml");
	}
	/**
	 * Constructor for a user supplied name <code>strategyPath</code> of
	 * the XML confuguration. For evaluation of a constraint problem at least
	 * one strategy and an associated <code>Domain</code>-implementation is
	 * needed.
	 * 
	 * @param strategyPath
	 * @see StrategyReader
	 */
	public YacsConstraintManagerImpl(String strategyPath) {
		// BasicConfigurator.configure() attaches a console appender to the root logger on each
		// call, so each constructed instance adds another one.
		BasicConfigurator.configure();

		// Level.OFF silences all debug and info output of this class, including the per-iteration
		// messages in evaluate(); raise the level to see them.
		logger.setLevel(Level.OFF);

		StrategyReader strategyReader = new StrategyReader(
				strategyPath);
		Iterator it = strategyReader.getStrategies().iterator();
		// put() overwrites, so if two strategies share a name, the net built later replaces the
		// earlier one.
		while (it.hasNext()) {
			Strategy strategy = (Strategy) it.next();
			constraintNetsMap.put(strategy.getStrategyName(), new ConstraintNet(
					strategy));
		}
	}
	
	public List getStrategyNames() {
		// Returns an unmodifiable copy, so later changes to the map are not reflected; order
		// follows HashMap key order.
		return Collections.unmodifiableList(new LinkedList(constraintNetsMap.keySet()));
	}

	public List getConstraintNets() {
		// getVariables(), evaluate() and tabularasa() all iterate this copy, so they see the nets
		// present at the moment of the call.
		return Collections.unmodifiableList(new LinkedList(constraintNetsMap
				.values()));
	}

	public ConstraintNet getConstraintNet(String strategyName)
			throws StrategyNotFoundException {
		// The containsKey test turns an unknown name into StrategyNotFoundException rather than a
		// null return.
		if (constraintNetsMap.containsKey(strategyName))
			return (ConstraintNet) constraintNetsMap.get(strategyName);
		else
			throw new StrategyNotFoundException(
					"YACS constraint manager error in method getConstraintNet(): the specified strategy '"
							+ strategyName + "' does not exist.");
	}
	public void addConstraint(String constraint, String strategyName)
			throws ConstraintParserException, StrategyNotFoundException {
		// Only forwards the call, so both methods behave the same.
		addConstraints(constraint, strategyName);
	}
	public void addConstraints(String constraint, String strategyName)
	throws ConstraintParserException, StrategyNotFoundException {
		// The strategy is checked before any parsing, so an unknown name fails without lexing the
		// constraint.
		if (constraintNetsMap.containsKey(strategyName)) {
			// wir wollen als Eingabe einen String verarbeiten
			Yylex ylex = new Yylex(new StringReader(constraint));
			parser parser = new parser(ylex);

			// Fülle variablesMap mit allen Variablen aller ConstraintNets
			HashMap variablesMap = generateVariablesMap();

			logger.debug("addConstraints(): parser: " + parser);
			logger.debug("addConstraints(): variablesMap: " + variablesMap);

			// The parser receives the variables of all nets, not only the target net, keyed by
			// name.
			parser.addVariablesMap(variablesMap);

			try {
				// Prints the prompt "Eingabe:" to standard output on every call, even though input
				// comes from the string.
				System.out.print("Eingabe:");
				parser.parse();
			} catch (Exception e) {
				// Any exception from parse(), checked or runtime, is rethrown as
				// ConstraintParserException carrying only its toString() text, without the
				// original as cause.
				throw new ConstraintParserException("JLex/CUP parser error: "
						+ e.toString());
			}

			// Ergebnis des Parsens
			Expression expr = parser.expression();
			logger.debug("addConstraints(): Expression: " + expr.toString());
			logger.debug("addConstraints(): Variablen: " + expr.getVariables());

			// fuege die Expression dem ConstraintNet mit dem Namen strategyName bei
			((ConstraintNet) constraintNetsMap.get(strategyName))
					.addConstraint(expr);
		} else
			throw new StrategyNotFoundException(
					"YACS constraint manager error in method addConstraints(): the specified strategy '"
							+ strategyName + "' does not exist.");
	}
	
	public void setVariableDomain(String variableName, Domain variableDomain)
			throws VariableNotFoundException {
		// Because the call sits on the right of |=, it runs for every net: the domain is set in
		// all nets that know the variable, and the exception comes only if none of them does.
		boolean success = false;
		Iterator it = constraintNetsMap.values().iterator();
		while (it.hasNext()) {
			ConstraintNet constraintNet = (ConstraintNet) it.next();

			// setDomain liefert ein boolean, ob die Variable im Netz gefunden wurde
			success |= constraintNet.setDomain(variableName, variableDomain);
		}
		if (!success)
			throw new VariableNotFoundException(
					"YACS constraint manager error in method setVariableDomain(): the specified variable '"
							+ variableName + "' does not exist.");
	}

	public Domain getVariableDomain(String variableName) throws VariableNotFoundException {
		Iterator it = constraintNetsMap.values().iterator();
		// Returns the domain from the first net, in HashMap order, whose getDomain is non-null; if
		// several nets hold the variable, the one returned depends on that order.
		while (it.hasNext()) {
			ConstraintNet constraintNet = (ConstraintNet) it.next();
			
			// getDomain liefert null, wenn die Variable nicht im Netz ist
			Domain domain = constraintNet.getDomain(variableName);
			if (domain != null)
				return domain;
		}
		throw new VariableNotFoundException(
				"YACS constraint manager error in method getVariableDomain(): the specified variable '"
				+ variableName + "' does not exist.");
	}
	
	public List getVariables() {
		// The returned list is a modifiable LinkedList, unlike the unmodifiable lists from
		// getStrategyNames() and getConstraintNets().
		List variablesList = new LinkedList();
		Iterator it = getConstraintNets().iterator();
		while (it.hasNext()) {
			ConstraintNet constraintNet = (ConstraintNet) it.next();
			Iterator varIt = constraintNet.getVariables().iterator();
			while (varIt.hasNext()) {
				String curVariableName = (String) varIt.next();
				// contains() scans the list, so removing duplicates costs time quadratic in the
				// number of names; each name is kept once, where it first appears.
				if (!variablesList.contains(curVariableName))
					variablesList.add(curVariableName);
			}
		}
		return variablesList;
	}
	
	public List getVariables(String strategyName)
	throws StrategyNotFoundException {
		// Going through getConstraintNet gives an unknown name the same StrategyNotFoundException
		// as the other lookups.
		return getConstraintNet(strategyName).getVariables();
	}
	
	public Solutions getSolutions(String strategyName)
			throws StrategyNotFoundException {
		// This method and the four checks below follow one pattern: look up the net by name and
		// call its matching method, or throw naming the method.
		if (constraintNetsMap.containsKey(strategyName))
			return ((ConstraintNet) constraintNetsMap.get(strategyName))
					.getSolutions();
		else
			throw new StrategyNotFoundException(
					"YACS constraint manager error in method getSolutions(): the specified strategy '"
							+ strategyName + "' does not exist.");
	}
	
	public boolean hasSolutions(String strategyName)
			throws StrategyNotFoundException {
		if (constraintNetsMap.containsKey(strategyName))
			return ((ConstraintNet) constraintNetsMap.get(strategyName))
					.hasSolutions();
		else
			throw new StrategyNotFoundException(
					"YACS constraint manager error in method hasSolutions(): the specified strategy '"
							+ strategyName + "' does not exist.");
	}
	
	public boolean hasFalseDomain(String strategyName)
			throws StrategyNotFoundException {
		if (constraintNetsMap.containsKey(strategyName))
			return ((ConstraintNet) constraintNetsMap.get(strategyName))
					.hasFalseDomain();
		else
			throw new StrategyNotFoundException(
					"YACS constraint manager error in method hasFalseDomain(): the specified strategy '"
							+ strategyName + "' does not exist.");
	}

	public boolean hasValuationDomain(String strategyName)
			throws StrategyNotFoundException {
		if (constraintNetsMap.containsKey(strategyName))
			return ((ConstraintNet) constraintNetsMap.get(strategyName))
					.hasValuationDomain();
		else
			throw new StrategyNotFoundException(
					"YACS constraint manager error in method hasValuationDomain(): the specified strategy '"
							+ strategyName + "' does not exist.");
	}

	public boolean isInconsistent(String strategyName)
			throws StrategyNotFoundException {
		if (constraintNetsMap.containsKey(strategyName))
			return ((ConstraintNet) constraintNetsMap.get(strategyName))
					.isInconsistent();
		else
			throw new StrategyNotFoundException(
					"YACS constraint manager error in method isInconsistent(): the specified strategy '"
							+ strategyName + "' does not exist.");
	}

	public void evaluate() {
		boolean domainModification = false;
		
		/* Mögliche Domänenanpassungen werden in (mehrere) Iterationen bearbeitet ! */
		Iterator it;
		// Phase 1 repeats until a full pass in which every net returns false; for example, with
		// nets A and B, pass 1 (A true, B false) repeats and pass 2 (both false) ends it. A net
		// that always returns true keeps the loop running.
		do {
			logger.info("Neue Iteration in Phase 1 in YacsConstraintManagerImpl.evaluate().");
			// Reset before each pass so that the flag reflects only the current pass.
			domainModification = false;
			// A new iterator is needed each pass because the previous one is exhausted.
			it = getConstraintNets().iterator();
			while (it.hasNext())
				domainModification |= ((ConstraintNet)it.next()).triggerPreprocessing();						
		} while (domainModification);

		// Phase 2 starts only after preprocessing has settled across all nets and uses the same
		// loop-until-no-change rule with triggerConsistency().
		do {
			logger.info("Neue Iteration in Phase 2 in YacsConstraintManagerImpl.evaluate().");
			domainModification = false;
			it = getConstraintNets().iterator();
			while (it.hasNext())
				domainModification |= ((ConstraintNet)it.next()).triggerConsistency();
		} while (domainModification);
		

		// Phase 3 runs search last, on the domains left by the two earlier phases, under the same
		// stopping rule.
		do {
			logger.info("Neue Iteration in Phase 3 in YacsConstraintManagerImpl.evaluate().");
			domainModification = false;
			it = getConstraintNets().iterator();
			while (it.hasNext())
				domainModification |= ((ConstraintNet)it.next()).triggerSearch();
		} while (domainModification);
	}
	public void tabularasa() {
		// Clears each net but keeps the nets in the map, so strategy names stay valid and
		// getStrategyNames() is unchanged.
		Iterator it = getConstraintNets().iterator();
		while (it.hasNext())
			((ConstraintNet) it.next()).clear();
	}

}
