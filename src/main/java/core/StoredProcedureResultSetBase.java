package core;

import TalleVex.ConnectionInitializer;

import java.sql.SQLException;

/**
 * The answer of a stored procedure: its output parameters as the columns of a result.
 */
public class StoredProcedureResultSetBase extends ResultSetBase {
  public StoredProcedureResultSetBase(ResultData data, ConnectionInitializer ci) throws SQLException {
    super(data, ci);
  }
}
