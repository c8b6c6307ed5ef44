package yacs.solver.fdsolver.consistency;

import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import yacs.domain.Domain;
import yacs.parser.Expression;

/**
 * This base class encapsulates information to perform node consistent algorithms.<br>
 * It holds the expression, which has to be solved, in the field <code>expr</code>. 
 * In the field <code>nodesMap</code> all variables with their corresponding domains are stored.
 * 
 */
public class HyperArc {
	
	/** This map contains all variables with their corresponding domains.
	*/
	protected HashMap nodesMap;
	
	/** This expression is a constraint, its nodes are variables and the 
	* arc does contain a relation between these variables.
	*/
	protected Expression expr;
	
	/**
	 * This method creates a map of variables with their corresponding domains.
	 * 
	 * @param nodes a list of variables (here <code>Strings</code>)
	 * @param expr the complete expression to be solved
	 * @return a map with the variables as keys and their domains as values
	*/
	protected HashMap initNodesMap(List nodes, Expression expr) {
		HashMap nodesMap = new HashMap();
		for (Iterator it = nodes.iterator(); it.hasNext();) {
			String curNode = (String)it.next();
			// Domains are read from this.expr, not from the parameter, so this.expr must be set
			// before the call.
			nodesMap.put(curNode, this.expr.getDomain(curNode));
		}
		return nodesMap;
	}
	
	/**
	 * The constructor of this base class for hyperarcs.
	 */
	public HyperArc() {
		expr = null;
		nodesMap = null;
	}
	
	/**
	 * This constructor is the most common constructor.<br>
	 * It creates a <code>HashMap</code> of the Variables in <code>nodes</code>
	 * 
	 * @param nodes a list of nodes variable names (<code>Strings</code>)
	 * @param expr an expression representing an hyperarc
	 */
	public HyperArc(List nodes, Expression expr) {
		this.expr = expr;
		// If nodes contains a name twice, the later put overwrites the entry with the same domain,
		// so each node appears only once.
		nodesMap = initNodesMap(nodes, this.expr);
	}

	/**
	  * This method returns a list of variable names representing the nodes of the arc.
	  * 
	  * @return a <code>List</code> of nodes (<code>Strings</code>)
	 */
	public List getNodes() {
		// The order follows HashMap key order, not the order of the nodes passed in, and callers
		// cannot modify the returned list.
		return Collections.unmodifiableList(new LinkedList(nodesMap.keySet()));
	}
	
	/**
	  * Returns the domain for the given variable name.
	  * 
	  * @return a <code>Domain</code>.
	 */
	public Domain getDomain(String node) {
		// Returns null for a name that is not a node of this arc.
		return (Domain)nodesMap.get(node);
	}
	
	/**
	  * This method returns the <code>Expression</code> of this arc.
	  * 
	  * @return an <code>Expression</code>
	 */
	public Expression expression() {
		return expr;
	}
	
	/**
	  * This method represents the (textual) state of this hyperarc.
	  * 
	  * @return a <code>String</code>, which is the hyperarc
	 */
	public String toString() {
		return ("HyperArc: " + this.nodesMap + "; Expression: " + this.expr);
	}

}
