/*
 * Zuora statement that delegates to StatementBase, except that it always reports a forward-only
 * result set type.
 */
package cdata.jdbc.zuora;

import TalleVex.ConnectionInitializer;
import core.StatementBase;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

public class ZuoraStatement extends StatementBase implements Statement {
  public ZuoraStatement(ConnectionInitializer ci, int type, int concurrency, int holdability) throws SQLException {
    // The requested type is still forwarded to the base class, but getResultSetType below ignores
    // it.
    super(ci, 2, type, concurrency, holdability);
  }

  /**
   * Reported whatever type was passed to the constructor.
   */
  @Override
  public int getResultSetType() throws SQLException { return ResultSet.TYPE_FORWARD_ONLY; }
}
