package TalleVex;

/**
 * What an SQLException is built from: its kind, message, SQLSTATE and vendor code.
 */
public class SqlErrorInfo {
    final int kind;
    final String reason;
    final String sqlState;
    final int vendorCode;

    SqlErrorInfo(int kind, String reason, String sqlState, int vendorCode) {
        this.kind = kind;
        this.reason = reason;
        this.sqlState = sqlState;
        this.vendorCode = vendorCode;
    }
}
