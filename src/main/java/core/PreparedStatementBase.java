/*
 * Turns a query with ? placeholders into plain query text, because the service takes text and not
 * parameters. Each setter stores a ready-made SQL literal under its 1-based index, and bind walks
 * the text and puts those literals in place of the placeholders that sit outside quotes. execute
 * and executeQuery call bind first and pass the finished text to the inherited methods that take a
 * string, so every placeholder must be set before either call. Literals stay in place across
 * executions until clearParameters runs or a setter replaces them. Batch, update, metadata,
 * stream, large-object and calendar members throw SQLFeatureNotSupportedException.
 */
package core;

import TalleVex.ConnectionInitializer;
import TalleVex.SqlExceptions;

import java.io.InputStream;
import java.io.Reader;
import java.math.BigDecimal;
import java.net.URL;
import java.sql.Array;
import java.sql.Blob;
import java.sql.Clob;
import java.sql.Date;
import java.sql.NClob;
import java.sql.ParameterMetaData;
import java.sql.PreparedStatement;
import java.sql.Ref;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.RowId;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.sql.SQLXML;
import java.sql.Time;
import java.sql.Timestamp;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

/**
 * A statement whose ? parameters are bound as SQL literals into the text before it runs, since the
 * service takes query text, not parameters.
 */
public class PreparedStatementBase extends StatementBase implements PreparedStatement {
  /**
   * Kept unchanged so that each call to bind starts again from the original text with its
   * placeholders.
   */
  private final String sql;
  /**
   * Keyed by 1-based parameter index; setting an index again replaces its literal, and an index
   * that no placeholder reaches is kept but never read.
   */
  private final Map<Integer, String> literals = new HashMap<Integer, String>();

  /**
   * The text is not parsed here, so an unbalanced quote or a missing parameter only shows up when
   * bind runs.
   */
  public PreparedStatementBase(String sql, ConnectionInitializer ci, int type, int concurrency, int holdability, int flags) throws SQLException {
    super(ci, 3, type, concurrency, holdability);
    this.sql = sql;
  }

  /**
   * Each ? outside quotes takes its literal; one left unset is an error.
   */
  String bind() throws SQLException {
    // Rebuilt on every call, so the same statement can be bound again after setters change.
    StringBuilder out = new StringBuilder();
    // Holds the quote character that opened the current quoted run, or 0 when outside quotes.
    char quote = 0;
    // Counts placeholders in order, so the nth ? outside quotes takes the literal stored under n.
    int index = 0;
    for (char c : sql.toCharArray()) {
      // Only the matching quote closes a run, so a " inside '...' is plain text; a doubled ''
      // closes and at once reopens, so in 'It''s ?' the ? stays literal text.
      if (quote != 0) {
        quote = c == quote ? 0 : quote;
      } else if (c == '\'' || c == '"') {
        quote = c;
      } else if (c == '?') {
        // Pre-incremented so the first placeholder asks for index 1; in "WHERE a = ? AND b = 'x?'
        // AND c = ?" the two bare marks take indexes 1 and 2.
        String literal = literals.get(++index);
        if (literal == null) {
          // Fails on the first unset placeholder and names its index; literals set beyond the
          // placeholder count cause no error.
          throw SqlExceptions.fromMessage("No value was set for parameter " + index + ".");
        }
        out.append(literal);
        // Skips the append below, so the ? itself never reaches the output.
        continue;
      }
      // Quote characters and all other text are copied unchanged.
      out.append(c);
    }
    return out.toString();
  }

  /**
   * No range check, so an index of 0 or below is stored but bind never asks for it.
   */
  private void set(int index, String literal) { literals.put(index, literal); }

  /**
   * Doubles each single quote inside the value, so O'Brien becomes 'O''Brien'; the value must not
   * be null, which every caller checks first.
   */
  private static String quoted(Object value) { return "'" + value.toString().replace("'", "''") + "'"; }

  /**
   * Binding runs before the inherited execute, so an unset parameter fails before any text is
   * handed on.
   */
  public boolean execute() throws SQLException { return execute(bind()); }

  public ResultSet executeQuery() throws SQLException { return executeQuery(bind()); }

