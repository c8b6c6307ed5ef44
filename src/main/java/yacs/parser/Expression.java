package yacs.parser;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.List;

import yacs.domain.Domain;
import yacs.domain.DomainElement;

/**
 *  Description of an expression.
 *  
 */


public abstract class Expression implements Cloneable, Serializable {
	
    /*
     *  setDomain(String variableName, Domain domain)
     *  Set the domain of a variable.
     */
    public abstract boolean setDomain(String variableName, Domain domain);
    
    /*
     *  getDomain(String variableName)
     *  Return the domain of a variable.
     */
    public abstract Domain getDomain(String variableName);

    
    /*
     *  getVariables()
     *  Return a list of all variables.
     */
    public abstract List getVariables();

    
    /*
     *  getUnsetVariables()
     *  Return a list of all variables with no value.
     */
    public abstract List getUnsetVariables();
  
  
    /*
     *  unsetVariablesLeft()
     *  Return true if there is at least one variable with no value.
     */
    public abstract boolean unsetVariablesLeft();


    /*
     *  set(String variableName, DomainElement element)
     *  Assign value element to variables with name variableName.
     */
    public abstract boolean set(String variableName, DomainElement element);
	
	
    /*
     *  get(String variableName)
     *  Return the value of the first occuring variable with name variableName.
     */
    public abstract DomainElement get(String variableName);
	

    /*
     *  satisfiable()
     *  Check if the expression is satisfiable, that is if all 
     *  assignments are consistent.
     */
    public abstract boolean satisfiable();

    
    /*
     *  evaluate()
     *  Return the value of the expression.
     */
    public abstract DomainElement evaluate();
    
    
    public abstract List getPrimitiveExpressions();
    
    
    public abstract Variable getVariableReference(String name);
    
    
    public abstract boolean containsVariable(String variableName);
    
    
    public abstract boolean hasFalseDomain();

    
    public abstract boolean hasValuationDomain();
    
    
    public abstract boolean setValuationDomain();
    
    
    public abstract void singletons();
    

    public abstract int count(String variableName);
    
    
    public abstract void init();
    
    
    public abstract String toString();
  
    
    
    public Object clone() {
    	Object o = null;
    	try {
    		o = super.clone();
    	} catch (CloneNotSupportedException e) {
    		System.err.println("CloneNotSupportedException in Expression.clone()");
    		e.printStackTrace();
    	} catch (OutOfMemoryError e) {
    		System.err.println("OutOfMemoryError in Expression.clone()");
    		e.printStackTrace();
    	}
    	return o;
    }
    
    
	public Expression cloneDeep() {
		try {
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			ObjectOutputStream oos = new ObjectOutputStream(baos);
			oos.writeObject(this);
			oos.flush();

			ObjectInputStream ois = new ObjectInputStream(new ByteArrayInputStream(baos.toByteArray()));
			return (Expression)ois.readObject();
		} catch (Exception e) {
			System.err.println("Exception in Expression.cloneDeep()");
			e.printStackTrace();
		}
		return null;
	}
    
}
