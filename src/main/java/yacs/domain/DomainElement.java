package yacs.domain;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * An abstract class for defining a single value in a domain. In every extension
 * of this class the comparator and arithmetic symbols must be implemented
 * according to the domain. The value is stored in the subclasses (c.f. to
 * <code>IntervalDomainElement</code>). Subclasses also should implement the
 * underlying multi-valued logic and the order according to the definition of
 * the problem.
 * 
 * @see Domain
 * @see IntervalDomainElement
 */
public abstract class DomainElement implements Comparable, Cloneable, Serializable {
	/**
	 * Obtains the value of this <code>DomainElement</code>
	 * 
	 * @return this element's value
	 */
	public abstract Object getValue();
	/**
	 * Performs addition between this element and <code>addendElement</code>
	 * and returns the result as a <code>DomainElement</code>.
	 * 
	 * @param addendElement
	 * @return the result of the addition
	 */
	public abstract DomainElement plus(DomainElement addendElement);
	/**
	 * Performs subtraction between this element and <code>subtrahendElement</code>
	 * and returns the result as a <code>DomainElement</code>.
	 * 
	 * @param subtrahendElement
	 * @return the result of the subtraction
	 */
	public abstract DomainElement minus(DomainElement subtrahendElement);
	/**
	 * Performs multiplication between this element and <code>multiplier</code>
	 * and returns the result as a <code>DomainElement</code>.
	 * 
	 * @param multiplier
	 * @return the result of the multiplication
	 */
	public abstract DomainElement times(DomainElement multiplier);
	/**
	 * Performs division between this element and <code>divisorElement</code>
	 * and returns the result as a <code>DomainElement</code>.
	 * 
	 * @param divisorElement
	 * @return the result of the division
	 */
	public abstract DomainElement divide(DomainElement divisorElement);
	/**
	 * Performs unary minus on this element and returns the result
	 * as a <code>DomainElement</code>.
	 * 
	 * @return the result of the unary minus
	 */
	public abstract DomainElement uminus();
	/**
	 * Compares <code>this</code> with <code>compElement</code>.
	 * 
	 * @param compElement
	 * @return value of comparison
	 */
	public abstract boolean equals(DomainElement compElement);
	/**
	 * Compares <code>this</code> with <code>compElement</code>.
	 * 
	 * @param compElement
	 * @return value of comparison
	 */
	public abstract boolean notEquals(DomainElement compElement);
	/**
	 * Compares <code>this</code> with <code>compElement</code>.
	 * 
	 * @param compElement
	 * @return value of comparison
	 */
	public abstract boolean greaterAs(DomainElement compElement);
	/**
	 * Compares <code>this</code> with <code>compElement</code>.
	 * 
	 * @param compElement
	 * @return value of comparison
	 */
	public abstract boolean lowerAs(DomainElement compElement);
	/**
	 * Compares <code>this</code> with <code>compElement</code>.
	 * 
	 * @param compElement
	 * @return value of comparison
	 */
	public abstract boolean greaterEqualAs(DomainElement compElement);
	/**
	 * Compares <code>this</code> with <code>compElement</code>.
	 * 
	 * @param compElement
	 * @return value of comparison
	 */
	public abstract boolean lowerEqualAs(DomainElement compElement);
	/**
	 * @return string representation of this element
	 */
	public abstract String toString();
	
	/**
	 * compareTo returns 0 when neither greaterAs nor lowerAs holds, so overlapping intervals
	 * compare as equal. This is how TreeMap in Domain treats them as one key.
	 */
	public int compareTo(Object o) {
		if (greaterAs((DomainElement)o))
			return 1;
		else if (lowerAs((DomainElement)o))
			return -1;
		else
			return 0;
	}
	/**
	 * This is a shallow copy: the fields of a subclass are shared, not duplicated.
	 */
	public Object clone() {
		try {
			return super.clone();
		} catch (CloneNotSupportedException e) {
			System.err.println("CloneNotSupportedException in DomainElement.clone()");
			e.printStackTrace();
		} catch (OutOfMemoryError e) {
			System.err.println("OutOfMemoryError in DomainElement.clone()");
			e.printStackTrace();
		}
		return null;
	}
	/**
	 * Deep copy by serialisation round trip; returns null if writing or reading fails.
	 */
	public DomainElement cloneDeep() {
		try {
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			ObjectOutputStream oos = new ObjectOutputStream(baos);
			oos.writeObject(this);
			oos.flush();
			ObjectInputStream ois = new ObjectInputStream(new ByteArrayInputStream(baos.toByteArray()));
			return (DomainElement)ois.readObject();
		} catch (Exception e) {
			System.err.println("Exception in DomainElement.cloneDeep()");
			e.printStackTrace();
		}
		return null;
	}
}
