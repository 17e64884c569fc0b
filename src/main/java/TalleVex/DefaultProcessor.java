package TalleVex;

/** Default processor. */
public class DefaultProcessor extends ProcessorBase {
    /** Constructor without an owner. */
    public DefaultProcessor() {
        // Passes a null owner, which the other constructor accepts.
        this(null);
    }

    /** Constructor. @param owner The owner of the processor; may be null. */
    public DefaultProcessor(ProcessorOwner owner) {
        super(owner);
    }

}
