package yacs.domain;

/**
 * Element of a <code>NumericFDDomain</code>: a single <code>Integer</code> value. Arithmetic
 * is integer arithmetic and comparisons compare the int values.
 *
 * @see NumericFDDomain
 */
public class NumericFDElement extends DomainElement {
	/** The value of this element. */
	private Integer value;

	/** Constructor ; initialize with <code>Integer</code> element value*/
	public NumericFDElement(Integer value) {
		// Extends DomainElement. The value is stored as given, so a null value only fails once an
		// operation unboxes it.
		super();
		this.value = value;
	}

	/** Constructor ; initialize with <code>int</code> element value*/
	public NumericFDElement(int value) {
		this(Integer.valueOf(value));
	}

	/** @return the int value of <code>element</code>, which must hold an <code>Integer</code> */
	private static int intValue(DomainElement element) {
		// A value that is no Integer throws ClassCastException, and a null value throws
		// NullPointerException on unboxing.
		return ((Integer)element.getValue()).intValue();
	}

	public Object getValue() {
		return value;
	}
	public DomainElement plus(DomainElement addendElement) {
		// int arithmetic wraps on overflow, e.g. Integer.MAX_VALUE plus 1 gives Integer.MIN_VALUE.
		// Every result is a new element.
		return new NumericFDElement(value.intValue() + intValue(addendElement));
	}
	public DomainElement minus(DomainElement subtrahendElement) {
		return new NumericFDElement(value.intValue() - intValue(subtrahendElement));
	}
	public DomainElement times(DomainElement multiplier) {
		return new NumericFDElement(value.intValue() * intValue(multiplier));
	}
	public DomainElement divide(DomainElement divisorElement) {
		// Division truncates toward zero, e.g. 7 / -2 gives -3. A zero divisor throws
		// ArithmeticException.
		return new NumericFDElement(value.intValue() / intValue(divisorElement));
	}
	public DomainElement uminus() {
		return new NumericFDElement(-value.intValue());
	}
	public boolean equals(DomainElement compElement) {
		// Compares int values, not Integer identity, so two separate elements holding 1000 are
		// equal.
		return value.intValue() == intValue(compElement);
	}
	public boolean notEquals(DomainElement compElement) {
		return value.intValue() != intValue(compElement);
	}
	public boolean greaterAs(DomainElement compElement) {
		return value.intValue() > intValue(compElement);
	}
	public boolean lowerAs(DomainElement compElement) {
		return value.intValue() < intValue(compElement);
	}
	public boolean greaterEqualAs(DomainElement compElement) {
		return value.intValue() >= intValue(compElement);
	}
	public boolean lowerEqualAs(DomainElement compElement) {
		return value.intValue() <= intValue(compElement);
	}

	public String toString() {
		return value.toString();
	}
}
