package TalleVex;

/**
 * Told of each record a response handler reads; the record is the table's current row.
 */
public interface ResponseListener {
    void onResponse(TableBase table) throws ServiceException;
}
