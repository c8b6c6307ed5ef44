package yacs.domain;

import java.util.Iterator;
import java.util.List;

/**
 * Definition of a NumericFDDomain for the use with discrete <code>Integer</code> values.
 *
 * @see Domain
 * @see NumericFDElement
 */
public class NumericFDDomain extends Domain {

    /**
     * Unlike Domain's list constructor, this expects raw Integer values, not DomainElements. No
     * constructor here calls it.
     */
    private void addAll(List domain) {
        Iterator it = domain.iterator();
        while (it.hasNext())
            this.add(new NumericFDElement((Integer)it.next()));
    }
    /** Constructor ; initialize with default values*/
    public NumericFDDomain() {
        super();
    }
    /** Constructor ; initialize with <code>Integer</code> element value*/
    public NumericFDDomain(Integer value) {
        this();
        this.add(new NumericFDElement(value));
    }
    /** Constructor ; initialize with <code>int</code> element value*/
    public NumericFDDomain(int value) {
        this(new Integer(value));
    }
    /** Constructor ; initialize with <code>int</code> element values in range*/
    public NumericFDDomain(int startValue, int endValue) {
        super();
        this.add(startValue, endValue);
    }

    /** Adds an element to this NumericFDDomain. */
    public boolean add(Integer value) {
        return this.add(new NumericFDElement(value));
    }
    /** Adds an element to this domain. */
    public boolean add(int value) {
        return this.add(new NumericFDElement(value));
    }
    /** Adds a number of elements to this domain within a specified range. */
    public void add(int startValue, int endValue) {
     // The range includes both ends; if startValue > endValue, nothing is added. Example: add(2,4)
     // adds 2, 3 and 4.
     for (int i = startValue; i <= endValue; i++)
            this.add(new NumericFDElement(i));
    }
    /** Checks if an element is contained in this domain. */
    public boolean contains(int value) {
        // This looks the value up among the map values, which hold the element's raw value,
        // assuming NumericFDElement.getValue() returns an Integer. It is a linear scan.
        return (domain.containsValue(new Integer(value)));
    }
}
