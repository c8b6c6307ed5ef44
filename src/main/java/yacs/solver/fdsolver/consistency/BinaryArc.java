/*
 * Represents one directed arc of a two-variable constraint: it keeps the start and end variable
 * names and maps each to its domain taken from the expression, so the AC-3 solver can prune values
 * of startDomain against endDomain.
 */
package yacs.solver.fdsolver.consistency;

import java.util.LinkedList;

import yacs.domain.Domain;
import yacs.parser.Expression;

public class BinaryArc extends HyperArc {
	private final String startNode;
	private final String endNode;
	
	public BinaryArc(String startNode, String endNode, Expression expr) {
		super();
		this.startNode = startNode;
		this.endNode = endNode;
		// Must be assigned before initNodesMap runs, because that method reads domains from
		// this.expr rather than from its own parameter.
		this.expr = expr;
	    
		LinkedList nodes = new LinkedList();
		nodes.add(startNode);
		nodes.add(endNode); 
		nodesMap = initNodesMap(nodes, this.expr);
	}
	
	public String startNode() {
		return startNode;
	}
	
	public Domain startDomain() {
		return (Domain)nodesMap.get(startNode);
	}
	
	public String endNode() {
		return endNode;
	}
	
	public Domain endDomain() {
		return (Domain)nodesMap.get(endNode);
	}
	
	public String toString() {
		return (startNode() + " -> " + endNode() + "; Expression: " + this.expr);
	}
	
}
