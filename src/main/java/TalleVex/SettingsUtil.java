package TalleVex;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * String and settings helpers shared by the driver classes.
 */
public class SettingsUtil {
    private static final Pattern PLACEHOLDER = Pattern.compile("\\$\\{([^}]+)\\}");

    /**
     * Driver-wide settings come from Java system properties, so a host can set them without
     * touching connection strings.
     */
    public static String getSetting(String name, String defaultValue) {
        return System.getProperty(name, defaultValue);
    }

    /**
     * True when key is one of the comma-separated names held by the driver-wide setting listName.
     */
    public static boolean isListed(String listName, String key) {
        for (String name : getSetting(listName, "").split(",")) {
            if (name.trim().equalsIgnoreCase(key)) {
                return true;
            }
        }
        return false;
    }

    /**
     * When text has the shape of pattern, for example "host:443/db" against
     * "${server}:${port}/${database}", it becomes "server=host;port=443;database=db". Any other
     * text is already a connection string and comes back unchanged.
     */
    public static String matchPattern(String text, String pattern) {
        List<String> names = new ArrayList<String>();
        StringBuilder regex = new StringBuilder();
        Matcher m = PLACEHOLDER.matcher(pattern);
        int last = 0;
        while (m.find()) {
            regex.append(Pattern.quote(pattern.substring(last, m.start()))).append("([^:/;=]+)");
            names.add(m.group(1));
            last = m.end();
        }
        regex.append(Pattern.quote(pattern.substring(last)));
        Matcher match = Pattern.compile(regex.toString()).matcher(text);
        if (names.isEmpty() || !match.matches()) {
            return text;
        }
        StringBuilder result = new StringBuilder();
        for (int i = 0; i < names.size(); i++) {
            result.append(names.get(i)).append('=').append(match.group(i + 1)).append(';');
        }
        return result.toString();
    }

    /**
     * Null or empty text gives defaultValue; text that is not a number is an error.
     */
    public static int toInt(String value, int defaultValue) throws ServiceException {
        if (value == null || value.trim().isEmpty()) {
            return defaultValue;
        }
        try {
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            throw new ServiceException(0, ErrorCategory.SQL, "'" + value + "' is not an integer.");
        }
    }
}
