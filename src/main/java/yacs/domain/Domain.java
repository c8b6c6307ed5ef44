package yacs.domain;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.TreeMap;

/**
 * The Domain class defines a specified set of <code>DomainElement</code>s for
 * a domain. Implementations of this class must take care of the fact, that for
 * each <code>DomainElement</code> there is only one instance stored in the
 * domain object. Additionally they have to implement an operation for narrowing
 * the existing domain with a relation to a <code>DomainElement</code>. More
 * domain specific methods are needed in subclasses (c.f.
 * <code>IntervalDomain</code>).
 *
 * @see DomainElement
 */
public class Domain implements Cloneable, Serializable {

    /** Original domain. This object describes the set of possible variable valuations. */
    protected TreeMap domain = new TreeMap();

    /**
     * This is private, so subclasses with their own addAll, such as NumericFDDomain, do not
     * replace it in the list constructor. Each element still goes through the overridable add().
     */
    private void addAll(List domain) {
        Iterator it = domain.iterator();
        while (it.hasNext())
            add((DomainElement)it.next());
    }

    /** Empty constructor creates an empty <code>Domain</code>. */
    public Domain() {
        super();
    }
    /**
	 * Constructor initializes <code>Domain</code> with a
	 * <code>DomainElement</code> <code>element</code>.
	 *
	 * @param element add <code>element</code> to <code>Domain</code>
	 */
    public Domain(DomainElement element) {
        // The TreeMap is ordered by DomainElement.compareTo. Elements that compare as 0 count as
        // the same key, so add() drops overlapping interval elements as duplicates.
        this();
        add(element);
    }
    /**
	 * Constructor initializes <code>Domain</code> with a
	 * <code>DomainElement</code> <code>List</code> <code>domain</code>.
	 *
	 * @param domain <code>DomainElement</code> <code>List</code> to add to Domain
	 */
    public Domain(List domain) {
        this();
        addAll(domain);
    }
    /**
	 * Adds <code>element</code> to this domain.
	 *
	 * @param element <code>DomainElement</code> object to insert in <code>this</code> object
	 * @return true if the element was not yet contained and has been added
	 * @see DomainElement
	 */
    public boolean add(DomainElement element) {
        if (!this.containsElement(element)) {
            // The element is both key and value: the key gives the order and uniqueness, and the
            // value holds the element's raw value used by toString and containsValue.
            domain.put(element , element.getValue());
            return true;
        } else {
            return false;
        }
    }
    /**
	 * Replaces the element in the <code>Domain</code> corresponding to
	 * <code>element</code> with it. The corresponding element
	 * must be unique in the <code>Domain</code>.
	 *
	 * @param element <code>DomainElement</code> to update in Domain
	 * @see DomainElement
	 */
    public boolean update(DomainElement element) {
        if (this.containsElement(element)) {
            // put() on an existing key keeps the old key object and replaces only the value. This
            // refreshes the stored value after a bound has been changed in place.
            domain.put(element, element.getValue());
            return true;
        } else {
            return false;
        }
    }
    /**
	 * @return all elements of this Domain
	 * @see DomainElement
	 */
    public List getElements() {
        return Collections.unmodifiableList(new LinkedList(domain.keySet()));
    }
    /**
	 * Gets the stored element equal to the <code>DomainElement</code> <code>element</code>.
	 * @param element <code>DomainElement</code> to look up
	 * @return the stored element or null if there is none
	 * @see DomainElement
	 */
    public DomainElement getElement(DomainElement element) {
        Iterator it = this.getElements().iterator();
        while (it.hasNext()) {
            DomainElement availableElement = (DomainElement)it.next();
            // equals(DomainElement) is matched by overload resolution only when the argument's
            // static type is DomainElement.
            if (availableElement.equals(element))
                return availableElement;
        }
        return null;
    }
    /**
	 * Deletes <code>element</code> of this domain.
	 * @param element element to delete
	 * @return true if the element is contained in the domain and successfully deleted
	 * @see DomainElement
	 */
    public boolean deleteElement(DomainElement element) {
        if (domain.remove(element) != null)
            return true;
        else
            return false;
    }
    /**
	 * Evaluates if <code>element</code> is contained in this domain.
	 * @param element element to check
	 * @return true if the element is contained in the domain
	 * @see DomainElement
	 */
    public boolean containsElement(DomainElement element) {
        return domain.containsKey(element);
    }
    /**
     * @return true if <code>Domain</code> is empty
     */
    public boolean isEmpty() {
        return domain.isEmpty();
    }
    /**
     * @return number of elements in the <code>Domain</code> or 0 if
     * <code>isEmpty()</code> returns <code>true</code>.
     */
    public int size() {
        return domain.size();
    }
    /**
     * Narrows this <code>Domain</code> about the relation <code>operatorType</code>
     * with the element <code>startValue</code> selected.
     *
     * @param operatorType
     * @param startValue
     * @return true if the new domain differs from the original domain
     * @see DomainElement
     */
    public boolean narrow(int operatorType, DomainElement startValue) {
        // Narrowing to one element happens only when that element is present and more than one
        // element exists; a single-element domain reports no change. operatorType is ignored here.
        if (this.containsElement(startValue) && (this.size() > 1)) {
            domain.clear();
            this.add(startValue);
            return true;
        } else
            return false;
    }

    public String toString() {
        return domain.values().toString();
    }
    public Object clone() {
        try {
            // This is a shallow copy, so the clone shares the same TreeMap and its elements with
            // the original.
            return super.clone();
        } catch (CloneNotSupportedException e) {
            System.err.println("CloneNotSupportedException in Domain.clone()");
            e.printStackTrace();
        } catch (OutOfMemoryError e) {
            System.err.println("OutOfMemoryError in Domain.clone()");
            e.printStackTrace();
        }
        return null;
    }
    public Domain cloneDeep() {
        // A deep copy is made by serialising and reading back, so every element must be
        // Serializable. On any failure it returns null instead of throwing.
        try {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            ObjectOutputStream oos = new ObjectOutputStream(baos);
            oos.writeObject(this);
            oos.flush();
            ObjectInputStream ois = new ObjectInputStream(
                new ByteArrayInputStream(baos.toByteArray())
            );
            return (Domain)ois.readObject();
        }
        // Trap everything
        catch (Exception e) {
            System.err.println("Exception in Domain.cloneDeep()");
            e.printStackTrace();
        }
        return null;
    }
}
