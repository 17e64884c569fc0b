package TalleVex;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

/**
 * The rows that one request fills. Parsers put values into the current row and a listener, or the
 * parser itself, commits it; the committed rows are the answer. The inputs are what the statement
 * asked for, such as the TableName of a column listing.
 */
public abstract class TableBase {
    private RowBase current = new DefaultRow();
    private final List<RowBase> rows = new ArrayList<RowBase>();
    final Hashtable<String, String> inputs = new Hashtable<String, String>();
    ConnectionProperties connection;

    public RowBase currentRecord() {
        return current;
    }

    public RowBase getData() {
        return current;
    }

    public RowBase getColumns() {
        return current;
    }

    public void putValue(String name, Object value) {
        current.set(name, value);
    }

    public void setValue(String name, Object value) {
        putValue(name, value);
    }

    public void set(String name, Object value) {
        putValue(name, value);
    }

    /** Keeps the current row and starts an empty one. */
    public void commitRecord() {
        rows.add(current);
        current = new DefaultRow();
    }

    public void commitRow() {
        commitRecord();
    }

    public void commit() {
        commitRecord();
    }

    /**
     * Hands the row a parser filled to the listener, which commits what it keeps; without one the
     * row is committed as it is. Either way the next row starts empty.
     */
    public void deliver(ResponseListener listener) throws ServiceException {
        if (listener == null) {
            commitRecord();
        } else {
            listener.onResponse(this);
            current = new DefaultRow();
        }
    }

    /** An input of the statement; the name's case is ignored. */
    public String getString(String name) {
        return inputs.get(name.toLowerCase());
    }

    public List<RowBase> getRows() {
        return rows;
    }
}
