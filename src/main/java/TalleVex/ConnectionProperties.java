package TalleVex;

/**
 * The settings of a connection, as the Zuora pieces read them. Both the settings holder and the
 * JDBC connection over it answer to this type, so either may be handed to them.
 */
public interface ConnectionProperties {
    /** Null when the setting is absent; the name's case is ignored. */
    String getProperty(String name);

    int getIntProperty(String name, int defaultValue) throws ServiceException;

    /** Every Zuora view lives in one catalog. */
    default String getCatalog() {
        return "Zuora";
    }

    /** The schema is the service the connection reads through, which decides the views. */
    default String getSchema() {
        String service = getProperty("ZuoraService");
        return DriverUtil.resolveMode(service) == DriverUtil.MODE_DATA_QUERY ? "DataQuery" : "AQuADataExport";
    }

    default String getCatalogName() {
        return getCatalog();
    }

    default String getSchemaName() {
        return getSchema();
    }
}
