package TalleVex;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Hashtable;

/**
 * Reads connection strings such as "Key=Value;Key2='quoted; value'", and sets up what a request
 * to the service starts from: the HTTP request and the view it reads.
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

    /** A request with the connection's Timeout, in seconds. */
    public static HttpRequest createRequest(ConnectionProperties connection) throws ServiceException {
        return new HttpRequest(connection.getIntProperty("Timeout", 60));
    }

    /** Metadata is read only when there is a table to take it. */
    public static boolean isEnabled(TableBase output) {
        return output != null;
    }

    /**
     * Finds the view among those the service lists, ignoring case, with its "other:" attributes.
     * A view the service does not list is an error.
     */
    public static TableInfo findView(ConnectionProperties connection, String catalog, String schema, String viewName,
            boolean isAQuA, boolean includeSystem) throws ServiceException {
        ExportSession session = new ExportSession(connection);
        new ViewMetadataReader().initialize(connection, null, session);
        for (RowBase row : session.getOutput().getRows()) {
            if (SettingsUtil.equalsIgnoreCase(row.getValue("TableName"), viewName)) {
                ArrayList<String> props = new ArrayList<String>();
                for (String name : new String[] { "other:apiname", "other:isassociation", "other:maintable", "other:associatedtables" }) {
                    props.add(name);
                    props.add(row.getValue(name));
                }
                return new TableInfo(connection.getCatalog(), connection.getSchema(), row.getValue("TableName"), "VIEW", null, null, false, props);
            }
        }
        throw ErrorFactory.create(393222, ErrorCategory.SQL, "The view {0} was not found.", new Object[] { viewName });
    }

    /** The view that a table of the session is about, read through the session's connection. */
    public static TableInfo loadTableInfo(TableBase table, String viewName, boolean isAQuA) throws ServiceException {
        return findView(table.connection, null, null, viewName, isAQuA, false);
    }
}
