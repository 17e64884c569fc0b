package TalleVex;

/**
 * ValuePair whose type is set to 4.
 */
public class TypedPair2 extends ValuePair {
    /**
     * Creates a new pair and sets its type to 4.
     *
     * @param string1 First data element value.
     * @param string2 Second data element value.
     */
    public TypedPair2(Object string1, Object string2) {
        super(string1, string2);
        // Runs after the base constructor, so it replaces any type the base assigned.
        setType(4);
    }
}