  /**
   * After this, bind fails at the first placeholder until its value is set again.
   */
  public void clearParameters() throws SQLException { literals.clear(); }
  /**
   * The SQL type is not used; every null parameter becomes the bare word NULL.
   */
  public void setNull(int index, int sqlType) throws SQLException { set(index, "NULL"); }
  public void setString(int index, String x) throws SQLException { set(index, x == null ? "NULL" : quoted(x)); }
  /**
   * String.valueOf gives the bare words true or false.
   */
  public void setBoolean(int index, boolean x) throws SQLException { set(index, String.valueOf(x)); }
  public void setByte(int index, byte x) throws SQLException { set(index, String.valueOf(x)); }
  public void setShort(int index, short x) throws SQLException { set(index, String.valueOf(x)); }
  public void setInt(int index, int x) throws SQLException { set(index, String.valueOf(x)); }
  public void setLong(int index, long x) throws SQLException { set(index, String.valueOf(x)); }
  /**
   * Java's own number text is used, so a large float such as 1e10 arrives as 1.0E10.
   */
  public void setFloat(int index, float x) throws SQLException { set(index, String.valueOf(x)); }
  public void setDouble(int index, double x) throws SQLException { set(index, String.valueOf(x)); }
  /**
   * toPlainString keeps exponent form out of the query: a BigDecimal built from "1E+3" is written
   * as 1000.
   */
  public void setBigDecimal(int index, BigDecimal x) throws SQLException { set(index, x == null ? "NULL" : x.toPlainString()); }
  /**
   * The quoted text comes from java.sql.Date.toString, so a date becomes '2024-01-31'.
   */
  public void setDate(int index, Date x) throws SQLException { set(index, x == null ? "NULL" : quoted(x)); }
  public void setTime(int index, Time x) throws SQLException { set(index, x == null ? "NULL" : quoted(x)); }
  /**
   * Timestamp.toString always has a fraction, so midnight on that day becomes '2024-01-31
   * 00:00:00.0'.
   */
  public void setTimestamp(int index, Timestamp x) throws SQLException { set(index, x == null ? "NULL" : quoted(x)); }

  /** Numbers and booleans go in bare, anything else as a quoted string. */
  public void setObject(int index, Object x) throws SQLException {
    // Checked before Number, because BigDecimal is a Number and its toString could give exponent
    // form, which setBigDecimal avoids.
    if (x instanceof BigDecimal) {
      setBigDecimal(index, (BigDecimal) x);
    } else if (x instanceof Number || x instanceof Boolean) {
      set(index, x.toString());
    } else {
      set(index, x == null ? "NULL" : quoted(x));
    }
  }

