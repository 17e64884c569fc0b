/*
 * Holds, per provider key, a table of named XML script texts and a list of metadata rows, filled
 * once by two static initializers when the class loads. It hands out instances bound to one
 * provider. Callers get an instance from forProvider or getDefault, which upper-case the provider
 * key and point the instance at the shared static tables for that key. They then look up scripts
 * by file name with getScript or hasScript, which also upper-case the name. Three provider keys
 * are registered, ZUORA, AQUADATAEXPORT and DATAQUERY, and their instances share the static tables
 * by reference, so those tables are common state for every caller. A metadata list is created for
 * each of the three keys, but the adder methods leave every list empty.
 */
package TalleVex;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;

/**
 * Instances are created only inside forProvider, since the constructor is private. Each instance
 * reads from one provider's script table and metadata list.
 */
public class ZuoraScriptRegistry {
  /**
   * Static map from upper-cased provider key to that provider's script table, which maps
   * upper-case script file names such as SYS_TABLES.RSD to XML script text. It is filled by the
   * second static block, and the shown code only reads it afterwards.
   */
  private static Hashtable<String, Hashtable<String, String>> providerScripts = new Hashtable<String, Hashtable<String, String>>();
  /**
   * Static map from upper-cased provider key to its metadata list. It must carry the same keys as
   * providerScripts, because forProvider reads both with a key it found only in providerScripts. A
   * key present there but not here would leave the instance's metadata null.
   */
  private static Hashtable<String, List<String[]>> providerMetadata = new Hashtable<String, List<String[]>>();
  /**
   * Starts as a fresh empty table, so an instance for an unknown provider answers every lookup
   * with null and lists no names. For a known provider, forProvider replaces it with the shared
   * static table.
   */
  private Hashtable<String, String> scripts = new Hashtable<String, String>();
  /**
   * Same pattern as the script table: an empty list for an unknown provider, the shared static
   * list for a known one.
   */
  private List<String[]> metadata = new ArrayList<String[]>();

  /**
   * Private, so that every instance is made by forProvider and has its tables chosen there.
   */
  private ZuoraScriptRegistry() {
  }

  /**
   * Returns the script text stored under the given name for this instance's provider, or null when
   * the name is null, empty or not registered. The match ignores case because the name is
   * upper-cased and every stored key is an upper-case literal. For example, on a DATAQUERY
   * registry getScript("sys_tables.rsd") finds the SYS_TABLES.RSD entry, while
   * getScript("sys_tables") returns null because the suffix is part of the key.
   */
  public String getScript(String scriptLocation) {
    String result = null;
    String key = null;

    // The null and empty checks come before toUpperCase, so a null name returns null instead of
    // throwing, and an empty name skips the table lookup entirely.
    if (scriptLocation != null && scriptLocation.length() > 0) {
      key = scriptLocation.toUpperCase();
      // A missing key leaves result at null, which is the value hasScript tests for.
      if (scripts.containsKey(key)) {
        result = scripts.get(key);
      }
    }

    return result;
  }

  /**
   * Returns the list object itself, not a copy. For a known provider, a caller that changes it
   * changes the shared static list seen by every later instance for that provider. With the shown
   * adder methods the list is empty for all three providers.
   */
  public List<String[]> getMetadata() {
    return metadata;
  }

  /**
   * True exactly when getScript finds an entry, so it follows the same rules: case is ignored, and
   * a null or empty name gives false.
   */
  public boolean hasScript(String scriptLocation) {
    return getScript(scriptLocation) != null;
  }

  /**
   * Builds an array of every script name registered for this instance's provider, in the
   * upper-case form in which they are stored. The order comes from Hashtable key enumeration and
   * is not sorted. For an unknown provider the array has length zero, for ZUORA it has four
   * entries, and for the other two providers fifteen each.
   */
  public String[] getScriptNames() {
    Enumeration<String> enumeration = scripts.keys();
    // The array is sized from the table's size before the walk, so the index ends equal to that
    // size as long as the table is not changed during the loop.
    String[] arr = new String[scripts.size()];
    int i = 0;

    // Each key from the enumeration fills the next slot. Names come out as stored, so a caller
    // sees SYS_TABLES.RSD whatever case it used in earlier lookups.
    while (enumeration.hasMoreElements()) {
      arr[i++] = enumeration.nextElement();
    }

    return arr;
  }

  /**
   * Shortcut for forProvider("Zuora"), which upper-cases to the ZUORA key. That key's table holds
   * only the four license, cache and extension-column scripts.
   */
  public static ZuoraScriptRegistry getDefault() throws ServiceException {
    return forProvider("Zuora");
  }

