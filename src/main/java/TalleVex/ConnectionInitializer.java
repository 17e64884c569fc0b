/*
 * Carries out SQL for the JDBC connection. execute parses a statement and looks up a script named
 * after its table in the registry for the connection's ZuoraService. With a script, the script's
 * operation runs and its rows are projected onto the SELECT; without one, the table is treated as
 * a Zuora view whose query is rendered and exported through ZuoraExporter. Settings are read
 * through the ConnectionConfig given at construction, and statements and initialize first check
 * the closed flag that close sets. Transactions, savepoints, client info and most other optional
 * JDBC features throw instead of acting.
 */
package TalleVex;

import cdata.jdbc.zuora.ZuoraConnection;
import core.ColumnInfo;
import core.ResultData;
import core.ResultRows;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.sql.Array;
import java.sql.Blob;
import java.sql.CallableStatement;
import java.sql.Clob;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.Driver;
import java.sql.NClob;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLClientInfoException;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.sql.SQLWarning;
import java.sql.SQLXML;
import java.sql.Savepoint;
import java.sql.Statement;
import java.sql.Struct;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.Properties;

/**
 * The JDBC connection over one ConnectionConfig. The provider's subclass creates the statements and
 * result sets, whose constructors only its own package may call.
 */
public abstract class ConnectionInitializer implements Connection, ConnectionProperties {
  /**
   * Shared settings of this connection; downloadExport derives a changed copy with with() instead
   * of altering this one, so the connection keeps the ZuoraService the caller set.
   */
  private final ConnectionConfig config;
  /**
   * Set only by close and never cleared, so a closed connection stays closed; checkOpen tests it.
   */
  private boolean closed;

  protected ConnectionInitializer(ConnectionConfig config) {
    this.config = config;
  }

  /**
   * Hook for a provider that must prepare once the settings are merged; the driver has already
   * put every setting this connection reads into its ConnectionConfig, so there is nothing to do.
   */
  public void initialize(Driver driver, Properties callerProperties) throws SQLException {
    // Only checks that the connection is still open; a closed one fails here with an SQLException.
    checkOpen();
  }

  /**
   * Hook for the full URL the caller connected with; nothing here reads it beyond its settings.
   */
  public void applyUrl(String url) {
  }

  /**
   * A setting of this connection; the name's case is ignored.
   */
  @Override
  public String getProperty(String name) {
    // Known settings are looked up before the caller's other properties, so a known setting
    // shadows an extra property of the same name.
    return config.getProperty(name);
  }

  @Override
  public int getIntProperty(String name, int defaultValue) throws ServiceException {
    return config.getIntProperty(name, defaultValue);
  }

  @Override
  public String getCatalog() {
    return config.getCatalog();
  }

  @Override
  public String getSchema() {
    return config.getSchema();
  }

  public abstract Statement createStatement(int type, int concurrency, int holdability) throws SQLException;

  public abstract PreparedStatement prepareStatement(String sql, int type, int concurrency, int holdability) throws SQLException;

  /** Wraps rows in the provider's result set; a stored procedure's answer gets its own kind. */
  public abstract ResultSet createResultSet(ResultData data, boolean procedure) throws SQLException;

  public abstract ResultSetMetaData createMetaData(ColumnInfo[] columns, ResultRows rows) throws SQLException;

  /**
   * Runs one statement and gives its rows; every failure reaches the caller as an SQLException.
   */
  public ResultSet execute(String sql) throws SQLException {
    // Outside the try, so the closed-connection SQLException reaches the caller as thrown instead
    // of passing through toSqlException.
    checkOpen();
    try {
      SqlStatement statement = SqlStatement.parse(sql);
      // Example: a procedure call on GetFile looks up "GetFile.RSB", and a SELECT from sys_tables
      // looks up "sys_tables.RSD".
      String name = statement.getTableName() + (statement.isProcedure() ? ".RSB" : ".RSD");
      String script = ZuoraScriptRegistry.forProvider(getProperty("ZuoraService")).getScript(name);
      // A table with a script is served by the script's own operation; without one, a procedure is
      // an error and any other statement is read as a SELECT on a Zuora view.
      if (script != null) {
        return createResultSet(run(statement, ResourceData.parse(script)), statement.isProcedure());
      }
      if (statement.isProcedure()) {
        throw ErrorFactory.create(393224, ErrorCategory.SQL, "The procedure {0} does not exist.", new Object[] { statement.getTableName() });
      }
      return createResultSet(select(statement), false);
    } catch (Exception e) {
      // Parse errors, ServiceExceptions and runtime failures are all converted here.
      throw SqlExceptions.toSqlException(e);
    }
  }

