package TalleVex;

import org.json.JSONObject;
import org.json.JSONTokener;

import java.nio.charset.StandardCharsets;
import java.util.Hashtable;

/**
 * Finds the service's own error in a response: a failed status, or a JSON body that says
 * success is false. The message is read at the first error path the body holds, and the service's
 * error code, when the body has one, leads it.
 */
public class ResponseValidator {
    private final Hashtable<String, String[]> paths;
    private final ServiceException cause;

    public ResponseValidator() {
        this(DriverUtil.errorPaths());
    }

    public ResponseValidator(Hashtable<String, String[]> paths) {
        this.paths = paths;
        this.cause = null;
    }

    /** Checks with the same error paths as parser. */
    public ResponseValidator(ResponseValidator parser) {
        this(parser.paths);
    }

    /**
     * cause, when not null, is an earlier failure that the service's error is chained to.
     */
    public ResponseValidator(ServiceException cause) {
        this.paths = DriverUtil.errorPaths();
        this.cause = cause;
    }

    public void check(int status, byte[] body) throws ServiceException {
        if (status >= 400) {
            String text = new String(body, StandardCharsets.UTF_8);
            String message = null;
            try {
                message = message(new JSONTokener(text).nextValue());
            } catch (RuntimeException e) {
                // Not JSON: the status and the text itself tell what failed.
            }
            fail(status, message != null ? message : "HTTP " + status + " " + text.trim());
        }
    }

    /** A 200 answer may still carry an error, marked by success false. */
    public void checkJson(Object json) throws ServiceException {
        if (json instanceof JSONObject && !((JSONObject) json).optBoolean("success", true)) {
            String message = message(json);
            fail(0, message != null ? message : json.toString());
        }
    }

    private void fail(int status, String message) throws ServiceException {
        ServiceException e = new ServiceException(status, ErrorCategory.DATA_SOURCE, message);
        if (cause != null) {
            e.initCause(cause);
        }
        throw e;
    }

    private String message(Object json) {
        String message = first(json, "errormessagepath");
        String code = first(json, "errorcodepath");
        return message == null || code == null ? message : code + ": " + message;
    }

    private String first(Object json, String key) {
        for (String path : paths.get(key)) {
            Object value = JsonHandler.find(json, path);
            if (value != null && !(value instanceof JSONObject)) {
                return value.toString();
            }
        }
        return null;
    }
}
