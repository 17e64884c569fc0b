package TalleVex;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * The driver's resource strings, read from the optional "Resources.properties" beside this class.
 * A key without a value there falls back to the default its caller names.
 */
public class Resources {
    public static final Resources current = new Resources();

    private final Properties strings = new Properties();

    private Resources() {
        try (InputStream in = Resources.class.getResourceAsStream("Resources.properties")) {
            if (in != null) {
                strings.load(in);
            }
        } catch (IOException e) {
            // Without the file every lookup gives its default.
        }
    }

    public String getString(ResourceKey key, String defaultValue) {
        return strings.getProperty(key.name(), defaultValue);
    }
}
