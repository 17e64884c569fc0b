package TalleVex;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * One row of a row table: named values in the order they were first set. A name may hold several
 * values, as repeated XML elements do. Names ignore case.
 */
public abstract class RowBase {
    private final Map<String, List<Object>> values = new LinkedHashMap<String, List<Object>>();
    private boolean deleteMode;
    private Map<String, Object> columnMap;

    /** Replaces whatever the name held. */
    public void set(String name, Object value) {
        List<Object> list = new ArrayList<Object>();
        list.add(value);
        values.put(name.toLowerCase(), list);
    }

    /** Adds a further value under the name. */
    public void add(String name, Object value) {
        values.computeIfAbsent(name.toLowerCase(), k -> new ArrayList<Object>()).add(value);
    }

    /** The first value under the name, as text; null when there is none. */
    public String getValue(String name) {
        return getValueAt(name, 0);
    }

    public String get(String name) {
        return getValue(name);
    }

    public int count(String name) {
        List<Object> list = values.get(name.toLowerCase());
        return list == null ? 0 : list.size();
    }

    public String getValueAt(String name, int index) {
        List<Object> list = values.get(name.toLowerCase());
        Object value = list == null || index >= list.size() ? null : list.get(index);
        return value == null ? null : value.toString();
    }

    /** "*" clears every value, any other name only its own. */
    public void clear(String name) {
        if ("*".equals(name)) {
            values.clear();
        } else {
            values.remove(name.toLowerCase());
        }
    }

    public void remove(String name) {
        clear(name);
    }

    /** The first value of each name, in order. */
    public Object[] toArray() {
        List<Object> first = new ArrayList<Object>();
        for (List<Object> list : values.values()) {
            first.add(list.get(0));
        }
        return first.toArray();
    }

    /** Marks the row as one to delete rather than to add. */
    public void setDeleteMode(boolean deleteMode) {
        this.deleteMode = deleteMode;
    }

    public boolean isDeleteMode() {
        return deleteMode;
    }

    /** Names and their positions in the values that setValues then takes; a position may be a list. */
    public void setColumnMap(Map<String, Object> columnMap) {
        this.columnMap = columnMap;
    }

    /** A record shorter than the column map is an error, as its columns would shift. */
    public void setValues(List<Object> row) throws ServiceException {
        for (Map.Entry<String, Object> column : columnMap.entrySet()) {
            int index = SettingsUtil.getItem(SettingsUtil.<Integer>toList(column.getValue()), 0);
            if (index >= row.size()) {
                throw ErrorFactory.create(0, ErrorCategory.DATA_SOURCE, "The record has no value for {0}.", new Object[] { column.getKey() });
            }
            set(column.getKey(), row.get(index));
        }
    }
}
