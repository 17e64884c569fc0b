package TalleVex;

/**
 * A listener that takes each parsed row through readRow or fillRow, whichever it implements.
 */
public interface RowListener extends ResponseListener {
    default void readRow(TableBase row) throws ServiceException {
    }

    default void fillRow(TableBase row) throws ServiceException {
    }

    @Override
    default void onResponse(TableBase table) throws ServiceException {
        readRow(table);
        fillRow(table);
    }
}
