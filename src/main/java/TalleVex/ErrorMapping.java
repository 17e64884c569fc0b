package TalleVex;

/**
 * Maps a service error to the SQLException that reports it, by the error's category.
 */
public class ErrorMapping {
    public static SqlErrorInfo lookup(ServiceError error, ServiceException source) {
        if (error.category == null) {
            return null;
        }
        return new SqlErrorInfo(error.category.kind, error.message, error.category.sqlState, error.code);
    }
}
