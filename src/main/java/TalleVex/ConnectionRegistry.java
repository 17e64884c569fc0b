package TalleVex;

import java.util.Hashtable;

/**
 * Keeps one ConnectionConfig per connection string text while a connection made from it is open,
 * so that later connects with the same text share its settings.
 */
public class ConnectionRegistry {
    private static final ConnectionRegistry instance = new ConnectionRegistry();

    private final Hashtable<String, ConnectionConfig> configs = new Hashtable<String, ConnectionConfig>();

    public static ConnectionRegistry getInstance() {
        return instance;
    }

    public ConnectionConfig findConnection(String url) {
        return configs.get(url);
    }

    /**
     * Gives the registered config for url, or registers a new one built from the settings.
     */
    public synchronized ConnectionConfig createConnection(String kind, String url, Hashtable<String, Object> settings, Hashtable<String, Object> allProps) {
        ConnectionConfig config = configs.get(url);
        if (config == null) {
            config = new ConnectionConfig(url, settings, allProps);
            configs.put(url, config);
        }
        return config;
    }

    public void remove(ConnectionConfig config) {
        configs.remove(config.getUrl(), config);
    }
}
