package TalleVex;

import java.io.InputStream;

/**
 * Reads the body of a successful response into rows.
 */
public interface ResponseHandler {
    void handle(InputStream body) throws ServiceException;
}
