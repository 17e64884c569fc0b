package TalleVex;

/**
 * A column named in a statement, with the table it was qualified by, if any.
 */
public class ColumnReference {
    private final String tableName;
    private final String columnName;

    public ColumnReference(String tableName, String columnName) {
        this.tableName = tableName;
        this.columnName = columnName;
    }

    public String getTableName() {
        return tableName;
    }

    public String getColumnName() {
        return columnName;
    }
}
