/*
 * Supplies AbstractWidthReader with a column's minimum and maximum width, both read from the
 * column's type info.
 */
package TalleVex;

public class ColumnWidthReader extends AbstractWidthReader {
    public ColumnWidthReader(PropertyInfo property, Dialect dialect, Resolver resolver) {
        super(property, dialect, resolver);
    }

    @Override
    protected int getMinimumWidth(ColumnDefinition<PropertyInfo> column) {
        // Type info must be a WidthInfo, or the cast throws ClassCastException.
        WidthInfo width = (WidthInfo) column.getTypeInfo();
        return width.getMinimum();
    }

    @Override
    protected int getMaximumWidth(ColumnDefinition<PropertyInfo> column) {
        WidthInfo width = (WidthInfo) column.getTypeInfo();
        return width.getMaximum();
    }
}
