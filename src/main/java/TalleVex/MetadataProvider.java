package TalleVex;

import cdata.jdbc.zuora.ZuoraConnection;

/**
 * An operation that fills the session's table with metadata rows for a statement.
 */
public interface MetadataProvider extends RowListener {
    void initialize(ZuoraConnection connection, SqlStatement stmt, ExportSession result) throws ServiceException;
}
