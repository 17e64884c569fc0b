package TalleVex;

import java.sql.SQLException;

/**
 * Supplies a chained SQLException for a service error.
 */
public interface ErrorTranslator {
    SQLException translate(ServiceException error);
}
