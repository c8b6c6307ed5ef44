/*
 * Wraps one fixed DomainElement as a leaf of an Expression tree. It holds no variables, so every
 * variable query answers with an empty list, false or null; it is always satisfiable, and evaluate
 * hands back the wrapped element.
 */
package yacs.parser;

import java.util.LinkedList;
import java.util.List;

import yacs.domain.Domain;
import yacs.domain.DomainElement;
import yacs.domain.IntervalDomainElement;
import yacs.domain.NumericFDElement;

public class Constant extends Expression {

    /**
     * The value that evaluate returns and toString prints; it is set once by a constructor.
     */
    private DomainElement element;

    public Constant(DomainElement element) {
        this.element = element;
    }

    /**
     * Integer and int values both become finite-domain elements through NumericFDElement.
     */
    public Constant(Integer value) {
        this(new NumericFDElement(value));
    }

    public Constant(int value) {
        this(new NumericFDElement(value));
    }


    /**
     * Two bounds, lo then hi, give an interval element; the parser widens Integer bounds to double
     * before calling here.
     */
    public Constant(Double lo,Double hi) {
        this(new IntervalDomainElement(lo,hi));
    }

    public Constant(double lo,double hi) {
        this(new IntervalDomainElement(lo,hi));
    }

    public boolean setDomain(String variableName, Domain domain) {
        return false;
    }

    public Domain getDomain(String variableName) {
        return null;
    }



    public List getVariables() {
	    return new LinkedList();
    }

	/**
	 * A constant has no variables, so this is the same fresh empty list.
	 */
	public List getUnsetVariables() {
		return getVariables();
	}

    public boolean unsetVariablesLeft() {
        return false;
    }

    public boolean set(String variableName, DomainElement element) {
        return false;
    }

    public DomainElement get(String variableName) {
        return null;
    }

    /**
     * There are no variables to bind, so nothing can make a constant unsatisfiable.
     */
    public boolean satisfiable() {
        return true;
    }

    public DomainElement evaluate() {
        return element;
    }

    public List getPrimitiveExpressions() {
        return new LinkedList();
    }

    public Variable getVariableReference(String variableName) {
        return null;
    }

    public boolean containsVariable(String variableName) {
        return false;
    }


    public boolean hasFalseDomain() {
        return false;
    }

    /**
     * Its value is fixed, so it always counts as having a valuation domain, and setting one
     * succeeds without changing anything.
     */
    public boolean hasValuationDomain() {
        return true;
    }

    public boolean setValuationDomain() {
        return true;
    }


    public void singletons() {}

    public int count(String variableName) {
        return 0;
    }

    public void init() {}

    public String toString() {
        return element.toString();
    }




}
