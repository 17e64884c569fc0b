package QuameVo;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Hashtable;

/**
 * Resolves the result columns of a simple Zuora SELECT statement. It handles
 * star columns, column references (optionally with an alias) and a small set
 * of functions. Other expression forms are rejected as not supported.
 */
public class SelectColumnResolver {
	private QueryContext context;
	private SelectStatement select;
	private String tableName;
	private Hashtable<String, TableMetadata> tableCache;
	private HashSet<String> usedNames;
	private boolean deletedColumnFound;

	/**
	 * 
	 * @param ctx
	 * @param sel
	 * @param addDeletedColumn
	 *            Whether to append a "deleted" column when none was selected
	 */
	public ArrayList<ResultColumn> resolveColumns(QueryContext ctx,
			SelectStatement sel, boolean addDeletedColumn) throws QueryException {
		// All state is reset on each call, so one instance can serve several statements in turn,
		// but not two at once.
		context = ctx;
		select = sel;
		tableName = select.getTableName();
		tableCache = new Hashtable<String, TableMetadata>();
		usedNames = new HashSet<String>();
		deletedColumnFound = false;

		if (StringUtil.isNullOrEmpty(tableName)) {
			throw QueryErrors.create(393220, ErrorCategory.SQL, "Could not execute operation.", new Object[0]);
		}

		ArrayList<ResultColumn> result = new ArrayList<ResultColumn>();
		// A null column list returns an empty result. The "deleted" column is not appended in
		// that case.
		if (select.getColumns() == null) {
			return result;
		}
		for (int i = 0; i < select.getColumns().size(); i++) {
			Expression selExpr = (Expression) select.getColumns().get(i);
			// Null entries are skipped without error.
			if (selExpr == null) {
				continue;
			}
			if (selExpr instanceof StarColumnRef) {
				result.addAll(expandStarColumns((StarColumnRef) selExpr));
			} else if (selExpr instanceof FunctionCall) {
				result.add(buildFunctionColumn((FunctionCall) selExpr));
			} else if (selExpr instanceof ColumnRef) {
				result.add(buildColumnFromRef((ColumnRef) selExpr));
			} else {
				throw unsupportedExpression(selExpr);
			}
		}

		// The added column comes last, with a unique internal name and the boolean type label.
		if (addDeletedColumn && !deletedColumnFound) {
			result.add(new ResultColumn(uniqueName("deleted"), 
					"deleted",
					"boolean", 
					null));
		}

		return result;
	}

	/**
	 * Whether a deleted column is in the select list.
	 */
	public boolean isDeletedColumnFound() {
		return deletedColumnFound;
	}

	private ResultColumn buildColumnFromRef(ColumnRef colRef) throws QueryException {
		String colName = colRef.getName();
		if (StringUtil.isNullOrEmpty(colName)) {
			throw unsupportedExpression((Expression) colRef);
		}

		// A qualifier that is not a known alias is used as the table name itself.
		String alias = colRef.getQualifier();
		String baseTableName = resolveTableAlias(alias);
		TableMetadata table = getTable(baseTableName);
		int colIndex = table.findColumn(colName, null);
		if (colIndex < 0) {
			throw notSupported("The column '" + baseTableName + "." + colName + "'");
		}
		
		// Only the main table's deleted column is treated as "deleted". A joined table's one keeps
		// its qualified name.
		boolean isDeleted = ZuoraUtils.isDeletedName(colName) && StringUtil.areEqual(baseTableName, tableName);
		
		boolean hasAlias = colRef.hasAlias();
		// Example: Account.Id with no alias and Account not an alias gives "Account_Id". With a.Id
		// where a is an alias, it gives "Id".
		String colAlias = hasAlias ? colRef.getAlias() : aliasPrefix(alias) + colName;

		// Each column needs two names: the internal name used to get data from
		// Zuora, and the name user sees in the result schema.

		String name;
		if (isDeleted) {
			// Always name this column "deleted"
			name = "deleted";
		} else if (hasAlias) {
			name = colRef.getAlias();
		} else {
			name = baseTableName + "." + colName;
		}
		
		// This tests the final name, so a user alias accepted by isDeletedName also sets the flag
		// and prevents the added "deleted" column.
		if(ZuoraUtils.isDeletedName(name)) {
			deletedColumnFound = true;
		}

		return new ResultColumn(
				uniqueName(colAlias), 
				name, 
				columnLabel(table, colIndex), 
				table.getColumn(colIndex));
	}

