/*
 * Peeks at the first two bytes to see whether the body is gzip-compressed, then passes either an
 * unpacking stream or the plain stream to the wrapped JsonHandler.
 */
package TalleVex;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.GZIPInputStream;

/**
 * Hands JSON lines to a JsonHandler, unpacking them first when they come gzip-compressed.
 */
public class JsonLineHandler implements ResponseHandler {
    private final JsonHandler handler;

    public JsonLineHandler(JsonHandler handler) {
        this.handler = handler;
    }

    @Override
    public void handle(InputStream body) throws ServiceException {
        try {
            BufferedInputStream in = new BufferedInputStream(body);
            // The mark lets reset rewind over the peeked bytes, so the JsonHandler or the gzip
            // reader sees the stream from its first byte.
            in.mark(2);
            // 0x1f 0x8b is the gzip header; when the first byte differs, the second is never read.
            boolean gzip = in.read() == 0x1f && in.read() == 0x8b;
            in.reset();
            handler.handle(gzip ? new GZIPInputStream(in) : in);
        } catch (IOException e) {
            throw ErrorFactory.wrap(e, 0, "Cannot unpack the data file: {0}", new Object[] { String.valueOf(e.getMessage()) });
        }
    }
}
