package TalleVex;

/**
 * Which failed calls are worth another try: the service was busy or failed on its side.
 */
public class RetryPolicy {
    public static boolean isRetryable(Exception e) {
        int status = e instanceof ServiceException ? ((ServiceException) e).getCode() : 0;
        return status == 429 || (status >= 500 && status < 600);
    }
}
