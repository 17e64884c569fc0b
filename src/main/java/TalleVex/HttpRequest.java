package TalleVex;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpResponse;
import java.time.Duration;
import java.util.Hashtable;

/**
 * One HTTP call to the service, sent through the JDK's client.
 */
public class HttpRequest {
    private static final HttpClient CLIENT = HttpClient.newBuilder().followRedirects(HttpClient.Redirect.NORMAL).build();

    private final int timeoutSeconds;
    private String url;
    private String authorization;
    private String contentType;
    private OutputStream outputStream;
    private Hashtable<String, String[]> errorPaths;

    /** A timeout of 0 waits as long as the server takes. */
    public HttpRequest(int timeoutSeconds) {
        this.timeoutSeconds = timeoutSeconds;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * Only "NONE" is used: no scheme of the request's own, so no Authorization header goes out
     * unless one is set after this.
     */
    public void setAuthScheme(String scheme) {
        if ("NONE".equalsIgnoreCase(scheme)) {
            authorization = null;
        }
    }

    /** The Authorization header, sent as given. */
    public void setAuthorization(String authorization) {
        this.authorization = authorization;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    /** Where a copy of the response body goes, as it is read. */
    public void setOutputStream(OutputStream outputStream) {
        this.outputStream = outputStream;
    }

    public OutputStream getOutputStream() {
        return outputStream;
    }

    public void setErrorPaths(Hashtable<String, String[]> errorPaths) {
        this.errorPaths = errorPaths;
    }

    public Hashtable<String, String[]> getErrorPaths() {
        return errorPaths;
    }

    public HttpResponse<InputStream> send(String method, String body) throws ServiceException {
        java.net.http.HttpRequest.Builder builder = java.net.http.HttpRequest.newBuilder(URI.create(url));
        if (timeoutSeconds > 0) {
            builder.timeout(Duration.ofSeconds(timeoutSeconds));
        }
        if (authorization != null) {
            builder.header("Authorization", authorization);
        }
        if (contentType != null) {
            builder.header("Content-Type", contentType);
        }
        builder.method(method, body == null ? java.net.http.HttpRequest.BodyPublishers.noBody()
                : java.net.http.HttpRequest.BodyPublishers.ofString(body));
        try {
            return CLIENT.send(builder.build(), HttpResponse.BodyHandlers.ofInputStream());
        } catch (IOException e) {
            throw ErrorFactory.wrap(e, 0, "Cannot reach {0}: {1}", new Object[] { url, String.valueOf(e.getMessage()) });
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            throw ErrorFactory.wrap(e, 0, "The call to {0} was interrupted.", new Object[] { url });
        }
    }
}