  /**
   * Runs the operation that a system table's or procedure's script names, with the statement's
   * inputs. A system table's columns are the script's attrs and inputs, read from the rows the
   * operation commits.
   */
  private ResultData run(SqlStatement statement, ResourceData script) throws Exception {
    // Inputs are checked before any session is made or any operation runs.
    script.checkInputs(statement.getInputs());
    // Lower-casing makes the operation match ignore case; a name that matches none of the three
    // ends in the unsupported-operation error.
    String operation = String.valueOf(script.getOperationName()).toLowerCase();
    ExportSession session = new ExportSession(this);
    // The statement's inputs are copied into the output table before the reader runs on this
    // session.
    session.getOutput().inputs.putAll(statement.getInputs());
    if (operation.equals("listtables")) {
      new ViewMetadataReader().initialize(this, script, session);
    } else if (operation.equals("listtablecolumns")) {
      new ColumnCatalog().initialize((ZuoraConnection) this, statement, session);
    } else if (operation.equals("downloadexport")) {
      // Returns at once: the download answers a single row built from the script's result columns,
      // so the projection below does not apply to it.
      return downloadExport(statement.getInputs(), script.getResultColumns(true));
    } else {
      throw ErrorFactory.create(393225, ErrorCategory.SQL, "The operation {0} of {1} is not supported by this driver.",
          new Object[] { script.getOperationName(), statement.getTableName() });
    }
    // Only listtables and listtablecolumns reach here; names is the SELECT's list resolved against
    // the script's columns.
    List<String> names = project(statement, script.getResultColumns(false));
    ResultRows rows = new ResultRows();
    // Each row the operation committed becomes one result row, its values in the order of names.
    for (RowBase row : session.getOutput().getRows()) {
      Object[] values = new Object[names.size()];
      for (int i = 0; i < values.length; i++) {
        // The column listing keeps a column's type as DataTypeName.
        values[i] = names.get(i).equals("SystemDataType") ? row.getValue("DataTypeName") : row.getValue(names.get(i));
      }
      rows.add(values);
    }
    // Every column of a script result is typed "string", whatever its values hold.
    return new ResultData(columns(names), rows);
  }

  /**
   * Runs the query as a Zuora export, whatever service the connection reads through, and writes
   * the CSV to FilePath, or answers it in Base64 as FileData.
   */
  private ResultData downloadExport(Map<String, String> inputs, List<String> outputs) throws Exception {
    // Inputs are read under the lower-case names "filepath" and "query"; with no filepath the CSV
    // is buffered in memory.
    String path = inputs.get("filepath");
    ByteArrayOutputStream data = new ByteArrayOutputStream();
    // The export copy forces AQuADataExport for this call alone, so the download works the same
    // whatever service the connection reads through.
    ConnectionConfig export = config.with("ZuoraService", "AQuADataExport");
    // Closing the file stream flushes it before the row is built; closing the byte buffer has no
    // effect, so its bytes can still be encoded afterwards.
    try (OutputStream out = path == null ? data : new FileOutputStream(path)) {
      ZuoraExporter exporter = new ZuoraExporter(export, new ExportSession(export), null, false, null);
      exporter.setOutput(out);
      // A failing query throws out of here before any row is built, so a row that is returned
      // reports Success as "true".
      exporter.submitQuery(inputs.get("query"));
    }
    ResultRows rows = new ResultRows();
    Object[] values = new Object[outputs.size()];
    for (int i = 0; i < values.length; i++) {
      // Example: outputs Success, FileData, FilePath with no filepath give "true", the Base64 of
      // the CSV and null; with a filepath, FileData is null as well.
      values[i] = outputs.get(i).equals("Success") ? "true"
          : outputs.get(i).equals("FileData") && path == null ? Base64.getEncoder().encodeToString(data.toByteArray()) : null;
    }
    rows.add(values);
    return new ResultData(columns(outputs), rows);
  }

  /** The system table's columns that the SELECT names, in its order; "*" stands for them all. */
  private static List<String> project(SqlStatement statement, List<String> all) throws ServiceException {
    // Duplicates are kept. Example: columns TableName, Description and SELECT description, * give
    // Description, TableName, Description.
    List<String> names = new ArrayList<String>();
    for (SqlStatement.Item item : statement.getItems()) {
      if (item.isStar()) {
        names.addAll(all);
      } else {
        String match = null;
        for (String name : all) {
          // The loop does not stop at a hit, so if two names differ only by case the last one
          // listed wins; an item with no column reference never matches.
          match = item.column != null && name.equalsIgnoreCase(item.column.getColumnName()) ? name : match;
        }
        if (match == null) {
          // The error quotes the item's text as the statement wrote it.
          throw ErrorFactory.create(393220, ErrorCategory.SQL, "Invalid column name '{0}'.", new Object[] { item.text });
        }
        names.add(match);
      }
    }
    return names;
  }

