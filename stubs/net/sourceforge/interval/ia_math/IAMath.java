/*
 * Stand-in for the interval arithmetic library net.sourceforge.interval.ia_math, which no registry
 * serves here. It holds only the operations yacs.domain.IntervalDomainElement calls.
 */
package net.sourceforge.interval.ia_math;

/**
 * Interval arithmetic on <code>RealInterval</code>s: each result holds every value the operation
 * can take for operands drawn from the given intervals.
 */
public class IAMath {

    /** [a,b] + [c,d] = [a+c, b+d] */
    public static RealInterval add(RealInterval x, RealInterval y) {
        // Plain double sums here; the ia_math library rounds interval bounds outward instead.
        return new RealInterval(x.lo() + y.lo(), x.hi() + y.hi());
    }

    /** [a,b] - [c,d] = [a-d, b-c] */
    public static RealInterval sub(RealInterval x, RealInterval y) {
        return new RealInterval(x.lo() - y.hi(), x.hi() - y.lo());
    }

    /** The bounds of the product are the least and the greatest of the four bound products. */
    public static RealInterval mul(RealInterval x, RealInterval y) {
        double p1 = x.lo() * y.lo();
        double p2 = x.lo() * y.hi();
        double p3 = x.hi() * y.lo();
        double p4 = x.hi() * y.hi();
        return new RealInterval(Math.min(Math.min(p1, p2), Math.min(p3, p4)),
                                Math.max(Math.max(p1, p2), Math.max(p3, p4)));
    }

    /**
     * Division by an interval that holds 0 gives the whole real line; otherwise x is multiplied
     * by [1/d, 1/c].
     */
    public static RealInterval div(RealInterval x, RealInterval y) {
        if (y.lo() <= 0.0 && y.hi() >= 0.0)
            return new RealInterval(Double.NEGATIVE_INFINITY, Double.POSITIVE_INFINITY);
        return mul(x, new RealInterval(1.0 / y.hi(), 1.0 / y.lo()));
    }

    /** -[a,b] = [-b, -a] */
    public static RealInterval uminus(RealInterval x) {
        return new RealInterval(-x.hi(), -x.lo());
    }
}
