package TalleVex;

import java.sql.SQLException;

/**
 * An exception that carries a ready SQLException through code that cannot throw one.
 */
public interface SqlExceptionWrapper {
    SQLException getSqlException();
}