  private static ColumnInfo[] columns(List<String> names) {
    ColumnInfo[] columns = new ColumnInfo[names.size()];
    for (int i = 0; i < columns.length; i++) {
      columns[i] = new ColumnInfo(names.get(i), null, "string");
    }
    return columns;
  }

  /**
   * A SELECT on a Zuora view: the view's columns come from ColumnCatalog, the service's query from
   * DriverUtil.renderQuery, and the rows from ZuoraExporter, in the order of the result's
   * columns.
   */
  private ResultData select(SqlStatement sel) throws Exception {
    // The mode picks the dialect: describeView and renderQuery receive it, and only data-query
    // mode hands the statement's columns to the exporter.
    int mode = DriverUtil.resolveMode(getProperty("ZuoraService"));
    TableInfo view = DriverUtil.describeView(this, sel.getTableName(), mode == DriverUtil.MODE_AQUAD);
    ExportSession catalog = new ExportSession(this);
    // Columns are listed under the name describeView answered, not the one the statement wrote.
    catalog.getMetadata().inputs.put("tablename", view.getName());
    new ColumnCatalog().initialize((ZuoraConnection) this, sel, catalog);
    // ColumnIndex matches column names ignoring case, for renderQuery to resolve the statement's
    // columns against the view.
    String query = DriverUtil.renderQuery(sel, view, new ColumnIndex(catalog.getMetadata().getRows()), mode);
    ExportSession session = new ExportSession(this);
    // A fresh session for each query; its record sink collects the exported rows read below.
    ZuoraExporter exporter = new ZuoraExporter(this, session, sel.getTableName(), false, null);
    if (mode == DriverUtil.MODE_DATA_QUERY) {
      exporter.setColumns(sel.getColumns());
    }
    exporter.submitQuery(query);
    ResultRows rows = new ResultRows();
    for (RowBase row : session.getRecordSink().getRows()) {
      // The values of row.toArray are taken by position, so they must line up with
      // sel.getColumns(), the columns of the result.
      rows.add(row.toArray());
    }
    return new ResultData(sel.getColumns().toArray(new ColumnInfo[0]), rows);
  }

  public void checkOpen() throws SQLException {
    if (closed) {
      throw SqlExceptions.fromMessage("The connection is closed.");
    }
  }

  /**
   * The shorter overloads fill in forward-only, read-only and CLOSE_CURSORS_AT_COMMIT, then call
   * the abstract four-argument forms the provider implements.
   */
  public Statement createStatement() throws SQLException { return createStatement(ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_READ_ONLY); }
  public Statement createStatement(int type, int concurrency) throws SQLException { return createStatement(type, concurrency, ResultSet.CLOSE_CURSORS_AT_COMMIT); }
  public PreparedStatement prepareStatement(String sql) throws SQLException { return prepareStatement(sql, ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_READ_ONLY); }
  public PreparedStatement prepareStatement(String sql, int type, int concurrency) throws SQLException { return prepareStatement(sql, type, concurrency, ResultSet.CLOSE_CURSORS_AT_COMMIT); }

  /**
   * Also releases the settings registered for this connection string, so the next connect reads
   * the caller's Properties again.
   */
  public void close() throws SQLException {
    // Nothing is sent to the service. The registry removes its entry only while the url still maps
    // to this same config, so a second close finds nothing to remove.
    closed = true;
    ConnectionRegistry.getInstance().remove(config);
  }

  public boolean isClosed() throws SQLException { return closed; }
  /**
   * Each statement stands on its own: auto-commit reads true, while commit, rollback and
   * setAutoCommit throw.
   */
  public boolean getAutoCommit() throws SQLException { return true; }
  public SQLWarning getWarnings() throws SQLException { return null; }
  public void clearWarnings() throws SQLException { }
  /**
   * Only this object itself counts as a wrapper; unwrap casts it and offers no inner object.
   */
  public boolean isWrapperFor(Class<?> iface) throws SQLException { return iface.isInstance(this); }

  public <T> T unwrap(Class<T> iface) throws SQLException {
    if (!iface.isInstance(this)) {
      throw SqlExceptions.fromMessage("The connection does not implement " + iface.getName() + ".");
    }
    return iface.cast(this);
  }

