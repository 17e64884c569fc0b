/*
 * Splits a CSV response body into records and hands each to a CsvRowHandler as soon as its line
 * ends, so the handler sees the header first and then each data row in order. The whole body is
 * read into memory and decoded as UTF-8 first; the quoting state carries across line breaks, so a
 * quoted value may span lines.
 */
package TalleVex;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * Splits a CSV response into records: commas between values, double quotes around a value that
 * holds commas, quotes or line breaks, and a doubled quote inside for one.
 */
public class CsvParser implements ResponseHandler {
    private final CsvRowHandler handler;

    public CsvParser(CsvRowHandler handler) {
        this.handler = handler;
    }

    @Override
    public void handle(InputStream body) throws ServiceException {
        String text;
        try {
            // An IOException while reading the body becomes a ServiceException with code 0.
            text = new String(body.readAllBytes(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw ErrorFactory.wrap(e, 0, "Cannot read the CSV response: {0}", new Object[] { String.valueOf(e.getMessage()) });
        }
        List<String> record = new ArrayList<String>();
        StringBuilder value = new StringBuilder();
        boolean quoted = false;
        // Example: a,"b,""c""" followed by CRLF yields a and b,"c". A quote in the middle of an
        // unquoted value also switches quoting on, and the quote itself is dropped.
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (quoted) {
                if (c == '"' && i + 1 < text.length() && text.charAt(i + 1) == '"') {
                    value.append('"');
                    i++;
                } else if (c == '"') {
                    quoted = false;
                } else {
                    value.append(c);
                }
            } else if (c == '"') {
                quoted = true;
            } else if (c == ',') {
                record.add(value.toString());
                value.setLength(0);
            } else if (c == '\n' || c == '\r') {
                // CRLF counts as one break and a lone CR or LF ends a record too, so a blank line
                // gives a record holding one empty value.
                if (c == '\r' && i + 1 < text.length() && text.charAt(i + 1) == '\n') {
                    i++;
                }
                record.add(value.toString());
                value.setLength(0);
                handler.readRecord(record);
                record = new ArrayList<String>();
            } else {
                value.append(c);
            }
        }
        // Commits a last record that has no trailing line break; after a final break both are
        // empty, so no empty record follows, and an empty body yields no records.
        if (value.length() > 0 || !record.isEmpty()) {
            record.add(value.toString());
            handler.readRecord(record);
        }
    }
}
