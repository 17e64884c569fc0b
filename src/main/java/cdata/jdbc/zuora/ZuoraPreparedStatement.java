/*
 * Zuora prepared statement that adds no behaviour of its own; construction and all inherited JDBC
 * operations are handled by PreparedStatementBase.
 */
package cdata.jdbc.zuora;

import TalleVex.ConnectionInitializer;
import core.PreparedStatementBase;

import java.sql.PreparedStatement;
import java.sql.SQLException;

public class ZuoraPreparedStatement extends PreparedStatementBase implements PreparedStatement {
  public ZuoraPreparedStatement(String sql, ConnectionInitializer ci, int type, int concurrency, int holdability, int flags) throws SQLException {
    super(sql, ci, type, concurrency, holdability, flags);
  }
}
