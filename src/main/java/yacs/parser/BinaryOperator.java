package yacs.parser;

import java.util.LinkedList;
import java.util.List;

import yacs.domain.Domain;
import yacs.domain.DomainElement;

/**
 * The <code>BinaryOperator</code> class implements a binary
 * operation upon two arguments <b>expr1</b> and <b>expr2</b>,
 * where each operator is denoted by a symbol <b>name</b> as
 * well as a numeric code <b>type</b>.
 *
 */

public class BinaryOperator extends Expression {
    
    // type codes are the token numbers of sym: SEMI = conjunction,
    // PLUS, MINUS, TIMES, DIVIDE = arithmetic, EQUAL .. LOWER_EQUAL = comparisons
    
    private int type;
    private String name;
    private Expression expr1;
    private Expression expr2;
    
    /**
     * creates a BinaryOperator expression of the given type and
     * symbol over the two argument expressions.
     *
     */
    
    public BinaryOperator(int type, String name, Expression expr1, Expression expr2) {
        this.type = type;
        this.name = name;
        this.expr1 = expr1;
        this.expr2 = expr2;
    }
    
    /**
     * if one of the arguments is a variable, narrows its domain
     * by the value of the other argument according to the operator.
     *
     * @return a <code>String</code> which contains the name of
     * the narrowed variable, or <code>null</code> if nothing was narrowed.
     */

    public String refine() {
        // Narrowing is tried only when both arguments report a valuation domain. Because
        // setValuationDomain() combines with &=, it runs on both arguments even if the first
        // returns false.
        if (setValuationDomain()) {
            // When both arguments are variables, only expr1 is narrowed.
            if (expr1 instanceof Variable) {
                
                DomainElement element = expr2.evaluate();
                
                if (((Variable)expr1).narrow(type, element))
                    return ((Variable)expr1).getName();
            }
            else if (expr2 instanceof Variable) {
                DomainElement element = expr1.evaluate();
                
                if (((Variable)expr2).narrow(type, element))
                    return ((Variable)expr2).getName();
            }
        }
        return null;
    }
    
    /**
     * sets the domain that is associated with the slot specified within
     * <var>identifier</var> to <var>domain</var>.
     *
     * @param identifier the name of the slot that will be assigned
     * the domain <var>domain</var>;
     * @param domain the domain which the slot <var>identifier</var>
     * will be associated with;
     *
     * @return <code>true</code> if the slot corresponding to the name
     * contained in <var>identifier</var> has been updated,
     * <code>false</code> if the slot does not exist.
     */
    
    public boolean setDomain(String identifier, Domain domain) {
        // Only the first argument that owns the slot is updated. expr2 is consulted only if expr1
        // has no such slot.
        boolean result = expr1.setDomain(identifier, domain);
        if (! result)
            result = expr2.setDomain(identifier, domain);
        return result;
    }
    
    /**
     * retrieves the domain associated with the slot denoted within
     * <var>identifier</var>.
     *
     * @param identifier the name of the slot one will fetch the
     * associated domain from;
     *
     * @return <code>Domain</code> to which <var>identifier</var>
     * refers if there exists a slot named <var>identifier</var>, <code>null</code>
     * if such a slot does not exist.
     */
    
    public Domain getDomain(String identifier) {
        Domain result = expr1.getDomain(identifier);
        if (result == null)
            result = expr2.getDomain(identifier);
        return result;
    }
    
    /**
     * returns all slot names contained by this expression, without
     * duplicates, in the order of their first occurrence.
     *
     * @return a <code>List</code> containing the names of all
     * slots who reside within the current expression.
     */
    
    
    public List getVariables() {
        List variableList = new LinkedList();
        
        variableList.addAll(expr1.getVariables());
        variableList.addAll(expr2.getVariables());
        
        // Keeps the first occurrence of each name, e.g. [x, y, x, z, y] becomes [x, y, z].
        if (variableList.size() > 1) {
            for (int i = 0; i < variableList.size() - 1; i++) {
                for (int j = i + 1; j < variableList.size(); j++) {
                    
                    String str1 = (String)variableList.get(i);
                    String str2 = (String)variableList.get(j);
                    
                    if (str1.equals(str2)) {
                        // j is decremented because remove() shifts the later entries left. Without
                        // it, the entry right after a removed one would be skipped.
                        variableList.remove(j);
                        j--;
                    }
                }
            }
        }
        return variableList;
    }

    /**
     * returns the names of all unset slots of both arguments,
     * without duplicates.
     *
     * @return a <code>List</code> containing the names of all
     * unset slots within the current expression.
     */
    
    
    public List getUnsetVariables() {
        List variableList = new LinkedList();
        
        variableList.addAll(expr1.getUnsetVariables());
        variableList.addAll(expr2.getUnsetVariables());
        
        if (variableList.size() > 1) {
            for (int i = 0; i < variableList.size() - 1; i++) {
                for (int j = i + 1; j < variableList.size(); j++) {
                    
                    String str1 = (String)variableList.get(i);
                    String str2 = (String)variableList.get(j);
                    
                    if (str1.equals(str2)) {
                        variableList.remove(j);
                        j--;
                    }
                }
            }
        }
        return variableList;
    }
    
    /**
     * determines whether or not the current BinaryOperator contains
     * any unset slots, i.e. <code><b>!</b>getUnsetVariables().isEmpty()</code>.
     *
     * @return <code>true</code> if and only if the current
     * BinaryOperator expression contains at least one unset slot.
     */
    
