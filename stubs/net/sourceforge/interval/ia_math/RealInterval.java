/*
 * Stand-in for the interval arithmetic library net.sourceforge.interval.ia_math, which no registry
 * serves here. It holds only what yacs.domain.IntervalDomain and IntervalDomainElement call.
 */
package net.sourceforge.interval.ia_math;

import java.io.Serializable;

/**
 * A closed interval [lo, hi] of real numbers.
 */
public class RealInterval implements Serializable {

    private final double lo;
    private final double hi;

    public RealInterval(double lo, double hi) {
        this.lo = lo;
        this.hi = hi;
    }

    /** @return the lower bound */
    public double lo() {
        return lo;
    }

    /** @return the upper bound */
    public double hi() {
        return hi;
    }

    public String toString() {
        return "[" + lo + ", " + hi + "]";
    }
}
