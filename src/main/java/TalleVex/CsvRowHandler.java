package TalleVex;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

/**
 * Takes the records of a CSV response: the header names the columns, and each later record is
 * committed to the sink under those names.
 */
public class CsvRowHandler {
    protected final TableBase sink;
    /** Each name's position; a name that the header repeats holds a list of positions. */
    protected Hashtable<String, Object> columnIndexes = new Hashtable<String, Object>();
    protected Vector<Object> values = new Vector<Object>();
    /** A failure kept while the rows go on being read; the parser throws it at the end. */
    protected ServiceException error;
    private final List<String> names = new ArrayList<String>();
    private NameMapper nameMapper;
    private boolean headerRow = true;

    public CsvRowHandler(TableBase sink) {
        this.sink = sink;
    }

    public void setNameMapper(NameMapper nameMapper) {
        this.nameMapper = nameMapper;
    }

    public boolean isHeaderRow() {
        return headerRow;
    }

    /** Called by the parser with each record in values; the first is the header. */
    void readRecord(List<String> record) throws ServiceException {
        values = new Vector<Object>(record);
        if (headerRow) {
            for (int i = 0; i < record.size(); i++) {
                String name = nameMapper == null ? record.get(i) : nameMapper.mapName(record.get(i));
                Object seen = columnIndexes.get(name);
                // A repeated name is committed under its position too, so the row keeps each value.
                names.add(seen == null ? name : name + "#" + i);
                if (seen == null) {
                    columnIndexes.put(name, i);
                } else {
                    List<Object> positions = SettingsUtil.toList(seen);
                    positions = new ArrayList<Object>(positions);
                    positions.add(i);
                    columnIndexes.put(name, positions);
                }
            }
        }
        processRow();
        headerRow = false;
        if (error != null) {
            throw error;
        }
    }

    public void processRow() {
        if (!isHeaderRow()) {
            for (int i = 0; i < names.size(); i++) {
                sink.putValue(names.get(i), i < values.size() ? values.get(i) : null);
            }
            sink.commitRecord();
        }
        values = new Vector<Object>();
    }
}
