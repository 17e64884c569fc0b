package TalleVex;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Records failures that the driver carries on past.
 */
public class ErrorLog {
    private static final Logger LOGGER = Logger.getLogger("TalleVex");

    public static void log(Throwable e) {
        LOGGER.log(Level.WARNING, e.getMessage(), e);
    }
}
