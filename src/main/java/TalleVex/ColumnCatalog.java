/*
 * Produces column metadata rows for one table. initialize either sends a DESCRIBE query through
 * ZuoraExporter, whose rows reach fillRow in column mode, or fetches the REST describe document
 * for any associated tables and then for the main table. In the REST case, field and
 * related-object elements reach fillRow as XML rows. Both paths commit rows tagged with the
 * original table name. The REST path then appends derived currency columns, and the query path
 * appends a deleted pseudo column. tableName, columnMode and exportedColumns are shared across
 * these calls and change as each table is described.
 */
package TalleVex;

import cdata.jdbc.zuora.ZuoraConnection;

import java.util.ArrayList;
import java.util.Hashtable;

public class ColumnCatalog implements MetadataProvider, RowListener
{
	/**
	 * True while rows come from the DESCRIBE query. describeTable clears it so that fillRow reads
	 * the XML field layout instead.
	 */
	private boolean columnMode = true;
	private ZuoraConnection connection;
	private String tableName;
	/**
	 * Lower-cased names of the columns already emitted, used to skip a related-object Id column
	 * that a field has already produced.
	 */
	private Hashtable<String, String> exportedColumns = new Hashtable<String, String>();
	private String baseTableName;

    /**
     * A config loading failure is kept here and passed to ResponseValidator instead of being
     * thrown from initialize.
     */
    private ServiceException initError;
	private String[] associatedTables;
	private boolean isAssociation;

	@Override
	public void initialize(ZuoraConnection connection, SqlStatement stmt, ExportSession result) throws ServiceException
	{
		this.connection = connection;

		tableName = result.getMetadata().getString("TableName");
		baseTableName = tableName;

		TableInfo config = null;
        
		try
		{
            config = ConfigParser.loadTableInfo(result.getMetadata(), tableName, true);
			// If loading fails, isAssociation stays false, so the later config.get for the main
			// table is never reached while config is null.
			isAssociation = SettingsUtil.toBoolean(config.get("other:isassociation"), false);
			associatedTables = SettingsUtil.split(config.get("other:associatedtables"), ",");
		}
        catch( ServiceException ex )
        {
            initError = ex;
        }

		String[] currencyNames = DriverUtil.splitList(connection.getProperty("ConvertToCurrencies"));

		if( DriverUtil.resolveMode(connection.getProperty("ZuoraService")) == DriverUtil.MODE_DATA_QUERY )
		{
			String sql = SettingsUtil.format("DESCRIBE {0}", tableName);
			ZuoraExporter exporter = new ZuoraExporter(connection, result, tableName, false, this);
			exporter.submitQuery(sql);
			addDeletedColumn(result.getMetadata());
		}
        else
        {
			// Associated tables are described before the main one. Each pass rewrites tableName,
			// which describeTable's URL and fillRow's internal names both read.
			if( isAssociation )
            {
				for( String table : associatedTables )
                {
					tableName = table;
					describeTable(result.getMetadata());
				}
			}

			tableName = (isAssociation ? config.get("other:maintable") : tableName);
			
			describeTable(result.getMetadata());

			// Currency columns come from the main table's amount columns. Names ending in Date
			// become date, TransactionCurrency and HomeCurrency become string, and all others
			// decimal; for example, ExchangeRateDate is date and ExchangeRateEUR is decimal.
			String[] amountColumns = DriverUtil.amountColumns(tableName);
			if( amountColumns.length > 0 )
            {
				ArrayList<String> currencyColumns = currencyColumnNames(tableName, amountColumns, currencyNames);
				for( String name : currencyColumns )
                {
					addCurrencyColumn(result.getMetadata(), name, (tableName + "." + name), ( SettingsUtil.endsWith(name, "Date", true) == true ? "date" : SettingsUtil.arrayContains(new String[]{"TransactionCurrency","HomeCurrency"}, name) == true ? "string" : "decimal"));
				}

			}
		}
	}

