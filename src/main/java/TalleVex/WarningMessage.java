package TalleVex;

/**
 * A warning to be reported as an SQLWarning.
 */
public interface WarningMessage {
    String getReason();

    String getSqlState();

    int getVendorCode();

    Throwable getCause();
}
