/*
 * Presents rows that are already fetched as a forward-only, read-only JDBC cursor. next moves a
 * shared row index that starts before the first row, and every getter reads through value, which
 * checks that the set is open, that a current row exists and that the column index is in range,
 * and records wasNull. Getters other than getString trim the text and parse it: whole-number and
 * floating getters go through getBigDecimal, date and time getters go through getTimestamp, and
 * empty text counts as SQL NULL. Label getters resolve the label with findColumn before
 * delegating, and metadata comes from the ConnectionInitializer. Scrolling, updates, streams,
 * large objects and calendar getters throw SQLFeatureNotSupportedException.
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
import java.sql.Ref;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.RowId;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.sql.SQLWarning;
import java.sql.SQLXML;
import java.sql.Statement;
import java.sql.Time;
import java.sql.Timestamp;
import java.time.LocalDateTime;
import java.time.OffsetDateTime;
import java.util.Calendar;
import java.util.Map;

/**
 * A forward-only, read-only cursor over rows that are already fetched. Values arrive as the
 * service's text, and each getter converts to the type it asks for.
 */
public class ResultSetBase implements ResultSet {
  /**
   * Rows and columns are read in place; nothing here changes them.
   */
  protected final ResultData data;
  /**
   * Used here only to build the metadata.
   */
  protected final ConnectionInitializer ci;
  /**
   * 0-based index into the rows: -1 before the first call to next, and equal to the row count once
   * the cursor has passed the last row.
   */
  private int row = -1;
  /**
   * Set by every read, so it describes only the most recent getter call.
   */
  private boolean wasNull;
  /**
   * Only a flag; close keeps the data, but reads fail once it is set.
   */
  private boolean closed;

  /**
   * Nothing is checked or fetched here; the cursor starts before the first row.
   */
  public ResultSetBase(ResultData data, ConnectionInitializer ci) throws SQLException {
    this.data = data;
    this.ci = ci;
  }

  public boolean next() throws SQLException {
    checkOpen();
    // Moving stops at the row count, so calls past the end keep returning false. With 2 rows: -1
    // to 0 gives true, 0 to 1 gives true, 1 to 2 gives false, and later calls stay at 2 and give
    // false.
    if (row < data.getRows().size()) {
      row++;
    }
    return row < data.getRows().size();
  }

  /**
   * Called first by next and by every read, so a closed set fails before any row or column check.
   */
  private void checkOpen() throws SQLException {
    if (closed) {
      throw SqlExceptions.fromMessage("The result set is closed.");
    }
  }

  /** The value at a 1-based column of the current row; also records whether it was null. */
  private Object value(int columnIndex) throws SQLException {
    checkOpen();
    // Covers both a read before the first next and a read after next has returned false.
    if (row < 0 || row >= data.getRows().size()) {
      throw SqlExceptions.fromMessage("The result set has no current row.");
    }
    Object[] values = data.getRows().get(row);
    // Checked against the column count, not the length of this row's array.
    if (columnIndex < 1 || columnIndex > data.getColumns().length) {
      throw SqlExceptions.fromMessage("Column index " + columnIndex + " is out of range.");
    }
    // A row shorter than the column list reads its missing trailing values as null: with 3 columns
    // and a row of 2 values, column 3 gives null and wasNull becomes true.
    Object v = columnIndex <= values.length ? values[columnIndex - 1] : null;
    wasNull = v == null;
    return v;
  }

  /** Null and the empty text both read as SQL NULL for the non-string getters. */
  private String text(int columnIndex) throws SQLException {
    // The value read here has already set wasNull for a null value; the branch below also sets it
    // for empty text.
    Object v = value(columnIndex);
    // Empty text counts as null even though the value is present. Text made only of spaces is not
    // empty here, so it comes back trimmed to "" and the numeric getters then report a conversion
    // error.
    if (v == null || v.toString().isEmpty()) {
      wasNull = true;
      return null;
    }
    // Trimmed so that " 42 " parses as 42.
    return v.toString().trim();
  }

  /**
   * The message gives the 1-based column and the trimmed text that failed.
   */
  private SQLException conversion(int columnIndex, String v, String type) {
    return SqlExceptions.fromMessage("Cannot convert '" + v + "' in column " + columnIndex + " to " + type + ".");
  }

