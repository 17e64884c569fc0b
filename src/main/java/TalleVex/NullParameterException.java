package TalleVex;

/**
 * Exception indicating a null parameter was encountered.
 */
public class NullParameterException extends IllegalArgumentException {
    /**
     * Create exception.
     *
     * @param arg The argument name.
     */
    public NullParameterException(String arg) {
        // The message embeds the name, for example "Parameter conn cannot be null."
        super("Parameter " + arg + " cannot be null.");
    }
}
