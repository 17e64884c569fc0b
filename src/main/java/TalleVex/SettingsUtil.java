package TalleVex;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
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

    /** Fills {0}, {1}... with the args as they are; quotes in the format stay as written. */
    public static String format(String format, Object... args) {
        String result = format;
        for (int i = 0; i < args.length; i++) {
            result = result.replace("{" + i + "}", String.valueOf(args[i]));
        }
        return result;
    }

    public static String join(String separator, String[] values) {
        return String.join(separator, values);
    }

    /** Null or empty text gives no entries; entries are not trimmed. */
    public static String[] split(String text, String separator) {
        return isEmpty(text) ? new String[0] : text.split(Pattern.quote(separator), -1);
    }

    public static boolean isEmpty(String text) {
        return text == null || text.isEmpty();
    }

    public static boolean isNullOrEmpty(String text) {
        return isEmpty(text);
    }

    public static boolean isBlank(String text) {
        return text == null || text.trim().isEmpty();
    }

    /** Null equals only null. */
    public static boolean equalsIgnoreCase(String a, String b) {
        return a == null ? b == null : a.equalsIgnoreCase(b);
    }

    public static boolean sameText(String a, String b) {
        return equalsIgnoreCase(a, b);
    }

    public static boolean equalsText(String a, String b) {
        return equalsIgnoreCase(a, b);
    }

    public static String toLowerCase(String text) {
        return text == null ? null : text.toLowerCase();
    }

    public static boolean contains(String text, String part, boolean ignoreCase) {
        return text != null && (ignoreCase ? text.toLowerCase().contains(part.toLowerCase()) : text.contains(part));
    }

    /** Exact match of one entry. */
    public static boolean arrayContains(String[] values, String value) {
        return Arrays.asList(values).contains(value);
    }

    public static boolean contains(String[] values, String value) {
        return arrayContains(values, value);
    }

    public static boolean containsValue(String[] values, String value, boolean ignoreCase) {
        for (String v : values) {
            if (ignoreCase ? equalsIgnoreCase(v, value) : v.equals(value)) {
                return true;
            }
        }
        return false;
    }

    public static boolean startsWith(String text, String prefix, boolean ignoreCase) {
        return text != null && text.regionMatches(ignoreCase, 0, prefix, 0, prefix.length());
    }

    public static boolean hasPrefix(String text, String prefix) {
        return startsWith(text, prefix, true);
    }

    public static boolean endsWith(String text, String suffix, boolean ignoreCase) {
        return text != null && text.length() >= suffix.length()
                && text.regionMatches(ignoreCase, text.length() - suffix.length(), suffix, 0, suffix.length());
    }

    /** Null or empty text gives defaultValue; otherwise only "true", in any case, is true. */
    public static boolean toBoolean(String text, boolean defaultValue) {
        return isEmpty(text) ? defaultValue : text.trim().equalsIgnoreCase("true");
    }

    public static String fromBoolean(boolean value) {
        return value ? "true" : "false";
    }

    public static String errorMessage(Exception e) {
        return String.valueOf(e.getMessage());
    }

    /** A name without the brackets or quotes that a statement may put around it. */
    public static String normalizeName(String name) {
        return SqlStatement.unquote(name.trim());
    }

    /** A list stands for itself; any other value for a list of that one value. */
    @SuppressWarnings("unchecked")
    public static <T> List<T> toList(Object value) {
        return value instanceof List ? (List<T>) value : Collections.singletonList((T) value);
    }

    public static <T> T getItem(List<T> list, int index) {
        return list.get(index);
    }
}
