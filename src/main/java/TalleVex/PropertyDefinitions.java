package TalleVex;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * A forward-only cursor over property definition rows. Columns: 0 name, 1 type, 2 category,
 * 3 default, 4 comma-separated choices, 5 description, 6 required, 7 active. Lines starting with
 * '#' are comments.
 */
public class PropertyDefinitions {
    private final List<String[]> rows = new ArrayList<String[]>();
    private int current = -1;

    public PropertyDefinitions(InputStream in) {
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8))) {
            String line;
            while ((line = reader.readLine()) != null) {
                if (!line.isEmpty() && !line.startsWith("#")) {
                    rows.add(line.split("\t", -1));
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /**
     * Steps to the next row; callers loop on this alone, so every call moves the cursor.
     */
    public boolean hasNext() {
        return ++current < rows.size();
    }

    /**
     * A column the row does not have reads as an empty string.
     */
    public String getString(int column) {
        String[] row = rows.get(current);
        return column < row.length ? row[column] : "";
    }

    public boolean isActive() {
        return !"false".equalsIgnoreCase(getString(7));
    }
}