  /**
   * Each unsupported feature throws SQLFeatureNotSupportedException naming its method; the two
   * setClientInfo forms throw SQLClientInfoException instead, the only checked exception their
   * signatures allow.
   */
  public void abort(java.util.concurrent.Executor arg0) throws SQLException { throw new SQLFeatureNotSupportedException("abort"); }
  public void commit() throws SQLException { throw new SQLFeatureNotSupportedException("commit"); }
  public Array createArrayOf(String arg0, Object[] arg1) throws SQLException { throw new SQLFeatureNotSupportedException("createArrayOf"); }
  public Blob createBlob() throws SQLException { throw new SQLFeatureNotSupportedException("createBlob"); }
  public Clob createClob() throws SQLException { throw new SQLFeatureNotSupportedException("createClob"); }
  public NClob createNClob() throws SQLException { throw new SQLFeatureNotSupportedException("createNClob"); }
  public SQLXML createSQLXML() throws SQLException { throw new SQLFeatureNotSupportedException("createSQLXML"); }
  public Struct createStruct(String arg0, Object[] arg1) throws SQLException { throw new SQLFeatureNotSupportedException("createStruct"); }
  public Properties getClientInfo() throws SQLException { throw new SQLFeatureNotSupportedException("getClientInfo"); }
  public String getClientInfo(String arg0) throws SQLException { throw new SQLFeatureNotSupportedException("getClientInfo"); }
  public int getHoldability() throws SQLException { throw new SQLFeatureNotSupportedException("getHoldability"); }
  public DatabaseMetaData getMetaData() throws SQLException { throw new SQLFeatureNotSupportedException("getMetaData"); }
  public int getNetworkTimeout() throws SQLException { throw new SQLFeatureNotSupportedException("getNetworkTimeout"); }
  public int getTransactionIsolation() throws SQLException { throw new SQLFeatureNotSupportedException("getTransactionIsolation"); }
  public Map<String, Class<?>> getTypeMap() throws SQLException { throw new SQLFeatureNotSupportedException("getTypeMap"); }
  public boolean isReadOnly() throws SQLException { throw new SQLFeatureNotSupportedException("isReadOnly"); }
  public boolean isValid(int arg0) throws SQLException { throw new SQLFeatureNotSupportedException("isValid"); }
  public String nativeSQL(String arg0) throws SQLException { throw new SQLFeatureNotSupportedException("nativeSQL"); }
  public CallableStatement prepareCall(String arg0, int arg1, int arg2) throws SQLException { throw new SQLFeatureNotSupportedException("prepareCall"); }
  public CallableStatement prepareCall(String arg0) throws SQLException { throw new SQLFeatureNotSupportedException("prepareCall"); }
  public CallableStatement prepareCall(String arg0, int arg1, int arg2, int arg3) throws SQLException { throw new SQLFeatureNotSupportedException("prepareCall"); }
  public PreparedStatement prepareStatement(String arg0, String[] arg1) throws SQLException { throw new SQLFeatureNotSupportedException("prepareStatement"); }
  public PreparedStatement prepareStatement(String arg0, int arg1) throws SQLException { throw new SQLFeatureNotSupportedException("prepareStatement"); }
  public PreparedStatement prepareStatement(String arg0, int[] arg1) throws SQLException { throw new SQLFeatureNotSupportedException("prepareStatement"); }
  public void releaseSavepoint(Savepoint arg0) throws SQLException { throw new SQLFeatureNotSupportedException("releaseSavepoint"); }
  public void rollback() throws SQLException { throw new SQLFeatureNotSupportedException("rollback"); }
  public void rollback(Savepoint arg0) throws SQLException { throw new SQLFeatureNotSupportedException("rollback"); }
  public void setAutoCommit(boolean arg0) throws SQLException { throw new SQLFeatureNotSupportedException("setAutoCommit"); }
  public void setCatalog(String arg0) throws SQLException { throw new SQLFeatureNotSupportedException("setCatalog"); }
  public void setClientInfo(Properties arg0) throws SQLClientInfoException { throw new SQLClientInfoException(); }
  public void setClientInfo(String arg0, String arg1) throws SQLClientInfoException { throw new SQLClientInfoException(); }
  public void setHoldability(int arg0) throws SQLException { throw new SQLFeatureNotSupportedException("setHoldability"); }
  public void setNetworkTimeout(java.util.concurrent.Executor arg0, int arg1) throws SQLException { throw new SQLFeatureNotSupportedException("setNetworkTimeout"); }
  public void setReadOnly(boolean arg0) throws SQLException { throw new SQLFeatureNotSupportedException("setReadOnly"); }
  public Savepoint setSavepoint() throws SQLException { throw new SQLFeatureNotSupportedException("setSavepoint"); }
  public Savepoint setSavepoint(String arg0) throws SQLException { throw new SQLFeatureNotSupportedException("setSavepoint"); }
  public void setSchema(String arg0) throws SQLException { throw new SQLFeatureNotSupportedException("setSchema"); }
  public void setTransactionIsolation(int arg0) throws SQLException { throw new SQLFeatureNotSupportedException("setTransactionIsolation"); }
  public void setTypeMap(Map<String, Class<?>> arg0) throws SQLException { throw new SQLFeatureNotSupportedException("setTypeMap"); }
}
