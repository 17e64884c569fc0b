package cdata.jdbc.zuora;

import TalleVex.ConnectionConfig;
import TalleVex.ConnectionInitializer;
import core.ColumnInfo;
import core.ResultData;
import core.ResultRows;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;

public class ZuoraConnection extends ConnectionInitializer {
  /**
   * Lives in this package because the statement and result set classes it creates keep their
   * constructors package-private.
   */
  public ZuoraConnection(ConnectionConfig config) { super(config); }

  @Override
  public Statement createStatement(int type, int concurrency, int holdability) throws SQLException {
    checkOpen();
    return new ZuoraStatement(this, type, concurrency, holdability);
  }

  @Override
  public PreparedStatement prepareStatement(String sql, int type, int concurrency, int holdability) throws SQLException {
    checkOpen();
    return new ZuoraPreparedStatement(sql, this, type, concurrency, holdability, Statement.NO_GENERATED_KEYS);
  }

  @Override
  public ResultSet createResultSet(ResultData data, boolean procedure) throws SQLException {
    return procedure ? new ZuoraSPResultSet(data, this) : new ZuoraResultSet(data, this);
  }

  @Override
  public ResultSetMetaData createMetaData(ColumnInfo[] columns, ResultRows rows) throws SQLException {
    return new ZuoraResultSetMetaData(this, columns, rows);
  }
}
