/*
 * Provides a table base whose column definitions can come from its source query. It also has
 * setters that store catalog, schema, table info and name into inherited fields. prepare is the
 * step that fills columnDefs when none were supplied.
 */
package QuameVo;

import java.util.List;

abstract class AbstractColumnTable extends TableBase {
	protected AbstractColumnTable(TableSource conn, ColumnMeta[] columns) {
		super(conn, columns);
	}
	
	@Override
    public void prepare() {
    	// Column definitions that already exist are kept. They are derived only when none are set
    	// and the source has a query.
    	if((columnDefs==null || columnDefs.length==0) 
    			&& source.getQuery()!=null) {
    		// Derive the column definitions from the query's select list.
    		columnDefs = buildColumns(source.getQuery().getColumns(), source.getQuery().getTableRef());
    	}
    }

    private ColumnDef[] buildColumns(ExprList<Expression> exprList, TableRef tableRef) {
		ColumnDef[] cols=new ColumnDef[exprList.size()];
		for(int i=0; i<exprList.size(); ++i) {
			Expression expr = exprList.get(i);
			// Each select expression becomes the column at its list position, with the query
			// table's catalog, schema and name and the same fixed type and flag values.
			cols[i] = new ColumnDef(
					i,
					tableRef.getCatalog(), 
					tableRef.getSchema(), 
					tableRef.getTableName(),
					(String) null,
					expr.getName(),
					expr.getAlias(),
					12,
					0, 
					2000,
					0, 
					0, 
					false, 
					false, 
					false, 
					true, 
					true,
					false,
					false,
					(String) null, 
					(String) null, 
					(List) null);
		}
		return cols;
	}

	@Override
	public void setCatalog(String value) {
		this.catalog = value;
	}

	@Override
	public void setSchema(String value) {
		this.schema = value;
		
	}

	@Override
	public void setInfo(TableInfo value) {
		this.info = value;
	}

	@Override
	public void setTableName(String value) {
		this.tableName = value;
	}
}
