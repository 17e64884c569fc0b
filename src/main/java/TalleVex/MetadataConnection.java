package TalleVex;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A metadata connection.
 */
public class MetadataConnection extends ConnectionBase implements MetadataProvider {
    /**
     * The lock, registry and table cache are static and shared by every connection in the process.
     */
    private static Object lock = new Object();
    private static volatile MetadataRegistry sharedRegistry;
    private RestConnection connection;
    /**
     * Cached tables stay for the life of the process and are matched by name only. The options in
     * force at first load apply to every later connection.
     */
    private static List<MetadataTable> tableCache = new CopyOnWriteArrayList<MetadataTable>();
    private MetadataOptions options = new MetadataOptions();

    /**
     * Creates a new metadata connection wrapper
     *
     * @param conn The underlying connection.
     */
    public MetadataConnection(DataConnection conn) {
        super(conn, null);

        // Properties are applied only for ConnectionProperties instances. Otherwise connection
        // stays null and options keep their defaults.
        if (conn instanceof ConnectionProperties) {
            this.connection = (RestConnection) conn;
            applyProperties((ConnectionProperties) conn);
        }
    }

    /**
     * Sets the underlying connection.
     *
     * @param provider The new connection.
     */
    @Override
    public void setConnection(DataConnection provider) {
        // A provider that is not a RestConnection keeps the previous connection. Properties are
        // then re-read from whichever connection is current, and null resets the options.
        if (provider instanceof RestConnection)
            connection = (RestConnection) provider;
        applyProperties(connection);
    }

    /**
     * Gets an executor to run a command-request.
     *
     * @param query The query text.
     */
    @Override
    public QueryExecutor getExecutor(QueryText query)
            throws Exception {
        return createStatement(new PreparedQuery(connection, query));
    }

    /**
     * Gets an executor to execute a prepared request.
     *
     * @param s The prepared request.
     */
    @Override
    public QueryExecutor createStatement(PreparedRequest s) throws Exception {
        return new MetadataStatement(s.getCommand());
    }

    /**
     * Creates an executor with an empty result.
     *
     * @param query The query text.
     */
    @Override
    public QueryExecutor createEmptyResult(QueryText query)
            throws Exception {
        // The query text is ignored.
        return new EmptyExecutor(ResultKind.None);
    }

    /**
     * Returns the connection associated with this metadata connection.
     */
    public DataConnection getConnection() {
        return connection;
    }

    /**
     * Get build-in metadata columns.
     *
     * @param catalog Catalog name.
     * @param schema Schema name.
     * @param table Table name.
     * @param alias Unused.
     * @return Columns of the metadata table.
     */
    @Override
    public ColumnInfo[] getColumnsSource(String catalog, String schema, String table, String alias) throws Exception {
        // Only the table name is used to match the cache. Catalog and schema matter only when the
        // table is first loaded.
        MetadataTable metadataTable = findOrLoadTable(catalog, schema, table, options);
        return metadataTable.getColumns(this);
    }

