package TalleVex;

import java.sql.SQLException;
import java.util.Set;

/**
 * Shared by the driver entry points: the check that refuses connection settings the driver does
 * not know, so a misspelt name fails at connect instead of being silently ignored.
 */
public abstract class DriverBase {
    /**
     * known holds the names in their normalised form: lower case, with no spaces or underscores.
     */
    protected void validatePropertyName(Set<String> known, String name) throws SQLException {
        if (!known.contains(name)) {
            throw SqlExceptions.fromMessage("The connection property '" + name + "' is not known to this driver.");
        }
    }
}