	/**
	 * Example: amount column Amount with currency "usd" gives HomeCurrency, AmountHomeCurrency,
	 * AmountCurrencyRounding, AmountUSD, AmountCurrencyRoundingUSD, ExchangeRateUSD, then
	 * ExchangeRate, ExchangeRateDate, ProviderExchangeRateDate and TransactionCurrency.
	 * RatePlanCharge adds three booking rate columns.
	 */
	private ArrayList<String> currencyColumnNames(String tableName, String[] colNames, String[] currencyNames)
    {
		ArrayList<String> list = new ArrayList<String>();
		list.add("HomeCurrency");
		
		for( String cname : colNames )
        {
			list.add(cname + "HomeCurrency");
			list.add(cname + "CurrencyRounding");
		}
		
		for( String currency : currencyNames )
        {
			currency = currency.toUpperCase();
			
			for( String cname : colNames )
            {
				list.add(cname + currency);
				list.add(cname + "CurrencyRounding" + currency);
			}
			
			list.add("ExchangeRate" + currency);
		}
		
		list.add("ExchangeRate");
		list.add("ExchangeRateDate");
		list.add("ProviderExchangeRateDate");
		list.add("TransactionCurrency");

		if( SettingsUtil.equalsIgnoreCase(tableName, "RatePlanCharge") )
        {
			list.add("BookingExchangeRate");
			list.add("BookingExchangeRateDate");
			list.add("BookingProviderExchangeRateDate");
		}

		return list;
	}
	
	private void describeTable(TableBase table) throws ServiceException
    {
		HttpRequest request = ConfigParser.createRequest(connection);
		request.setUrl(DriverUtil.baseUrl(connection) + "/v1/describe/" + tableName);
		DriverUtil.applyAuth(connection, request);

		// Set before the request runs because the parser calls fillRow during run, and fillRow
		// must already see XML mode.
		columnMode = false;
		XmlRowParser parser = new XmlRowParser(table);
		ArrayList<String> paths = new ArrayList<String>();
		// Each field element and each related object element becomes one row for fillRow. The
		// row's _repeatpath value tells which kind it is.
		paths.add("/object/fields/field");
		paths.add("/object/related-objects/object");
		parser.setRepeatPaths(paths);
		parser.setIncludeNested(true);
		parser.setListener(this);

		RequestRunner scraper = new RequestRunner(request, parser);
        scraper.setErrorHandler(new ResponseValidator(initError));
		scraper.run();
	}
		
	/**
	 * Maps a source type name to DataTypeName, with string for unrecognised types. datetime is
	 * tested before date because every datetime name also begins with date. In column mode,
	 * "decimal(18,2)" also sets NumericPrecision to 18 and NumericScale to 2; a list that does not
	 * have exactly two parts sets neither.
	 */
	private void setDataType(TableBase table, String typename) throws ServiceException
    {
		String type = "string";

		if( SettingsUtil.startsWith(typename, "decimal", true) )
        {
			type = "decimal";
			if( columnMode == true )
            {
				int p1 = typename.indexOf("(");
				int p2 = typename.indexOf(")");

				String[] parts = SettingsUtil.split(typename.substring((p1 + 1), p2), ",");
				if( parts.length == 2 )
                {
					table.setValue("NumericPrecision", parts[0]);
					table.setValue("NumericScale", parts[1]);
				}
			}
		}
		else if( SettingsUtil.hasPrefix(typename, "datetime") )
        {
			type = "datetime";
		}
		else if( SettingsUtil.hasPrefix(typename, "date") )
        {
			type = "date";
		}
		else if( SettingsUtil.startsWith(typename, "timestamp", true) )
        {
			type = "timestamp";
		}
		else if( SettingsUtil.hasPrefix(typename, "varchar") )
        {
			type = "string";
		}
		else if( SettingsUtil.hasPrefix(typename, "boolean") )
        {
			type = "boolean";
		}

		table.setValue("DataTypeName", type);
	}

