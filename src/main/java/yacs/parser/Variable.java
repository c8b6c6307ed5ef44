/*
 * Represents a named leaf of an expression tree that holds a domain of allowed values and an
 * optional assigned value. Methods that take a name act only when it matches this variable, and
 * otherwise return false, null or 0, so an enclosing expression can pass a call to every leaf. A
 * non-null value is accepted only if the domain contains it. singletons shrinks the domain to the
 * assigned value and flags the variable so that it no longer lists itself in getVariables. init
 * clears the value but keeps the domain as narrowed.
 */
package yacs.parser;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import yacs.domain.Domain;
import yacs.domain.DomainElement;

public class Variable extends Expression {
  private String name;
  private Domain domain;
  private DomainElement element;
  // set once the domain has been reduced to a singleton
  private boolean singleton;

  
  public Variable(String name) {
    this.name = name;
  }
  
  
  /**
   * Goes through setDomain with the variable's own name, so the name check always passes and the
   * domain is stored.
   */
  public Variable(String name, Domain domain) {
    this(name);
    this.setDomain(name, domain);
  }
  
  
  /**
   * The value is checked against the domain just set; a value outside it is rejected with a
   * message, and element stays null.
   */
  public Variable(String name, Domain domain, DomainElement element) {
    this(name, domain);
    this.setValue(element);
  }
  
  
  public String getName() {
    return name;
  }
  
  
  public Domain getDomain() {
    return domain;
  }

  
  public boolean setValue(DomainElement element) {
    // Null is accepted without a check and clears the value. A non-null value needs a domain to be
    // set first, because containsElement is called on it.
    if ((element != null) && (domain.containsElement(element) == false)) {
      System.err.println("Error in Variable.setValue(): trying to assign value '" + element + "' to variable '" + getName() + "' not existing in its actual domain: " + domain);
      return false;
    }
    this.element = element;
    return true;
  }

  
  public DomainElement getValue() {
    return this.element;
  }
  
  
  public boolean deleteValue(DomainElement element) {
    // Clears the current value when it is the element being removed, so the variable does not keep
    // a value this call took out of its domain. The result comes from the domain's own
    // deleteElement.
    if (this.element != null && this.element.equals(element)) this.element = null;
    return domain.deleteElement(element);
  }
  
  
  public boolean narrow(int operatorType, DomainElement element) {
    // Passes the operator kind and bound straight to the domain; the assigned value is not
    // rechecked against the narrowed domain.
    return domain.narrow(operatorType, element);
  }
  

  public boolean setDomain(String name, Domain domain) {
    if (this.name.equals(name)) {
      this.domain = domain;
      return true;
    } else return false;
  }
  
  
  public Domain getDomain(String name) {
    if (this.name.equals(name)) return domain;
    else return null;
  }
  
  
  public List getVariables() {
  	List varList = new LinkedList();
  	// A variable fixed by singletons is left out, so both getVariables and getUnsetVariables
  	// return an empty list for it.
  	if (!singleton) varList.add(name);
  	return varList;
  }
  
  
  public List getUnsetVariables() {
  	if (element == null) return getVariables();
  	else return new LinkedList();
  }
  
  
  public boolean unsetVariablesLeft() {
    if (element == null) return true;
    else return false;
  }
  
  
  public boolean set(String name, DomainElement element) {
    if (this.name.equals(name)) 
    	return setValue(element);
    else 
    	return false;
  }
  
  
  public DomainElement get(String name) {
    if (this.name.equals(name)) 
    	return getValue();
    else 
    	return null;
  }
  
  
  /*
   *  satisfiable()
   *  Return 
   *    - true, if the object element exists and the valuation of the variable is contained in its domain.
   *    - false, otherwise.
   */
  public boolean satisfiable() {
    // The domain check is still needed after setValue, because narrow or a replaced domain can
    // leave an earlier value outside the current domain.
    if (element == null) {
      System.err.println("Error in Variable.satisfiable(): variable '" + getName() + "' was not assigned with a value!");
      return false;
    } else if (!domain.containsElement(element)) {
      System.err.println("Error in Variable.satisfiable(): variable '" + getName() + "' was assigned with value '" + element + "' not existing in its actual domain: " + domain);
      return false;
    } else return true;
  }

  
  public DomainElement evaluate() {
    return element;
  }
  
  
  public List getPrimitiveExpressions() {
  	return new LinkedList();
  }

  
  public Variable getVariableReference(String name) {
  	if (this.name.equals(name)) return this;
  	else return null;
  }
  
  
  public boolean containsVariable(String name) {
  	if (this.name.equals(name)) return true;
  	else return false;
  }
  
  
  public boolean hasFalseDomain() {
    if (domain.isEmpty()) return true;
    else return false;
  }
  
  
  public boolean hasValuationDomain() {
    // Exactly one element counts as a valuation domain; an empty domain is reported by
    // hasFalseDomain instead.
    if (domain.size() == 1) return true;
    else return false;
  }
  
  
  public boolean setValuationDomain() {
  	if (this.hasValuationDomain()) {
  		// Assigns the domain's only element through setValue, so the domain check still runs. It
  		// returns false and changes nothing when the domain has zero or several elements.
  		this.setValue((DomainElement)domain.getElements().get(0));
  		return true;
  	} else return false;
  }


  public void singletons() {
  	// Does nothing while no value is assigned. Otherwise every element other than the value is
  	// deleted. For domain {1,2,3} with value 2, the domain becomes {2} and the variable is
  	// flagged.
  	if (this.element != null) {
	  	Iterator it = domain.getElements().iterator();
	  	while (it.hasNext()) {
	  		DomainElement domainElement = (DomainElement)it.next();
	  		if (!this.element.equals(domainElement)) domain.deleteElement(domainElement);
	  	}
	  	singleton = true;
  	}
  }

  
  public int count(String name) {
  	if (this.name.equals(name)) return 1;
  	else return 0;
  }
  
  
  public void init() {
    // Only the value is cleared; the domain and the singleton flag stay, so reductions made by
    // singletons persist across init.
    this.element = null;
  }
  
  
  // @return name, or "var(name,value)" if value exists
  public String toString() {
    // For example, x with value 3 prints var(x,3).
    if (element == null) return name;
    else return "var(" + name + "," + element.toString() + ")";
  }
}