  /**
   * Reports whether a script table is registered for the key, ignoring case. A null key throws
   * NullPointerException from toUpperCase, since there is no null check.
   */
  public static boolean hasProvider(String connectionProviderKey) {
    String key = connectionProviderKey.toUpperCase();
    return providerScripts.containsKey(key);
  }

  /**
   * Returns a new instance bound to the provider's tables. The key is upper-cased, so "dataquery",
   * "DataQuery" and "DATAQUERY" all select the same tables. For an unregistered key the shown code
   * raises no exception; the instance keeps its own empty table and list and behaves as a provider
   * with no scripts. A null key throws NullPointerException at the toUpperCase call.
   */
  public static ZuoraScriptRegistry forProvider(String connectionProviderKey) throws ServiceException {
    String key = connectionProviderKey.toUpperCase();
    // A fresh instance is made on every call, but for a known provider they all point to the same
    // two static objects, so many instances do not duplicate the script texts.
    ZuoraScriptRegistry result = new ZuoraScriptRegistry();

    // The single branch: a registered key swaps in the shared tables, otherwise the field defaults
    // stay. For example, forProvider("aquadataexport") gives key AQUADATAEXPORT, which is found,
    // so hasScript("Sys_Connect.rsd") is true. forProvider("other") gives key OTHER, which is not
    // found, so the same call is false and getScriptNames() returns an empty array.
    if (providerScripts.containsKey(key)) {
      // Assigns the shared table by reference; nothing is copied.
      result.scripts = providerScripts.get(key);
      // Read from the second map with the same key. This relies on providerMetadata having an
      // entry for each key in providerScripts, which initMetadata supplies for the three
      // registered providers.
      result.metadata = providerMetadata.get(key);
    }

    return result;
  }

  static { initMetadata(); }

  /**
   * Creates one metadata list for each of the three provider keys and registers it. It is called
   * from the first static block, which runs before the script-registering block because static
   * initializers run in source order. Both blocks finish before any static method of the class can
   * run.
   */
  private static void initMetadata() {
    List<String[]> metaList = null;

    metaList = new ArrayList<String[]>();
    // The ZUORA list is put into the map before it is filled, the other two after. Either order
    // gives the same result, because the map holds the list object itself, so entries added later
    // are visible through it.
    providerMetadata.put("Zuora".toUpperCase(), metaList);
    addZuoraMetadata(metaList);

    metaList = new ArrayList<String[]>();
    addAquaMetadata(metaList);
    // The key here is written directly in upper case and must match the AQUADATAEXPORT key used
    // for the script table.
    providerMetadata.put("AQUADATAEXPORT", metaList);

    metaList = new ArrayList<String[]>();
    addQueryMetadata(metaList);
    // Likewise, DATAQUERY must match the script table's key, or forProvider would set a null
    // metadata list for that provider.
    providerMetadata.put("DATAQUERY", metaList);

  }

  /**
   * Receives the ZUORA metadata list; the body adds nothing, so the list stays empty.
   */
  private static void addZuoraMetadata(List<String[]> metaList) {

  }

  /**
   * Receives the AQUADATAEXPORT list and adds nothing to it.
   */
  private static void addAquaMetadata(List<String[]> metaList) {

  }

  /**
   * Receives the DATAQUERY list and adds nothing to it.
   */
  private static void addQueryMetadata(List<String[]> metaList) {

  }