	/**
	 * A function call like COUNT() or MAX(column). MIN/MAX results reuse the
	 * type of the resolved argument column.
	 */
	private ResultColumn buildFunctionColumn(FunctionCall fn) throws QueryException {
		String funcName = fn.getName();
		if (StringUtil.isNullOrEmpty(funcName)) {
			throw unsupportedExpression((Expression) fn);
		}
		
		String label = null;

		String argLabel = null;
		// MIN and MAX need a single resolvable column argument, since their type is that column's.
		// Other functions are typed by name alone.
		if (isMinOrMax(funcName)) {
			argLabel = getAggregateArgument(fn);
			if (StringUtil.isNullOrEmpty(argLabel)) {
				throw unsupportedExpression((Expression) fn);
			}
		}
		String type = functionResultType(funcName, argLabel);

		// The internal name and the user-visible name are the same unique label.
		label = uniqueName(expressionName((Expression) fn));
		return new ResultColumn( label, label, type, null);
	}

	/**
	 * Resolves the type of the single column argument of a MIN/MAX call, or
	 * null if the call has no such argument.
	 */
	private String getAggregateArgument(FunctionCall fn) throws QueryException {
		if (fn.getArguments() == null || fn.getArguments().size() != 1) {
			return null;
		}

		SqlNode arg = (SqlNode) fn.getArguments().get(0);
		// Star arguments and non-column arguments give null, which the caller reports as
		// unsupported.
		if (!(arg instanceof ColumnRef) || (arg instanceof StarColumnRef)) {
			return null;
		}

		ColumnRef column = (ColumnRef) arg;
		String columnName = column.getName();
		if (StringUtil.isNullOrEmpty(columnName)) {
			return null;
		}

		String alias = resolveTableAlias(column.getQualifier());
		TableMetadata table = getTable(alias);
		int columnIndex = table.findColumn(columnName, null);
		if (columnIndex < 0) {
			throw notSupported("The column '" + alias + "." + columnName + "'");
		}

		return columnLabel(table, columnIndex);
	}

	private ArrayList<ResultColumn> expandStarColumns(StarColumnRef starCol) throws QueryException {
		String alias = starCol.getQualifier();
		String baseTableName = resolveTableAlias(alias);
		String colPrefix = aliasPrefix(alias);

		TableMetadata table = getTable(baseTableName);

		ArrayList<ResultColumn> result = new ArrayList<ResultColumn>();

		// Add the table columns in order, skipping the "deleted" column and
		// pseudo columns.
		for (int i = 0; i < table.getColumnCount(); i++) {
			ColumnMeta column = table.getColumn(i);
			String name = column.getName();
			if (StringUtil.areEqual(name, "deleted")) {
				continue;
			}
			
			String s = column.getAttribute("IsPseudoColumn");
			if(!StringUtil.isNullOrEmpty(s) && StringUtil.areEqual(s, "true")) {
				continue;
			}

			result.add(
					new ResultColumn(
							uniqueName(colPrefix + name), 
							baseTableName + "." + name, 
							columnLabel(table, i), 
							column));
		}

		// A table whose columns are all deleted or pseudo columns cannot be expanded.
		if (result.size() == 0) {
			throw notSupported("The table '" + baseTableName + "'");
		}
		return result;
	}

	/**
	 * Returns the metadata of the named table, cached per query.
	 */
	private TableMetadata getTable(String alias) throws QueryException {
		TableMetadata table;
		String key = StringUtil.toKey(alias);
		if (tableCache.containsKey(key)) {
			table = tableCache.get(key);
		} else {
			table = TableLookup.getTable((ConnectionContext) context, alias);
			tableCache.put(key, table);
		}
		// A table with no columns is rejected on every call, whether it came from the cache or
		// not.
		if (table.getColumnCount() == 0) {
			throw notSupported("The table '" + alias + "'");
		}
		return table;
	}

