package TalleVex;

/**
 * ValuePair whose type is set to 4.
 */
public class TypedPair extends ValuePair {
    /**
     * Creates a new pair and sets its type to 4.
     *
     * @param first First data element value.
     * @param second Second data element value.
     */
    public TypedPair(Object first, Object second) {
        super(first, second);
        // Runs after the base constructor, so it replaces any type the base assigned.
        setType(4);
    }
}
