package yacs.domain;

/**
 * Element of a <code>SymbolicFDDomain</code>: a symbol given as a <code>String</code>.
 * Symbols are ordered like their strings; arithmetic has no meaning on them.
 *
 * @see SymbolicFDDomain
 */
public class SymbolicFDElement extends DomainElement {
	/** The symbol of this element. */
	private String value;

	/** Constructor ; initialize with the symbol <code>value</code>*/
	public SymbolicFDElement(String value) {
		super();
		this.value = value;
	}

	/**
	 * Reports an arithmetic operation, which symbols do not have.
	 *
	 * @return always null
	 */
	private DomainElement undefined(String operation) {
		// The message goes only to standard error. Callers get null, so another operation on the
		// result throws NullPointerException.
		System.err.println("Error in SymbolicFDElement." + operation + "(): arithmetic is not defined on symbol '" + value + "'");
		return null;
	}

	/** @return the order of this symbol against the symbol of <code>compElement</code> */
	private int compare(DomainElement compElement) {
		// Lexicographic String order by char code, e.g. "Apple" is lower than "apple" and "b" is
		// greater than "abc". A non-String value throws ClassCastException.
		return value.compareTo((String)compElement.getValue());
	}

	public Object getValue() {
		return value;
	}
	public DomainElement plus(DomainElement addendElement) {
		return undefined("plus");
	}
	public DomainElement minus(DomainElement subtrahendElement) {
		return undefined("minus");
	}
	public DomainElement times(DomainElement multiplier) {
		return undefined("times");
	}
	public DomainElement divide(DomainElement divisorElement) {
		return undefined("divide");
	}
	public DomainElement uminus() {
		return undefined("uminus");
	}
	public boolean equals(DomainElement compElement) {
		// Equality casts nothing, so an element holding another type compares unequal instead of
		// throwing.
		return value.equals(compElement.getValue());
	}
	public boolean notEquals(DomainElement compElement) {
		return !value.equals(compElement.getValue());
	}
	public boolean greaterAs(DomainElement compElement) {
		return compare(compElement) > 0;
	}
	public boolean lowerAs(DomainElement compElement) {
		return compare(compElement) < 0;
	}
	public boolean greaterEqualAs(DomainElement compElement) {
		return compare(compElement) >= 0;
	}
	public boolean lowerEqualAs(DomainElement compElement) {
		return compare(compElement) <= 0;
	}

	public String toString() {
		return value;
	}
}
