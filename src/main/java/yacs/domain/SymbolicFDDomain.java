package yacs.domain;

/**
 * Definition of a SymbolicFDDomain for the use with symbols (<code>String</code> values).
 *
 * @see Domain
 * @see SymbolicFDElement
 */
public class SymbolicFDDomain extends Domain {

    /** Constructor ; creates an empty domain*/
    public SymbolicFDDomain() {
        super();
    }
    /** Constructor ; initialize with the symbol <code>value</code>*/
    public SymbolicFDDomain(String value) {
        // Chains to the empty constructor first, then adds the one symbol, giving a single-element
        // domain.
        this();
        this.add(new SymbolicFDElement(value));
    }
}
