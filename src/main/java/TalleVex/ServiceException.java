package TalleVex;

import java.util.ArrayList;
import java.util.List;

/**
 * The driver's own failure: a numbered error in a category, which SqlExceptions turns into the
 * matching SQLException.
 */
public class ServiceException extends Exception {
    private final int code;
    private final List<ServiceError> errors = new ArrayList<ServiceError>();

    public ServiceException(int code, ErrorCategory category, String message) {
        super(message);
        this.code = code;
        errors.add(new ServiceError(code, category, message));
    }

    public int getCode() {
        return code;
    }

    public String getErrorCode() {
        return String.valueOf(code);
    }

    public List<ServiceError> getErrors() {
        return errors;
    }
}
