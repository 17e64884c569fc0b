package TalleVex;

/**
 * One run of a request: the connection it reads through and the row table it fills.
 */
public class ExportSession {
    private final ConnectionProperties properties;
    private final TableBase table = new MetadataTableBase();

    public ExportSession(ConnectionProperties properties) {
        this.properties = properties;
        table.connection = properties;
    }

    public ConnectionProperties getProperties() {
        return properties;
    }

    public TableBase getRecordSink() {
        return table;
    }

    public TableBase getMetadata() {
        return table;
    }

    public TableBase getOutput() {
        return table;
    }
}