  static {
    // Second static block: builds one script table per provider and fills it with entries keyed by
    // upper-case file names. It then registers the three tables in providerScripts under the same
    // keys initMetadata used. Each table is a separate Hashtable, so adding a script to one
    // provider does not add it to the others, even where the texts are equal.
    Hashtable<String, String> zuoraScripts = null;
    Hashtable<String, String> aquaScripts = null;
    Hashtable<String, String> queryScripts = null;

    aquaScripts = new Hashtable<String, String>();
    queryScripts = new Hashtable<String, String>();
    zuoraScripts = new Hashtable<String, String>();

    // The DATAQUERY table gets fifteen entries. Most of its scripts set an operationName
    // attribute, testconnection here, and then push the zuoraadoProviderOperationCaller operation.
    queryScripts.put("SYS_CONNECT.RSD", "<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\"><rsb:info title=\"Sys_Connect\" description=\"This is a system table that allows you to test a connection.\"></rsb:info><rsb:set attr=\"operationName\" value=\"testconnection\" /><rsb:push op=\"zuoraadoProviderOperationCaller\" /></rsb:script>");
    // SYS_DATA pushes the same operation without setting operationName, and declares a required
    // Table input plus a wildcard input.
    queryScripts.put("SYS_DATA.RSD", "<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\"><rsb:info title=\"Sys_Data\" description=\"\"><input name=\"*\" desc=\"Input varies depending on the table.\" /><input name=\"Table\" desc=\"The name of the table.\" required=\"true\" /></rsb:info><rsb:push op=\"zuoraadoProviderOperationCaller\" /></rsb:script>");
    // SYS_INDEXES pushes coreListIndexes directly rather than going through the provider caller.
    queryScripts.put("SYS_INDEXES.RSD", "<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\"><rsb:info title=\"Sys_Indexes\" description=\"This is a system table that lists the indexes of the table.\"><attr name=\"IndexName\" desc=\"The name of the index.\" /><attr name=\"ColumnName\" desc=\"The name of the column.\" /><attr name=\"CatalogName\" desc=\"The name of the catalog.\" /><attr name=\"SchemaName\" desc=\"The name of the schema.\" /><attr name=\"TableName\" desc=\"The name of the table.\" /><attr name=\"IsUnique\" xs:type=\"boolean\" desc=\"Indicates whether the index value is unique.\" /><attr name=\"IsPrimary\" xs:type=\"boolean\" desc=\"Indicates whether the column is primary key.\" /><attr name=\"Type\" desc=\"The type of the column.\" /><attr name=\"SortOrder\" desc=\"The order used in the collation of the index.\" /><input name=\"TableName\" desc=\"The name of the table to list indexes for.\" /></rsb:info><rsb:push op=\"coreListIndexes\" /></rsb:script>");
    queryScripts.put("SYS_TABLECOLUMNS.RSD", "<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\"><rsb:info title=\"Sys_TableColumns\" desc=\"This is a system table that lists the metadata of the table columns.\"><attr name=\"ColumnName\" desc=\"The name of the column.\" /><attr name=\"IsKey\" desc=\"Whether or not the column is a key.\" xs:type=\"boolean\" /><attr name=\"SystemDataType\" desc=\"The data type of the column.\" /><attr name=\"IsReadOnly\" desc=\"Whether or not the column is read-only.\" xs:type=\"boolean\" /><attr name=\"IsNullable\" desc=\"Whether or not the column is nullable.\" xs:type=\"boolean\" /><attr name=\"IsDBGenerated\" desc=\"Whether or not the column will have a default value in Salesforce.\" xs:type=\"string\" /><attr name=\"Description\" desc=\"The description of the column.\" /><input name=\"TableName\" desc=\"The name of the table to describe.\" /></rsb:info><rsb:set attr=\"operationName\" value=\"listtablecolumns\" /><rsb:push op=\"zuoraadoProviderOperationCaller\" /></rsb:script>");
    queryScripts.put("SYS_TABLES.RSD", "<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\"><rsb:info title=\"Sys_Tables\" desc=\"This is a system table that provides a list of tables.\"><attr name=\"Id\" desc=\"The id of the column.\" /><attr name=\"SchemaName\" desc=\"The name of the Schema.\" /><attr name=\"CatalogName\" desc=\"The name of the Catalogue.\" /><attr name=\"Type\" desc=\"type of columns\" /><attr name=\"TableName\" desc=\"The name of the table.\" /><attr name=\"TableType#\" desc=\"The type of the table.\" /></rsb:info><rsb:set attr=\"operationName\" value=\"listtables\" /><rsb:push op=\"zuoraadoProviderOperationCaller\" /></rsb:script>");
    // In this table, CREATESCHEMA.RSB sets GetOp to the provider caller, calls coreCreateSchema
    // and pushes each result item received under toout. This is the one script whose text differs
    // between the DATAQUERY and AQUADATAEXPORT tables.
    queryScripts.put("CREATESCHEMA.RSB", "<api:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\"><api:info title=\"CreateSchema\" description=\"Creates a schema definition of a table in Zuora.\"><input name=\"TableName\" description=\"The name of the table.\" required=\"true\" /><input name=\"FileName\" description=\"The full file path and name of the schema to generate, required if the location connection property is not set. Ex : 'C:\\\\scripts\\\\account.rsd'\" other:ispath=\"true\" /><input name=\"FileStream\" desc=\"An instance of an output stream where file data is written to. Only used if FileName is not set.\" streamoutput=\"true\" /><input name=\"SimplifyNames\" description=\"Whether to output simple names for columns or not. Default is to simplify.\" /><output name=\"FileData\" desc=\"File data that will be outputted encoded in Base64 if the FileName and FileStream inputs are not set.\" /><output name=\"Result\" description=\"Whether or not the schema was successfully downloaded.\" /></api:info><api:set attr=\"GetOp\" value=\"zuoraadoProviderOperationCaller\" /><api:call op=\"coreCreateSchema\" out=\"toout\"><api:push item=\"toout\" /></api:call></api:script>");
    // DOWNLOADEXPORT.RSB and the following download, token and invoice-upload scripts follow the
    // operationName pattern, each with its own value. Their info element declares the inputs and
    // outputs, with mandatory inputs marked required="true".
    queryScripts.put("DOWNLOADEXPORT.RSB", "<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\"><rsb:info title=\"DownloadExport\" description=\"Execute a query in Zuora Export and download the exported file in CSV format.\"><input name=\"Query\" xs:type=\"string\" desc=\"The query which will be executed in Zuora Export.\" required=\"true\" /><input name=\"FilePath\" xs:type=\"string\" desc=\"The location where exported file will be downloaded.\" other:ispath=\"true\" /><input name=\"FileStream\" xs:type=\"string\" desc=\"The output stream where the exported result can be read if FilePath is not specified\" stream:output=\"true\" /><output name=\"Success\" xs:type=\"string\" desc=\"Indicates if the export succeeded\" /><output name=\"FileData\" xs:type=\"string\" desc=\"Base64 encoded content of the exported file if both FilePath and FileStream are not specified.\" /></rsb:info><rsb:set attr=\"operationName\" value=\"downloadexport\" /><rsb:push op=\"zuoraadoProviderOperationCaller\" /></rsb:script>");
    queryScripts.put("DOWNLOADFILE.RSB", "<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\"><rsb:info title=\"DownloadFile\" description=\"Retrieve files such as export results, invoices, and accounting period reports.\"><input name=\"FileId\" xs:type=\"string\" desc=\"The Zuora ID of the file to retrieve.\" required=\"true\" /><input name=\"FilePath\" xs:type=\"string\" desc=\"The location where the exported file will be downloaded.\" other:ispath=\"true\" /><input name=\"FileStream\" xs:type=\"string\" desc=\"The output stream where the exported result can be read if FilePath is not specified.\" stream:output=\"true\" /><output name=\"Success\" xs:type=\"string\" desc=\"Indicates if the export succeeded.\" /><output name=\"FileData\" xs:type=\"string\" desc=\"Base64 encoded content of the exported file if both FilePath and FileStream are not specified.\" /></rsb:info><rsb:set attr=\"operationName\" value=\"DownloadFile\" /><rsb:push op=\"zuoraadoProviderOperationCaller\" /></rsb:script>");
    queryScripts.put("GETOAUTHACCESSTOKEN.RSB", "<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\"><rsb:info title=\"GetOAuthAccessToken\" description=\"Gets an authentication token from Zuora.\"><input name=\"*\" /><output name=\"OAuthAccessToken\" description=\"The access token used for communication with Zuora.\" /><output name=\"OAuthRefreshToken\" desc=\"The OAuth refresh token. This is the same as the access token in the case of Zuora.\" /><output name=\"ExpiresIn\" description='The remaining lifetime on the access token. A -1 denotes that it will not expire.' /></rsb:info><rsb:set attr=\"operationName\" value=\"GetOAuthAccessToken\" /><rsb:push op=\"zuoraadoProviderOperationCaller\" /></rsb:script>");
    queryScripts.put("REFRESHOAUTHACCESSTOKEN.RSB", "<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\"><rsb:info title=\"RefreshOAuthAccessToken\" description=\"Refreshes the OAuth access token used for authentication with Zuora.\"><input name=\"OAuthRefreshToken\" desc=\"Set this to the token value that expired.\" required=\"true\" /><input name=\"*\" /><output name=\"OAuthAccessToken\" desc='The authentication token returned from Zuora. This can be used in subsequent calls to other operations for this particular service.' /><output name=\"OAuthRefreshToken\" desc='This is the same as the access token.' /><output name=\"ExpiresIn\" desc='The remaining lifetime on the access token.' /></rsb:info><rsb:set attr=\"operationName\" value=\"RefreshOAuthAccessToken\" /><rsb:push op=\"zuoraadoProviderOperationCaller\" /></rsb:script>");
    queryScripts.put("UPLOADFILEFORINVOICE.RSB", "<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\"><rsb:info title=\"UploadFileForInvoice\" description=\"Uploads an invoice PDF file (Maximum: 4MB) for an invoice that is in Draft or Posted status.\"><input name=\"InvoiceId\" desc=\"The ID or number of the invoice that you want to upload a PDF file for.\" xs:type=\"string\" required=\"true\" /><input name=\"FilePath\" desc=\"The filepath of the file to attach to the invoice.\" xs:type=\"string\" other:ispath=\"true\" /><input name=\"Content\" desc=\"The input stream from which to read the file if FilePath is not specified.\" streaminput=\"true\" /><output name=\"Success\" desc=\"Indicates if the file was uploaded successfully.\" xs:type=\"string\" /><output name=\"FileId\" desc=\"The ID of the file after it is uploaded.\" xs:type=\"string\" /></rsb:info><rsb:set attr=\"operationName\" value=\"uploadfileforinvoice\" /><rsb:push op=\"zuoraadoProviderOperationCaller\" /></rsb:script>");
    // The three SYS_ license and cache entries push core operations directly and are marked
    // other:ishidden="true". These three plus the next entry are the same four texts that make up
    // the whole ZUORA table.
    queryScripts.put("SYS_ACTIVATELICENSE.RSB", "<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\"><rsb:info title=\"SYS_ACTIVATELICENSE\" description=\"\" other:ishidden=\"true\"><input name=\"ProductKey\" required=\"true\" desc=\"The product key to be activated.\" /><input name=\"FileLocation\" required=\"true\" desc=\"The location to store the license file.\" /></rsb:info><rsb:push op=\"coreInstallLicense\" /></rsb:script>");
    queryScripts.put("SYS_CLEARMETADATACACHE.RSB", "<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\"><rsb:info title=\"SYS_CLEARMETADATACACHE\" description=\"\" other:ishidden=\"true\"><input name=\"CacheType\" desc=\"The cache type.\" values=\"All,Tables,Views,TableColumns,Procedures,ProcedureParameters\" /><input name=\"Name\" desc=\"The table or procedure name.\" /></rsb:info><rsb:push op=\"coreClearMetadataCache\" /></rsb:script>");
    queryScripts.put("SYS_INSTALLTRIALLICENSE.RSB", "<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\"><rsb:info title=\"SYS_INSTALLTRIALLICENSE\" description=\"\" other:ishidden=\"true\"><input name=\"Name\" required=\"true\" desc=\"The user name.\" /><input name=\"Email\" required=\"true\" desc=\"The user email address.\" /><input name=\"FileLocation\" required=\"true\" desc=\"The location to store the license file.\" /></rsb:info><rsb:push op=\"coreInstallLicense\" /></rsb:script>");
    // SYS_EXTENSIONCOLUMNS.RSD only declares a NextPageToken column and pushes no operation.
    queryScripts.put("SYS_EXTENSIONCOLUMNS.RSD", "<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\"><rsb:info title=\"sys_extensionColumns\" description=\"A list of extension columns\" other:isinternal=\"true\"><attr name=\"NextPageToken\" xs:type=\"string\" columnsize=\"255\" description=\"The token of the next page data.\" other:extension=\"api_call\" /></rsb:info></rsb:script>");

    // The ZUORA table gets just these four entries, identical in text to the last four of the
    // DATAQUERY table. A ZUORA registry therefore has no SYS_TABLES.RSD, SYS_CONNECT.RSD or other
    // data script, and hasScript returns false for them.
    zuoraScripts.put("SYS_ACTIVATELICENSE.RSB", "<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\"><rsb:info title=\"SYS_ACTIVATELICENSE\" description=\"\" other:ishidden=\"true\"><input name=\"ProductKey\" required=\"true\" desc=\"The product key to be activated.\" /><input name=\"FileLocation\" required=\"true\" desc=\"The location to store the license file.\" /></rsb:info><rsb:push op=\"coreInstallLicense\" /></rsb:script>");
    zuoraScripts.put("SYS_CLEARMETADATACACHE.RSB", "<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\"><rsb:info title=\"SYS_CLEARMETADATACACHE\" description=\"\" other:ishidden=\"true\"><input name=\"CacheType\" desc=\"The cache type.\" values=\"All,Tables,Views,TableColumns,Procedures,ProcedureParameters\" /><input name=\"Name\" desc=\"The table or procedure name.\" /></rsb:info><rsb:push op=\"coreClearMetadataCache\" /></rsb:script>");
    zuoraScripts.put("SYS_INSTALLTRIALLICENSE.RSB", "<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\"><rsb:info title=\"SYS_INSTALLTRIALLICENSE\" description=\"\" other:ishidden=\"true\"><input name=\"Name\" required=\"true\" desc=\"The user name.\" /><input name=\"Email\" required=\"true\" desc=\"The user email address.\" /><input name=\"FileLocation\" required=\"true\" desc=\"The location to store the license file.\" /></rsb:info><rsb:push op=\"coreInstallLicense\" /></rsb:script>");
    zuoraScripts.put("SYS_EXTENSIONCOLUMNS.RSD", "<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\"><rsb:info title=\"sys_extensionColumns\" description=\"A list of extension columns\" other:isinternal=\"true\"><attr name=\"NextPageToken\" xs:type=\"string\" columnsize=\"255\" description=\"The token of the next page data.\" other:extension=\"api_call\" /></rsb:info></rsb:script>");
    // The AQUADATAEXPORT table repeats the DATAQUERY entries with the same fifteen names and the
    // same texts, apart from CREATESCHEMA.RSB.
    aquaScripts.put("SYS_CONNECT.RSD", "<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\"><rsb:info title=\"Sys_Connect\" description=\"This is a system table that allows you to test a connection.\"></rsb:info><rsb:set attr=\"operationName\" value=\"testconnection\" /><rsb:push op=\"zuoraadoProviderOperationCaller\" /></rsb:script>");
    aquaScripts.put("SYS_DATA.RSD", "<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\"><rsb:info title=\"Sys_Data\" description=\"\"><input name=\"*\" desc=\"Input varies depending on the table.\" /><input name=\"Table\" desc=\"The name of the table.\" required=\"true\" /></rsb:info><rsb:push op=\"zuoraadoProviderOperationCaller\" /></rsb:script>");
    aquaScripts.put("SYS_INDEXES.RSD", "<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\"><rsb:info title=\"Sys_Indexes\" description=\"This is a system table that lists the indexes of the table.\"><attr name=\"IndexName\" desc=\"The name of the index.\" /><attr name=\"ColumnName\" desc=\"The name of the column.\" /><attr name=\"CatalogName\" desc=\"The name of the catalog.\" /><attr name=\"SchemaName\" desc=\"The name of the schema.\" /><attr name=\"TableName\" desc=\"The name of the table.\" /><attr name=\"IsUnique\" xs:type=\"boolean\" desc=\"Indicates whether the index value is unique.\" /><attr name=\"IsPrimary\" xs:type=\"boolean\" desc=\"Indicates whether the column is primary key.\" /><attr name=\"Type\" desc=\"The type of the column.\" /><attr name=\"SortOrder\" desc=\"The order used in the collation of the index.\" /><input name=\"TableName\" desc=\"The name of the table to list indexes for.\" /></rsb:info><rsb:push op=\"coreListIndexes\" /></rsb:script>");
    aquaScripts.put("SYS_TABLECOLUMNS.RSD", "<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\"><rsb:info title=\"Sys_TableColumns\" desc=\"This is a system table that lists the metadata of the table columns.\"><attr name=\"ColumnName\" desc=\"The name of the column.\" /><attr name=\"IsKey\" desc=\"Whether or not the column is a key.\" xs:type=\"boolean\" /><attr name=\"SystemDataType\" desc=\"The data type of the column.\" /><attr name=\"IsReadOnly\" desc=\"Whether or not the column is read-only.\" xs:type=\"boolean\" /><attr name=\"IsNullable\" desc=\"Whether or not the column is nullable.\" xs:type=\"boolean\" /><attr name=\"IsDBGenerated\" desc=\"Whether or not the column will have a default value in Salesforce.\" xs:type=\"string\" /><attr name=\"Description\" desc=\"The description of the column.\" /><input name=\"TableName\" desc=\"The name of the table to describe.\" /></rsb:info><rsb:set attr=\"operationName\" value=\"listtablecolumns\" /><rsb:push op=\"zuoraadoProviderOperationCaller\" /></rsb:script>");
    aquaScripts.put("SYS_TABLES.RSD", "<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\"><rsb:info title=\"Sys_Tables\" desc=\"This is a system table that provides a list of tables.\"><attr name=\"Id\" desc=\"The id of the column.\" /><attr name=\"SchemaName\" desc=\"The name of the Schema.\" /><attr name=\"CatalogName\" desc=\"The name of the Catalogue.\" /><attr name=\"Type\" desc=\"type of columns\" /><attr name=\"TableName\" desc=\"The name of the table.\" /><attr name=\"TableType#\" desc=\"The type of the table.\" /></rsb:info><rsb:set attr=\"operationName\" value=\"listtables\" /><rsb:push op=\"zuoraadoProviderOperationCaller\" /></rsb:script>");
    // Here CREATESCHEMA.RSB sets operationName to CreateSchema and calls
    // zuoraadoProviderOperationCaller itself, instead of calling coreCreateSchema.
    aquaScripts.put("CREATESCHEMA.RSB", "<api:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\"><api:info title=\"CreateSchema\" description=\"Creates a schema definition of a table in Zuora.\"><input name=\"TableName\" description=\"The name of the table.\" required=\"true\" /><input name=\"FileName\" description=\"The full file path and name of the schema to generate, required if the location connection property is not set. Ex : 'C:\\\\scripts\\\\account.rsd'\" other:ispath=\"true\" /><input name=\"FileStream\" desc=\"An instance of an output stream where file data is written to. Only used if FileName is not set.\" streamoutput=\"true\" /><input name=\"SimplifyNames\" description=\"Whether to output simple names for columns or not. Default is to simplify.\" /><output name=\"FileData\" desc=\"File data that will be outputted encoded in Base64 if the FileName and FileStream inputs are not set.\" /><output name=\"Result\" description=\"Whether or not the schema was successfully downloaded.\" /></api:info><api:set attr=\"GetOp\" value=\"zuoraadoProviderOperationCaller\" /><api:set attr=\"operationName\" value=\"CreateSchema\" /><api:call op=\"zuoraadoProviderOperationCaller\" out=\"toout\"><api:push item=\"toout\" /></api:call></api:script>");
    aquaScripts.put("DOWNLOADEXPORT.RSB", "<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\"><rsb:info title=\"DownloadExport\" description=\"Execute a query in Zuora Export and download the exported file in CSV format.\"><input name=\"Query\" xs:type=\"string\" desc=\"The query which will be executed in Zuora Export.\" required=\"true\" /><input name=\"FilePath\" xs:type=\"string\" desc=\"The location where exported file will be downloaded.\" other:ispath=\"true\" /><input name=\"FileStream\" xs:type=\"string\" desc=\"The output stream where the exported result can be read if FilePath is not specified\" stream:output=\"true\" /><output name=\"Success\" xs:type=\"string\" desc=\"Indicates if the export succeeded\" /><output name=\"FileData\" xs:type=\"string\" desc=\"Base64 encoded content of the exported file if both FilePath and FileStream are not specified.\" /></rsb:info><rsb:set attr=\"operationName\" value=\"downloadexport\" /><rsb:push op=\"zuoraadoProviderOperationCaller\" /></rsb:script>");
    aquaScripts.put("DOWNLOADFILE.RSB", "<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\"><rsb:info title=\"DownloadFile\" description=\"Retrieve files such as export results, invoices, and accounting period reports.\"><input name=\"FileId\" xs:type=\"string\" desc=\"The Zuora ID of the file to retrieve.\" required=\"true\" /><input name=\"FilePath\" xs:type=\"string\" desc=\"The location where the exported file will be downloaded.\" other:ispath=\"true\" /><input name=\"FileStream\" xs:type=\"string\" desc=\"The output stream where the exported result can be read if FilePath is not specified.\" stream:output=\"true\" /><output name=\"Success\" xs:type=\"string\" desc=\"Indicates if the export succeeded.\" /><output name=\"FileData\" xs:type=\"string\" desc=\"Base64 encoded content of the exported file if both FilePath and FileStream are not specified.\" /></rsb:info><rsb:set attr=\"operationName\" value=\"DownloadFile\" /><rsb:push op=\"zuoraadoProviderOperationCaller\" /></rsb:script>");
    aquaScripts.put("GETOAUTHACCESSTOKEN.RSB", "<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\"><rsb:info title=\"GetOAuthAccessToken\" description=\"Gets an authentication token from Zuora.\"><input name=\"*\" /><output name=\"OAuthAccessToken\" description=\"The access token used for communication with Zuora.\" /><output name=\"OAuthRefreshToken\" desc=\"The OAuth refresh token. This is the same as the access token in the case of Zuora.\" /><output name=\"ExpiresIn\" description='The remaining lifetime on the access token. A -1 denotes that it will not expire.' /></rsb:info><rsb:set attr=\"operationName\" value=\"GetOAuthAccessToken\" /><rsb:push op=\"zuoraadoProviderOperationCaller\" /></rsb:script>");
    aquaScripts.put("REFRESHOAUTHACCESSTOKEN.RSB", "<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\"><rsb:info title=\"RefreshOAuthAccessToken\" description=\"Refreshes the OAuth access token used for authentication with Zuora.\"><input name=\"OAuthRefreshToken\" desc=\"Set this to the token value that expired.\" required=\"true\" /><input name=\"*\" /><output name=\"OAuthAccessToken\" desc='The authentication token returned from Zuora. This can be used in subsequent calls to other operations for this particular service.' /><output name=\"OAuthRefreshToken\" desc='This is the same as the access token.' /><output name=\"ExpiresIn\" desc='The remaining lifetime on the access token.' /></rsb:info><rsb:set attr=\"operationName\" value=\"RefreshOAuthAccessToken\" /><rsb:push op=\"zuoraadoProviderOperationCaller\" /></rsb:script>");
    aquaScripts.put("UPLOADFILEFORINVOICE.RSB", "<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\"><rsb:info title=\"UploadFileForInvoice\" description=\"Uploads an invoice PDF file (Maximum: 4MB) for an invoice that is in Draft or Posted status.\"><input name=\"InvoiceId\" desc=\"The ID or number of the invoice that you want to upload a PDF file for.\" xs:type=\"string\" required=\"true\" /><input name=\"FilePath\" desc=\"The filepath of the file to attach to the invoice.\" xs:type=\"string\" other:ispath=\"true\" /><input name=\"Content\" desc=\"The input stream from which to read the file if FilePath is not specified.\" streaminput=\"true\" /><output name=\"Success\" desc=\"Indicates if the file was uploaded successfully.\" xs:type=\"string\" /><output name=\"FileId\" desc=\"The ID of the file after it is uploaded.\" xs:type=\"string\" /></rsb:info><rsb:set attr=\"operationName\" value=\"uploadfileforinvoice\" /><rsb:push op=\"zuoraadoProviderOperationCaller\" /></rsb:script>");
    aquaScripts.put("SYS_ACTIVATELICENSE.RSB", "<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\"><rsb:info title=\"SYS_ACTIVATELICENSE\" description=\"\" other:ishidden=\"true\"><input name=\"ProductKey\" required=\"true\" desc=\"The product key to be activated.\" /><input name=\"FileLocation\" required=\"true\" desc=\"The location to store the license file.\" /></rsb:info><rsb:push op=\"coreInstallLicense\" /></rsb:script>");
    aquaScripts.put("SYS_CLEARMETADATACACHE.RSB", "<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\"><rsb:info title=\"SYS_CLEARMETADATACACHE\" description=\"\" other:ishidden=\"true\"><input name=\"CacheType\" desc=\"The cache type.\" values=\"All,Tables,Views,TableColumns,Procedures,ProcedureParameters\" /><input name=\"Name\" desc=\"The table or procedure name.\" /></rsb:info><rsb:push op=\"coreClearMetadataCache\" /></rsb:script>");
    aquaScripts.put("SYS_INSTALLTRIALLICENSE.RSB", "<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\"><rsb:info title=\"SYS_INSTALLTRIALLICENSE\" description=\"\" other:ishidden=\"true\"><input name=\"Name\" required=\"true\" desc=\"The user name.\" /><input name=\"Email\" required=\"true\" desc=\"The user email address.\" /><input name=\"FileLocation\" required=\"true\" desc=\"The location to store the license file.\" /></rsb:info><rsb:push op=\"coreInstallLicense\" /></rsb:script>");
    aquaScripts.put("SYS_EXTENSIONCOLUMNS.RSD", "<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\"><rsb:info title=\"sys_extensionColumns\" description=\"A list of extension columns\" other:isinternal=\"true\"><attr name=\"NextPageToken\" xs:type=\"string\" columnsize=\"255\" description=\"The token of the next page data.\" other:extension=\"api_call\" /></rsb:info></rsb:script>");

    // Registration comes last, after every table is filled, so no table is put into
    // providerScripts while partly built. The keys must match those in initMetadata.
    providerScripts.put("AQUADATAEXPORT", aquaScripts);
    providerScripts.put("DATAQUERY", queryScripts);
    // "Zuora".toUpperCase() gives ZUORA, the same key that initMetadata and getDefault produce.
    providerScripts.put("Zuora".toUpperCase(), zuoraScripts);
  }

}
