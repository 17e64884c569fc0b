/*
 * Builds the rows of a key-column-usage metadata table by walking schemas, and the tables in each,
 * through each schema's provider. It emits one row per primary-key column and one per foreign-key
 * entry. Optional schema and table filters narrow the walk. A lookup that throws is logged when a
 * logger is set and contributes no rows instead of failing the whole build.
 */
package TalleVex;

import java.util.ArrayList;

/** Pseudo-table for all key columns in all tables. */
final class KeyColumnUsageTable extends PseudoTable {
    public KeyColumnUsageTable(SchemaList source, ColumnInfo[] columns) throws Exception {
        super(source, columns);
    }

    @Override
    public QueryResult buildRows() throws Exception {
        ArrayList rows = new ArrayList();

        // With a schema filter, a new list holds just the matching schema, or nothing if find
        // returns null. An unknown schema therefore gives an empty result, not an error.
        boolean filterSchema = !StringUtil.isNullOrEmpty(schemaFilter);
        SchemaList schemaSource;
        if (filterSchema) {
            schemaSource = new SchemaList();
            SchemaEntry s = source.find(schemaFilter);
            if (s != null) schemaSource.schemas.add(s);
        } else {
            schemaSource = source;
        }

        boolean filterTable = !StringUtil.isNullOrEmpty(tableFilter);
        ArrayList<String> tableNames = new ArrayList<String>();

        for (SchemaEntry schema :
                schemaSource.schemas) {
            tableNames.clear();
            if (filterTable) {
                // The table filter is used as given for every schema, without checking that the
                // table exists there. A failing key lookup is then just logged.
                tableNames.add(tableFilter);
            } else {
                TableInfo[] tables = null;
                try {
                    tables = schema.provider.getTables(null, null, null);
                } catch (Exception e) {
                    if (null != logger) {
                        logger.log(0, logName, StringUtil.getMessage(e));
                    }
                }

                // The provider threw or returned null, so this schema is skipped entirely.
                if (tables == null) continue;

                for (TableInfo t :
                        tables) {
                    tableNames.add(t.getName());
                }
            }

            for (String tableName :
                    tableNames) {
                {
                    // Starting from an empty array means a failed lookup adds no rows for this
                    // table.
                    PrimaryKeyInfo[] cols = new PrimaryKeyInfo[0];
                    try {
                        cols = schema.provider.getPrimaryKeys(null, null, tableName);
                    } catch (Exception e) {
                        if (null != logger) {
                            logger.log(0, logName, StringUtil.getMessage(e));
                        }
                    }

                    for (PrimaryKeyInfo col :
                            cols) {
                        MetadataRow row = RowFactory.create();
                        fillColumnRow(row, col, schema);
                        rows.add(row);
                    }
                }

                {
                    // As with primary keys, a failed foreign key lookup leaves this empty, so the
                    // loop below adds nothing.
                    ForeignKeyInfo[] keys = new ForeignKeyInfo[0];
                    try {
                        keys = schema.provider.getForeignKeys(null, null, tableName, 2);
                    } catch (Exception e) {
                        if (null != logger) {
                            logger.log(0, logName, StringUtil.getMessage(e));
                        }
                    }

                    for (ForeignKeyInfo k :
                            keys) {
                        MetadataRow row = RowFactory.create();
                        fillKeyRow(row, k, schema);
                        rows.add(row);
                    }
                }
            }
        }

        return new ListResult(owner, rows, columns);
    }

    /**
     * Primary key rows use the fixed constraint name PRIMARY and the catalog "def". The ordinal is
     * turned into a string by concatenation, and every referenced-column field is null.
     */
    private void fillColumnRow(MetadataRow row, PrimaryKeyInfo col, SchemaEntry schema) throws ProviderException {
        row.set("CONSTRAINT_CATALOG", "def");
        row.set("CONSTRAINT_SCHEMA", schema.name);
        row.set("CONSTRAINT_NAME", "PRIMARY");
        row.set("TABLE_CATALOG", "def");
        row.set("TABLE_SCHEMA", schema.name);
        row.set("TABLE_NAME", col.getTableName());

        row.set("COLUMN_NAME", col.getColumnName());
        row.set("ORDINAL_POSITION", col.getOrdinal() + "");
        row.set("POSITION_IN_UNIQUE_CONSTRAINT", (String) null);
        row.set("REFERENCED_TABLE_SCHEMA", (String) null);
        row.set("REFERENCED_TABLE_NAME", (String) null);
        row.set("REFERENCED_COLUMN_NAME", (String) null);
    }

    /**
     * Foreign key rows reuse the ordinal for POSITION_IN_UNIQUE_CONSTRAINT. They report the
     * referenced table in the same schema as the key's own table.
     */
    private void fillKeyRow(MetadataRow row, ForeignKeyInfo k, SchemaEntry schema) throws ProviderException {
        row.set("CONSTRAINT_CATALOG", "def");
        row.set("CONSTRAINT_SCHEMA", schema.name);
        row.set("CONSTRAINT_NAME", k.getConstraintName());
        row.set("TABLE_CATALOG", "def");
        row.set("TABLE_SCHEMA", schema.name);
        row.set("TABLE_NAME", k.getTableName());

        row.set("COLUMN_NAME", k.getColumnName());
        row.set("ORDINAL_POSITION", k.getOrdinal() + "");
        row.set("POSITION_IN_UNIQUE_CONSTRAINT", k.getOrdinal() + "");
        row.set("REFERENCED_TABLE_SCHEMA", schema.name);
        row.set("REFERENCED_TABLE_NAME", k.getReferencedTableName());
        row.set("REFERENCED_COLUMN_NAME", k.getReferencedColumnName());
    }
}
