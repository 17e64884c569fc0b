package TalleVex;

/**
 * Makes the driver's numbered errors, their {0}-style placeholders filled from args.
 */
public class ErrorFactory {
    public static ServiceException create(int code, ErrorCategory category, String format, Object[] args) {
        return new ServiceException(code, category, SettingsUtil.format(format, args));
    }

    /** The new error keeps cause, and its code, category and message. */
    public static ServiceException wrap(Throwable cause, int code, String format, Object[] args) {
        ErrorCategory category = cause instanceof ServiceException ? ((ServiceException) cause).getErrors().get(0).category : ErrorCategory.DATA_SOURCE;
        ServiceException e = new ServiceException(code, category, SettingsUtil.format(format, args));
        e.initCause(cause);
        return e;
    }
}
