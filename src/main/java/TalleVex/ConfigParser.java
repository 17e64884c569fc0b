package TalleVex;

import java.sql.SQLException;
import java.util.Hashtable;

/**
 * Reads connection strings such as "Key=Value;Key2='quoted; value'".
 */
public class ConfigParser {
    /**
     * Entries are split at semicolons outside quotes. A value may be wrapped in single or double
     * quotes, inside which a doubled quote stands for one. Keys keep their case; empty entries are
     * skipped, and a later key replaces an earlier one.
     */
    public static Hashtable<String, String> parse(String text) throws SQLException {
        Hashtable<String, String> result = new Hashtable<String, String>();
        int i = 0;
        int n = text.length();
        while (i < n) {
            int eq = text.indexOf('=', i);
            int semi = text.indexOf(';', i);
            if (eq < 0 || (semi >= 0 && semi < eq)) {
                String rest = (semi < 0 ? text.substring(i) : text.substring(i, semi)).trim();
                if (!rest.isEmpty()) {
                    throw SqlExceptions.fromMessage("Invalid connection string entry '" + rest + "': expected Key=Value.");
                }
                i = semi < 0 ? n : semi + 1;
                continue;
            }
            String key = text.substring(i, eq).trim();
            StringBuilder value = new StringBuilder();
            i = eq + 1;
            while (i < n && text.charAt(i) == ' ') {
                i++;
            }
            if (i < n && (text.charAt(i) == '\'' || text.charAt(i) == '"')) {
                char quote = text.charAt(i++);
                while (true) {
                    if (i >= n) {
                        throw SqlExceptions.fromMessage("Unterminated quote in the value of '" + key + "'.");
                    }
                    char c = text.charAt(i++);
                    if (c == quote && i < n && text.charAt(i) == quote) {
                        value.append(quote);
                        i++;
                    } else if (c == quote) {
                        break;
                    } else {
                        value.append(c);
                    }
                }
                while (i < n && text.charAt(i) != ';') {
                    i++;
                }
            } else {
                int end = text.indexOf(';', i);
                end = end < 0 ? n : end;
                value.append(text, i, end);
                i = end;
            }
            i++;
            if (!key.isEmpty()) {
                result.put(key, value.toString());
            }
        }
        return result;
    }
}
