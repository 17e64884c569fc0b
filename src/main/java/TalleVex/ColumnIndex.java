package TalleVex;

import core.ColumnInfo;

import java.util.List;

/**
 * The columns of one view, read from the rows that ColumnCatalog commits.
 */
public class ColumnIndex extends ColumnList<ColumnInfo> {
    public ColumnIndex(List<RowBase> rows) {
        for (RowBase row : rows) {
            boolean pseudo = "true".equalsIgnoreCase(row.getValue("IsPseudoColumn"))
                    || "true".equalsIgnoreCase(row.getValue("other:currencycolumn"));
            add(new ColumnInfo(row.getValue("ColumnName"), null, row.getValue("DataTypeName"),
                    row.getValue("OTHER:internalcolumnname"), pseudo));
        }
    }

    /**
     * The position of the named column, ignoring case, or -1. The table and schema of a qualified
     * name do not narrow the search, since every column here belongs to the one view.
     */
    public int find(String tableName, String schemaName, String columnName, String alias) {
        for (int i = 0; i < size(); i++) {
            if (get(i).getName().equalsIgnoreCase(columnName)) {
                return i;
            }
        }
        return -1;
    }
}
