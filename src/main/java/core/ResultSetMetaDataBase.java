/*
 * Reports the columns of a query result through the JDBC ResultSetMetaData interface, from a
 * ColumnInfo array handed in at construction. Each supported per-column method first passes the
 * 1-based JDBC index through one bounds check that maps it to an array slot. It then either reads
 * the name, label, SQL type or type name from that entry, or returns a fixed answer. The Java
 * class name of a column is derived from its SQL type code, and the methods needing details the
 * entries lack, such as precision or table name, throw SQLFeatureNotSupportedException.
 */
package core;

import TalleVex.ConnectionInitializer;
import TalleVex.SqlExceptions;

import java.math.BigDecimal;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.sql.Timestamp;
import java.sql.Types;

/**
 * Describes the columns of a result, as the query named them.
 */
public class ResultSetMetaDataBase implements ResultSetMetaData {
  /**
   * Held in query order, so slot 0 answers for JDBC column 1; its length is the column count.
   */
  private final ColumnInfo[] columns;

  /**
   * The connection and rows are what every provider's metadata is built from; these columns
   * already hold all that this one reports.
   */
  public ResultSetMetaDataBase(ConnectionInitializer ci, ColumnInfo[] columns, ResultRows rows) throws SQLException {
    this.columns = columns;
  }

  /**
   * Shared bounds check turning a 1-based index into a slot; with three columns, 1 to 3 map to
   * slots 0 to 2, while 0 or 4 throws the out-of-range SQLException, and an empty array rejects
   * every index.
   */
  private ColumnInfo column(int column) throws SQLException {
    if (column < 1 || column > columns.length) {
      throw SqlExceptions.fromMessage("Column index " + column + " is out of range.");
    }
    return columns[column - 1];
  }

  public int getColumnCount() throws SQLException { return columns.length; }
  public String getColumnName(int column) throws SQLException { return column(column).getName(); }
  public String getColumnLabel(int column) throws SQLException { return column(column).getLabel(); }
  public int getColumnType(int column) throws SQLException { return column(column).getSqlType(); }
  public String getColumnTypeName(int column) throws SQLException { return column(column).getTypeName(); }
  /**
   * These fixed answers still call column() only for its bounds check, so a bad index throws
   * instead of returning the constant; every column is reported as nullable and read-only.
   */
  public int isNullable(int column) throws SQLException { column(column); return columnNullable; }
  public boolean isReadOnly(int column) throws SQLException { column(column); return true; }
  public boolean isWritable(int column) throws SQLException { column(column); return false; }
  /**
   * True only when this object itself is an instance of iface; no wrapped delegate is consulted,
   * and unwrap below follows the same rule.
   */
  public boolean isWrapperFor(Class<?> iface) throws SQLException { return iface.isInstance(this); }

  /**
   * Goes through getColumnType, so a bad index fails there first. All four numeric codes report
   * java.math.BigDecimal, and any code not listed, for example VARCHAR, falls to java.lang.String.
   */
  public String getColumnClassName(int column) throws SQLException {
    switch (getColumnType(column)) {
      case Types.INTEGER:
      case Types.BIGINT:
      case Types.DECIMAL:
      case Types.DOUBLE: return BigDecimal.class.getName();
      case Types.BOOLEAN: return Boolean.class.getName();
      case Types.DATE: return java.sql.Date.class.getName();
      case Types.TIMESTAMP: return Timestamp.class.getName();
      default: return String.class.getName();
    }
  }

  /**
   * Returns this same object cast to iface, or throws an SQLException naming the interface when
   * the object does not implement it.
   */
  public <T> T unwrap(Class<T> iface) throws SQLException {
    if (!iface.isInstance(this)) {
      throw SqlExceptions.fromMessage("The metadata does not implement " + iface.getName() + ".");
    }
    return iface.cast(this);
  }

  /**
   * From here on, each method throws SQLFeatureNotSupportedException named after itself, without
   * checking the column index.
   */
  public String getCatalogName(int arg0) throws SQLException { throw new SQLFeatureNotSupportedException("getCatalogName"); }
  public int getColumnDisplaySize(int arg0) throws SQLException { throw new SQLFeatureNotSupportedException("getColumnDisplaySize"); }
  public int getPrecision(int arg0) throws SQLException { throw new SQLFeatureNotSupportedException("getPrecision"); }
  public int getScale(int arg0) throws SQLException { throw new SQLFeatureNotSupportedException("getScale"); }
  public String getSchemaName(int arg0) throws SQLException { throw new SQLFeatureNotSupportedException("getSchemaName"); }
  public String getTableName(int arg0) throws SQLException { throw new SQLFeatureNotSupportedException("getTableName"); }
  public boolean isAutoIncrement(int arg0) throws SQLException { throw new SQLFeatureNotSupportedException("isAutoIncrement"); }
  public boolean isCaseSensitive(int arg0) throws SQLException { throw new SQLFeatureNotSupportedException("isCaseSensitive"); }
  public boolean isCurrency(int arg0) throws SQLException { throw new SQLFeatureNotSupportedException("isCurrency"); }
  public boolean isDefinitelyWritable(int arg0) throws SQLException { throw new SQLFeatureNotSupportedException("isDefinitelyWritable"); }
  public boolean isSearchable(int arg0) throws SQLException { throw new SQLFeatureNotSupportedException("isSearchable"); }
  public boolean isSigned(int arg0) throws SQLException { throw new SQLFeatureNotSupportedException("isSigned"); }
}