	@Override
	public void fillRow(TableBase row) throws ServiceException
    {
		RowBase data = row.getData();

		row.setValue("BaseCatalogName", connection.getCatalog());
		row.setValue("BaseSchemaName", connection.getSchema());
		// TableName is always the original table, so columns from associated tables are reported
		// under the main table's name.
		row.setValue("TableName", baseTableName);
		row.setValue("IsReadOnly", "true");

		String columnName = (columnMode == true ? data.getValue("column") : data.getValue("name"));
		// Names ending in "__c" are marked as non-standard columns.
		boolean isStandard = !SettingsUtil.endsWith(columnName, "__c", false);
		row.setValue("IsStandardColumn", SettingsUtil.fromBoolean(isStandard));

		if( SettingsUtil.equalsIgnoreCase(columnName, "UpdatedDate") )
        {
			row.setValue("other:IsTimeCheckColumn", "true");
			row.setValue("other:CanOrderTimeCheckColumn", "true");
		}

		if( columnMode )
        {
			row.setValue("ColumnName", columnName);
			setDataType(row, data.getValue("type"));
			if( SettingsUtil.equalsIgnoreCase(columnName, "id") )
			{
				row.setValue("IsKey", "true");
			}

			row.commitRow();
		}
        else
        {
			String repeatPath = data.getValue("_repeatpath");
			if( SettingsUtil.equalsIgnoreCase(repeatPath, "/object/fields/field") )
            {
				// A field becomes a column only when one of its contexts is "export". Fields
				// without that context produce no row.
				int c = data.count("contexts.context");

				if( c > 0 )
                {
					for( int i = 0; i < c; i++ )
                    {
						String context = data.getValueAt("contexts.context", i);
						if( SettingsUtil.equalsIgnoreCase(context, "export") )
                        {
							String internalName = (tableName + "." + columnName);
							// In an association, columns of associated tables get the table as a
							// prefix. For example, Name on Account becomes AccountName, while its
							// internal name stays Account.Name.
							if( isAssociation && SettingsUtil.arrayContains(associatedTables, tableName) )
                            {
								columnName = (tableName + columnName);
							}

							exportedColumns.put(columnName.toLowerCase(), "");

							row.setValue("ColumnName", columnName);
							row.setValue("OTHER:internalcolumnname", internalName);
							setDataType(row, data.getValue("type"));
							if( SettingsUtil.equalsIgnoreCase(columnName, "Id") )
                            {
								row.setValue("IsKey", "true");
							}

							row.commitRow();
						}
					}
				}
			}
            else
            {
				String objectName = data.getValue("object.name");
				if( SettingsUtil.isEmpty(objectName) == false )
                {
					if( SettingsUtil.equalsIgnoreCase(objectName, "SubscriptionStatusHistory") == false )
                    {
						// A related object adds a string column named objectName plus "Id", unless
						// an exported field of that name (compared lower-cased) already exists.
						// SubscriptionStatusHistory gets a pseudo date column instead.
						if( exportedColumns.containsKey(objectName.toLowerCase() + "id") == false )
                        {
							row.setValue("ColumnName", objectName + "Id");
							row.setValue("DataTypeName", "string");
							row.setValue("OTHER:internalcolumnname", objectName + ".Id");
							row.commitRow();
						}
					}
                    else
                    {
						addPseudoColumn(row, "SubscriptionStatusHistoryEffectiveDate", "SubscriptionStatusHistory.EffectiveDate", "date");
					}
				}
			}
		}
	}

	private void addPseudoColumn(TableBase row, String colName, String internalName, String typeName) throws ServiceException
    {
		ArrayList<String> attribs = new ArrayList<String>();
		attribs.add("IsPseudoColumn");
		attribs.add("true");
		attribs.add("IsStandardColumn");
		attribs.add("true");
		addColumn(row, colName, internalName, typeName, attribs);
	}

	private void addCurrencyColumn(TableBase row, String colName, String internalName, String typeName) throws ServiceException
    {
		ArrayList<String> attribs = new ArrayList<String>();
		attribs.add("other:currencycolumn");
		attribs.add("true");
		attribs.add("IsStandardColumn");
		attribs.add("true");
		addColumn(row, colName, internalName, typeName, attribs);
	}

	private void addDeletedColumn(TableBase row) throws ServiceException
    {
		ArrayList<String> attribs = new ArrayList<String>();
		attribs.add("IsPseudoColumn");
		attribs.add("true");
		attribs.add("IsStandardColumn");
		attribs.add("true");
		addColumn(row, "deleted", "deleted", "boolean", attribs);
	}

	// attribs holds name/value pairs that are applied to the new column
	private void addColumn(TableBase row, String colName, String internalName, String typeName, ArrayList<String> attribs) throws ServiceException
    {
		// Clears every value first so that nothing from the last committed row carries into the
		// new column.
		row.getData().clear("*");
		row.setValue("BaseCatalogName", connection.getCatalog());
		row.setValue("BaseSchemaName", connection.getSchema());
		row.setValue("TableName", baseTableName);
		row.setValue("ColumnName", colName);
		row.setValue("OTHER:internalcolumnname", internalName);
		row.setValue("IsReadOnly", "true");
		row.setValue("DataTypeName", typeName);

		// Pairs are read two at a time and applied after the base values, so a pair can override
		// them. For example, "IsPseudoColumn","true" sets IsPseudoColumn to true.
		for( int i = 0; i < attribs.size(); i += 2 )
        {
			row.setValue(attribs.get(i), attribs.get(i + 1));
		}

		row.commitRow();
	}
}
