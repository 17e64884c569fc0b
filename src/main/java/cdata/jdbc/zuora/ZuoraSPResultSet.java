/*
 * Result set for stored-procedure output that relies on StoredProcedureResultSetBase for all
 * behaviour; only classes in this package can construct it.
 */
package cdata.jdbc.zuora;

import TalleVex.ConnectionInitializer;
import core.ResultData;
import core.StoredProcedureResultSetBase;

import java.sql.ResultSet;
import java.sql.SQLException;

public class ZuoraSPResultSet extends StoredProcedureResultSetBase implements ResultSet {
  ZuoraSPResultSet(ResultData data_, ConnectionInitializer ci_) throws SQLException {
    super(data_, ci_);
  }
}