	/** Maps a column qualifier to the base table name; null/empty means the only table. */
	private String resolveTableAlias(String alias) {
		// A null or empty qualifier means the main table. An unknown alias passes through as a
		// table name.
		if (StringUtil.isNullOrEmpty(alias)) {
			return tableName;
		}
		TableRef ref = select.findTableRef(alias);
		return ref != null ? ref.getTableName() : alias;
	}

	/**
	 * Prefix to disambiguate columns when the qualifier is a base table
	 * name rather than a user-defined alias.
	 */
	private String aliasPrefix(String alias) {
		// Example: "Account" that is not a declared alias gives "Account_". A declared alias or no
		// qualifier gives "".
		return (StringUtil.isNullOrEmpty(alias) || select.findTableRef(alias) != null) ? "" : alias + "_";
	}

	/**
	 * usedNames is shared by every column of one call, so repeated names get distinct variants.
	 */
	private String uniqueName(String base) {
		return StringUtil.makeUnique(usedNames, base, true);
	}

	/**
	 * When the table gives no type label, the name of the column's type is used instead.
	 */
	private String columnLabel(TableMetadata table, int columnIndex) throws QueryException {
		String label = table.getTypeLabel(columnIndex);
		if(StringUtil.isNullOrEmpty(label)) {
			return TypeNames.nameOf(table.getType(columnIndex));
		}
		
		return label;
	}

	private String expressionName(Expression expr) {
		String name = StringUtil.firstNonEmpty(expr.getAlias(), expr.getName());
		// Never returns null, so callers can concatenate the result directly.
		return StringUtil.isNullOrEmpty(name) ? "" : name;
	}

	private QueryException unsupportedExpression(Expression e) {
		String kind;
		if (e instanceof ArithmeticExpression) {
			kind = "An arithmetic expression in the SELECT list";
		} else if (e instanceof ConstantExpression) {
			kind = "A literal in the SELECT list";
		} else if (e instanceof SubqueryExpression) {
			kind = "A subquery in the SELECT list";
		} else if (e instanceof DistinctFromExpression) {
			kind = "An IS DISTINCT FROM expression in the SELECT list";
		} else if (e instanceof FunctionCall) {
			kind = "A function whose result type cannot be resolved";
		} else {
			kind = "An unrecognized expression in the SELECT list";
		}
		String name = expressionName(e);
		return notSupported(StringUtil.isNullOrEmpty(name) ? kind : kind + " ('" + name + "')");
	}

	private QueryException notSupported(String item) {
		return QueryErrors.create(393220, ErrorCategory.SQL, "{0} is not supported for this table.", new Object[]{item});
	}
	
	private static boolean isMinOrMax(String fn) {
		return StringUtil.areEqual(fn, "MIN") || StringUtil.areEqual(fn, "MAX");
	}

	/**
	 * Result type of a function in the select list.
	 * 
	 * @param fn the function name
	 * @param argType the argument type, returned for MIN and MAX
	 * @throws QueryException if the function is not supported
	 */
	public static String functionResultType(String fn, String argType)
			throws QueryException {
		// SUM and AVG are "decimal" whatever their argument. Any name not listed here throws.
		if (StringUtil.areEqual(fn, "COUNT")) {
			return "long";
		}
		if (StringUtil.areEqual(fn, "SUM")
				|| StringUtil.areEqual(fn, "AVG")) {
			return "decimal";
		}
		if (isMinOrMax(fn)) {
			if(StringUtil.isNullOrEmpty(argType)) {
				throw QueryErrors.create(393220, ErrorCategory.SQL, "{0} is not supported for this table.",
						new Object[]{"The function '" + fn + "'"});
			}
			return argType;
		}
		if (StringUtil.areEqual(fn, "DATE")) {
			return "date";
		}
		if (StringUtil.areEqual(fn, "YEAR")
				|| StringUtil.areEqual(fn, "MONTH")
				|| StringUtil.areEqual(fn, "WEEK")
				|| StringUtil.areEqual(fn, "WEEKOFYEAR")) {
			return "int";
		}
		if (StringUtil.areEqual(fn, "DATEADD")) {
			return "datetime";
		}
		throw QueryErrors.create(393220, ErrorCategory.SQL, "{0} is not supported for this table.",
				new Object[]{"The function '" + fn + "'"});
	}
}