  /**
   * From here each method throws SQLFeatureNotSupportedException naming itself, so only execute
   * and executeQuery run the bound text.
   */
  public void addBatch() throws SQLException { throw new SQLFeatureNotSupportedException("addBatch"); }
  public int executeUpdate() throws SQLException { throw new SQLFeatureNotSupportedException("executeUpdate"); }
  public ResultSetMetaData getMetaData() throws SQLException { throw new SQLFeatureNotSupportedException("getMetaData"); }
  public ParameterMetaData getParameterMetaData() throws SQLException { throw new SQLFeatureNotSupportedException("getParameterMetaData"); }
  public void setArray(int arg0, Array arg1) throws SQLException { throw new SQLFeatureNotSupportedException("setArray"); }
  public void setAsciiStream(int arg0, InputStream arg1) throws SQLException { throw new SQLFeatureNotSupportedException("setAsciiStream"); }
  public void setAsciiStream(int arg0, InputStream arg1, int arg2) throws SQLException { throw new SQLFeatureNotSupportedException("setAsciiStream"); }
  public void setAsciiStream(int arg0, InputStream arg1, long arg2) throws SQLException { throw new SQLFeatureNotSupportedException("setAsciiStream"); }
  public void setBinaryStream(int arg0, InputStream arg1) throws SQLException { throw new SQLFeatureNotSupportedException("setBinaryStream"); }
  public void setBinaryStream(int arg0, InputStream arg1, long arg2) throws SQLException { throw new SQLFeatureNotSupportedException("setBinaryStream"); }
  public void setBinaryStream(int arg0, InputStream arg1, int arg2) throws SQLException { throw new SQLFeatureNotSupportedException("setBinaryStream"); }
  public void setBlob(int arg0, Blob arg1) throws SQLException { throw new SQLFeatureNotSupportedException("setBlob"); }
  public void setBlob(int arg0, InputStream arg1) throws SQLException { throw new SQLFeatureNotSupportedException("setBlob"); }
  public void setBlob(int arg0, InputStream arg1, long arg2) throws SQLException { throw new SQLFeatureNotSupportedException("setBlob"); }
  public void setBytes(int arg0, byte[] arg1) throws SQLException { throw new SQLFeatureNotSupportedException("setBytes"); }
  public void setCharacterStream(int arg0, Reader arg1, int arg2) throws SQLException { throw new SQLFeatureNotSupportedException("setCharacterStream"); }
  public void setCharacterStream(int arg0, Reader arg1) throws SQLException { throw new SQLFeatureNotSupportedException("setCharacterStream"); }
  public void setCharacterStream(int arg0, Reader arg1, long arg2) throws SQLException { throw new SQLFeatureNotSupportedException("setCharacterStream"); }
  public void setClob(int arg0, Clob arg1) throws SQLException { throw new SQLFeatureNotSupportedException("setClob"); }
  public void setClob(int arg0, Reader arg1, long arg2) throws SQLException { throw new SQLFeatureNotSupportedException("setClob"); }
  public void setClob(int arg0, Reader arg1) throws SQLException { throw new SQLFeatureNotSupportedException("setClob"); }
  /**
   * Calendar overloads are refused; the plain setDate, setTime and setTimestamp above are the only
   * date forms.
   */
  public void setDate(int arg0, Date arg1, Calendar arg2) throws SQLException { throw new SQLFeatureNotSupportedException("setDate"); }
  public void setNCharacterStream(int arg0, Reader arg1) throws SQLException { throw new SQLFeatureNotSupportedException("setNCharacterStream"); }
  public void setNCharacterStream(int arg0, Reader arg1, long arg2) throws SQLException { throw new SQLFeatureNotSupportedException("setNCharacterStream"); }
  public void setNClob(int arg0, Reader arg1, long arg2) throws SQLException { throw new SQLFeatureNotSupportedException("setNClob"); }
  public void setNClob(int arg0, Reader arg1) throws SQLException { throw new SQLFeatureNotSupportedException("setNClob"); }
  public void setNClob(int arg0, NClob arg1) throws SQLException { throw new SQLFeatureNotSupportedException("setNClob"); }
  public void setNString(int arg0, String arg1) throws SQLException { throw new SQLFeatureNotSupportedException("setNString"); }
  /**
   * Only the two-argument setNull binds a null; the form with a type name is refused.
   */
  public void setNull(int arg0, int arg1, String arg2) throws SQLException { throw new SQLFeatureNotSupportedException("setNull"); }
  /**
   * setObject with a target type or scale is refused; only the untyped form above binds values.
   */
  public void setObject(int arg0, Object arg1, int arg2, int arg3) throws SQLException { throw new SQLFeatureNotSupportedException("setObject"); }
  public void setObject(int arg0, Object arg1, int arg2) throws SQLException { throw new SQLFeatureNotSupportedException("setObject"); }
  public void setRef(int arg0, Ref arg1) throws SQLException { throw new SQLFeatureNotSupportedException("setRef"); }
  public void setRowId(int arg0, RowId arg1) throws SQLException { throw new SQLFeatureNotSupportedException("setRowId"); }
  public void setSQLXML(int arg0, SQLXML arg1) throws SQLException { throw new SQLFeatureNotSupportedException("setSQLXML"); }
  public void setTime(int arg0, Time arg1, Calendar arg2) throws SQLException { throw new SQLFeatureNotSupportedException("setTime"); }
  public void setTimestamp(int arg0, Timestamp arg1, Calendar arg2) throws SQLException { throw new SQLFeatureNotSupportedException("setTimestamp"); }
  public void setURL(int arg0, URL arg1) throws SQLException { throw new SQLFeatureNotSupportedException("setURL"); }
  public void setUnicodeStream(int arg0, InputStream arg1, int arg2) throws SQLException { throw new SQLFeatureNotSupportedException("setUnicodeStream"); }
}