  /**
   * Compares each column's label, meaning its alias or else its name, ignoring case; the first
   * match wins, so with two columns both labelled Id, "id" gives 1.
   */
  public int findColumn(String columnLabel) throws SQLException {
    ColumnInfo[] columns = data.getColumns();
    for (int i = 0; i < columns.length; i++) {
      if (columns[i].getLabel().equalsIgnoreCase(columnLabel)) {
        return i + 1;
      }
    }
    // Thrown before any value is read, so wasNull keeps its earlier state.
    throw SqlExceptions.fromMessage("Invalid column name '" + columnLabel + "'.");
  }

  /**
   * No trimming and no empty-text rule: "" comes back as "" with wasNull false, and only a real
   * null gives null.
   */
  public String getString(int columnIndex) throws SQLException {
    Object v = value(columnIndex);
    return v == null ? null : v.toString();
  }

  /**
   * Only true in any case, or exactly 1, reads as true; "yes", "0", empty text and null all give
   * false, and the last two also set wasNull.
   */
  public boolean getBoolean(int columnIndex) throws SQLException {
    String v = text(columnIndex);
    return v != null && (v.equalsIgnoreCase("true") || v.equals("1"));
  }

  /**
   * Goes through getBigDecimal, so "12.9" gives 12 with the fraction dropped, and null or empty
   * text gives 0 with wasNull true.
   */
  public long getLong(int columnIndex) throws SQLException {
    BigDecimal v = getBigDecimal(columnIndex);
    return v == null ? 0 : v.longValue();
  }

  /**
   * The narrowing casts keep only the low-order bits: 4294967297 read with getInt gives 1.
   */
  public int getInt(int columnIndex) throws SQLException { return (int) getLong(columnIndex); }
  public short getShort(int columnIndex) throws SQLException { return (short) getLong(columnIndex); }
  public byte getByte(int columnIndex) throws SQLException { return (byte) getLong(columnIndex); }

  /**
   * Parsed as a BigDecimal first, so text such as NaN or Infinity fails as a conversion error
   * rather than becoming a special double.
   */
  public double getDouble(int columnIndex) throws SQLException {
    BigDecimal v = getBigDecimal(columnIndex);
    return v == null ? 0 : v.doubleValue();
  }

  /**
   * Rounded from the double, so the same parsing rules apply.
   */
  public float getFloat(int columnIndex) throws SQLException { return (float) getDouble(columnIndex); }

  /**
   * The scale comes from the text, so "1.50" gives scale 2 and exponent text such as "1E+3" is
   * accepted.
   */
  public BigDecimal getBigDecimal(int columnIndex) throws SQLException {
    String v = text(columnIndex);
    try {
      return v == null ? null : new BigDecimal(v);
    } catch (NumberFormatException e) {
      throw conversion(columnIndex, v, "a number");
    }
  }

  /** Takes "2024-01-31 10:00:00", the ISO forms with T and an offset, or a bare date. */
  public Timestamp getTimestamp(int columnIndex) throws SQLException {
    // Null or empty text returns null here with wasNull already set by text.
    String v = text(columnIndex);
    if (v == null) {
      return null;
    }
    try {
      // A 10-character value is taken as a bare date such as 2024-01-31 and read as midnight of
      // that day.
      if (v.length() == 10) {
        return Timestamp.valueOf(v + " 00:00:00");
      }
      // The space becomes T so both ISO parsers accept "2024-01-31 10:00:00" as well as the T
      // form.
      String iso = v.replace(' ', 'T');
      // An offset is assumed after a trailing Z or a sign past position 10; the date's own hyphens
      // sit at 4 and 7, so they never count. "2024-01-31T10:00:00+02:00" has its + at 19.
      boolean offset = iso.endsWith("Z") || iso.lastIndexOf('+') > 10 || iso.lastIndexOf('-') > 10;
      // The offset is dropped, not applied: "2024-01-31T10:00:00+02:00" reads as 10:00 on that
      // day, as written.
      return Timestamp.valueOf(offset ? OffsetDateTime.parse(iso).toLocalDateTime() : LocalDateTime.parse(iso));
    } catch (RuntimeException e) {
      throw conversion(columnIndex, v, "a timestamp");
    }
  }

  /**
   * Keeps only the date part, so "2024-01-31 23:59:59" gives 2024-01-31.
   */
  public Date getDate(int columnIndex) throws SQLException {
    Timestamp v = getTimestamp(columnIndex);
    return v == null ? null : Date.valueOf(v.toLocalDateTime().toLocalDate());
  }

