/*
 * Sends the stored body through HttpRequest and reads the whole response into memory. It copies
 * the bytes to the request's output stream when the status is below 400, checks the status and
 * bytes, and then gives the handler a new stream over the same bytes.
 */
package TalleVex;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.http.HttpResponse;

/**
 * Sends a request, turns a failed status into the service's error, and hands the body to the
 * handler.
 */
public class RequestRunner {
    private final HttpRequest http;
    private ResponseHandler handler;
    private ResponseValidator validator;
    private String body;

    public RequestRunner(HttpRequest http, ResponseHandler handler) {
        this.http = http;
        this.handler = handler;
    }

    public void setValidator(ResponseValidator validator) {
        this.validator = validator;
    }

    /**
     * Shares the validator field with setValidator, so whichever is called last decides the check.
     */
    public void setErrorHandler(ResponseValidator validator) {
        setValidator(validator);
    }

    public void setLineHandler(ResponseHandler handler) {
        this.handler = handler;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public void run() throws ServiceException {
        send("GET");
    }

    public void send(String method) throws ServiceException {
        // The method is upper-cased, so "post" sends POST; a null body sends a request with no
        // body.
        HttpResponse<InputStream> response = http.send(method.toUpperCase(), body);
        byte[] bytes;
        try (InputStream in = response.body()) {
            // Reading every byte first lets the same body be copied, checked and handled; the
            // response stream is closed on leaving the try.
            bytes = in.readAllBytes();
            OutputStream output = http.getOutputStream();
            if (output != null && response.statusCode() < 400) {
                output.write(bytes);
                output.flush();
            }
        } catch (IOException e) {
            throw ErrorFactory.wrap(e, 0, "Cannot read the response: {0}", new Object[] { String.valueOf(e.getMessage()) });
        }
        // An explicit validator wins; otherwise one is built from the request's error paths, and
        // without those the default is used.
        ResponseValidator check = validator != null ? validator
                : http.getErrorPaths() != null ? new ResponseValidator(http.getErrorPaths()) : new ResponseValidator();
        check.check(response.statusCode(), bytes);
        // The check runs before this, so the handler gets the body only after check returns.
        if (handler != null) {
            handler.handle(new ByteArrayInputStream(bytes));
        }
    }
}