    public boolean unsetVariablesLeft() {
        
        if (getUnsetVariables().isEmpty())
            return false;
        return true;
    }
    
    
    /**
     * associates all slots with the name specified within
     * <var>identifier</var> in both arguments with the
     * <code>DomainElement</code> contained by <var>element</var>.
     *
     * @param identifier the name of the slot whose value is to
     * be set;
     * @param element the <code>DomainElement</code> object that
     * specifies the value <var>identifier</var> maps to.
     *
     * @return <code>true</code> if <em>at least</em> one slot
     * named <var>identifier</var> has successfully been set.
     */
    public boolean set(String identifier, DomainElement element) {

        boolean result;
        result = expr1.set(identifier, element);
        // |= is used instead of || so that expr2 is set even when expr1 already succeeded. A slot
        // name occurring in both arguments is updated in both.
        result |= expr2.set(identifier, element);
        return result;
    }
    
    /**
     * returns the <code>DomainElement</code> a given slot
     * refers to. In case there is more than one occurrence
     * of a slot labeled <code>identifier</code>, the value
     * stored within the first occurrence will be delivered.
     *
     * @param identifier the name of the slot whose element is to
     * be returned.
     *
     * @return the <code>DomainElement</code> element identifier
     * refers to.
     */
    
    public DomainElement get(String identifier) {
        
        DomainElement result = expr1.get(identifier);
        if (result == null)
            result = expr2.get(identifier);
        return result;
    }
    
    /**
     * determines whether this expression holds for the current
     * values of its arguments.
     *
     * @return <code>true</code> if the conjunction or comparison
     * holds, <code>false</code> otherwise or for unknown operators.
     */

    public boolean satisfiable() {

        switch (type) {
          case sym.SEMI:
            // The non-short-circuit & evaluates both sides, including any error output from an
            // unknown operator on the right.
            return expr1.satisfiable() & expr2.satisfiable();
            
          case sym.EQUAL:
            // Comparisons evaluate both arguments fresh on every call, so both must yield a
            // DomainElement at that point.
            return expr1.evaluate().equals(expr2.evaluate());
          case sym.NOT_EQUAL:
            return expr1.evaluate().notEquals(expr2.evaluate());
          case sym.GREATER:
            return expr1.evaluate().greaterAs(expr2.evaluate());
          case sym.LOWER:
            return expr1.evaluate().lowerAs(expr2.evaluate());
          case sym.GREATER_EQUAL:
            return expr1.evaluate().greaterEqualAs(expr2.evaluate());
          case sym.LOWER_EQUAL:
            return expr1.evaluate().lowerEqualAs(expr2.evaluate());
            
          default:
            System.err.println("Error in BinaryOperator.satisfiable(): unknown operator with type " + type);
            return false;
        }
    }
    
    /**
     * evaluates the current expression and returns a DomainElement
     * that results from the evaluation.
     *
     * @return the DomainElement that has been computed by applying the
     * current expression to its arguments.
     */
    
    public DomainElement evaluate() {
        
        // Only the arithmetic codes produce a value here. Conjunction and comparisons return
        // null, so they must only be used through satisfiable().
        switch (type) {
          case sym.PLUS:
            return (expr1.evaluate()).plus((expr2.evaluate()));
          case sym.MINUS:
            return (expr1.evaluate()).minus((expr2.evaluate()));
            
          case sym.TIMES:
            return (expr1.evaluate()).times((expr2.evaluate()));
          case sym.DIVIDE:
            return (expr1.evaluate()).divide((expr2.evaluate()));
            
          default:
            System.err.println("Error in BinaryOperator.evaluate(): unknown operator with type " + type);
            return null;
        }
    }
    
    // collects this expression, if it is a comparison, and all nested comparisons
    
    public List getPrimitiveExpressions() {
        
        List exprList = new LinkedList();
        
        // Only the comparison codes count as primitive. A conjunction contributes only what its
        // arguments contain.
        if (type == sym.EQUAL || type == sym.NOT_EQUAL || type == sym.GREATER
        || type == sym.LOWER || type == sym.GREATER_EQUAL || type == sym.LOWER_EQUAL)
            exprList.add(this);

        exprList.addAll(expr1.getPrimitiveExpressions());
        exprList.addAll(expr2.getPrimitiveExpressions());
        
        return exprList;
    }
    
    public Variable getVariableReference(String identifier) {
        Variable result = expr1.getVariableReference(identifier);
        if (result == null)
            result = expr2.getVariableReference(identifier);
        return result;
    }

    public boolean containsVariable(String identifier) {
        boolean result = expr1.containsVariable(identifier);
        if (! result)
            result = expr2.containsVariable(identifier);
        return result;
    }

    public boolean hasFalseDomain() {
        boolean result = expr1.hasFalseDomain();
        // True if either argument has a false domain, and both arguments are always queried.
        result |= expr2.hasFalseDomain();
        return result;
    }

    public boolean hasValuationDomain() {
        boolean result = expr1.hasValuationDomain();
        // True only if both arguments have a valuation domain.
        result &= expr2.hasValuationDomain();
        return result;
    }
    
    public boolean setValuationDomain() {
        boolean result = expr1.setValuationDomain();
        result &= expr2.setValuationDomain();
        return result;
    }

    public void singletons() {
        expr1.singletons();
        expr2.singletons();
    }
    
    public int count(String identifier) {
        // Occurrences are summed, so a name used in both arguments is counted once for each use,
        // e.g. x + x gives 2.
        int count = expr1.count(identifier);
        count += expr2.count(identifier);
        return count;
    }
    
    public void init() {
        expr1.init();
        expr2.init();
    }
    
    
    public String toString() {
        if (name != null && name != "") {
            if (name == ";")
                return (expr1 + "; " + expr2);
            return ("(" + expr1 + name + expr2 + ")");
        }
        // Without a symbol, the numeric code is shown, e.g. op_9(a,b) for an addition built with
        // no name.
        return "op_" + type + "(" + expr1 + "," + expr2 + ")";
    }
}
