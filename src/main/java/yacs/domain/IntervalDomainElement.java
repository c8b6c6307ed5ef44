package yacs.domain;

import net.sourceforge.interval.ia_math.IAMath;
import net.sourceforge.interval.ia_math.RealInterval;

/**  Special class to represent an interval domain element. Element domain values are
 * described using the methods provided by <code>RealInterval</code>. Domain operations
 * are defined by <code>IAMath</code> with interaction to the stored <code>RealInterval</code>
 * value of an element. Additionally there are methods concerning accesses to the
 * lower or upper bound of the domain element.
 */

public class IntervalDomainElement extends DomainElement {
	/** Special interval element for numbers of the type <code>double</code>. */
	private RealInterval value;

	/** Constructor initializes the domain element <code>value</code> with a
	 * <code>RealInterval</code> interval.
	 * @param interval <code>RealInterval</code> to add to domain as value
	 */
    public IntervalDomainElement(RealInterval interval) {
        super();
        value = interval;
    }

	/** Constructor initializes the domain element <code>value</code> with a
	 * <code>RealInterval</code> created out of the arguments lo and hi.
	 * @param lo lower bound of the interval
	 * @param hi upper bound of the interval
	 */
	public IntervalDomainElement(Double lo, Double hi) {
        this(new RealInterval(lo.doubleValue(), hi.doubleValue()));
	}

	/** Constructor initializes the domain element <code>value</code> with a
	 * <code>RealInterval</code> created out of the arguments lo and hi.
	 * @param lo lower bound of the interval
	 * @param hi upper bound of the interval
	 */
	public IntervalDomainElement(double lo, double hi) {
        this(new RealInterval(lo, hi));
	}

	/** Obtains the lower bound of this interval domain element.
	 * @return this element's lower bound
	 */
	public double getLowerBound() {
	    return value.lo();
	}
	/** Obtains the upper bound of this interval domain element.
	 * @return this element's upper bound
	 */
	public double getUpperBound() {
	    return value.hi();
	}
	/** Sets the lower bound value of this interval domain element.
	 * @param lowerBound will be the new lower Bound of the domain value
	 */
	public void setLowerBound(double lowerBound) {
	    // RealInterval is replaced, not changed in place. Any reference taken earlier through
	    // getValue() keeps the old bounds.
	    value = new RealInterval(lowerBound, this.getUpperBound());
	}
	/** Sets the upper bound value of this interval domain element.
	 * @param upperBound will be the new upper Bound of the domain value
	 */
	public void setUpperBound(double upperBound) {
	    value = new RealInterval(this.getLowerBound(), upperBound);
	}

	public Object getValue() {
	    return value;
	}
	public DomainElement plus(DomainElement addendElement) {
	    return new IntervalDomainElement(IAMath.add(this.value, (RealInterval)addendElement.getValue()));
	}
	public DomainElement minus(DomainElement subtrahendElement) {
	    return new IntervalDomainElement(IAMath.sub(this.value, (RealInterval)subtrahendElement.getValue()));
	}
	public DomainElement times(DomainElement multiplier) {
	    return new IntervalDomainElement(IAMath.mul(this.value, (RealInterval)multiplier.getValue()));
	}
	public DomainElement divide(DomainElement divisorElement) {
	    return new IntervalDomainElement(IAMath.div(this.value, (RealInterval)divisorElement.getValue()));
	}
	public DomainElement uminus() {
	    return new IntervalDomainElement(IAMath.uminus(this.value));
	}
	/**
	 * Equality needs exactly matching double bounds; no tolerance is applied.
	 */
	public boolean equals(DomainElement compElement) {
	    return ((this.value.lo() == ((RealInterval)(compElement.getValue())).lo()) &&
	            (this.value.hi() == ((RealInterval)(compElement.getValue())).hi()));
	}
	public boolean notEquals(DomainElement compElement) {
	    return ((this.value.lo() != ((RealInterval)(compElement.getValue())).lo()) ||
	            (this.value.hi() != ((RealInterval)(compElement.getValue())).hi()));
	}
	public boolean greaterAs(DomainElement compElement) {
	    // Strictly greater: the whole interval lies above compElement. Example: [3,4] is greater
	    // than [1,2], while [2,4] is not.
	    return ((this.value.lo() > ((RealInterval)(compElement.getValue())).hi()) &&
	            (this.value.hi() > ((RealInterval)(compElement.getValue())).hi()));
	}
	public boolean lowerAs(DomainElement compElement) {
	    // Strictly lower: the whole interval lies below compElement, so intervals that touch or
	    // overlap are neither lower nor greater.
	    return ((this.value.lo() < ((RealInterval)(compElement.getValue())).lo()) &&
	            (this.value.hi() < ((RealInterval)(compElement.getValue())).lo()));
	}
	public boolean greaterEqualAs(DomainElement compElement) {
	    return ((this.value.lo() >= ((RealInterval)(compElement.getValue())).lo()) &&
	            (this.value.hi() >= ((RealInterval)(compElement.getValue())).hi()));
	}
	public  boolean lowerEqualAs(DomainElement compElement) {
	    return ((this.value.lo() <= ((RealInterval)(compElement.getValue())).lo()) &&
	            (this.value.hi() <= ((RealInterval)(compElement.getValue())).hi()));
	}
	// Check if IntervalElement contains a given other Element
	public boolean contains(DomainElement containsElement) {
	    // Containment includes the bounds: [0,10] contains [0,10].
	    return ((this.value.lo() <= ((RealInterval)(containsElement.getValue())).lo()) &&
	            (this.value.hi() >= ((RealInterval)(containsElement.getValue())).hi()));
	}

	public String toString() {
	    return value.toString();
	}
}