    /**
     * Executes a SELECT query on a metadata table.
     *
     * @param query         The prepared query.
     * @param valueFactory  Query value factory.
     * @param executionMode Execution mode flag.
     * @return Query result set.
     * @throws Exception If the query is invalid or cannot be executed.
     */
    @Override
    public QueryResult executeQuery(PreparedRequest query, ValueFactory valueFactory, int executionMode)
            throws Exception {
        // Non-SELECT statements are rejected with 400 before any table is looked up.
        SqlStatement pquery = query.getCommand().parse();
        if (pquery.getSelect() != null) {
            ConfigParser.bindValues(pquery, valueFactory, connection.getParserSettings());
        } else {
            throw RequestErrors.create(400, Messages.localize("Only SELECT queries can be executed on metadata tables."));
        }

        SelectStatement tbl = pquery.getSelect();
        TableReference tableRef = tbl.getTable();
        Hashtable tCols = new Hashtable<>();
        if (tableRef != null && !StringUtil.isNullOrEmpty(tableRef.getName())) {
            ColumnInfo[] cols = getColumnsSource(tableRef.getCatalog(), tableRef.getSchema(), tableRef.getName(), null);
            if (!StringUtil.isNullOrEmpty(tbl.getTableName())) {
                // Column indexes are keyed by the lower-cased table name.
                tCols.put(tbl.getTableName().toLowerCase(), new ColumnIndex(cols));
            }
        }
        // Schema-only mode returns no rows but the same column indexes, so callers still see the
        // shape of the result.
        if (ExecutionModes.isSchemaOnly(executionMode)) {
            MetadataResultSet analyzeres = new MetadataResultSet(connection, tbl, new ArrayList<>());
            analyzeres.setColumnIndexes(tCols);
            return analyzeres;
        }
        if (tableRef == null) {
            throw RequestErrors.create(400, Messages.localize("A query on metadata tables must name a table."));
        }
        MetadataTable table = findOrLoadTable(tableRef.getCatalog(), tableRef.getSchema(), tableRef.getName(), options);
        List rows = table.getRows(this, tbl, valueFactory);
        // The row count is recorded only for tables that MetadataTables marks as counted.
        if (MetadataTables.isRowCounted(tbl.getTableName())) {
            connection.getStatistics().setRowCount(rows.size());
        }
        MetadataResultSet rres = new MetadataResultSet(connection, tbl, rows);
        rres.setColumnIndexes(tCols);
        return rres;
    }

    /**
     * Prepares a request, using the delegate when one is set.
     *
     * @param cmdText The query text
     * @return The prepared request
     * @throws Exception If the request cannot be prepared
     */
    @Override
    public PreparedRequest prepare(QueryText cmdText)
            throws Exception {
        // The delegate may return null, in which case a plain PreparedQuery is used.
        PreparedRequest sc = null;
        if (delegate != null) {
            sc = delegate.prepare(cmdText);
        }

        if (sc == null) {
            sc = new PreparedQuery(connection, cmdText);
        }

        return sc;
    }

    /**
     * Null properties reset both options to their defaults.
     */
    private void applyProperties(ConnectionProperties properties) {
        if (properties != null) {
            options.identifierMode = ConfigParser.getIdentifierMode(properties);
            options.upperCaseIdentifiers = properties.getBoolean("UpperCaseIdentifiers", false);
        } else {
            options.identifierMode = IdentifierMode.None;
            options.upperCaseIdentifiers = false;
        }
    }

    /**
     * Fast path without the lock. The null check is repeated under the lock so that only one
     * registry is created.
     */
    private static MetadataRegistry getSharedRegistry() {
        if (sharedRegistry != null)
            return sharedRegistry;
        synchronized (lock) {
            if (sharedRegistry == null) {
                sharedRegistry = new MetadataRegistry();
            }
        }
        return sharedRegistry;
    }

    /**
     * The first scan runs unlocked. The repeat scan under the lock stops two callers from loading
     * the same table. Matches ignore case and accept either the table name or any alias.
     */
    private static MetadataTable findOrLoadTable(String catalog, String schema, String table, MetadataOptions options) throws Exception {
        MetadataTable result = null;
        for (int i = 0; i < tableCache.size(); ++i) {
            MetadataTable item = tableCache.get(i);
            if (item != null) {
                if (StringUtil.equalsIgnoreCase(item.name, table)) {
                    result = item;
                    break;
                }

                String[] array = item.getAliases();
                if (array != null && StringUtil.contains(array, table, true)) {
                    result = item;
                    break;
                }
            }
        }
        if (result != null)
            return result;
        synchronized (tableCache) {
            for (int i = 0; i < tableCache.size(); ++i) {
                MetadataTable metaInfo = tableCache.get(i);
                if (metaInfo != null && StringUtil.equalsIgnoreCase(metaInfo.name, table)) {
                    result = metaInfo;
                    break;
                }
                String[] array = metaInfo.getAliases();
                if (array != null && StringUtil.contains(array, table, true)) {
                    result = metaInfo;
                    break;
                }
            }
            if (result == null) {
                result = getSharedRegistry().load(catalog, schema, table, options);
                tableCache.add(result);
            }
        }

        return result;
    }
}
