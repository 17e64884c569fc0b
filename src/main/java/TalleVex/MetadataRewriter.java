package TalleVex;

import core.ColumnInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Turns a statement on a view into the service's query: view names become the service's names,
 * and the result's columns are resolved. ZOQL has no "*" and no aliases, so in AQuA mode "*"
 * becomes the view's exported columns and aliases stay with the driver.
 */
public class MetadataRewriter {
    private final TableInfo view;
    private final ColumnIndex table;
    private final int mode;

    public MetadataRewriter(TableInfo view, ColumnIndex table, int mode) {
        this.view = view;
        this.table = table;
        this.mode = mode;
    }

    public void rewrite(SqlStatement sel) throws ServiceException {
        boolean aqua = mode == DriverUtil.MODE_AQUAD;
        List<SqlStatement.Item> items = new ArrayList<SqlStatement.Item>();
        for (SqlStatement.Item item : sel.getItems()) {
            if (item.isStar()) {
                for (ColumnInfo c : table) {
                    if (!c.isPseudo()) {
                        sel.getColumns().add(c);
                        if (aqua) {
                            items.add(new SqlStatement.Item(c.getInternalName(), new ColumnReference(null, c.getName()), null));
                        }
                    }
                }
                if (!aqua) {
                    items.add(item);
                }
            } else if (item.column != null) {
                ColumnInfo c = table.get(DriverUtil.columnIndex(table, item.column));
                sel.getColumns().add(new ColumnInfo(c.getName(), item.alias, c.getTypeName()));
                items.add(new SqlStatement.Item(aqua ? c.getInternalName() : c.getName(), item.column, aqua ? null : item.alias));
            } else {
                sel.getColumns().add(new ColumnInfo(item.text, item.alias, "string"));
                items.add(aqua ? new SqlStatement.Item(item.text, null, null) : item);
            }
        }
        sel.setItems(items);
        String apiName = view.get("other:apiname");
        sel.setTableName(apiName != null ? apiName : view.getName());
    }
}
