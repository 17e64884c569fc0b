/*
 * Wraps ResultData as a JDBC result set through ResultSetBase; the package-private constructor
 * keeps creation inside this package.
 */
package cdata.jdbc.zuora;

import TalleVex.ConnectionInitializer;
import core.ResultData;
import core.ResultSetBase;

import java.sql.ResultSet;
import java.sql.SQLException;

public class ZuoraResultSet extends ResultSetBase implements ResultSet {
  ZuoraResultSet(ResultData data_, ConnectionInitializer ci_) throws SQLException { super(data_, ci_); }
}
