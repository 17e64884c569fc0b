/*
 * Column metadata for Zuora results, built from the column descriptions and rows handed to
 * ResultSetMetaDataBase, which supplies all of its behaviour.
 */
package cdata.jdbc.zuora;

import core.ColumnInfo;
import TalleVex.ConnectionInitializer;
import core.ResultRows;
import core.ResultSetMetaDataBase;

import java.sql.ResultSetMetaData;
import java.sql.SQLException;

public class ZuoraResultSetMetaData extends ResultSetMetaDataBase implements ResultSetMetaData {
  ZuoraResultSetMetaData(ConnectionInitializer ci_, ColumnInfo[] cols_, ResultRows rows_) throws SQLException {
    super(ci_, cols_, rows_);
  }
}
