package TalleVex;

/**
 * Where an error comes from; it picks the kind of SQLException and the SQLSTATE it reaches the
 * caller with.
 */
public enum ErrorCategory {
    SQL(2, "42000"),
    DATA_SOURCE(10, "HY000");

    /** The kind that SqlExceptions switches on: 2 is non-transient, 10 a plain SQLException. */
    final int kind;
    final String sqlState;

    ErrorCategory(int kind, String sqlState) {
        this.kind = kind;
        this.sqlState = sqlState;
    }
}
