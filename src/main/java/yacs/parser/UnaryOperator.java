/*
 * Wraps one operand expression with a one-argument operator chosen by an integer token kind.
 * Nearly every query and update is passed unchanged to the operand. getVariables and
 * getUnsetVariables also drop repeated names from the operand's list. evaluate applies the
 * operator to the operand's value; only unary minus is handled, and any other kind is reported on
 * standard error and yields null.
 */
package yacs.parser;

import java.util.LinkedList;
import java.util.List;

import yacs.domain.Domain;
import yacs.domain.DomainElement;


public class UnaryOperator extends Expression {
  /**
   * Token kind from sym that selects the operator; evaluate recognises only sym.UMINUS.
   */
  private int type;
  /**
   * Label used only by toString; when it is null or empty, the numeric kind is printed in its
   * place.
   */
  private String name;
  private Expression expr;

  public UnaryOperator(int type, String name, Expression expr) {
    this.type = type;
    this.name = name;
    this.expr = expr;
  }

	
  public boolean setDomain(String variableName, Domain domain) {
    return expr.setDomain(variableName, domain);
  }
  
  
  public Domain getDomain(String variableName) {
    return expr.getDomain(variableName);
  }

	
  public List getVariables() {
    List variableList = expr.getVariables();
    // Removes later duplicates in place and keeps each first occurrence. j is decremented after a
    // remove so that the element shifted into slot j is still compared. For [x, y, x, x] the
    // result is [x, y]. The list returned by the operand is itself modified.
    if (variableList.size() > 1) {
      for (int i = 0; i < variableList.size()-1; i++) {
        for (int j = i+1; j < variableList.size(); j++) {
          if (((String)variableList.get(i)).equals(variableList.get(j))) {
            variableList.remove(j);
            j--;
          }
        }
      }
    }
    return variableList;
  }
	
	
  public List getUnsetVariables() {
    List variableList = expr.getUnsetVariables();
    // Same in-place duplicate removal as getVariables, applied to the operand's unset names.
    if (variableList.size() > 1) {
      for (int i = 0; i < variableList.size()-1; i++) {
        for (int j = i+1; j < variableList.size(); j++) {
          if (((String)variableList.get(i)).equals(variableList.get(j))) {
            variableList.remove(j);
            j--;
          }
        }
      }
    }
    return variableList;
  }
  
  
  public boolean unsetVariablesLeft() {
    // Removing duplicates never turns a non-empty list into an empty one, so this gives the same
    // answer as asking whether the operand's unset list is empty.
    if (getUnsetVariables().isEmpty()) return false;
    else return true;
  }
  
	
  public boolean set(String variableName, DomainElement element) {
    return expr.set(variableName, element);
  }
	
	
  public DomainElement get(String variableName) {
    return expr.get(variableName);
  }
	

  public boolean satisfiable() {
    return expr.satisfiable();
  }

	
  public DomainElement evaluate() {
    switch (type) {
      // The operand is evaluated first, and its value is negated through uminus.
      case sym.UMINUS:
        return expr.evaluate().uminus();
      
      default:
        System.err.println("Error in UnaryOperator.evaluate(): unknown operator with type " + type);
        return null;
    }
  }
	
  
  public List getPrimitiveExpressions() {
  	// Returns a new empty list whatever the operand holds.
  	return new LinkedList();
  }

  
  public Variable getVariableReference(String name) {
  	return expr.getVariableReference(name);
  }
  
  
  public boolean containsVariable(String name) {
  	return expr.containsVariable(name);
  }
  
  
  public boolean hasFalseDomain() {
  	return expr.hasFalseDomain();
  }

  
  public boolean hasValuationDomain() {
  	return expr.hasValuationDomain();
  }
  
  
  public boolean setValuationDomain() {
  	return expr.setValuationDomain();
  }
  
  
  public void singletons() {
  	expr.singletons();
  }
  

  public int count(String variableName) {
    return expr.count(variableName);
  }
  
  
  public void init() {
    expr.init();
  }
	
	
  public String toString() {
    // For example, name "neg" over variable x prints neg(x); with no name and kind UMINUS (2), it
    // prints 2(x).
    if (name == null || name.isEmpty()) 
    	return "" + type + "(" + expr + ")";
    else
    	return name + "(" + expr + ")";
  }
}
