package TalleVex;

/**
 * One error that a failed call reports, with its code and category.
 */
public class ServiceError {
    final int code;
    final ErrorCategory category;
    final String message;

    public ServiceError(int code, ErrorCategory category, String message) {
        this.code = code;
        this.category = category;
        this.message = message;
    }
}
