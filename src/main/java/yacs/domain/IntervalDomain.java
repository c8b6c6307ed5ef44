package yacs.domain;

import net.sourceforge.interval.ia_math.RealInterval;
import yacs.parser.sym;

/**
 * An interval domain holds at most one element, because add() clears the map first.
 */
public class IntervalDomain extends Domain {

	/** Constructor: Initialisiere Freiheitsbereich mit Standardwert */
    public IntervalDomain() {
        super();
    }
    /** Constructor: Initialisiere Freiheitsbereich mit Inhalt aus dem argument*/
    public IntervalDomain(RealInterval intervall) {
        this();
        this.add(new IntervalDomainElement(intervall));
    }
//  Constructor: Initialisiere Freiheitsbereich mit Inhalt aus den Argumenten min und max
    public IntervalDomain(Double min, Double max) {
        this(new RealInterval(min.doubleValue(),max.doubleValue()));
    }
    public IntervalDomain(double min, double max) {
        this(new RealInterval(min,max));
    }
    public boolean add(DomainElement intervall) {
        // Clearing first replaces the domain instead of extending it, which keeps the one-element
        // rule that the bound accessors rely on.
        domain.clear();
        return super.add(intervall);
    }
    /** Hinzufuegen eines Intervalls zur Domaene */
    public boolean add(RealInterval intervall) {
        return this.add(new IntervalDomainElement(intervall));
    }
    /** Hinzufuegen eines Intervalls zur Domaene */
    public boolean add(Double min, Double max) {
        return this.add(new RealInterval(min.doubleValue(), max.doubleValue()));
    }
    /** Hinzufuegen eines Intervalls zur Domaene */
    public boolean add(double min, double max) {
        return this.add(new RealInterval(min, max));
    }
    // Methoden zur Modifizierung des Intervalls
    ////////////////////////////////////////////
    public double getLowerBound() {
        // firstKey() throws NoSuchElementException when the domain is empty, for example after
        // narrow() has deleted its only element.
        return ((IntervalDomainElement)domain.firstKey()).getLowerBound();
    }
    public double getUpperBound() {
        return ((IntervalDomainElement)domain.lastKey()).getUpperBound();
    }
    public void setLowerBound(double lowerBound) {
        ((IntervalDomainElement)domain.firstKey()).setLowerBound(lowerBound);
        // The key is changed in place, so update() must run to copy the new interval into the map
        // value. Otherwise toString and containsValue would show stale bounds.
        this.update((IntervalDomainElement)domain.firstKey());
    }
    public void setUpperBound(double upperBound) {
        ((IntervalDomainElement)domain.lastKey()).setUpperBound(upperBound);
        this.update((IntervalDomainElement)domain.lastKey());
    }

    /** Realisiere Einschraenkung der Domaenenmenge */
	public boolean narrow(int operatorType, DomainElement narrowIntervall) {
        boolean domainModification = false;
	    IntervalDomainElement intervall = (IntervalDomainElement)narrowIntervall;

	    // Nur der Operatortyp sym.EQUAL schraenkt die Intervallgrenzen ein
		switch (operatorType) {
		   case sym.SEMI:
		       System.err.println("Error in IntervalDomain.narrow(): operator with type " + operatorType + " is not allowed here.");
		       domainModification = false;
		       break;
		    case sym.NOT_EQUAL:
		        domainModification = false;
		        break;
		    case sym.GREATER:
			    domainModification = false;
			    break;
		    case sym.LOWER:
			    domainModification = false;
			    break;
		    case sym.GREATER_EQUAL:
		        domainModification = false;
		        break;
		    case sym.LOWER_EQUAL:
		        domainModification = false;
		        break;
		    case sym.EQUAL:
	            // Aktualisiere obere Grenze, falls die obere Grenze von intervall
		        // innerhalb der Domäne liegt
		        if ((intervall.getUpperBound() < this.getUpperBound()) &&
		            (intervall.getUpperBound() >= this.getLowerBound())) {
	                // The upper bound is cut only when the new bound lies within [lower, upper).
	                // Example: domain [0,10] narrowed with [2,5] becomes [0,5], then [2,5] in the
	                // next step.
	                this.setUpperBound(intervall.getUpperBound());
	                domainModification = true;
		        }
		        // Aktualisiere untere Grenze, falls die untere Grenze von intervall
		        // innerhalb der Domäne liegt
	            if ((intervall.getLowerBound() > this.getLowerBound()) &&
	                (intervall.getLowerBound() <= this.getUpperBound())) {
	                this.setLowerBound(intervall.getLowerBound());
	                domainModification = true;
	            }
		        // Loesche erstes Element, wenn es nicht enthalten ist in intervall
			    if (!intervall.contains((IntervalDomainElement)domain.firstKey())) {
			        this.deleteElement((IntervalDomainElement)domain.firstKey());
			        domainModification = true;
			    }
	            break;
		    default:
		        System.err.println("Error in IntervalDomain.narrow(): unknown operator with type " + operatorType);
		        domainModification = false;
		        break;
		}

		return domainModification;
    }
}
