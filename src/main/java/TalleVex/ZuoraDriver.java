/*
 * Registers a JDBC driver that accepts URLs starting with a longer or a shorter service prefix,
 * optionally preceded by a registry product prefix and a colon, and turns them into connections.
 * connect strips the prefix and builds one lower-case configuration table. It layers caller
 * Properties, per-product or fallback definition defaults, a fixed driver-option list and the
 * URL's own settings, in that order, then hands the table to ConnectionRegistry and initialises
 * the resulting connection. Setting names are normalised by dropping spaces and underscores and
 * lower-casing, and are checked against a known-name set unless the URL carries novalidation:.
 * getPropertyInfo answers tools either from a product's definition rows or from a fixed property
 * list, whose values come from the URL first, then the caller's Properties, then built-in
 * defaults. The static runtimeKey and the shared prefix array persist between calls.
 */
package TalleVex;

import cdata.jdbc.zuora.ZuoraConnection;

import java.io.InputStream;
import java.sql.Connection;
import java.sql.Driver;
import java.sql.DriverPropertyInfo;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;
import java.util.logging.Logger;

/**
 * JDBC entry point for the Zuora provider. It recognises three URL shapes: the longer prefix
 * tested first, the shorter "jdbc:zuora:" prefix, and either of these preceded by a
 * product prefix and a colon. It merges URL settings and caller Properties into one lower-case key
 * map for the connection, and lists the known settings for tools that call getPropertyInfo.
 */
public class ZuoraDriver extends DriverBase implements Driver {
    /**
     * Holds the registry's array itself, not a copy, so element changes made through
     * ProductRegistry.prefixes show up here. acceptsURL, connect and getPropertyInfo all scan it
     * from index 1 and compare each entry against a lower-cased URL, so an entry matches only if
     * it is itself written in lower case.
     */
    private static final String[] productPrefixes = ProductRegistry.prefixes;
    /** Specifies the runtime key for licensing the provider. If unset or invalid, the provider defaults to the standard licensing method. This property is only required in environments where the standard licensing method is unsupported or requires a runtime key. */
    public static String runtimeKey = null;

    // DriverManager's service loading only instantiates the class; the driver registers itself.
    static {
        // Runs once when the class is initialised. A failure becomes ExceptionInInitializerError,
        // so the class fails to load and later uses of it throw NoClassDefFoundError, rather than
        // leaving a driver that was never registered.
        try {
            java.sql.DriverManager.registerDriver(new ZuoraDriver());
        } catch (SQLException e) {
            throw new ExceptionInInitializerError(e);
        }
    }

    /**
     * Does no work of its own. The static block builds one instance for DriverManager, and every
     * further instance shares the static runtimeKey and prefix array.
     */
    public ZuoraDriver() throws SQLException {
        }

