package yacs;

import java.util.List;

import yacs.domain.Domain;
import yacs.exceptions.ConstraintParserException;
import yacs.exceptions.StrategyNotFoundException;
import yacs.exceptions.VariableNotFoundException;
import yacs.net.ConstraintNet;
import yacs.net.Solutions;

/**
 * Interface for direct access to the YACS-CLP-framework. Implementation classes
 * may override and extend the methods for its own special requirements.
 */
public interface YacsConstraintManager {
	/**
	 * Returns a <code>List</code> of names of strategies with the
	 * subproblems used for solving an <code>ConstraintNet</code>.
	 * 
	 * @return list of strategy names
	 * @see ConstraintNet
	 */
	public List getStrategyNames();
	/**
	 * Returns an unmodifiable <code>List</code> of <code>ConstraintNet</code>s
	 * stored in this <code>YacsConstraintManager</code>.
	 * 
	 * @return list of constraint nets
	 * @see ConstraintNet
	 */
	public List getConstraintNets();
	/**
	 * Returns the <code>ConstraintNet</code> associated to the strategy
	 * <code>strategyName</code>. For normal use YACS, there is no need for
	 * using this method. Nonetheless, it offers developers access to the
	 * internal structures underlying the framework.
	 * 
	 * @param strategyName
	 *            name of a <code>ConstraintNet</code>'s strategy
	 * @return associated constraint net
	 * @exception StrategyNotFoundException
	 * @see ConstraintNet
	 */
	public ConstraintNet getConstraintNet(String strategyName)
			throws StrategyNotFoundException;
	/**
	 * Adds a constraint to the <code>ConstraintNet</code> of the strategy
	 * <code>strategyName</code>. The constraint is represented by the
	 * <code>String</code> <code>constraint</code> which must be
	 * semantically compatible with the associated strategy (with respect to the
	 * definition of the used domain and the arity of supported constraints).
	 * After the invocation of this method it is necessary to call
	 * <code>evaluate()</code> in order to merge the new constraint in the
	 * associated net and to update the variable domains to the restrictions
	 * caused by the constraint at the addition time.
	 * 
	 * @param constraint
	 *            constraint to add
	 * @param strategyName
	 *            constrainet net selector
	 * @see Variable
	 * @see ConstraintNet
	 * @see #evaluate()
	 */
	public void addConstraint(String constraint, String strategyName)
			throws ConstraintParserException, StrategyNotFoundException;
	/**
	 * Alternative method to <code>addConstraint</code>. In the reference
	 * implementation <code>addConstraint</code> is an alias to this method.
	 * 
	 * @param constraint
	 *            constraint to add
	 * @param strategyName
	 *            constrainet net selector
	 * @see Variable
	 * @see ConstraintNet
	 * @see #evaluate()
	 * @see #addConstraint(String, String)
	 */
	public void addConstraints(String constraint, String strategyName)
			throws ConstraintParserException, StrategyNotFoundException;
	/**
	 * Sets the <code>Domain</code> of valuations of a yacs.parser.Variable
	 * represented by its name (<code>String</code> <code>variableName</code>.
	 * It is necessary to possess of the "right" <code>Domain</code> object
	 * <code>variableDomain</code> for doing this. For interval domains
	 * (yacs.domain.IntervalDomain) such object can be constructed simply by the
	 * calls <code>new IntervalDomain(double min, double max)</code> or
	 * <code>new IntervalDomain(Double min, Double max)</code>.
	 * 
	 * @param variableName
	 *            name of the variable
	 * @param variableDomain
	 *            must be a yacs.domain.IntervalDomain
	 * @see Domain
	 * @see IntervalDomain
	 * @see net.sourceforge.interval.ia_math.RealInterval
	 */
	public void setVariableDomain(String variableName, Domain variableDomain)
			throws VariableNotFoundException;
	/**
	 * Gets the actual <code>Domain</code> object associated to the variable
	 * <code>String</code> <code>variableName</code>.
	 * 
	 * @param variableName
	 * @return <code>Domain</code> of <code>variableName</code>
	 * @see Domain
	 */
	public Domain getVariableDomain(String variableName)
			throws VariableNotFoundException;
	/**
	 * Returns a <code>List</code> of <code>Strings</code> representing
	 * the names of all managed yacs.parser.Variable objects in this instance of
	 * <code>YacsConstraintManager</code>.
	 * 
	 * @return <code>List</code> of <code>Variable</code> names
	 * @see Solutions
	 */
	public List getVariables();
	/**
	 * Returns a <code>List</code> of <code>Strings</code> representing the
	 * names of all managed yacs.parser.Variable objects in this instance of
	 * <code>YacsConstraintManager</code>
	 * 
	 * @param strategyName
	 *            constrainet net selector
	 * @return list of variables names
	 * @see Solutions
	 */
	public List getVariables(String strategyName)
			throws StrategyNotFoundException;
	/**
	 * Gets all constraint solutions associated to a given
	 * <code>ConstraintNet</code>.
	 * 
	 * @param strategyName
	 *            constrain net selector
	 * @return a <code>Solutions</code> object
	 * @see ConstraintNet
	 * @see Solutions
	 */
	public Solutions getSolutions(String strategyName)
			throws StrategyNotFoundException;
	/**
	 * Checks if there is at least one variable combination in the solution
	 * associated to the given <code>ConstraintNet</code>s strategy.
	 * 
	 * @param strategyName
	 *            constrain net selector
	 * @return true if there are solutions to the constraint problem
	 */
	public boolean hasSolutions(String strategyName)
			throws StrategyNotFoundException;
	/**
	 * Checks if there are variables with an empty <code>Domain</code>
	 * associated to the given <code>ConstraintNet</code>s strategy.
	 * 
	 * @param strategyName
	 *            constrain net selector
	 * @return true at least one false domain
	 */
	public boolean hasFalseDomain(String strategyName)
			throws StrategyNotFoundException;
	/**
	 * Checks if there are variables with zero valuation associated to the given
	 * <code>ConstraintNet</code>s strategy
	 * 
	 * @param strategyName
	 *            constrain net selector
	 * @return true at least one valuation domain
	 */
	public boolean hasValuationDomain(String strategyName)
			throws StrategyNotFoundException;
	/**
	 * Checks if there is a false domain or a valuation domain for the managed
	 * <code>Variable</code>s of the given <code>ConstraintNet</code>s
	 * strategy inn the manager.
	 * 
	 * @param strategyName
	 *            constrain net selector
	 * @return true no solutions because of restricted domains or constraints
	 */
	public boolean isInconsistent(String strategyName)
			throws StrategyNotFoundException;
	/** Starts the evaluation process. */
	public void evaluate();
	/** Clears all managed constraint nets. */
	public void tabularasa();
}
