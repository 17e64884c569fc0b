package TalleVex;

import java.util.Hashtable;

/**
 * The settings of one connection, stored under lower-case keys; reads ignore case.
 */
public class ConnectionConfig implements ConnectionProperties {
    private final String url;
    private final Hashtable<String, Object> settings;
    private final Hashtable<String, Object> allProps;

    public ConnectionConfig(String url, Hashtable<String, Object> settings, Hashtable<String, Object> allProps) {
        this.url = url;
        this.settings = settings;
        this.allProps = allProps;
    }

    public String getUrl() {
        return url;
    }

    /**
     * A key the caller gave that is not a known setting, as "novalidation:" allows, is read from
     * allProps. Null when absent; an InputStream value reads as its toString.
     */
    @Override
    public String getProperty(String name) {
        Object value = settings.get(name.toLowerCase());
        value = value == null ? allProps.get(name.toLowerCase()) : value;
        return value == null ? null : value.toString();
    }

    @Override
    public int getIntProperty(String name, int defaultValue) throws ServiceException {
        return SettingsUtil.toInt(getProperty(name), defaultValue);
    }

    /** A copy whose one setting differs, for a call that must run another way than the connection. */
    public ConnectionConfig with(String name, String value) {
        Hashtable<String, Object> changed = new Hashtable<String, Object>(settings);
        changed.put(name.toLowerCase(), value);
        return new ConnectionConfig(url, changed, allProps);
    }
}