  /**
   * Keeps only the time of day; Time.valueOf drops any fraction of a second.
   */
  public Time getTime(int columnIndex) throws SQLException {
    Timestamp v = getTimestamp(columnIndex);
    return v == null ? null : Time.valueOf(v.toLocalDateTime().toLocalTime());
  }

  /** The Java type follows the column's type name. */
  public Object getObject(int columnIndex) throws SQLException {
    // Type names are already lowercased by ColumnInfo, so "DECIMAL" matches here. Every numeric
    // type gives a BigDecimal, even int and long.
    switch (data.getColumns()[columnIndex - 1].getTypeName()) {
      case "int":
      case "long":
      case "decimal":
      case "double": return getBigDecimal(columnIndex);
      // Checked first so that null or empty text gives null rather than FALSE; the value is read
      // twice, and the second read leaves wasNull the same.
      case "boolean": return text(columnIndex) == null ? null : getBoolean(columnIndex);
      case "date": return getDate(columnIndex);
      case "datetime":
      case "timestamp": return getTimestamp(columnIndex);
      // Unknown type names, string among them, give the raw text from getString.
      default: return getString(columnIndex);
    }
  }

  /**
   * Each label form resolves the label first, so an unknown label throws before any value is read.
   */
  public String getString(String columnLabel) throws SQLException { return getString(findColumn(columnLabel)); }
  public boolean getBoolean(String columnLabel) throws SQLException { return getBoolean(findColumn(columnLabel)); }
  public byte getByte(String columnLabel) throws SQLException { return getByte(findColumn(columnLabel)); }
  public short getShort(String columnLabel) throws SQLException { return getShort(findColumn(columnLabel)); }
  public int getInt(String columnLabel) throws SQLException { return getInt(findColumn(columnLabel)); }
  public long getLong(String columnLabel) throws SQLException { return getLong(findColumn(columnLabel)); }
  public float getFloat(String columnLabel) throws SQLException { return getFloat(findColumn(columnLabel)); }
  public double getDouble(String columnLabel) throws SQLException { return getDouble(findColumn(columnLabel)); }
  public BigDecimal getBigDecimal(String columnLabel) throws SQLException { return getBigDecimal(findColumn(columnLabel)); }
  public Date getDate(String columnLabel) throws SQLException { return getDate(findColumn(columnLabel)); }
  public Time getTime(String columnLabel) throws SQLException { return getTime(findColumn(columnLabel)); }
  public Timestamp getTimestamp(String columnLabel) throws SQLException { return getTimestamp(findColumn(columnLabel)); }
  public Object getObject(String columnLabel) throws SQLException { return getObject(findColumn(columnLabel)); }

  /**
   * False before any read, and after that tells only about the last value read.
   */
  public boolean wasNull() throws SQLException { return wasNull; }
  /**
   * Built again on every call from the columns and rows, and the closed flag is not checked here.
   */
  public ResultSetMetaData getMetaData() throws SQLException { return ci.createMetaData(data.getColumns(), data.getRows()); }
  /**
   * Closing again has no further effect; after this next and every getter throw.
   */
  public void close() throws SQLException { closed = true; }
  public boolean isClosed() throws SQLException { return closed; }
  /**
   * 1-based, and 0 both before the first row and after the last.
   */
  public int getRow() throws SQLException { return row >= 0 && row < data.getRows().size() ? row + 1 : 0; }
  public int getType() throws SQLException { return TYPE_FORWARD_ONLY; }
  public int getConcurrency() throws SQLException { return CONCUR_READ_ONLY; }
  /**
   * No warnings are ever collected, so this is always null.
   */
  public SQLWarning getWarnings() throws SQLException { return null; }
  public void clearWarnings() throws SQLException { }
  /**
   * Only the result set's own type and the types it implements qualify; nothing wrapped inside is
   * looked at.
   */
  public boolean isWrapperFor(Class<?> iface) throws SQLException { return iface.isInstance(this); }

  /**
   * Returns this object cast to the asked type, or throws when it is not of that type.
   */
  public <T> T unwrap(Class<T> iface) throws SQLException {
    if (!iface.isInstance(this)) {
      throw SqlExceptions.fromMessage("The result set does not implement " + iface.getName() + ".");
    }
    return iface.cast(this);
  }

