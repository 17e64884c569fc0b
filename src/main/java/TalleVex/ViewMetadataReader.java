/*
 * Lists the service's objects as read-only views in the export output. initialize does nothing
 * unless output is enabled; otherwise it runs SHOW TABLES in data query mode, or fetches
 * /v1/describe and parses each /objects/object element, and the results come back as rows through
 * readRow. readRow writes one VIEW row per object, plus an association view for the four
 * subscription-related objects. useShowTables tells readRow which input column holds the name, so
 * it must be settled before any request runs.
 */
package TalleVex;

/**
 * Gets the list of views
 */  
public class ViewMetadataReader implements MetadataOperation, RowListener {
	private ConnectionProperties connection;
	private ExportSession context;
    private boolean useShowTables = true;
    /**
     * Objects for which readRow also writes an association view; only the describe path checks
     * them.
     */
    private final String[] subscriptionObjects = 
    {
        "Subscription",
        "RatePlan",
        "RatePlanCharge",
        "RatePlanChargeTier"
    };
	@Override
    public void initialize(ConnectionProperties connection, ResourceData resourceData, 
        ExportSession context) throws ServiceException {
    	
    	if(!ConfigParser.isEnabled(context.getOutput()))
    	{
    	    return;
    	}
    	// Fields are set only after the enabled check, so readRow depends on a completed
    	// initialize.
    	this.connection = connection;
        this.context = context;
        // Data query mode lists the tables with SHOW TABLES, other modes use /v1/describe
        String service = connection.getProperty("ZuoraService");
        int mode = DriverUtil.resolveMode(service);
        if(mode == DriverUtil.MODE_DATA_QUERY)
        {
            new ZuoraExporter(
                connection, context, null, false, 
                this).submitQuery("SHOW TABLES");
        }
        else
        {
            HttpRequest request = 
                ConfigParser.createRequest(connection);
            String url = 
                DriverUtil.baseUrl(connection) + "/v1/describe";
            request.setUrl(url);
            DriverUtil.applyAuth(connection, request);
            // Set before run() because the parser reports rows to readRow, which picks the name
            // column based on this flag.
            useShowTables = false;
            XmlRowParser parser = 
                new XmlRowParser(context.getOutput());
            parser.setRowPath("/objects/object");
            parser.setListener(this);
            RequestRunner describe = new RequestRunner(
                request, parser);
            describe.run();
        }
    }
    private void writeViewRow(TableBase row,String name, String apiname) throws ServiceException {
	    writeRow(row,name,apiname,false,null);
	}
	private void writeRow(TableBase row, String name, String apiname, 
	    boolean isAssociation, String associatedTables) 
	    throws ServiceException {
		RowBase outputColumns = row.getColumns();
		outputColumns.remove("*");

		row.set("CatalogName", connection.getCatalogName());
		row.set("SchemaName", connection.getSchemaName());
		row.set("TableType", "VIEW");
		row.set("TableName", name);
		row.set("other:apiname", apiname);
		// Tables in TABLES_WITHOUT_GET_DELETED get "false"; every other table gets "true".
		if (SettingsUtil.contains(
		    DriverUtil.TABLES_WITHOUT_GET_DELETED,name))
		{
			row.set("SupportGetDeleted", "false");
		}
		else
		{
			row.set("SupportGetDeleted", "true");
		}
        // Association rows point back to the main object through apiname and list their associated
        // tables.
        if (isAssociation)
        {
            row.set("other:isassociation", "true");
            row.set("other:maintable", apiname);
            row.set("other:associatedtables", associatedTables);
        }
		row.set("IsInsertable", "false");
		row.set("IsUpdateable", "false");
		row.set("IsDeletable", "false");

		row.commit();
	}

	@Override
	public void readRow(TableBase row) throws ServiceException
	{
	    RowBase inputColumns = row.getColumns();
	    if(useShowTables)
	    {
	        // SHOW TABLES results carry the name in the table column and describe results in the
	        // name column; both TableName and apiname use it.
	        String table = 
                inputColumns.get("table");
	        writeViewRow(context.getOutput(), table, table);
	    }
	    else    
	    {
	        String object = 
                inputColumns.get("name");
	        writeViewRow(context.getOutput(), object, object);
            
            // adds the SubscriptionStatusHistory association view
            if(SettingsUtil.containsValue(
                subscriptionObjects, object, true)
            )
            {
                // Example: object Subscription gives the view
                // Subscription_SubscriptionStatusHistory with main table Subscription.
                String historyObjectName = object + '_' + "SubscriptionStatusHistory";
                
                writeRow(context.getOutput(),
                    historyObjectName,
                    object,
                    true,
                    "SubscriptionStatusHistory");
            }
	    }
	}

}