    /**
     * Decides ownership without parsing any settings: the URL is lower-cased and only its start is
     * compared. Null or empty text gives false. Example: 'JDBC:Zuora:Tenant=x' lower-cases to
     * 'jdbc:zuora:tenant=x' and is accepted when the prefix-only setting is false, but rejected
     * when it is true.
     */
    @Override
    public boolean acceptsURL(String url) throws SQLException {
        // Read on every call through SettingsUtil, with the text false as the default.
        // Boolean.parseBoolean treats anything but 'true' in any letter case as false, so a
        // missing or misspelt value keeps the shorter prefix allowed.
        boolean onlyCdataURL = Boolean.parseBoolean(SettingsUtil.getSetting("cdata.jdbc.useCDataPrefixOnly", "false"));
        if(url != null && !url.isEmpty()) {
            // Lower-casing the local copy makes every prefix test case-insensitive; the caller's
            // string is left untouched.
            url = url.toLowerCase();
            if(url.startsWith("jdbc:cdata:zuora:") || (!onlyCdataURL && url.startsWith("jdbc:zuora:"))) {
                return true;
            }
            else {
                // Starts at index 1, so the first registry entry is never tried as a product
                // prefix. Both prefixed forms are accepted here whatever the prefix-only setting
                // says, because that flag is tested only in the branch above. Example: with an
                // entry 'abc', the URL 'abc:jdbc:zuora:...' returns true.
                for(int i = 1; i < productPrefixes.length; i++) {
                    if(url.startsWith(productPrefixes[i] + ":" + "jdbc:cdata:zuora:") || url.startsWith(productPrefixes[i] + ":" + "jdbc:zuora:")) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Builds a new list on every call, so callers may add to it freely. connect uses it twice.
     * Every name joins the validation set, and each name is copied into the configuration only
     * when the caller's Properties hold it, because putPropertyOrDefault gets a null default for
     * these names. Names must stay lower case with no spaces or underscores to match normalised
     * keys. 'serialization.format' keeps its dot, since normalisation removes only spaces and
     * underscores, so a caller must spell it with the dot.
     */
    private static ArrayList<String> getDriverOptionNames() {
        ArrayList<String> driverOptionNames = new ArrayList<String>();

        // Driver specific values
        driverOptionNames.add("allownormalizebitasbool");
        driverOptionNames.add("allowreadonlycolumnsinupdate");
        driverOptionNames.add("appendzerosuffixtodecimal");
        driverOptionNames.add("booleanasbit");
        driverOptionNames.add("booleancolumnsize");
        driverOptionNames.add("cachecommandtimeout");
        driverOptionNames.add("cachedbhaspoolingenabled");
        driverOptionNames.add("cacheoptions");
        driverOptionNames.add("cacheschema");
        driverOptionNames.add("cachestatusconnection");
        driverOptionNames.add("cachestatusprovider");
        driverOptionNames.add("cachetransactionsize");
        driverOptionNames.add("charset");
        driverOptionNames.add("checkpromptmode");
        driverOptionNames.add("class");
        driverOptionNames.add("clientculture");
        driverOptionNames.add("connecttimeout");
        driverOptionNames.add("contentbidiformatstr");
        driverOptionNames.add("convertdatetimetogmt");
        driverOptionNames.add("culture");
        driverOptionNames.add("customizeddefaultcatalogname");
        driverOptionNames.add("customizeddefaultschemaname");
        driverOptionNames.add("customizedlog");
        driverOptionNames.add("database");
        driverOptionNames.add("datestringformat");
        driverOptionNames.add("datetimestringformat");
        driverOptionNames.add("dbtable");
        driverOptionNames.add("decimalroundingmode");
        driverOptionNames.add("defaultbinarysize");
        driverOptionNames.add("defaultcolumnsize");
        driverOptionNames.add("defaultdecimalprecision");
        driverOptionNames.add("defaultdecimalscale");
        driverOptionNames.add("defaultlongvarcharcolumnsize");
        driverOptionNames.add("defaulttimestampscale");
        driverOptionNames.add("disabletelemetry");
        driverOptionNames.add("driver");
        driverOptionNames.add("driverconfigonly");
        driverOptionNames.add("emptydatevalue");
        driverOptionNames.add("enabledscripttypes");
        driverOptionNames.add("enableexecspschemaonlyquery");
        driverOptionNames.add("enableloosecriteriaevaluation");
        driverOptionNames.add("enablemultipesyncs");
        driverOptionNames.add("enablepowerbicriteriamodifier");
        driverOptionNames.add("encalgo");
        driverOptionNames.add("enciv");
        driverOptionNames.add("enckey");
        driverOptionNames.add("enckeylen");
        driverOptionNames.add("excludeembeddedschemas");
        driverOptionNames.add("executestoredprocforschema");
        driverOptionNames.add("fetchsize");
        driverOptionNames.add("hideconnectionstringinlog");
        driverOptionNames.add("hidecustomerdatainexceptions");
        driverOptionNames.add("hideproperties");
        driverOptionNames.add("httpversion");
        driverOptionNames.add("identifierquotestring");
        driverOptionNames.add("ignoretypeerrors");
        driverOptionNames.add("ignoretypes");
        driverOptionNames.add("includespresultcolumns");
        driverOptionNames.add("includesynonyms");
        driverOptionNames.add("invariantdecimalstring");
        driverOptionNames.add("jar");
        driverOptionNames.add("javatruststorepassword");
        driverOptionNames.add("javatruststorepath");
        driverOptionNames.add("javatruststoreprovider");
        driverOptionNames.add("javatruststoretype");
        driverOptionNames.add("jdbcdriverclassname");
        driverOptionNames.add("jdbcurl");
        driverOptionNames.add("logprefix");
        driverOptionNames.add("maxbinarysize");
        driverOptionNames.add("maxkeycolumnsize");
        driverOptionNames.add("maxprecision");
        driverOptionNames.add("maxthreads");
        driverOptionNames.add("metadatabidiformatstr");
        driverOptionNames.add("metadatasources");
        driverOptionNames.add("minimumdatetime");
        driverOptionNames.add("oauthencryptkey");
        driverOptionNames.add("oauthgranttype");
        driverOptionNames.add("oauthrefreshcontext");
        driverOptionNames.add("odadriverclass");
        driverOptionNames.add("odajndiname");
        driverOptionNames.add("odapassword");
        driverOptionNames.add("odapropertyconfigid");
        driverOptionNames.add("odaurl");
        driverOptionNames.add("odauser");
        driverOptionNames.add("oemkey");
        driverOptionNames.add("password");
        driverOptionNames.add("platformsslvalidatormode");
        driverOptionNames.add("pli");
        driverOptionNames.add("preferreddateformats");
        driverOptionNames.add("preferredtimeformats");
        driverOptionNames.add("preloaddatalocation");
        driverOptionNames.add("prompt");
        driverOptionNames.add("providerpermissions");
        driverOptionNames.add("pwd");
        driverOptionNames.add("query");
        driverOptionNames.add("querycache");
        driverOptionNames.add("queryenginemode");
        driverOptionNames.add("readonly");
        driverOptionNames.add("refreshmetadataonschemadiscovery");
        driverOptionNames.add("remarksreporting");
        driverOptionNames.add("replaceinvaliddateswithnull");
        driverOptionNames.add("replaceinvalidvalueswithnull");
        driverOptionNames.add("replicateignoredeletederrors");
        driverOptionNames.add("replicateinterval");
        driverOptionNames.add("replicatestartdate");
        driverOptionNames.add("reportmetadataexceptions");
        driverOptionNames.add("returncatalog");
        driverOptionNames.add("returnschema");
        driverOptionNames.add("returnviewsastables");
        driverOptionNames.add("schemacacheduration");
        driverOptionNames.add("scope");
        driverOptionNames.add("selectmethod");
        driverOptionNames.add("serialization.format");
        driverOptionNames.add("setbigstringtryclob");
        driverOptionNames.add("sqldbmsname");
        driverOptionNames.add("sslcert");
        driverOptionNames.add("supportaccesslinkedmode");
        driverOptionNames.add("supportenhancedsql");
        driverOptionNames.add("supportnativedatatype");
        driverOptionNames.add("supportscatalogsintabledefinitions");
        driverOptionNames.add("supportsschemasintabledefinitions");
        driverOptionNames.add("testpooledconnection");
        driverOptionNames.add("throwskeynotfound");
        driverOptionNames.add("timestringformat");
        driverOptionNames.add("tokenstorecontext");
        driverOptionNames.add("transactionasbatch");
        driverOptionNames.add("uid");
        driverOptionNames.add("usecacheinaccesslinkedmode");
        driverOptionNames.add("usecolumnlabelascolumnname");
        driverOptionNames.add("useinternalsecurityapi");
        driverOptionNames.add("useplatformsslvalidator");
        driverOptionNames.add("user");
        driverOptionNames.add("useragent");
        driverOptionNames.add("userid");
        driverOptionNames.add("username");
        driverOptionNames.add("userviewsschemaname");
        driverOptionNames.add("validatestoredprocedureparameters");
        driverOptionNames.add("webservertimeout");

        return driverOptionNames;
    }

/**
 * Returns null for a URL this driver does not accept, including null, so DriverManager can move on
 * to other drivers. Otherwise configStorage is filled in layers, later ones winning: caller
 * values, definition defaults for names the caller left out, driver options the caller supplied,
 * URL settings, then runtimeKey and the config flag. Example: caller timeout=30 with URL
 * Timeout=90 leaves configStorage timeout=90, while finalPropertyObject still holds 30 for
 * initialize.
 */
@Override
    public Connection connect(String url, Properties providedProps) throws SQLException {
        if (!acceptsURL(url)) {
            return null;
        }
        // Built anew on every call. Entries must be lower case with no spaces or underscores,
        // because validatePropertyName compares keys in that normalised form.
        // "proxyserver" here accepts "Proxy Server", "PROXY_SERVER" and "proxyServer" from
        // callers.
        HashSet<String> connectStringProperties = new HashSet<String>();

       //add known connection properties
connectStringProperties.add("asyncquerytimeout");
// Together with the driver options added below, this set is everything validatePropertyName is
// given to compare against. A new connection property must be added here in lower case, or
// validated URLs and Properties that name it will not find it in the set.
connectStringProperties.add("autocache");
connectStringProperties.add("browsableschemas");
connectStringProperties.add("cacheconnection");
connectStringProperties.add("cachedriver");
connectStringProperties.add("cachelocation");
connectStringProperties.add("cachemetadata");
connectStringProperties.add("cachetolerance");
connectStringProperties.add("connectionlifetime");
connectStringProperties.add("connectonopen");
connectStringProperties.add("converttocurrencies");
connectStringProperties.add("firewallpassword");
connectStringProperties.add("firewallport");
connectStringProperties.add("firewallserver");
connectStringProperties.add("firewalltype");
connectStringProperties.add("firewalluser");
connectStringProperties.add("initiateoauth");
connectStringProperties.add("location");
connectStringProperties.add("logfile");
connectStringProperties.add("logmodules");
connectStringProperties.add("maxlogfilecount");
connectStringProperties.add("maxlogfilesize");
connectStringProperties.add("maxrows");
connectStringProperties.add("oauthaccesstoken");
connectStringProperties.add("oauthclientid");
connectStringProperties.add("oauthclientsecret");
connectStringProperties.add("oauthexpiresin");
connectStringProperties.add("oauthrefreshtoken");
connectStringProperties.add("oauthsettingslocation");
connectStringProperties.add("oauthtokentimestamp");
connectStringProperties.add("offline");
connectStringProperties.add("other");
connectStringProperties.add("poolidletimeout");
connectStringProperties.add("poolmaxsize");
connectStringProperties.add("poolminsize");
connectStringProperties.add("poolwaittime");
connectStringProperties.add("proxyauthscheme");
connectStringProperties.add("proxyautodetect");
connectStringProperties.add("proxyexceptions");
connectStringProperties.add("proxypassword");
connectStringProperties.add("proxyport");
connectStringProperties.add("proxyserver");
connectStringProperties.add("proxyssltype");
connectStringProperties.add("proxyuser");
connectStringProperties.add("pseudocolumns");
connectStringProperties.add("rtk");
connectStringProperties.add("sslservercert");
connectStringProperties.add("tables");
connectStringProperties.add("tenant");
connectStringProperties.add("timeout");
connectStringProperties.add("url");
connectStringProperties.add("useconnectionpooling");
connectStringProperties.add("userdefinedviews");
connectStringProperties.add("verbosity");
connectStringProperties.add("views");
connectStringProperties.add("zuoraservice");
        // The same list serves the validation set here and the default pass later, so it is
        // fetched once and reused for both.
        ArrayList<String> driverOptionNames = getDriverOptionNames();
        for(int j = 0; j < driverOptionNames.size(); j++) {
            connectStringProperties.add(driverOptionNames.get(j));
        }

        // propData stays null unless a product-prefixed URL matches, and that null later selects
        // the fallback 'jdbc' definitions. urlOnly starts empty, and it stays empty when the URL
        // is exactly a bare prefix. dcOnly records the config: form for the flag written near the
        // end.
        PropertyDefinitions propData = null;
        String urlOnly = "";
        boolean dcOnly = false;

        // Must be tested before the plain longer prefix, because every config: URL also starts
        // with that prefix and would otherwise keep 'config:' at the front of the setting text.
        // Matching is case-insensitive, but substring works on the original URL, so setting values
        // keep their case.
        if(url.toLowerCase().startsWith("jdbc:cdata:zuora:config:")) {
            urlOnly = url.substring("jdbc:cdata:zuora:config:".length());
            dcOnly = true;
        } else if(url.toLowerCase().startsWith("jdbc:cdata:zuora:") && url.length() > "jdbc:cdata:zuora:".length()) {
            // The length test sends a URL that is exactly the prefix on to the product loop below,
            // where it matches nothing and urlOnly stays empty. Example: the longer prefix
            // followed by 'Tenant=EUSandbox' gives urlOnly 'Tenant=EUSandbox'.
            urlOnly = url.substring("jdbc:cdata:zuora:".length());
        } else if(url.toLowerCase().startsWith("jdbc:zuora:") && url.length() > "jdbc:zuora:".length()) {
            urlOnly = url.substring("jdbc:zuora:".length());
        } else {
            String lowerUrl = url.toLowerCase();
            // prefix1 is tested before prefix2 for each entry. A URL cannot match both, because
            // after the product prefix and colon one continues with the shorter service prefix and
            // the other with the longer one.
            for(int i = 1; i < productPrefixes.length; i++) {
                String prefix1 = productPrefixes[i] + ":" + "jdbc:zuora:";
                String prefix2 = productPrefixes[i] + ":" + "jdbc:cdata:zuora:";
                if(lowerUrl.startsWith(prefix1)) {
                    // The cut is made on the original-case URL at the length of the lower-case
                    // prefix. The two lengths agree for any URL that matched, so the remaining
                    // settings keep the caller's casing.
                    urlOnly = url.substring(prefix1.length());
                    // findProduct may return null here. The null check below then falls back to
                    // the default "jdbc" definitions, with propertyLevel false.
                    propData = ProductRegistry.findProduct(productPrefixes[i]);
                    // Stops at the first matching entry in registry order; later entries are not
                    // tried even if they would also match.
                    break;
                }
                else if(lowerUrl.startsWith(prefix2)) {
                    urlOnly = url.substring(prefix2.length());
                    propData = ProductRegistry.findProduct(productPrefixes[i]);
                    break;
                }
            }
        }

        // The novalidation: marker is looked for case-sensitively in the text after the prefix,
        // and it is removed before anything else reads urlOnly. It therefore also disappears from
        // the registry lookup key and from the parsed text. It turns off both validation passes,
        // for caller Properties and for URL settings. Example: 'novalidation:Foo=1' leaves urlOnly
        // 'Foo=1', and Foo is not checked.
        boolean shouldVerifyProperties = true;
        if(urlOnly.startsWith("novalidation:")) {
            shouldVerifyProperties = false;
            urlOnly = urlOnly.substring("novalidation:".length());
        }

        // The three tables have different roles. finalPropertyObject holds the caller's values
        // under normalised keys and goes to initialize. configStorage is the full configuration
        // handed to createConnection. allProps collects caller and URL values without any defaults
        // and is passed alongside it.
        Properties finalPropertyObject = new Properties();
        Hashtable<String, Object> configStorage = new Hashtable<String, Object>();
        Hashtable<String, Object> allProps = new Hashtable<String, Object>();

        // Caller Properties are read only when no connection is registered under the same urlOnly
        // text. Otherwise they are ignored and finalPropertyObject stays empty. The lookup uses
        // urlOnly before buildJdbcUrl rewrites it. providedProps must be non-null on
        // this path.
        if(ConnectionRegistry.getInstance().findConnection(urlOnly) == null) {
            // Keys are cast to String, so a Properties entry with a non-String key throws
            // ClassCastException here. That happens outside the try block, so toSqlException does
            // not convert it.
            Iterator<Object> pItr = providedProps.keySet().iterator();
            while(pItr.hasNext()) {
                String key = (String)pItr.next();
                // Normalisation example: 'Proxy Server' becomes 'proxyserver'. 'PROXY_SERVER'
                // becomes 'proxy_server' here and 'proxyserver' once the underscore step below
                // runs. Two caller keys that normalise alike collapse into one entry, and
                // whichever is iterated last wins; that order is the Properties hash order.
                String lowerCaseKey = key.replace(" ", "").toLowerCase();
                //keys not marked _persist_ drop their underscores and are checked against the known properties
                if(!lowerCaseKey.startsWith("_persist_")) {
				    // Keys beginning with _persist_ skip both underscore removal and validation.
				    // They are stored as lower-cased text with their underscores intact, so
				    // '_persist_Token' becomes '_persist_token'.
				    lowerCaseKey = lowerCaseKey.replace("_", "");
					if(shouldVerifyProperties) {
						// Called outside the try block, so whatever validatePropertyName throws
						// for a caller key reaches the caller unconverted, unlike the URL pass
						// below.
						validatePropertyName(connectStringProperties, lowerCaseKey.toLowerCase());
					}
                }
                // The raw value object is kept, not its string form, so an InputStream supplied as
                // a property survives to putPropertyOrDefault and putPropertyValue, which store
                // streams as they are. allProps gets the same caller values but never defaults.
                finalPropertyObject.put(lowerCaseKey, providedProps.get(key));
                allProps.put(lowerCaseKey, providedProps.get(key));
                // Only product-prefixed URLs copy caller values into configStorage here. For other
                // URLs, caller values reach configStorage only through putPropertyOrDefault
                // below, and only for names found in the definitions or the driver options.
                if(propData != null) {
                    // Reads back the value just stored. It cannot be null, because Properties
                    // rejects null values, so putPropertyValue always has an object to convert.
                    putPropertyValue(configStorage, lowerCaseKey, finalPropertyObject.get(lowerCaseKey));
                }
            }

            // propertyLevel is true only when a product definition set came from the URL. The
            // fallback definitions set it to false, which makes the loop below skip inactive rows.
            boolean propertyLevel = true;
            if(propData == null) {
                propData = ProductRegistry.findProduct("jdbc");
                propertyLevel = false;
            }
            // Thrown outside the try block, so it reaches the caller as this plain SQLException.
            if(propData == null) throw new SQLException("No property definitions found for product: " + "jdbc");

            // For each definition row, column 0 is the property name and column 3 its default
            // text. The name is lower-cased to find the caller's normalised key, so a row named
            // 'Tenant' picks up a caller key 'tenant' or 'Tenant'. A row the caller did not supply
            // stores its default, unless that default is null.
            while(propData.hasNext()) {
                // A row is skipped only when it is inactive and the fallback definitions are in
                // use. Under a product prefix every row is processed, active or not.
                if(!propData.isActive() & !propertyLevel) continue;
                putPropertyOrDefault(configStorage, propData.getString(0), finalPropertyObject, propData.getString(0).toLowerCase(), propData.getString(3));
            }

            // A null default means a driver option lands in configStorage only when the caller
            // supplied it. Options the caller did not supply are left out entirely rather than
            // stored as empty text.
            for(int i = 0; i < driverOptionNames.size(); i++) {
                putPropertyOrDefault(configStorage, driverOptionNames.get(i), finalPropertyObject, driverOptionNames.get(i).toLowerCase(), null);
            }
        }

        try {
            // urlOnly is replaced here. ConfigParser and createConnection both see the rewritten
            // form, not the text used for the registry lookup above.
            urlOnly = SqlExceptions.buildJdbcUrl(urlOnly);
            // ConfigParser returns a Hashtable, so parsed keys are unique, and the loop visits
            // them in hash order. That order matters only when two URL keys normalise to the same
            // name, such as 'Tenant' and 'tenant', and then the one visited last wins.
            Hashtable<String, String> config = ConfigParser.parse(urlOnly);
            Enumeration<String> keys = config.keys();
            while(keys.hasMoreElements()) {
                String k = keys.nextElement();
                // Values are trimmed, while keys lose only spaces and, below, underscores. A URL
                // value made only of spaces therefore becomes empty text, which the rtk check
                // further down treats as unset.
                String v = config.get(k).trim();
                String lowerCaseKey = k.replace(" ", "").toLowerCase();
                //keys not marked _persist_ drop their underscores and are checked against the known properties
                if(!lowerCaseKey.startsWith("_persist_")) {
                    lowerCaseKey = lowerCaseKey.replace("_", "");
                    if(shouldVerifyProperties) {
                        // Inside the try block, so anything thrown here passes through
                        // SqlExceptions.toSqlException, unlike the check on caller keys above.
                        validatePropertyName(connectStringProperties, lowerCaseKey.toLowerCase());
                    }
                }
                // Written after the caller values and defaults, so a URL setting overrides both
                // for the same normalised key. allProps likewise lets the URL value replace the
                // caller's.
                configStorage.put(lowerCaseKey, v);
                allProps.put(lowerCaseKey, v);
            }

            // runtimeKey fills rtk only when rtk is missing or its text is empty. Example: the URL
            // setting 'RTK=' parses to empty text, so the static key is used, while 'RTK=abc'
            // keeps abc. A URL value of spaces also counts as empty, because URL values were
            // trimmed above.
            if(runtimeKey != null && (((configStorage.get("rtk") == null) ? true : (configStorage.get("rtk")).toString().isEmpty()))) {
                configStorage.put("rtk", runtimeKey);
            }
            if(dcOnly) {
                // Written last, after the URL settings, so the config: prefix always wins over any
                // DriverConfigOnly value the URL carries. The key becomes 'driverconfigonly', the
                // same as the driver option of that name.
                configStorage.put("DriverConfigOnly".toLowerCase(), "true");
            }

            // configStorage and allProps are handed over here, and connect does not touch either
            // table after this call.
            ConnectionConfig connectionConfig = ConnectionRegistry.getInstance().createConnection("JDBC Driver", urlOnly, configStorage, allProps);

            ZuoraConnection conn = new ZuoraConnection(connectionConfig);


            // The steps run in this order on the new connection: unwrap to the initializer,
            // initialize with this driver and the caller's normalised values, then applyUrl with
            // the full original URL, prefix included. When a registered connection was found
            // earlier, finalPropertyObject is still empty at this point.
            ConnectionInitializer initializer = SqlExceptions.unwrap(conn);
            initializer.initialize(this, finalPropertyObject);
            initializer.applyUrl(url);
            return conn;
        } catch (Exception e) {
            // Every exception from the try block, checked or unchecked, leaves as the SQLException
            // that toSqlException builds.
            throw SqlExceptions.toSqlException(e);
        }
    }

    /**
     * Fixed values; with getMinorVersion this driver reports version 26.0 to DriverManager and
     * tools.
     */
    @Override
    public int getMajorVersion() {
        return 26;
    }

    @Override
    public int getMinorVersion() {
        return 0;
    }

    /**
     * Gives one of two answers depending on the URL. A product-prefixed URL returns that product's
     * definition rows and ignores both the URL settings and props. Any other URL returns a fixed
     * list of properties, each valued from the URL setting if present, else from props, else from
     * a built-in default. Every call builds new objects, so callers may edit the result.
     */
    @Override
    public DriverPropertyInfo[] getPropertyInfo(String url, Properties props) throws SQLException {
        // A null props is replaced so that every getProperty call below can supply its default.
        // props is only read, never changed.
        if(props == null) props = new Properties();

        String urlOnly = "";

        // Prefix stripping works as in connect. A URL that is exactly a bare prefix falls through
        // to the product loop, matches nothing there and keeps urlOnly empty.
        if(url.toLowerCase().startsWith("jdbc:cdata:zuora:") && url.length() > "jdbc:cdata:zuora:".length()) {
            urlOnly = url.substring("jdbc:cdata:zuora:".length());
        } else if(url.toLowerCase().startsWith("jdbc:zuora:") && url.length() > "jdbc:zuora:".length()) {
            urlOnly = url.substring("jdbc:zuora:".length());
        } else {
            String lowerUrl = url.toLowerCase();
            // A product match returns at once with that product's definition rows; neither the
            // URL's own settings nor props are consulted on this path.
            for(int i = 1; i < productPrefixes.length; i++) {
                String prefix = productPrefixes[i] + ":" + "jdbc:zuora:";
                String cdataPrefix = productPrefixes[i] + ":" + "jdbc:cdata:zuora:";
                if(lowerUrl.startsWith(prefix) || lowerUrl.startsWith(cdataPrefix)) {
                    PropertyDefinitions propData = ProductRegistry.findProduct(productPrefixes[i]);
                    return buildPropertyInfos(propData);
                }
            }
        }

        Hashtable<String, String> config = new Hashtable<String, String>();
        // Parsing runs only for URLs that start with the shorter or longer prefix exactly as
        // written here in lower case; otherwise config stays empty and every block below falls
        // back to props or its default. The text goes through buildJdbcUrl first, as in connect,
        // so both methods parse the same rewritten form.
        if(url != null && (url.startsWith("jdbc:zuora:") || url.startsWith("jdbc:cdata:zuora:"))) {
            try {
                config = ConfigParser.parse(SqlExceptions.buildJdbcUrl(urlOnly));
            } catch (Exception e) {
                // Parse failures become SQLExceptions, so a malformed URL fails the whole call
                // rather than returning defaults.
                throw SqlExceptions.toSqlException(e);
            }
        }
        
        // Entries are keyed by the URL key with spaces removed and lower-cased, as the lookups
        // below use lower-case names: a key written "Tenant" is matched by "tenant".
        Hashtable<String, ConnectionProperty> connectionProperties = new Hashtable<String, ConnectionProperty>();
        Enumeration<String> keys = config.keys();
        while(keys.hasMoreElements()) {
            String k = keys.nextElement();
            String v = config.get(k).trim();
            
            // URL entries start with required false and no description or choices. A matching
            // block below overwrites name, description, required and choices but keeps this value.
            ConnectionProperty cp = new ConnectionProperty(k, v, false, null, null);
            connectionProperties.put(k.replace(" ", "").toLowerCase(), cp);
        }
        
        // Filled in a fixed order that becomes the order of the returned array. URL keys that
        // match none of the names below are parsed but never added. Underscores are not removed
        // from URL keys here, unlike in connect, so 'proxy_server' in the URL does not match
        // ProxyServer.
        List<ConnectionProperty> propertyInfos = new ArrayList<ConnectionProperty>();
        String name;
        String value;
        String description;
        boolean required;
        // entries parsed from the URL are looked up by the lower-case property name
        String lookupKey;
        name = "Tenant";
        // Precedence for every block is the URL setting, then props, then the default.
        // props.getProperty is case-sensitive and is asked only for the lower-case name, so props
        // holding 'Tenant' rather than 'tenant' is not seen here, even though connect would accept
        // it.
        value =  props.getProperty("tenant", "USProduction");
        description =  "The Tenant type of your hosted application.";
        // The comma list is split into the choices array; here it gives nine entries, so choices
        // is kept. For a blank list, as in most blocks below, ''.split(",") returns one empty
        // string of length 1, and the ternary turns it into null, so tools show free text.
        String choiceTenant = "USProduction,USAPISandbox,USPerformanceTest,EUProduction,EUSandbox,EUCentralSandbox,USCloudProduction,USCloudAPISandbox,USCentralSandbox";
        String[] choicesTenant = choiceTenant.split(",");
        // Marked required. ZuoraService, OAuthClientId, OAuthClientSecret and OAuthAccessToken
        // further down are also required; every other block sets false.
        required = true;
        ConnectionProperty cpTenant;
        lookupKey = name.toLowerCase();
        // A URL entry is reused and changed in place, so its value from the URL survives while
        // this block's display name, description, required flag and choices replace the
        // placeholders. Only when no URL entry exists is a new entry built from props or the
        // default.
        if(connectionProperties.containsKey(lookupKey)) {
            cpTenant = connectionProperties.get(lookupKey);
            cpTenant.description = description;
            cpTenant.name = name;
            cpTenant.required = required;
            cpTenant.choices = choicesTenant.length == 1 ? null : choicesTenant;
        } else {
            cpTenant = new ConnectionProperty(name, value, required, description, choicesTenant.length == 1 ? null : choicesTenant);
        }
        propertyInfos.add(cpTenant);

        name = "URL";
        // The default is empty text, and the blank choice list becomes null, so whatever the URL
        // or props hold is reported as typed.
        value =  props.getProperty("url", "");
        description =  "The URL of the US Production Copy\tenvironment.";
        String choiceURL = "";
        String[] choicesURL = choiceURL.split(",");
        required = false;
        ConnectionProperty cpURL;
        lookupKey = name.toLowerCase();
        if(connectionProperties.containsKey(lookupKey)) {
            cpURL = connectionProperties.get(lookupKey);
            cpURL.description = description;
            cpURL.name = name;
            cpURL.required = required;
            cpURL.choices = choicesURL.length == 1 ? null : choicesURL;
        } else {
            cpURL = new ConnectionProperty(name, value, required, description, choicesURL.length == 1 ? null : choicesURL);
        }
        propertyInfos.add(cpURL);

        name = "ZuoraService";
        // Two choices, so choices is kept; the default is the second of them. Like Tenant, it is
        // reported as required even though a default value is always filled in.
        value =  props.getProperty("zuoraservice", "AQuADataExport");
        description =  "Specifies which execution service or schema to use. You can find more details in the Establishing a Connection section.";
        String choiceZuoraService = "DataQuery,AQuADataExport";
        String[] choicesZuoraService = choiceZuoraService.split(",");
        required = true;
        ConnectionProperty cpZuoraService;
        lookupKey = name.toLowerCase();
        if(connectionProperties.containsKey(lookupKey)) {
            cpZuoraService = connectionProperties.get(lookupKey);
            cpZuoraService.description = description;
            cpZuoraService.name = name;
            cpZuoraService.required = required;
            cpZuoraService.choices = choicesZuoraService.length == 1 ? null : choicesZuoraService;
        } else {
            cpZuoraService = new ConnectionProperty(name, value, required, description, choicesZuoraService.length == 1 ? null : choicesZuoraService);
        }
        propertyInfos.add(cpZuoraService);

        name = "InitiateOAuth";
        // Splitting 'OFF,REFRESH,GETANDREFRESH' gives three choices; the default is the last of
        // them.
        value =  props.getProperty("initiateoauth", "GETANDREFRESH");
        description =  "Specifies the process for obtaining or refreshing the OAuth access token, which maintains user access while an authenticated, authorized user is working.";
        String choiceInitiateOAuth = "OFF,REFRESH,GETANDREFRESH";
        String[] choicesInitiateOAuth = choiceInitiateOAuth.split(",");
        required = false;
        ConnectionProperty cpInitiateOAuth;
        lookupKey = name.toLowerCase();
        if(connectionProperties.containsKey(lookupKey)) {
            cpInitiateOAuth = connectionProperties.get(lookupKey);
            cpInitiateOAuth.description = description;
            cpInitiateOAuth.name = name;
            cpInitiateOAuth.required = required;
            cpInitiateOAuth.choices = choicesInitiateOAuth.length == 1 ? null : choicesInitiateOAuth;
        } else {
            cpInitiateOAuth = new ConnectionProperty(name, value, required, description, choicesInitiateOAuth.length == 1 ? null : choicesInitiateOAuth);
        }
        propertyInfos.add(cpInitiateOAuth);

        name = "OAuthClientId";
        // Required, with an empty default, so a tool sees a required property whose value is empty
        // text until the URL or props supply one.
        value =  props.getProperty("oauthclientid", "");
        description =  "Specifies the client ID (also known as the consumer key) assigned to your custom OAuth application. This ID is required to identify the application to the OAuth authorization server during authentication.";
        String choiceOAuthClientId = "";
        String[] choicesOAuthClientId = choiceOAuthClientId.split(",");
        required = true;
        ConnectionProperty cpOAuthClientId;
        lookupKey = name.toLowerCase();
        if(connectionProperties.containsKey(lookupKey)) {
            cpOAuthClientId = connectionProperties.get(lookupKey);
            cpOAuthClientId.description = description;
            cpOAuthClientId.name = name;
            cpOAuthClientId.required = required;
            cpOAuthClientId.choices = choicesOAuthClientId.length == 1 ? null : choicesOAuthClientId;
        } else {
            cpOAuthClientId = new ConnectionProperty(name, value, required, description, choicesOAuthClientId.length == 1 ? null : choicesOAuthClientId);
        }
        propertyInfos.add(cpOAuthClientId);

        name = "OAuthClientSecret";
        // The value is returned in the DriverPropertyInfo exactly as it came from the URL or
        // props; nothing here masks it.
        value =  props.getProperty("oauthclientsecret", "");
        description =  "Specifies the client secret assigned to your custom OAuth application. This confidential value is used to authenticate the application to the OAuth authorization server. (Custom OAuth applications only.).";
        String choiceOAuthClientSecret = "";
        String[] choicesOAuthClientSecret = choiceOAuthClientSecret.split(",");
        required = true;
        ConnectionProperty cpOAuthClientSecret;
        lookupKey = name.toLowerCase();
        if(connectionProperties.containsKey(lookupKey)) {
            cpOAuthClientSecret = connectionProperties.get(lookupKey);
            cpOAuthClientSecret.description = description;
            cpOAuthClientSecret.name = name;
            cpOAuthClientSecret.required = required;
            cpOAuthClientSecret.choices = choicesOAuthClientSecret.length == 1 ? null : choicesOAuthClientSecret;
        } else {
            cpOAuthClientSecret = new ConnectionProperty(name, value, required, description, choicesOAuthClientSecret.length == 1 ? null : choicesOAuthClientSecret);
        }
        propertyInfos.add(cpOAuthClientSecret);

        name = "OAuthAccessToken";
        value =  props.getProperty("oauthaccesstoken", "");
        description =  "Specifies the OAuth access token used to authenticate requests to the data source. This token is issued by the authorization server after a successful OAuth exchange.";
        String choiceOAuthAccessToken = "";
        String[] choicesOAuthAccessToken = choiceOAuthAccessToken.split(",");
        required = true;
        ConnectionProperty cpOAuthAccessToken;
        lookupKey = name.toLowerCase();
        if(connectionProperties.containsKey(lookupKey)) {
            cpOAuthAccessToken = connectionProperties.get(lookupKey);
            cpOAuthAccessToken.description = description;
            cpOAuthAccessToken.name = name;
            cpOAuthAccessToken.required = required;
            cpOAuthAccessToken.choices = choicesOAuthAccessToken.length == 1 ? null : choicesOAuthAccessToken;
        } else {
            cpOAuthAccessToken = new ConnectionProperty(name, value, required, description, choicesOAuthAccessToken.length == 1 ? null : choicesOAuthAccessToken);
        }
        propertyInfos.add(cpOAuthAccessToken);

        name = "OAuthSettingsLocation";
        // The default path keeps %APPDATA% unexpanded. Nothing in this method resolves environment
        // variables, so tools receive the literal text; Location and CacheLocation below work the
        // same way.
        value =  props.getProperty("oauthsettingslocation", "%APPDATA%\\ExampleVendor\\Zuora Data Provider\\OAuthSettings.txt");
        description =  "Specifies the location of the settings file where OAuth values are saved.";
        String choiceOAuthSettingsLocation = "";
        String[] choicesOAuthSettingsLocation = choiceOAuthSettingsLocation.split(",");
        required = false;
        ConnectionProperty cpOAuthSettingsLocation;
        lookupKey = name.toLowerCase();
        if(connectionProperties.containsKey(lookupKey)) {
            cpOAuthSettingsLocation = connectionProperties.get(lookupKey);
            cpOAuthSettingsLocation.description = description;
            cpOAuthSettingsLocation.name = name;
            cpOAuthSettingsLocation.required = required;
            cpOAuthSettingsLocation.choices = choicesOAuthSettingsLocation.length == 1 ? null : choicesOAuthSettingsLocation;
        } else {
            cpOAuthSettingsLocation = new ConnectionProperty(name, value, required, description, choicesOAuthSettingsLocation.length == 1 ? null : choicesOAuthSettingsLocation);
        }
        propertyInfos.add(cpOAuthSettingsLocation);

        name = "OAuthRefreshToken";
        value =  props.getProperty("oauthrefreshtoken", "");
        description =  "Specifies the OAuth refresh token used to request a new access token after the original has expired.";
        String choiceOAuthRefreshToken = "";
        String[] choicesOAuthRefreshToken = choiceOAuthRefreshToken.split(",");
        required = false;
        ConnectionProperty cpOAuthRefreshToken;
        lookupKey = name.toLowerCase();
        if(connectionProperties.containsKey(lookupKey)) {
            cpOAuthRefreshToken = connectionProperties.get(lookupKey);
            cpOAuthRefreshToken.description = description;
            cpOAuthRefreshToken.name = name;
            cpOAuthRefreshToken.required = required;
            cpOAuthRefreshToken.choices = choicesOAuthRefreshToken.length == 1 ? null : choicesOAuthRefreshToken;
        } else {
            cpOAuthRefreshToken = new ConnectionProperty(name, value, required, description, choicesOAuthRefreshToken.length == 1 ? null : choicesOAuthRefreshToken);
        }
        propertyInfos.add(cpOAuthRefreshToken);

        name = "OAuthExpiresIn";
        value =  props.getProperty("oauthexpiresin", "");
        description =  "Specifies the duration in seconds, of an OAuth Access Token's lifetime. The token can be reissued to keep access alive as long as the user keeps working.";
        String choiceOAuthExpiresIn = "";
        String[] choicesOAuthExpiresIn = choiceOAuthExpiresIn.split(",");
        required = false;
        ConnectionProperty cpOAuthExpiresIn;
        lookupKey = name.toLowerCase();
        if(connectionProperties.containsKey(lookupKey)) {
            cpOAuthExpiresIn = connectionProperties.get(lookupKey);
            cpOAuthExpiresIn.description = description;
            cpOAuthExpiresIn.name = name;
            cpOAuthExpiresIn.required = required;
            cpOAuthExpiresIn.choices = choicesOAuthExpiresIn.length == 1 ? null : choicesOAuthExpiresIn;
        } else {
            cpOAuthExpiresIn = new ConnectionProperty(name, value, required, description, choicesOAuthExpiresIn.length == 1 ? null : choicesOAuthExpiresIn);
        }
        propertyInfos.add(cpOAuthExpiresIn);

        name = "OAuthTokenTimestamp";
        value =  props.getProperty("oauthtokentimestamp", "");
        description =  "Displays a Unix epoch timestamp in milliseconds that shows how long ago the current access token was created.";
        String choiceOAuthTokenTimestamp = "";
        String[] choicesOAuthTokenTimestamp = choiceOAuthTokenTimestamp.split(",");
        required = false;
        ConnectionProperty cpOAuthTokenTimestamp;
        lookupKey = name.toLowerCase();
        if(connectionProperties.containsKey(lookupKey)) {
            cpOAuthTokenTimestamp = connectionProperties.get(lookupKey);
            cpOAuthTokenTimestamp.description = description;
            cpOAuthTokenTimestamp.name = name;
            cpOAuthTokenTimestamp.required = required;
            cpOAuthTokenTimestamp.choices = choicesOAuthTokenTimestamp.length == 1 ? null : choicesOAuthTokenTimestamp;
        } else {
            cpOAuthTokenTimestamp = new ConnectionProperty(name, value, required, description, choicesOAuthTokenTimestamp.length == 1 ? null : choicesOAuthTokenTimestamp);
        }
        propertyInfos.add(cpOAuthTokenTimestamp);

        name = "SSLServerCert";
        value =  props.getProperty("sslservercert", "");
        description =  "Specifies the certificate to be accepted from the server when connecting using TLS/SSL.";
        String choiceSSLServerCert = "";
        String[] choicesSSLServerCert = choiceSSLServerCert.split(",");
        required = false;
        ConnectionProperty cpSSLServerCert;
        lookupKey = name.toLowerCase();
        if(connectionProperties.containsKey(lookupKey)) {
            cpSSLServerCert = connectionProperties.get(lookupKey);
            cpSSLServerCert.description = description;
            cpSSLServerCert.name = name;
            cpSSLServerCert.required = required;
            cpSSLServerCert.choices = choicesSSLServerCert.length == 1 ? null : choicesSSLServerCert;
        } else {
            cpSSLServerCert = new ConnectionProperty(name, value, required, description, choicesSSLServerCert.length == 1 ? null : choicesSSLServerCert);
        }
        propertyInfos.add(cpSSLServerCert);

        name = "FirewallType";
        // Four choices; the default NONE is the first of them.
        value =  props.getProperty("firewalltype", "NONE");
        description =  "Specifies the protocol the provider uses to tunnel traffic through a proxy-based firewall.";
        String choiceFirewallType = "NONE,TUNNEL,SOCKS4,SOCKS5";
        String[] choicesFirewallType = choiceFirewallType.split(",");
        required = false;
        ConnectionProperty cpFirewallType;
        lookupKey = name.toLowerCase();
        if(connectionProperties.containsKey(lookupKey)) {
            cpFirewallType = connectionProperties.get(lookupKey);
            cpFirewallType.description = description;
            cpFirewallType.name = name;
            cpFirewallType.required = required;
            cpFirewallType.choices = choicesFirewallType.length == 1 ? null : choicesFirewallType;
        } else {
            cpFirewallType = new ConnectionProperty(name, value, required, description, choicesFirewallType.length == 1 ? null : choicesFirewallType);
        }
        propertyInfos.add(cpFirewallType);

        name = "FirewallServer";
        value =  props.getProperty("firewallserver", "");
        description =  "Identifies the IP address, DNS name, or host name of a proxy used to traverse a firewall and relay user queries to network resources.";
        String choiceFirewallServer = "";
        String[] choicesFirewallServer = choiceFirewallServer.split(",");
        required = false;
        ConnectionProperty cpFirewallServer;
        lookupKey = name.toLowerCase();
        if(connectionProperties.containsKey(lookupKey)) {
            cpFirewallServer = connectionProperties.get(lookupKey);
            cpFirewallServer.description = description;
            cpFirewallServer.name = name;
            cpFirewallServer.required = required;
            cpFirewallServer.choices = choicesFirewallServer.length == 1 ? null : choicesFirewallServer;
        } else {
            cpFirewallServer = new ConnectionProperty(name, value, required, description, choicesFirewallServer.length == 1 ? null : choicesFirewallServer);
        }
        propertyInfos.add(cpFirewallServer);

        name = "FirewallPort";
        // The default is the text '0'. Values are strings throughout this method, and nothing here
        // parses or range-checks a port; ProxyPort below likewise defaults to the text '80'.
        value =  props.getProperty("firewallport", "0");
        description =  "Specifies the TCP port to be used for a proxy-based firewall.";
        String choiceFirewallPort = "";
        String[] choicesFirewallPort = choiceFirewallPort.split(",");
        required = false;
        ConnectionProperty cpFirewallPort;
        lookupKey = name.toLowerCase();
        if(connectionProperties.containsKey(lookupKey)) {
            cpFirewallPort = connectionProperties.get(lookupKey);
            cpFirewallPort.description = description;
            cpFirewallPort.name = name;
            cpFirewallPort.required = required;
            cpFirewallPort.choices = choicesFirewallPort.length == 1 ? null : choicesFirewallPort;
        } else {
            cpFirewallPort = new ConnectionProperty(name, value, required, description, choicesFirewallPort.length == 1 ? null : choicesFirewallPort);
        }
        propertyInfos.add(cpFirewallPort);

        name = "FirewallUser";
        value =  props.getProperty("firewalluser", "");
        description =  "Identifies the user ID of the account authenticating to a proxy-based firewall.";
        String choiceFirewallUser = "";
        String[] choicesFirewallUser = choiceFirewallUser.split(",");
        required = false;
        ConnectionProperty cpFirewallUser;
        lookupKey = name.toLowerCase();
        if(connectionProperties.containsKey(lookupKey)) {
            cpFirewallUser = connectionProperties.get(lookupKey);
            cpFirewallUser.description = description;
            cpFirewallUser.name = name;
            cpFirewallUser.required = required;
            cpFirewallUser.choices = choicesFirewallUser.length == 1 ? null : choicesFirewallUser;
        } else {
            cpFirewallUser = new ConnectionProperty(name, value, required, description, choicesFirewallUser.length == 1 ? null : choicesFirewallUser);
        }
        propertyInfos.add(cpFirewallUser);

        name = "FirewallPassword";
        value =  props.getProperty("firewallpassword", "");
        description =  "Specifies the password of the user account authenticating to a proxy-based firewall.";
        String choiceFirewallPassword = "";
        String[] choicesFirewallPassword = choiceFirewallPassword.split(",");
        required = false;
        ConnectionProperty cpFirewallPassword;
        lookupKey = name.toLowerCase();
        if(connectionProperties.containsKey(lookupKey)) {
            cpFirewallPassword = connectionProperties.get(lookupKey);
            cpFirewallPassword.description = description;
            cpFirewallPassword.name = name;
            cpFirewallPassword.required = required;
            cpFirewallPassword.choices = choicesFirewallPassword.length == 1 ? null : choicesFirewallPassword;
        } else {
            cpFirewallPassword = new ConnectionProperty(name, value, required, description, choicesFirewallPassword.length == 1 ? null : choicesFirewallPassword);
        }
        propertyInfos.add(cpFirewallPassword);

        name = "ProxyAutoDetect";
        // The default 'False' comes with a blank choice list, so tools are not offered True and
        // False as choices; the same holds for the other True/False settings below.
        value =  props.getProperty("proxyautodetect", "False");
        description =  "Specifies whether the provider checks your system proxy settings for existing proxy server configurations, rather than using a manually specified proxy server.";
        String choiceProxyAutoDetect = "";
        String[] choicesProxyAutoDetect = choiceProxyAutoDetect.split(",");
        required = false;
        ConnectionProperty cpProxyAutoDetect;
        lookupKey = name.toLowerCase();
        if(connectionProperties.containsKey(lookupKey)) {
            cpProxyAutoDetect = connectionProperties.get(lookupKey);
            cpProxyAutoDetect.description = description;
            cpProxyAutoDetect.name = name;
            cpProxyAutoDetect.required = required;
            cpProxyAutoDetect.choices = choicesProxyAutoDetect.length == 1 ? null : choicesProxyAutoDetect;
        } else {
            cpProxyAutoDetect = new ConnectionProperty(name, value, required, description, choicesProxyAutoDetect.length == 1 ? null : choicesProxyAutoDetect);
        }
        propertyInfos.add(cpProxyAutoDetect);

        name = "ProxyServer";
        value =  props.getProperty("proxyserver", "");
        description =  "Identifies the hostname or IP address of the proxy server through which you want to route HTTP traffic.";
        String choiceProxyServer = "";
        String[] choicesProxyServer = choiceProxyServer.split(",");
        required = false;
        ConnectionProperty cpProxyServer;
        lookupKey = name.toLowerCase();
        if(connectionProperties.containsKey(lookupKey)) {
            cpProxyServer = connectionProperties.get(lookupKey);
            cpProxyServer.description = description;
            cpProxyServer.name = name;
            cpProxyServer.required = required;
            cpProxyServer.choices = choicesProxyServer.length == 1 ? null : choicesProxyServer;
        } else {
            cpProxyServer = new ConnectionProperty(name, value, required, description, choicesProxyServer.length == 1 ? null : choicesProxyServer);
        }
        propertyInfos.add(cpProxyServer);

        name = "ProxyPort";
        value =  props.getProperty("proxyport", "80");
        description =  "Identifies the TCP port on your specified proxy server that has been reserved for routing HTTP traffic to and from the client.";
        String choiceProxyPort = "";
        String[] choicesProxyPort = choiceProxyPort.split(",");
        required = false;
        ConnectionProperty cpProxyPort;
        lookupKey = name.toLowerCase();
        if(connectionProperties.containsKey(lookupKey)) {
            cpProxyPort = connectionProperties.get(lookupKey);
            cpProxyPort.description = description;
            cpProxyPort.name = name;
            cpProxyPort.required = required;
            cpProxyPort.choices = choicesProxyPort.length == 1 ? null : choicesProxyPort;
        } else {
            cpProxyPort = new ConnectionProperty(name, value, required, description, choicesProxyPort.length == 1 ? null : choicesProxyPort);
        }
        propertyInfos.add(cpProxyPort);

        name = "ProxyAuthScheme";
        // Five choices after splitting; the default BASIC is the first of them.
        value =  props.getProperty("proxyauthscheme", "BASIC");
        description =  "Specifies the authentication method the provider uses when authenticating to the proxy server specified in the ProxyServer connection property.";
        String choiceProxyAuthScheme = "BASIC,DIGEST,NONE,NEGOTIATE,NTLM";
        String[] choicesProxyAuthScheme = choiceProxyAuthScheme.split(",");
        required = false;
        ConnectionProperty cpProxyAuthScheme;
        lookupKey = name.toLowerCase();
        if(connectionProperties.containsKey(lookupKey)) {
            cpProxyAuthScheme = connectionProperties.get(lookupKey);
            cpProxyAuthScheme.description = description;
            cpProxyAuthScheme.name = name;
            cpProxyAuthScheme.required = required;
            cpProxyAuthScheme.choices = choicesProxyAuthScheme.length == 1 ? null : choicesProxyAuthScheme;
        } else {
            cpProxyAuthScheme = new ConnectionProperty(name, value, required, description, choicesProxyAuthScheme.length == 1 ? null : choicesProxyAuthScheme);
        }
        propertyInfos.add(cpProxyAuthScheme);

        name = "ProxyUser";
        value =  props.getProperty("proxyuser", "");
        description =  "Provides the username of a user account registered with the proxy server specified in the ProxyServer connection property.";
        String choiceProxyUser = "";
        String[] choicesProxyUser = choiceProxyUser.split(",");
        required = false;
        ConnectionProperty cpProxyUser;
        lookupKey = name.toLowerCase();
        if(connectionProperties.containsKey(lookupKey)) {
            cpProxyUser = connectionProperties.get(lookupKey);
            cpProxyUser.description = description;
            cpProxyUser.name = name;
            cpProxyUser.required = required;
            cpProxyUser.choices = choicesProxyUser.length == 1 ? null : choicesProxyUser;
        } else {
            cpProxyUser = new ConnectionProperty(name, value, required, description, choicesProxyUser.length == 1 ? null : choicesProxyUser);
        }
        propertyInfos.add(cpProxyUser);

        name = "ProxyPassword";
        value =  props.getProperty("proxypassword", "");
        description =  "Specifies the password of the user specified in the ProxyUser connection property.";
        String choiceProxyPassword = "";
        String[] choicesProxyPassword = choiceProxyPassword.split(",");
        required = false;
        ConnectionProperty cpProxyPassword;
        lookupKey = name.toLowerCase();
        if(connectionProperties.containsKey(lookupKey)) {
            cpProxyPassword = connectionProperties.get(lookupKey);
            cpProxyPassword.description = description;
            cpProxyPassword.name = name;
            cpProxyPassword.required = required;
            cpProxyPassword.choices = choicesProxyPassword.length == 1 ? null : choicesProxyPassword;
        } else {
            cpProxyPassword = new ConnectionProperty(name, value, required, description, choicesProxyPassword.length == 1 ? null : choicesProxyPassword);
        }
        propertyInfos.add(cpProxyPassword);

        name = "ProxySSLType";
        // Four choices; the default is AUTO, the first of them.
        value =  props.getProperty("proxyssltype", "AUTO");
        description =  "Specifies the SSL type to use when connecting to the proxy server specified in the ProxyServer connection property.";
        String choiceProxySSLType = "AUTO,ALWAYS,NEVER,TUNNEL";
        String[] choicesProxySSLType = choiceProxySSLType.split(",");
        required = false;
        ConnectionProperty cpProxySSLType;
        lookupKey = name.toLowerCase();
        if(connectionProperties.containsKey(lookupKey)) {
            cpProxySSLType = connectionProperties.get(lookupKey);
            cpProxySSLType.description = description;
            cpProxySSLType.name = name;
            cpProxySSLType.required = required;
            cpProxySSLType.choices = choicesProxySSLType.length == 1 ? null : choicesProxySSLType;
        } else {
            cpProxySSLType = new ConnectionProperty(name, value, required, description, choicesProxySSLType.length == 1 ? null : choicesProxySSLType);
        }
        propertyInfos.add(cpProxySSLType);

        name = "ProxyExceptions";
        value =  props.getProperty("proxyexceptions", "");
        description =  "Specifies a semicolon-separated list of destination hostnames or IPs that are exempt from connecting through the proxy server set in the ProxyServer connection property.";
        String choiceProxyExceptions = "";
        String[] choicesProxyExceptions = choiceProxyExceptions.split(",");
        required = false;
        ConnectionProperty cpProxyExceptions;
        lookupKey = name.toLowerCase();
        if(connectionProperties.containsKey(lookupKey)) {
            cpProxyExceptions = connectionProperties.get(lookupKey);
            cpProxyExceptions.description = description;
            cpProxyExceptions.name = name;
            cpProxyExceptions.required = required;
            cpProxyExceptions.choices = choicesProxyExceptions.length == 1 ? null : choicesProxyExceptions;
        } else {
            cpProxyExceptions = new ConnectionProperty(name, value, required, description, choicesProxyExceptions.length == 1 ? null : choicesProxyExceptions);
        }
        propertyInfos.add(cpProxyExceptions);

        name = "Logfile";
        value =  props.getProperty("logfile", "");
        description =  "Specifies the file path to the log file where the provider records its activities, such as authentication, query execution, and connection details.";
        String choiceLogfile = "";
        String[] choicesLogfile = choiceLogfile.split(",");
        required = false;
        ConnectionProperty cpLogfile;
        lookupKey = name.toLowerCase();
        if(connectionProperties.containsKey(lookupKey)) {
            cpLogfile = connectionProperties.get(lookupKey);
            cpLogfile.description = description;
            cpLogfile.name = name;
            cpLogfile.required = required;
            cpLogfile.choices = choicesLogfile.length == 1 ? null : choicesLogfile;
        } else {
            cpLogfile = new ConnectionProperty(name, value, required, description, choicesLogfile.length == 1 ? null : choicesLogfile);
        }
        propertyInfos.add(cpLogfile);

        name = "Verbosity";
        // The description states a range of 1 to 5, but the choice list is blank, so no range is
        // offered or enforced here; the default is the text '1'.
        value =  props.getProperty("verbosity", "1");
        description =  "Specifies the verbosity level of the log file, which controls the amount of detail logged. Supported values range from 1 to 5.";
        String choiceVerbosity = "";
        String[] choicesVerbosity = choiceVerbosity.split(",");
        required = false;
        ConnectionProperty cpVerbosity;
        lookupKey = name.toLowerCase();
        if(connectionProperties.containsKey(lookupKey)) {
            cpVerbosity = connectionProperties.get(lookupKey);
            cpVerbosity.description = description;
            cpVerbosity.name = name;
            cpVerbosity.required = required;
            cpVerbosity.choices = choicesVerbosity.length == 1 ? null : choicesVerbosity;
        } else {
            cpVerbosity = new ConnectionProperty(name, value, required, description, choicesVerbosity.length == 1 ? null : choicesVerbosity);
        }
        propertyInfos.add(cpVerbosity);

        name = "LogModules";
        value =  props.getProperty("logmodules", "");
        description =  "Specifies the core modules to include in the log file. Use a semicolon-separated list of module names. By default, all modules are logged.";
        String choiceLogModules = "";
        String[] choicesLogModules = choiceLogModules.split(",");
        required = false;
        ConnectionProperty cpLogModules;
        lookupKey = name.toLowerCase();
        if(connectionProperties.containsKey(lookupKey)) {
            cpLogModules = connectionProperties.get(lookupKey);
            cpLogModules.description = description;
            cpLogModules.name = name;
            cpLogModules.required = required;
            cpLogModules.choices = choicesLogModules.length == 1 ? null : choicesLogModules;
        } else {
            cpLogModules = new ConnectionProperty(name, value, required, description, choicesLogModules.length == 1 ? null : choicesLogModules);
        }
        propertyInfos.add(cpLogModules);

        name = "MaxLogFileSize";
        // The default '100MB' is text with a unit appended; this method does no size parsing, and
        // the text is reported as it stands.
        value =  props.getProperty("maxlogfilesize", "100MB");
        description =  "Specifies the maximum size of a single log file in bytes. For example, '10 MB'. When the file reaches the limit, the provider creates a new log file with the date and time appended to the name.";
        String choiceMaxLogFileSize = "";
        String[] choicesMaxLogFileSize = choiceMaxLogFileSize.split(",");
        required = false;
        ConnectionProperty cpMaxLogFileSize;
        lookupKey = name.toLowerCase();
        if(connectionProperties.containsKey(lookupKey)) {
            cpMaxLogFileSize = connectionProperties.get(lookupKey);
            cpMaxLogFileSize.description = description;
            cpMaxLogFileSize.name = name;
            cpMaxLogFileSize.required = required;
            cpMaxLogFileSize.choices = choicesMaxLogFileSize.length == 1 ? null : choicesMaxLogFileSize;
        } else {
            cpMaxLogFileSize = new ConnectionProperty(name, value, required, description, choicesMaxLogFileSize.length == 1 ? null : choicesMaxLogFileSize);
        }
        propertyInfos.add(cpMaxLogFileSize);

        name = "MaxLogFileCount";
        value =  props.getProperty("maxlogfilecount", "-1");
        description =  "Specifies the maximum number of log files the provider retains. When the limit is reached, the oldest log file is deleted to make space for a new one.";
        String choiceMaxLogFileCount = "";
        String[] choicesMaxLogFileCount = choiceMaxLogFileCount.split(",");
        required = false;
        ConnectionProperty cpMaxLogFileCount;
        lookupKey = name.toLowerCase();
        if(connectionProperties.containsKey(lookupKey)) {
            cpMaxLogFileCount = connectionProperties.get(lookupKey);
            cpMaxLogFileCount.description = description;
            cpMaxLogFileCount.name = name;
            cpMaxLogFileCount.required = required;
            cpMaxLogFileCount.choices = choicesMaxLogFileCount.length == 1 ? null : choicesMaxLogFileCount;
        } else {
            cpMaxLogFileCount = new ConnectionProperty(name, value, required, description, choicesMaxLogFileCount.length == 1 ? null : choicesMaxLogFileCount);
        }
        propertyInfos.add(cpMaxLogFileCount);

        name = "Location";
        value =  props.getProperty("location", "%APPDATA%\\ExampleVendor\\Zuora Data Provider\\Schema");
        description =  "Specifies the location of a directory containing schema files that define tables, views, and stored procedures. Depending on your service's requirements, this may be expressed as either an absolute path or a relative path.";
        String choiceLocation = "";
        String[] choicesLocation = choiceLocation.split(",");
        required = false;
        ConnectionProperty cpLocation;
        lookupKey = name.toLowerCase();
        if(connectionProperties.containsKey(lookupKey)) {
            cpLocation = connectionProperties.get(lookupKey);
            cpLocation.description = description;
            cpLocation.name = name;
            cpLocation.required = required;
            cpLocation.choices = choicesLocation.length == 1 ? null : choicesLocation;
        } else {
            cpLocation = new ConnectionProperty(name, value, required, description, choicesLocation.length == 1 ? null : choicesLocation);
        }
        propertyInfos.add(cpLocation);

        name = "BrowsableSchemas";
        value =  props.getProperty("browsableschemas", "");
        // The description shows a comma-separated value, but only the choices text is ever split
        // on commas. The value itself is returned whole, and ConvertToCurrencies below is handled
        // the same way.
        description =  "Optional setting that restricts the schemas reported to a subset of all available schemas. For example, BrowsableSchemas=SchemaA,SchemaB,SchemaC .";
        String choiceBrowsableSchemas = "";
        String[] choicesBrowsableSchemas = choiceBrowsableSchemas.split(",");
        required = false;
        ConnectionProperty cpBrowsableSchemas;
        lookupKey = name.toLowerCase();
        if(connectionProperties.containsKey(lookupKey)) {
            cpBrowsableSchemas = connectionProperties.get(lookupKey);
            cpBrowsableSchemas.description = description;
            cpBrowsableSchemas.name = name;
            cpBrowsableSchemas.required = required;
            cpBrowsableSchemas.choices = choicesBrowsableSchemas.length == 1 ? null : choicesBrowsableSchemas;
        } else {
            cpBrowsableSchemas = new ConnectionProperty(name, value, required, description, choicesBrowsableSchemas.length == 1 ? null : choicesBrowsableSchemas);
        }
        propertyInfos.add(cpBrowsableSchemas);

        name = "Tables";
        value =  props.getProperty("tables", "");
        description =  "Optional setting that restricts the tables reported to a subset of all available tables. For example, Tables=TableA,TableB,TableC .";
        String choiceTables = "";
        String[] choicesTables = choiceTables.split(",");
        required = false;
        ConnectionProperty cpTables;
        lookupKey = name.toLowerCase();
        if(connectionProperties.containsKey(lookupKey)) {
            cpTables = connectionProperties.get(lookupKey);
            cpTables.description = description;
            cpTables.name = name;
            cpTables.required = required;
            cpTables.choices = choicesTables.length == 1 ? null : choicesTables;
        } else {
            cpTables = new ConnectionProperty(name, value, required, description, choicesTables.length == 1 ? null : choicesTables);
        }
        propertyInfos.add(cpTables);

        name = "Views";
        value =  props.getProperty("views", "");
        description =  "Optional setting that restricts the views reported to a subset of the available tables. For example, Views=ViewA,ViewB,ViewC .";
        String choiceViews = "";
        String[] choicesViews = choiceViews.split(",");
        required = false;
        ConnectionProperty cpViews;
        lookupKey = name.toLowerCase();
        if(connectionProperties.containsKey(lookupKey)) {
            cpViews = connectionProperties.get(lookupKey);
            cpViews.description = description;
            cpViews.name = name;
            cpViews.required = required;
            cpViews.choices = choicesViews.length == 1 ? null : choicesViews;
        } else {
            cpViews = new ConnectionProperty(name, value, required, description, choicesViews.length == 1 ? null : choicesViews);
        }
        propertyInfos.add(cpViews);

        name = "AutoCache";
        value =  props.getProperty("autocache", "False");
        description =  "Specifies whether the content of tables targeted by SELECT queries is automatically cached to the specified cache database.";
        String choiceAutoCache = "";
        String[] choicesAutoCache = choiceAutoCache.split(",");
        required = false;
        ConnectionProperty cpAutoCache;
        lookupKey = name.toLowerCase();
        if(connectionProperties.containsKey(lookupKey)) {
            cpAutoCache = connectionProperties.get(lookupKey);
            cpAutoCache.description = description;
            cpAutoCache.name = name;
            cpAutoCache.required = required;
            cpAutoCache.choices = choicesAutoCache.length == 1 ? null : choicesAutoCache;
        } else {
            cpAutoCache = new ConnectionProperty(name, value, required, description, choicesAutoCache.length == 1 ? null : choicesAutoCache);
        }
        propertyInfos.add(cpAutoCache);

        name = "CacheDriver";
        value =  props.getProperty("cachedriver", "");
        description =  "The driver class of a JDBC driver. The specified driver is used to connect to the target database for all caching operations.";
        String choiceCacheDriver = "";
        String[] choicesCacheDriver = choiceCacheDriver.split(",");
        required = false;
        ConnectionProperty cpCacheDriver;
        lookupKey = name.toLowerCase();
        if(connectionProperties.containsKey(lookupKey)) {
            cpCacheDriver = connectionProperties.get(lookupKey);
            cpCacheDriver.description = description;
            cpCacheDriver.name = name;
            cpCacheDriver.required = required;
            cpCacheDriver.choices = choicesCacheDriver.length == 1 ? null : choicesCacheDriver;
        } else {
            cpCacheDriver = new ConnectionProperty(name, value, required, description, choicesCacheDriver.length == 1 ? null : choicesCacheDriver);
        }
        propertyInfos.add(cpCacheDriver);

        name = "CacheConnection";
        value =  props.getProperty("cacheconnection", "");
        description =  "Specifies the connection string for the specified cache database.";
        String choiceCacheConnection = "";
        String[] choicesCacheConnection = choiceCacheConnection.split(",");
        required = false;
        ConnectionProperty cpCacheConnection;
        lookupKey = name.toLowerCase();
        if(connectionProperties.containsKey(lookupKey)) {
            cpCacheConnection = connectionProperties.get(lookupKey);
            cpCacheConnection.description = description;
            cpCacheConnection.name = name;
            cpCacheConnection.required = required;
            cpCacheConnection.choices = choicesCacheConnection.length == 1 ? null : choicesCacheConnection;
        } else {
            cpCacheConnection = new ConnectionProperty(name, value, required, description, choicesCacheConnection.length == 1 ? null : choicesCacheConnection);
        }
        propertyInfos.add(cpCacheConnection);

        name = "CacheLocation";
        value =  props.getProperty("cachelocation", "%APPDATA%\\ExampleVendor\\Zuora Data Provider");
        description =  "Specifies the path to the cache when caching to a file.";
        String choiceCacheLocation = "";
        String[] choicesCacheLocation = choiceCacheLocation.split(",");
        required = false;
        ConnectionProperty cpCacheLocation;
        lookupKey = name.toLowerCase();
        if(connectionProperties.containsKey(lookupKey)) {
            cpCacheLocation = connectionProperties.get(lookupKey);
            cpCacheLocation.description = description;
            cpCacheLocation.name = name;
            cpCacheLocation.required = required;
            cpCacheLocation.choices = choicesCacheLocation.length == 1 ? null : choicesCacheLocation;
        } else {
            cpCacheLocation = new ConnectionProperty(name, value, required, description, choicesCacheLocation.length == 1 ? null : choicesCacheLocation);
        }
        propertyInfos.add(cpCacheLocation);

        name = "CacheTolerance";
        // The description ties this setting to AutoCache, but the two blocks are independent, and
        // no cross-check between their values happens here.
        value =  props.getProperty("cachetolerance", "600");
        description =  "Notes the tolerance, in seconds, for stale data in the specified cache database. Requires AutoCache to be set to True.";
        String choiceCacheTolerance = "";
        String[] choicesCacheTolerance = choiceCacheTolerance.split(",");
        required = false;
        ConnectionProperty cpCacheTolerance;
        lookupKey = name.toLowerCase();
        if(connectionProperties.containsKey(lookupKey)) {
            cpCacheTolerance = connectionProperties.get(lookupKey);
            cpCacheTolerance.description = description;
            cpCacheTolerance.name = name;
            cpCacheTolerance.required = required;
            cpCacheTolerance.choices = choicesCacheTolerance.length == 1 ? null : choicesCacheTolerance;
        } else {
            cpCacheTolerance = new ConnectionProperty(name, value, required, description, choicesCacheTolerance.length == 1 ? null : choicesCacheTolerance);
        }
        propertyInfos.add(cpCacheTolerance);

        name = "Offline";
        value =  props.getProperty("offline", "False");
        description =  "Gets the data from the specified cache database instead of live Zuora data.";
        String choiceOffline = "";
        String[] choicesOffline = choiceOffline.split(",");
        required = false;
        ConnectionProperty cpOffline;
        lookupKey = name.toLowerCase();
        if(connectionProperties.containsKey(lookupKey)) {
            cpOffline = connectionProperties.get(lookupKey);
            cpOffline.description = description;
            cpOffline.name = name;
            cpOffline.required = required;
            cpOffline.choices = choicesOffline.length == 1 ? null : choicesOffline;
        } else {
            cpOffline = new ConnectionProperty(name, value, required, description, choicesOffline.length == 1 ? null : choicesOffline);
        }
        propertyInfos.add(cpOffline);

        name = "CacheMetadata";
        value =  props.getProperty("cachemetadata", "False");
        description =  "Determines whether the provider caches table metadata to a file-based cache database.";
        String choiceCacheMetadata = "";
        String[] choicesCacheMetadata = choiceCacheMetadata.split(",");
        required = false;
        ConnectionProperty cpCacheMetadata;
        lookupKey = name.toLowerCase();
        if(connectionProperties.containsKey(lookupKey)) {
            cpCacheMetadata = connectionProperties.get(lookupKey);
            cpCacheMetadata.description = description;
            cpCacheMetadata.name = name;
            cpCacheMetadata.required = required;
            cpCacheMetadata.choices = choicesCacheMetadata.length == 1 ? null : choicesCacheMetadata;
        } else {
            cpCacheMetadata = new ConnectionProperty(name, value, required, description, choicesCacheMetadata.length == 1 ? null : choicesCacheMetadata);
        }
        propertyInfos.add(cpCacheMetadata);

        name = "AsyncQueryTimeout";
        value =  props.getProperty("asyncquerytimeout", "20");
        description =  "The timeout in minutes for which the provider will wait for an async query response. The default value is 20 minutes.";
        String choiceAsyncQueryTimeout = "";
        String[] choicesAsyncQueryTimeout = choiceAsyncQueryTimeout.split(",");
        required = false;
        ConnectionProperty cpAsyncQueryTimeout;
        lookupKey = name.toLowerCase();
        if(connectionProperties.containsKey(lookupKey)) {
            cpAsyncQueryTimeout = connectionProperties.get(lookupKey);
            cpAsyncQueryTimeout.description = description;
            cpAsyncQueryTimeout.name = name;
            cpAsyncQueryTimeout.required = required;
            cpAsyncQueryTimeout.choices = choicesAsyncQueryTimeout.length == 1 ? null : choicesAsyncQueryTimeout;
        } else {
            cpAsyncQueryTimeout = new ConnectionProperty(name, value, required, description, choicesAsyncQueryTimeout.length == 1 ? null : choicesAsyncQueryTimeout);
        }
        propertyInfos.add(cpAsyncQueryTimeout);

        name = "ConvertToCurrencies";
        value =  props.getProperty("converttocurrencies", "");
        description =  "Specifiy a list of comma delimited currencies to convert your amounts. Example: 'EUR,USD'.";
        String choiceConvertToCurrencies = "";
        String[] choicesConvertToCurrencies = choiceConvertToCurrencies.split(",");
        required = false;
        ConnectionProperty cpConvertToCurrencies;
        lookupKey = name.toLowerCase();
        if(connectionProperties.containsKey(lookupKey)) {
            cpConvertToCurrencies = connectionProperties.get(lookupKey);
            cpConvertToCurrencies.description = description;
            cpConvertToCurrencies.name = name;
            cpConvertToCurrencies.required = required;
            cpConvertToCurrencies.choices = choicesConvertToCurrencies.length == 1 ? null : choicesConvertToCurrencies;
        } else {
            cpConvertToCurrencies = new ConnectionProperty(name, value, required, description, choicesConvertToCurrencies.length == 1 ? null : choicesConvertToCurrencies);
        }
        propertyInfos.add(cpConvertToCurrencies);

        name = "ConnectionLifeTime";
        value =  props.getProperty("connectionlifetime", "0");
        description =  "Specifies the maximum lifetime of a connection in seconds. When the specified time elapses, the provider closes the connection.";
        String choiceConnectionLifeTime = "";
        String[] choicesConnectionLifeTime = choiceConnectionLifeTime.split(",");
        required = false;
        ConnectionProperty cpConnectionLifeTime;
        lookupKey = name.toLowerCase();
        if(connectionProperties.containsKey(lookupKey)) {
            cpConnectionLifeTime = connectionProperties.get(lookupKey);
            cpConnectionLifeTime.description = description;
            cpConnectionLifeTime.name = name;
            cpConnectionLifeTime.required = required;
            cpConnectionLifeTime.choices = choicesConnectionLifeTime.length == 1 ? null : choicesConnectionLifeTime;
        } else {
            cpConnectionLifeTime = new ConnectionProperty(name, value, required, description, choicesConnectionLifeTime.length == 1 ? null : choicesConnectionLifeTime);
        }
        propertyInfos.add(cpConnectionLifeTime);

        name = "ConnectOnOpen";
        value =  props.getProperty("connectonopen", "False");
        description =  "Specifies whether the provider establishes a connection to Zuora immediately upon opening the connection. Set ConnectOnOpen to True if immediate connectivity verification is necessary.";
        String choiceConnectOnOpen = "";
        String[] choicesConnectOnOpen = choiceConnectOnOpen.split(",");
        required = false;
        ConnectionProperty cpConnectOnOpen;
        lookupKey = name.toLowerCase();
        if(connectionProperties.containsKey(lookupKey)) {
            cpConnectOnOpen = connectionProperties.get(lookupKey);
            cpConnectOnOpen.description = description;
            cpConnectOnOpen.name = name;
            cpConnectOnOpen.required = required;
            cpConnectOnOpen.choices = choicesConnectOnOpen.length == 1 ? null : choicesConnectOnOpen;
        } else {
            cpConnectOnOpen = new ConnectionProperty(name, value, required, description, choicesConnectOnOpen.length == 1 ? null : choicesConnectOnOpen);
        }
        propertyInfos.add(cpConnectOnOpen);

        name = "MaxRows";
        value =  props.getProperty("maxrows", "-1");
        description =  "Specifies the maximum number of rows returned for queries that do not include either aggregation or GROUP BY.";
        String choiceMaxRows = "";
        String[] choicesMaxRows = choiceMaxRows.split(",");
        required = false;
        ConnectionProperty cpMaxRows;
        lookupKey = name.toLowerCase();
        if(connectionProperties.containsKey(lookupKey)) {
            cpMaxRows = connectionProperties.get(lookupKey);
            cpMaxRows.description = description;
            cpMaxRows.name = name;
            cpMaxRows.required = required;
            cpMaxRows.choices = choicesMaxRows.length == 1 ? null : choicesMaxRows;
        } else {
            cpMaxRows = new ConnectionProperty(name, value, required, description, choicesMaxRows.length == 1 ? null : choicesMaxRows);
        }
        propertyInfos.add(cpMaxRows);

        name = "Other";
        value =  props.getProperty("other", "");
        description =  "Specifies advanced connection properties for specialized scenarios. Use this property only under the guidance of our Support team to address specific issues.";
        String choiceOther = "";
        String[] choicesOther = choiceOther.split(",");
        required = false;
        ConnectionProperty cpOther;
        lookupKey = name.toLowerCase();
        if(connectionProperties.containsKey(lookupKey)) {
            cpOther = connectionProperties.get(lookupKey);
            cpOther.description = description;
            cpOther.name = name;
            cpOther.required = required;
            cpOther.choices = choicesOther.length == 1 ? null : choicesOther;
        } else {
            cpOther = new ConnectionProperty(name, value, required, description, choicesOther.length == 1 ? null : choicesOther);
        }
        propertyInfos.add(cpOther);

        name = "PoolIdleTimeout";
        // PoolIdleTimeout, PoolMaxSize, PoolMinSize and PoolWaitTime are listed independently.
        // Nothing here checks that a PoolMinSize value stays below PoolMaxSize, as the defaults
        // '1' and '100' do.
        value =  props.getProperty("poolidletimeout", "60");
        description =  "Specifies the maximum idle time, in seconds, that a connection can remain in the pool before being closed.  Requires UseConnectionPooling=True.";
        String choicePoolIdleTimeout = "";
        String[] choicesPoolIdleTimeout = choicePoolIdleTimeout.split(",");
        required = false;
        ConnectionProperty cpPoolIdleTimeout;
        lookupKey = name.toLowerCase();
        if(connectionProperties.containsKey(lookupKey)) {
            cpPoolIdleTimeout = connectionProperties.get(lookupKey);
            cpPoolIdleTimeout.description = description;
            cpPoolIdleTimeout.name = name;
            cpPoolIdleTimeout.required = required;
            cpPoolIdleTimeout.choices = choicesPoolIdleTimeout.length == 1 ? null : choicesPoolIdleTimeout;
        } else {
            cpPoolIdleTimeout = new ConnectionProperty(name, value, required, description, choicesPoolIdleTimeout.length == 1 ? null : choicesPoolIdleTimeout);
        }
        propertyInfos.add(cpPoolIdleTimeout);

        name = "PoolMaxSize";
        value =  props.getProperty("poolmaxsize", "100");
        description =  "Specifies the maximum number of connections allowed in the connection pool.";
        String choicePoolMaxSize = "";
        String[] choicesPoolMaxSize = choicePoolMaxSize.split(",");
        required = false;
        ConnectionProperty cpPoolMaxSize;
        lookupKey = name.toLowerCase();
        if(connectionProperties.containsKey(lookupKey)) {
            cpPoolMaxSize = connectionProperties.get(lookupKey);
            cpPoolMaxSize.description = description;
            cpPoolMaxSize.name = name;
            cpPoolMaxSize.required = required;
            cpPoolMaxSize.choices = choicesPoolMaxSize.length == 1 ? null : choicesPoolMaxSize;
        } else {
            cpPoolMaxSize = new ConnectionProperty(name, value, required, description, choicesPoolMaxSize.length == 1 ? null : choicesPoolMaxSize);
        }
        propertyInfos.add(cpPoolMaxSize);

        name = "PoolMinSize";
        value =  props.getProperty("poolminsize", "1");
        description =  "Specifies the minimum number of connections to be maintained in the connection pool at all times.";
        String choicePoolMinSize = "";
        String[] choicesPoolMinSize = choicePoolMinSize.split(",");
        required = false;
        ConnectionProperty cpPoolMinSize;
        lookupKey = name.toLowerCase();
        if(connectionProperties.containsKey(lookupKey)) {
            cpPoolMinSize = connectionProperties.get(lookupKey);
            cpPoolMinSize.description = description;
            cpPoolMinSize.name = name;
            cpPoolMinSize.required = required;
            cpPoolMinSize.choices = choicesPoolMinSize.length == 1 ? null : choicesPoolMinSize;
        } else {
            cpPoolMinSize = new ConnectionProperty(name, value, required, description, choicesPoolMinSize.length == 1 ? null : choicesPoolMinSize);
        }
        propertyInfos.add(cpPoolMinSize);

        name = "PoolWaitTime";
        value =  props.getProperty("poolwaittime", "60");
        description =  "Specifies the maximum number of seconds a connection request waits for an available connection in the pool. If the wait exceeds this time, an error is returned.";
        String choicePoolWaitTime = "";
        String[] choicesPoolWaitTime = choicePoolWaitTime.split(",");
        required = false;
        ConnectionProperty cpPoolWaitTime;
        lookupKey = name.toLowerCase();
        if(connectionProperties.containsKey(lookupKey)) {
            cpPoolWaitTime = connectionProperties.get(lookupKey);
            cpPoolWaitTime.description = description;
            cpPoolWaitTime.name = name;
            cpPoolWaitTime.required = required;
            cpPoolWaitTime.choices = choicesPoolWaitTime.length == 1 ? null : choicesPoolWaitTime;
        } else {
            cpPoolWaitTime = new ConnectionProperty(name, value, required, description, choicesPoolWaitTime.length == 1 ? null : choicesPoolWaitTime);
        }
        propertyInfos.add(cpPoolWaitTime);

        name = "PseudoColumns";
        value =  props.getProperty("pseudocolumns", "");
        description =  "Specifies the pseudocolumns to expose as table columns, expressed as a string in the format 'TableName=ColumnName;TableName=ColumnName'.";
        String choicePseudoColumns = "";
        String[] choicesPseudoColumns = choicePseudoColumns.split(",");
        required = false;
        ConnectionProperty cpPseudoColumns;
        lookupKey = name.toLowerCase();
        if(connectionProperties.containsKey(lookupKey)) {
            cpPseudoColumns = connectionProperties.get(lookupKey);
            cpPseudoColumns.description = description;
            cpPseudoColumns.name = name;
            cpPseudoColumns.required = required;
            cpPseudoColumns.choices = choicesPseudoColumns.length == 1 ? null : choicesPseudoColumns;
        } else {
            cpPseudoColumns = new ConnectionProperty(name, value, required, description, choicesPseudoColumns.length == 1 ? null : choicesPseudoColumns);
        }
        propertyInfos.add(cpPseudoColumns);

        name = "RTK";
        // Shows only the URL or props value. The static runtimeKey that connect falls back to is
        // not consulted here, so an empty value reported by this method may still be replaced when
        // connecting.
        value =  props.getProperty("rtk", "");
        description =  "Specifies the runtime key for licensing the provider. If unset or invalid, the provider defaults to the standard licensing method. This property is only required in environments where the standard licensing method is unsupported or requires a runtime key.";
        String choiceRTK = "";
        String[] choicesRTK = choiceRTK.split(",");
        required = false;
        ConnectionProperty cpRTK;
        lookupKey = name.toLowerCase();
        if(connectionProperties.containsKey(lookupKey)) {
            cpRTK = connectionProperties.get(lookupKey);
            cpRTK.description = description;
            cpRTK.name = name;
            cpRTK.required = required;
            cpRTK.choices = choicesRTK.length == 1 ? null : choicesRTK;
        } else {
            cpRTK = new ConnectionProperty(name, value, required, description, choicesRTK.length == 1 ? null : choicesRTK);
        }
        propertyInfos.add(cpRTK);

        name = "Timeout";
        value =  props.getProperty("timeout", "60");
        description =  "Specifies the maximum time, in seconds, that the provider waits for a server response before throwing a timeout error.";
        String choiceTimeout = "";
        String[] choicesTimeout = choiceTimeout.split(",");
        required = false;
        ConnectionProperty cpTimeout;
        lookupKey = name.toLowerCase();
        if(connectionProperties.containsKey(lookupKey)) {
            cpTimeout = connectionProperties.get(lookupKey);
            cpTimeout.description = description;
            cpTimeout.name = name;
            cpTimeout.required = required;
            cpTimeout.choices = choicesTimeout.length == 1 ? null : choicesTimeout;
        } else {
            cpTimeout = new ConnectionProperty(name, value, required, description, choicesTimeout.length == 1 ? null : choicesTimeout);
        }
        propertyInfos.add(cpTimeout);

        name = "UseConnectionPooling";
        value =  props.getProperty("useconnectionpooling", "False");
        description =  "Enables the connection pooling feature, which allows the provider to reuse existing connections instead of creating new ones for each request.";
        String choiceUseConnectionPooling = "";
        String[] choicesUseConnectionPooling = choiceUseConnectionPooling.split(",");
        required = false;
        ConnectionProperty cpUseConnectionPooling;
        lookupKey = name.toLowerCase();
        if(connectionProperties.containsKey(lookupKey)) {
            cpUseConnectionPooling = connectionProperties.get(lookupKey);
            cpUseConnectionPooling.description = description;
            cpUseConnectionPooling.name = name;
            cpUseConnectionPooling.required = required;
            cpUseConnectionPooling.choices = choicesUseConnectionPooling.length == 1 ? null : choicesUseConnectionPooling;
        } else {
            cpUseConnectionPooling = new ConnectionProperty(name, value, required, description, choicesUseConnectionPooling.length == 1 ? null : choicesUseConnectionPooling);
        }
        propertyInfos.add(cpUseConnectionPooling);

        name = "UserDefinedViews";
        // The last block, so its entry is the last element of the returned array.
        value =  props.getProperty("userdefinedviews", "");
        description =  "Specifies a filepath to a JSON configuration file that defines custom views. The provider automatically detects and uses the views specified in this file.";
        String choiceUserDefinedViews = "";
        String[] choicesUserDefinedViews = choiceUserDefinedViews.split(",");
        required = false;
        ConnectionProperty cpUserDefinedViews;
        lookupKey = name.toLowerCase();
        if(connectionProperties.containsKey(lookupKey)) {
            cpUserDefinedViews = connectionProperties.get(lookupKey);
            cpUserDefinedViews.description = description;
            cpUserDefinedViews.name = name;
            cpUserDefinedViews.required = required;
            cpUserDefinedViews.choices = choicesUserDefinedViews.length == 1 ? null : choicesUserDefinedViews;
        } else {
            cpUserDefinedViews = new ConnectionProperty(name, value, required, description, choicesUserDefinedViews.length == 1 ? null : choicesUserDefinedViews);
        }
        propertyInfos.add(cpUserDefinedViews);

        // Converts each entry to a DriverPropertyInfo in list order, carrying over value, required
        // flag, description and the possibly null choices.
        List<DriverPropertyInfo> allProperties = new ArrayList<DriverPropertyInfo>();
        for(int i = 0; i < propertyInfos.size(); i++) {
            ConnectionProperty info = propertyInfos.get(i);
            String key = info.name;
            if(key.equalsIgnoreCase("user")) {
                key = key + " ";
            } else if (key.equalsIgnoreCase("password")) {
                key = key + " ";
            }
            allProperties.add(createPropertyInfo(key, info.value, info.required, info.description, info.choices));
        }

        return allProperties.toArray(new DriverPropertyInfo[0]);
    }

    /**
     * Reads every remaining definition row: name in column 0, default value in column 3, choices
     * text in column 4, description in column 5 and required text in column 6. Required is true
     * only for the text 'true' in any letter case. Choices are split only when the text contains a
     * comma, so 'A,B' gives two choices, while 'A' or empty text gives null.
     */
    private DriverPropertyInfo[] buildPropertyInfos(PropertyDefinitions propData) {
        List<DriverPropertyInfo> allProperties = new ArrayList<DriverPropertyInfo>();
        while(propData.hasNext()) {
            String y = propData.getString(4);
            DriverPropertyInfo p = createPropertyInfo(propData.getString(0), propData.getString(3), propData.getString(6).equalsIgnoreCase("true"), propData.getString(5), y.indexOf(",") > -1 ? y.split(",") : null);
            allProperties.add(p);
        }
        return allProperties.toArray(new DriverPropertyInfo[allProperties.size()]);
    }

    /**
     * Copies one setting from props into ht under propsKey. For names where
     * SettingsUtil.isListed("CustomizedLog", ...) is true, the raw object is copied when present
     * and never defaulted. An InputStream is stored as the stream. Anything else present is stored
     * as its toString() text. When absent, defValue is stored unless it is null. Example:
     * 'timeout' absent with defValue '60' stores '60'; with defValue null nothing is stored.
     */
    private static void putPropertyOrDefault(Hashtable ht, String htKey, Properties props, String propsKey, String defValue) {
        Object obj = props.get(propsKey);
                if (SettingsUtil.isListed("CustomizedLog", propsKey)) {
                    if (props.containsKey(propsKey)) {
              ht.put(propsKey, obj);
                    }
            }
            else if (obj instanceof InputStream) ht.put(propsKey, obj);
            else
            {
                // containsKey being true means obj is non-null, since Properties cannot hold null
                // values, so the toString call here has an object to work on. An absent key leaves
                // obj null, which also failed the InputStream test above.
                if (props.containsKey(propsKey)) ht.put(propsKey, obj.toString());
                else
                if (defValue != null) ht.put(propsKey, defValue);
            }
    }

    /**
     * Applies the same stream-or-text rule as putPropertyOrDefault, but with no default and no
     * CustomizedLog case. value must be non-null for the toString branch.
     */
    private static void putPropertyValue(Hashtable ht, String htKey, Object value) {
        if (value instanceof InputStream) ht.put(htKey, value);
        else ht.put(htKey, value.toString());
    }

    /**
     * DriverPropertyInfo's constructor takes only a name and a value. The value is passed as null
     * and then set, along with required, description and choices, all of which are public fields.
     */
    private DriverPropertyInfo createPropertyInfo(String propName, String propValue, boolean required, String desc, String[] choices) {
        DriverPropertyInfo p = new DriverPropertyInfo(propName, null);
        p.value = propValue;
        p.required = required;
        p.description = desc;
        p.choices = choices;

        return p;
    }

    /**
     * Returns false, so the driver does not claim full JDBC compliance to tools that ask.
     */
    @Override
    public boolean jdbcCompliant() {
        return false;
    }

    @Override
    public Logger getParentLogger() throws SQLFeatureNotSupportedException {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    /**
     * Mutable holder used only while getPropertyInfo builds its answer. URL-parsed entries are
     * created with placeholders and have their fields overwritten in place before conversion to
     * DriverPropertyInfo. As a non-static inner class, each instance keeps a reference to the
     * driver that created it.
     */
    class ConnectionProperty {
        public String name;
        public String value;
        public boolean required;
        public String description;
        public String[] choices;

        /**
         * Stores the arguments as given; the choices array is kept as the same object, not copied.
         */
        public ConnectionProperty(String name, String value, boolean required, String description, String[] choices) {
            this.name = name;
            this.value = value;
            this.required = required;
            this.description = description;
            this.choices = choices;
        }
    }

}