  /**
   * From here each method throws SQLFeatureNotSupportedException naming itself, which covers all
   * scrolling except next, since the cursor only moves forward.
   */
  public boolean absolute(int columnIndex) throws SQLException { throw new SQLFeatureNotSupportedException("absolute"); }
  public void afterLast() throws SQLException { throw new SQLFeatureNotSupportedException("afterLast"); }
  public void beforeFirst() throws SQLException { throw new SQLFeatureNotSupportedException("beforeFirst"); }
  public void cancelRowUpdates() throws SQLException { throw new SQLFeatureNotSupportedException("cancelRowUpdates"); }
  public void deleteRow() throws SQLException { throw new SQLFeatureNotSupportedException("deleteRow"); }
  public boolean first() throws SQLException { throw new SQLFeatureNotSupportedException("first"); }
  public Array getArray(int columnIndex) throws SQLException { throw new SQLFeatureNotSupportedException("getArray"); }
  public Array getArray(String columnLabel) throws SQLException { throw new SQLFeatureNotSupportedException("getArray"); }
  public InputStream getAsciiStream(String columnLabel) throws SQLException { throw new SQLFeatureNotSupportedException("getAsciiStream"); }
  public InputStream getAsciiStream(int columnIndex) throws SQLException { throw new SQLFeatureNotSupportedException("getAsciiStream"); }
  /**
   * The BigDecimal form with a scale is refused; only the form without one parses values.
   */
  public BigDecimal getBigDecimal(int columnIndex, int arg1) throws SQLException { throw new SQLFeatureNotSupportedException("getBigDecimal"); }
  public BigDecimal getBigDecimal(String columnLabel, int arg1) throws SQLException { throw new SQLFeatureNotSupportedException("getBigDecimal"); }
  public InputStream getBinaryStream(String columnLabel) throws SQLException { throw new SQLFeatureNotSupportedException("getBinaryStream"); }
  public InputStream getBinaryStream(int columnIndex) throws SQLException { throw new SQLFeatureNotSupportedException("getBinaryStream"); }
  public Blob getBlob(String columnLabel) throws SQLException { throw new SQLFeatureNotSupportedException("getBlob"); }
  public Blob getBlob(int columnIndex) throws SQLException { throw new SQLFeatureNotSupportedException("getBlob"); }
  public byte[] getBytes(String columnLabel) throws SQLException { throw new SQLFeatureNotSupportedException("getBytes"); }
  public byte[] getBytes(int columnIndex) throws SQLException { throw new SQLFeatureNotSupportedException("getBytes"); }
  public Reader getCharacterStream(int columnIndex) throws SQLException { throw new SQLFeatureNotSupportedException("getCharacterStream"); }
  public Reader getCharacterStream(String columnLabel) throws SQLException { throw new SQLFeatureNotSupportedException("getCharacterStream"); }
  public Clob getClob(int columnIndex) throws SQLException { throw new SQLFeatureNotSupportedException("getClob"); }
  public Clob getClob(String columnLabel) throws SQLException { throw new SQLFeatureNotSupportedException("getClob"); }
  public String getCursorName() throws SQLException { throw new SQLFeatureNotSupportedException("getCursorName"); }
  /**
   * Calendar forms are refused; the plain date, time and timestamp getters above are the only
   * ones.
   */
  public Date getDate(String columnLabel, Calendar arg1) throws SQLException { throw new SQLFeatureNotSupportedException("getDate"); }
  public Date getDate(int columnIndex, Calendar arg1) throws SQLException { throw new SQLFeatureNotSupportedException("getDate"); }
  /**
   * Fetch direction, fetch size and holdability cannot be read, because all rows are held already.
   */
  public int getFetchDirection() throws SQLException { throw new SQLFeatureNotSupportedException("getFetchDirection"); }
  public int getFetchSize() throws SQLException { throw new SQLFeatureNotSupportedException("getFetchSize"); }
  public int getHoldability() throws SQLException { throw new SQLFeatureNotSupportedException("getHoldability"); }
  public Reader getNCharacterStream(int columnIndex) throws SQLException { throw new SQLFeatureNotSupportedException("getNCharacterStream"); }
  public Reader getNCharacterStream(String columnLabel) throws SQLException { throw new SQLFeatureNotSupportedException("getNCharacterStream"); }
  public NClob getNClob(int columnIndex) throws SQLException { throw new SQLFeatureNotSupportedException("getNClob"); }
  public NClob getNClob(String columnLabel) throws SQLException { throw new SQLFeatureNotSupportedException("getNClob"); }
  public String getNString(String columnLabel) throws SQLException { throw new SQLFeatureNotSupportedException("getNString"); }
  public String getNString(int columnIndex) throws SQLException { throw new SQLFeatureNotSupportedException("getNString"); }
  public Object getObject(String columnLabel, Map<String, Class<?>> arg1) throws SQLException { throw new SQLFeatureNotSupportedException("getObject"); }
  /**
   * getObject with a target class or a type map is refused; only the untyped form picks a type
   * from the column.
   */
  public <T> T getObject(String columnLabel, Class<T> arg1) throws SQLException { throw new SQLFeatureNotSupportedException("getObject"); }
  public Object getObject(int columnIndex, Map<String, Class<?>> arg1) throws SQLException { throw new SQLFeatureNotSupportedException("getObject"); }
  public <T> T getObject(int columnIndex, Class<T> arg1) throws SQLException { throw new SQLFeatureNotSupportedException("getObject"); }
  public Ref getRef(String columnLabel) throws SQLException { throw new SQLFeatureNotSupportedException("getRef"); }
  public Ref getRef(int columnIndex) throws SQLException { throw new SQLFeatureNotSupportedException("getRef"); }
  public RowId getRowId(String columnLabel) throws SQLException { throw new SQLFeatureNotSupportedException("getRowId"); }
  public RowId getRowId(int columnIndex) throws SQLException { throw new SQLFeatureNotSupportedException("getRowId"); }
  public SQLXML getSQLXML(String columnLabel) throws SQLException { throw new SQLFeatureNotSupportedException("getSQLXML"); }
  public SQLXML getSQLXML(int columnIndex) throws SQLException { throw new SQLFeatureNotSupportedException("getSQLXML"); }
  /**
   * No statement is reachable from here, since the constructor takes only the data and the
   * initializer.
   */
  public Statement getStatement() throws SQLException { throw new SQLFeatureNotSupportedException("getStatement"); }
  public Time getTime(String columnLabel, Calendar arg1) throws SQLException { throw new SQLFeatureNotSupportedException("getTime"); }
  public Time getTime(int columnIndex, Calendar arg1) throws SQLException { throw new SQLFeatureNotSupportedException("getTime"); }
  public Timestamp getTimestamp(String columnLabel, Calendar arg1) throws SQLException { throw new SQLFeatureNotSupportedException("getTimestamp"); }
  public Timestamp getTimestamp(int columnIndex, Calendar arg1) throws SQLException { throw new SQLFeatureNotSupportedException("getTimestamp"); }
  public URL getURL(int columnIndex) throws SQLException { throw new SQLFeatureNotSupportedException("getURL"); }
  public URL getURL(String columnLabel) throws SQLException { throw new SQLFeatureNotSupportedException("getURL"); }
  public InputStream getUnicodeStream(int columnIndex) throws SQLException { throw new SQLFeatureNotSupportedException("getUnicodeStream"); }
  public InputStream getUnicodeStream(String columnLabel) throws SQLException { throw new SQLFeatureNotSupportedException("getUnicodeStream"); }
  public void insertRow() throws SQLException { throw new SQLFeatureNotSupportedException("insertRow"); }
  /**
   * Position tests are refused; getRow and the result of next are the only ways to find the
   * position.
   */
  public boolean isAfterLast() throws SQLException { throw new SQLFeatureNotSupportedException("isAfterLast"); }
  public boolean isBeforeFirst() throws SQLException { throw new SQLFeatureNotSupportedException("isBeforeFirst"); }
  public boolean isFirst() throws SQLException { throw new SQLFeatureNotSupportedException("isFirst"); }
  public boolean isLast() throws SQLException { throw new SQLFeatureNotSupportedException("isLast"); }
  public boolean last() throws SQLException { throw new SQLFeatureNotSupportedException("last"); }
  public void moveToCurrentRow() throws SQLException { throw new SQLFeatureNotSupportedException("moveToCurrentRow"); }
  public void moveToInsertRow() throws SQLException { throw new SQLFeatureNotSupportedException("moveToInsertRow"); }
  public boolean previous() throws SQLException { throw new SQLFeatureNotSupportedException("previous"); }
  public void refreshRow() throws SQLException { throw new SQLFeatureNotSupportedException("refreshRow"); }
  public boolean relative(int columnIndex) throws SQLException { throw new SQLFeatureNotSupportedException("relative"); }
  public boolean rowDeleted() throws SQLException { throw new SQLFeatureNotSupportedException("rowDeleted"); }
  public boolean rowInserted() throws SQLException { throw new SQLFeatureNotSupportedException("rowInserted"); }
  public boolean rowUpdated() throws SQLException { throw new SQLFeatureNotSupportedException("rowUpdated"); }
  public void setFetchDirection(int columnIndex) throws SQLException { throw new SQLFeatureNotSupportedException("setFetchDirection"); }
  public void setFetchSize(int columnIndex) throws SQLException { throw new SQLFeatureNotSupportedException("setFetchSize"); }
  /**
   * Every update method from here to the end throws, matching the read-only concurrency reported
   * by getConcurrency.
   */
  public void updateArray(int columnIndex, Array arg1) throws SQLException { throw new SQLFeatureNotSupportedException("updateArray"); }
  public void updateArray(String columnLabel, Array arg1) throws SQLException { throw new SQLFeatureNotSupportedException("updateArray"); }
  public void updateAsciiStream(String columnLabel, InputStream arg1, long arg2) throws SQLException { throw new SQLFeatureNotSupportedException("updateAsciiStream"); }
  public void updateAsciiStream(int columnIndex, InputStream arg1, int arg2) throws SQLException { throw new SQLFeatureNotSupportedException("updateAsciiStream"); }
  public void updateAsciiStream(int columnIndex, InputStream arg1, long arg2) throws SQLException { throw new SQLFeatureNotSupportedException("updateAsciiStream"); }
  public void updateAsciiStream(int columnIndex, InputStream arg1) throws SQLException { throw new SQLFeatureNotSupportedException("updateAsciiStream"); }
  public void updateAsciiStream(String columnLabel, InputStream arg1) throws SQLException { throw new SQLFeatureNotSupportedException("updateAsciiStream"); }
  public void updateAsciiStream(String columnLabel, InputStream arg1, int arg2) throws SQLException { throw new SQLFeatureNotSupportedException("updateAsciiStream"); }
  public void updateBigDecimal(String columnLabel, BigDecimal arg1) throws SQLException { throw new SQLFeatureNotSupportedException("updateBigDecimal"); }
  public void updateBigDecimal(int columnIndex, BigDecimal arg1) throws SQLException { throw new SQLFeatureNotSupportedException("updateBigDecimal"); }
  public void updateBinaryStream(int columnIndex, InputStream arg1, long arg2) throws SQLException { throw new SQLFeatureNotSupportedException("updateBinaryStream"); }
  public void updateBinaryStream(String columnLabel, InputStream arg1, int arg2) throws SQLException { throw new SQLFeatureNotSupportedException("updateBinaryStream"); }
  public void updateBinaryStream(int columnIndex, InputStream arg1, int arg2) throws SQLException { throw new SQLFeatureNotSupportedException("updateBinaryStream"); }
  public void updateBinaryStream(String columnLabel, InputStream arg1) throws SQLException { throw new SQLFeatureNotSupportedException("updateBinaryStream"); }
  public void updateBinaryStream(String columnLabel, InputStream arg1, long arg2) throws SQLException { throw new SQLFeatureNotSupportedException("updateBinaryStream"); }
  public void updateBinaryStream(int columnIndex, InputStream arg1) throws SQLException { throw new SQLFeatureNotSupportedException("updateBinaryStream"); }
  public void updateBlob(String columnLabel, InputStream arg1, long arg2) throws SQLException { throw new SQLFeatureNotSupportedException("updateBlob"); }
  public void updateBlob(String columnLabel, InputStream arg1) throws SQLException { throw new SQLFeatureNotSupportedException("updateBlob"); }
  public void updateBlob(int columnIndex, InputStream arg1) throws SQLException { throw new SQLFeatureNotSupportedException("updateBlob"); }
  public void updateBlob(int columnIndex, InputStream arg1, long arg2) throws SQLException { throw new SQLFeatureNotSupportedException("updateBlob"); }
  public void updateBlob(String columnLabel, Blob arg1) throws SQLException { throw new SQLFeatureNotSupportedException("updateBlob"); }
  public void updateBlob(int columnIndex, Blob arg1) throws SQLException { throw new SQLFeatureNotSupportedException("updateBlob"); }
  public void updateBoolean(int columnIndex, boolean arg1) throws SQLException { throw new SQLFeatureNotSupportedException("updateBoolean"); }
  public void updateBoolean(String columnLabel, boolean arg1) throws SQLException { throw new SQLFeatureNotSupportedException("updateBoolean"); }
  public void updateByte(int columnIndex, byte arg1) throws SQLException { throw new SQLFeatureNotSupportedException("updateByte"); }
  public void updateByte(String columnLabel, byte arg1) throws SQLException { throw new SQLFeatureNotSupportedException("updateByte"); }
  public void updateBytes(int columnIndex, byte[] arg1) throws SQLException { throw new SQLFeatureNotSupportedException("updateBytes"); }
  public void updateBytes(String columnLabel, byte[] arg1) throws SQLException { throw new SQLFeatureNotSupportedException("updateBytes"); }
  public void updateCharacterStream(int columnIndex, Reader arg1, long arg2) throws SQLException { throw new SQLFeatureNotSupportedException("updateCharacterStream"); }
  public void updateCharacterStream(String columnLabel, Reader arg1, long arg2) throws SQLException { throw new SQLFeatureNotSupportedException("updateCharacterStream"); }
  public void updateCharacterStream(String columnLabel, Reader arg1) throws SQLException { throw new SQLFeatureNotSupportedException("updateCharacterStream"); }
  public void updateCharacterStream(int columnIndex, Reader arg1) throws SQLException { throw new SQLFeatureNotSupportedException("updateCharacterStream"); }
  public void updateCharacterStream(String columnLabel, Reader arg1, int arg2) throws SQLException { throw new SQLFeatureNotSupportedException("updateCharacterStream"); }
  public void updateCharacterStream(int columnIndex, Reader arg1, int arg2) throws SQLException { throw new SQLFeatureNotSupportedException("updateCharacterStream"); }
  public void updateClob(String columnLabel, Clob arg1) throws SQLException { throw new SQLFeatureNotSupportedException("updateClob"); }
  public void updateClob(int columnIndex, Clob arg1) throws SQLException { throw new SQLFeatureNotSupportedException("updateClob"); }
  public void updateClob(int columnIndex, Reader arg1, long arg2) throws SQLException { throw new SQLFeatureNotSupportedException("updateClob"); }
  public void updateClob(int columnIndex, Reader arg1) throws SQLException { throw new SQLFeatureNotSupportedException("updateClob"); }
  public void updateClob(String columnLabel, Reader arg1) throws SQLException { throw new SQLFeatureNotSupportedException("updateClob"); }
  public void updateClob(String columnLabel, Reader arg1, long arg2) throws SQLException { throw new SQLFeatureNotSupportedException("updateClob"); }
  public void updateDate(String columnLabel, Date arg1) throws SQLException { throw new SQLFeatureNotSupportedException("updateDate"); }
  public void updateDate(int columnIndex, Date arg1) throws SQLException { throw new SQLFeatureNotSupportedException("updateDate"); }
  public void updateDouble(int columnIndex, double arg1) throws SQLException { throw new SQLFeatureNotSupportedException("updateDouble"); }
  public void updateDouble(String columnLabel, double arg1) throws SQLException { throw new SQLFeatureNotSupportedException("updateDouble"); }
  public void updateFloat(int columnIndex, float arg1) throws SQLException { throw new SQLFeatureNotSupportedException("updateFloat"); }
  public void updateFloat(String columnLabel, float arg1) throws SQLException { throw new SQLFeatureNotSupportedException("updateFloat"); }
  public void updateInt(int columnIndex, int arg1) throws SQLException { throw new SQLFeatureNotSupportedException("updateInt"); }
  public void updateInt(String columnLabel, int arg1) throws SQLException { throw new SQLFeatureNotSupportedException("updateInt"); }
  public void updateLong(String columnLabel, long arg1) throws SQLException { throw new SQLFeatureNotSupportedException("updateLong"); }
  public void updateLong(int columnIndex, long arg1) throws SQLException { throw new SQLFeatureNotSupportedException("updateLong"); }
  public void updateNCharacterStream(int columnIndex, Reader arg1) throws SQLException { throw new SQLFeatureNotSupportedException("updateNCharacterStream"); }
  public void updateNCharacterStream(String columnLabel, Reader arg1) throws SQLException { throw new SQLFeatureNotSupportedException("updateNCharacterStream"); }
  public void updateNCharacterStream(String columnLabel, Reader arg1, long arg2) throws SQLException { throw new SQLFeatureNotSupportedException("updateNCharacterStream"); }
  public void updateNCharacterStream(int columnIndex, Reader arg1, long arg2) throws SQLException { throw new SQLFeatureNotSupportedException("updateNCharacterStream"); }
  public void updateNClob(String columnLabel, Reader arg1) throws SQLException { throw new SQLFeatureNotSupportedException("updateNClob"); }
  public void updateNClob(int columnIndex, Reader arg1) throws SQLException { throw new SQLFeatureNotSupportedException("updateNClob"); }
  public void updateNClob(int columnIndex, NClob arg1) throws SQLException { throw new SQLFeatureNotSupportedException("updateNClob"); }
  public void updateNClob(String columnLabel, Reader arg1, long arg2) throws SQLException { throw new SQLFeatureNotSupportedException("updateNClob"); }
  public void updateNClob(String columnLabel, NClob arg1) throws SQLException { throw new SQLFeatureNotSupportedException("updateNClob"); }
  public void updateNClob(int columnIndex, Reader arg1, long arg2) throws SQLException { throw new SQLFeatureNotSupportedException("updateNClob"); }
  public void updateNString(String columnLabel, String arg1) throws SQLException { throw new SQLFeatureNotSupportedException("updateNString"); }
  public void updateNString(int columnIndex, String arg1) throws SQLException { throw new SQLFeatureNotSupportedException("updateNString"); }
  public void updateNull(int columnIndex) throws SQLException { throw new SQLFeatureNotSupportedException("updateNull"); }
  public void updateNull(String columnLabel) throws SQLException { throw new SQLFeatureNotSupportedException("updateNull"); }
  public void updateObject(String columnLabel, Object arg1, int arg2) throws SQLException { throw new SQLFeatureNotSupportedException("updateObject"); }
  public void updateObject(int columnIndex, Object arg1) throws SQLException { throw new SQLFeatureNotSupportedException("updateObject"); }
  public void updateObject(int columnIndex, Object arg1, int arg2) throws SQLException { throw new SQLFeatureNotSupportedException("updateObject"); }
  public void updateObject(String columnLabel, Object arg1) throws SQLException { throw new SQLFeatureNotSupportedException("updateObject"); }
  public void updateRef(int columnIndex, Ref arg1) throws SQLException { throw new SQLFeatureNotSupportedException("updateRef"); }
  public void updateRef(String columnLabel, Ref arg1) throws SQLException { throw new SQLFeatureNotSupportedException("updateRef"); }
  /**
   * Row-level changes are refused together with the column updates, since rows are never written
   * back.
   */
  public void updateRow() throws SQLException { throw new SQLFeatureNotSupportedException("updateRow"); }
  public void updateRowId(int columnIndex, RowId arg1) throws SQLException { throw new SQLFeatureNotSupportedException("updateRowId"); }
  public void updateRowId(String columnLabel, RowId arg1) throws SQLException { throw new SQLFeatureNotSupportedException("updateRowId"); }
  public void updateSQLXML(String columnLabel, SQLXML arg1) throws SQLException { throw new SQLFeatureNotSupportedException("updateSQLXML"); }
  public void updateSQLXML(int columnIndex, SQLXML arg1) throws SQLException { throw new SQLFeatureNotSupportedException("updateSQLXML"); }
  public void updateShort(int columnIndex, short arg1) throws SQLException { throw new SQLFeatureNotSupportedException("updateShort"); }
  public void updateShort(String columnLabel, short arg1) throws SQLException { throw new SQLFeatureNotSupportedException("updateShort"); }
  public void updateString(String columnLabel, String arg1) throws SQLException { throw new SQLFeatureNotSupportedException("updateString"); }
  public void updateString(int columnIndex, String arg1) throws SQLException { throw new SQLFeatureNotSupportedException("updateString"); }
  public void updateTime(int columnIndex, Time arg1) throws SQLException { throw new SQLFeatureNotSupportedException("updateTime"); }
  public void updateTime(String columnLabel, Time arg1) throws SQLException { throw new SQLFeatureNotSupportedException("updateTime"); }
  public void updateTimestamp(String columnLabel, Timestamp arg1) throws SQLException { throw new SQLFeatureNotSupportedException("updateTimestamp"); }
  public void updateTimestamp(int columnIndex, Timestamp arg1) throws SQLException { throw new SQLFeatureNotSupportedException("updateTimestamp"); }
}
