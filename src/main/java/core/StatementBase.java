/*
 * Runs SQL through the JDBC Statement interface by passing each string to the connection's execute
 * and keeping the one ResultSet it returns. Only one result is held at a time: each new execute
 * closes the previous one, and getMoreResults or close closes it and clears it. Calls after close
 * fail in execute and executeQuery, while the getters keep answering. The result-set type,
 * concurrency and holdability are stored and reported back, and batch, update, timeout and fetch
 * settings throw SQLFeatureNotSupportedException.
 */
package core;

import TalleVex.ConnectionInitializer;
import TalleVex.SqlExceptions;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.sql.SQLWarning;
import java.sql.Statement;

/**
 * A statement that hands its SQL to the connection and keeps the result it gets back.
 */
public class StatementBase implements Statement {
  protected final ConnectionInitializer ci;
  /**
   * Stored from the constructor and read only by the matching getters here.
   */
  private final int type;
  private final int concurrency;
  private final int holdability;
  /**
   * The current result, or null before the first execute and after getMoreResults or close.
   */
  private ResultSet result;
  /**
   * Set once by close and never cleared, so a closed statement stays closed.
   */
  private boolean closed;

  /**
   * kind tells the provider's statement classes apart (2 is a plain statement); the shared code
   * below runs the same for every kind.
   */
  public StatementBase(ConnectionInitializer ci, int kind, int type, int concurrency, int holdability) throws SQLException {
    this.ci = ci;
    this.type = type;
    this.concurrency = concurrency;
    this.holdability = holdability;
  }

  /**
   * Refuses any SQL once closed; executeQuery relies on this check too, since it delegates here.
   */
  public boolean execute(String sql) throws SQLException {
    if (closed) {
      throw SqlExceptions.fromMessage("The statement is closed.");
    }
    // Closes the prior result before replacing it, so a caller still holding the old ResultSet
    // finds it closed after the next execute.
    if (result != null) {
      result.close();
    }
    result = ci.execute(sql);
    // Always reports a result set, never an update count, in line with getUpdateCount returning
    // -1.
    return true;
  }

  public ResultSet executeQuery(String sql) throws SQLException {
    execute(sql);
    return result;
  }

  public ResultSet getResultSet() throws SQLException { return result; }
  /**
   * -1 is the JDBC value meaning the current result is not an update count.
   */
  public int getUpdateCount() throws SQLException { return -1; }

  /** One statement gives one result, so there is never a next one. */
  public boolean getMoreResults() throws SQLException {
    if (result != null) {
      result.close();
      result = null;
    }
    return false;
  }

  public void close() throws SQLException {
    // Closing the result first frees it before the flag is set. A second close is harmless,
    // because getMoreResults then finds null and does nothing.
    getMoreResults();
    closed = true;
  }

  public boolean isClosed() throws SQLException { return closed; }
  /**
   * The connection initializer itself is returned, so it serves as the statement's Connection.
   */
  public Connection getConnection() throws SQLException { return ci; }
  /**
   * No warnings are ever collected, so this is always null and clearWarnings has nothing to clear.
   */
  public SQLWarning getWarnings() throws SQLException { return null; }
  public void clearWarnings() throws SQLException { }
  public int getResultSetType() throws SQLException { return type; }
  public int getResultSetConcurrency() throws SQLException { return concurrency; }
  public int getResultSetHoldability() throws SQLException { return holdability; }
  public boolean isWrapperFor(Class<?> iface) throws SQLException { return iface.isInstance(this); }

  public <T> T unwrap(Class<T> iface) throws SQLException {
    if (!iface.isInstance(this)) {
      throw SqlExceptions.fromMessage("The statement does not implement " + iface.getName() + ".");
    }
    return iface.cast(this);
  }

  /**
   * Every method from here throws SQLFeatureNotSupportedException named after itself, including
   * the executeUpdate and three-argument execute forms.
   */
  public void addBatch(String arg0) throws SQLException { throw new SQLFeatureNotSupportedException("addBatch"); }
  public void cancel() throws SQLException { throw new SQLFeatureNotSupportedException("cancel"); }
  public void clearBatch() throws SQLException { throw new SQLFeatureNotSupportedException("clearBatch"); }
  public void closeOnCompletion() throws SQLException { throw new SQLFeatureNotSupportedException("closeOnCompletion"); }
  public boolean execute(String arg0, String[] arg1) throws SQLException { throw new SQLFeatureNotSupportedException("execute"); }
  public boolean execute(String arg0, int[] arg1) throws SQLException { throw new SQLFeatureNotSupportedException("execute"); }
  public boolean execute(String arg0, int arg1) throws SQLException { throw new SQLFeatureNotSupportedException("execute"); }
  public int[] executeBatch() throws SQLException { throw new SQLFeatureNotSupportedException("executeBatch"); }
  public int executeUpdate(String arg0, String[] arg1) throws SQLException { throw new SQLFeatureNotSupportedException("executeUpdate"); }
  public int executeUpdate(String arg0, int arg1) throws SQLException { throw new SQLFeatureNotSupportedException("executeUpdate"); }
  public int executeUpdate(String arg0) throws SQLException { throw new SQLFeatureNotSupportedException("executeUpdate"); }
  public int executeUpdate(String arg0, int[] arg1) throws SQLException { throw new SQLFeatureNotSupportedException("executeUpdate"); }
  public int getFetchDirection() throws SQLException { throw new SQLFeatureNotSupportedException("getFetchDirection"); }
  public int getFetchSize() throws SQLException { throw new SQLFeatureNotSupportedException("getFetchSize"); }
  public ResultSet getGeneratedKeys() throws SQLException { throw new SQLFeatureNotSupportedException("getGeneratedKeys"); }
  public int getMaxFieldSize() throws SQLException { throw new SQLFeatureNotSupportedException("getMaxFieldSize"); }
  public int getMaxRows() throws SQLException { throw new SQLFeatureNotSupportedException("getMaxRows"); }
  public boolean getMoreResults(int arg0) throws SQLException { throw new SQLFeatureNotSupportedException("getMoreResults"); }
  public int getQueryTimeout() throws SQLException { throw new SQLFeatureNotSupportedException("getQueryTimeout"); }
  public boolean isCloseOnCompletion() throws SQLException { throw new SQLFeatureNotSupportedException("isCloseOnCompletion"); }
  public boolean isPoolable() throws SQLException { throw new SQLFeatureNotSupportedException("isPoolable"); }
  public void setCursorName(String arg0) throws SQLException { throw new SQLFeatureNotSupportedException("setCursorName"); }
  public void setEscapeProcessing(boolean arg0) throws SQLException { throw new SQLFeatureNotSupportedException("setEscapeProcessing"); }
  public void setFetchDirection(int arg0) throws SQLException { throw new SQLFeatureNotSupportedException("setFetchDirection"); }
  public void setFetchSize(int arg0) throws SQLException { throw new SQLFeatureNotSupportedException("setFetchSize"); }
  public void setMaxFieldSize(int arg0) throws SQLException { throw new SQLFeatureNotSupportedException("setMaxFieldSize"); }
  public void setMaxRows(int arg0) throws SQLException { throw new SQLFeatureNotSupportedException("setMaxRows"); }
  public void setPoolable(boolean arg0) throws SQLException { throw new SQLFeatureNotSupportedException("setPoolable"); }
  public void setQueryTimeout(int arg0) throws SQLException { throw new SQLFeatureNotSupportedException("setQueryTimeout"); }
}
