/*
 * Static helpers for the provider. They derive the service base address and bearer authorization
 * from connection properties, and map a service name to the mode that renderQuery takes. They also
 * look up views, falling back to a generated entry, and resolve column positions, throwing on a
 * miss. amountColumns lists the amount columns of each known table. No helper keeps state between
 * calls; the only shared values are the format options and constant arrays.
 */
package TalleVex;

import java.util.ArrayList;
import java.util.Hashtable;

/** Our misc. utilities needed in more than one place in the provider */
public class DriverUtil {
    /**
     * Printer format used by renderQuery when it turns a rewritten statement back into text.
     */
    public static final FormatOptions QUERY_FORMAT = new FormatOptions(
            "%s", "@{0}", true, false, false, false, false, true);

    /**
     * Mode values returned by resolveMode and passed on to renderQuery.
     */
    public static int MODE_AQUAD = 0;
    public static int MODE_DATA_QUERY = 1;

    public static final String[] TABLES_WITHOUT_GET_DELETED = {
            "AccountingCode",
            "AccountingPeriod",
            "PaymentTransactionLog",
            "ProcessedUsage",
            "RefundTransactionLog"};

    /**
     * A new Hashtable is built on each call, so callers can change the result without affecting
     * one another. It holds two keys, one for message paths and one for code paths, each mapping
     * to JSON path strings in the order listed.
     */
    public static Hashtable<String, String[]> errorPaths() {
        Hashtable<String, String[]> result = new Hashtable<>();
        result.put("errormessagepath", new String[]{
                "/json/message",
                "/json/reasons/[]/message",
                "/json/data/errorMessage",
                "/json/reasons/message"});
        result.put("errorcodepath", new String[]{"/json/errorCode", "/json/data/errorCode",
                "/json/reasons/code"});
        return result;
    }

    /**
     * A non-empty "url" property always wins. Otherwise the tenant name is matched against eight
     * known names, and a missing or unrecognised tenant gets the default host. For example, an
     * empty url with tenant "EUSandbox" returns the EU sandbox host.
     */
    public static final String baseUrl(ConnectionProperties connection) {
        String result = connection.getProperty("url");
        if (StringUtil.isNullOrEmpty(result)) {
            String tenant = connection.getProperty("tenant");
            if (StringUtil.sameText(tenant, "USAPISandbox")) {
                result = "https://rest.apisandbox.zuora.com";
            } else if (StringUtil.sameText(tenant, "USPerformanceTest")) {
                result = "https://rest.pt1.zuora.com";
            } else if (StringUtil.sameText(tenant, "EUProduction")) {
                result = "https://rest.eu.zuora.com";
            } else if (StringUtil.sameText(tenant, "EUSandbox")) {
                result = "https://rest.sandbox.eu.zuora.com";
            } else if (StringUtil.sameText(tenant, "USCloudProduction")) {
                result = "https://rest.na.zuora.com";
            } else if (StringUtil.sameText(tenant, "USCloudAPISandbox")) {
                result = "https://rest.sandbox.na.zuora.com";
            } else if (StringUtil.sameText(tenant, "USCentralSandbox")) {
                result = "https://rest.test.zuora.com";
            } else if (StringUtil.sameText(tenant, "EUCentralSandbox")) {
                result = "https://rest.test.eu.zuora.com";
            } else {
                result = "https://rest.zuora.com";
            }
        }
        return result;
    }

    /** Sets proper authorization headers on http object */
    public static void applyAuth(ConnectionProperties connection, HttpRequest http) throws ServiceException {
        // The OAuth access token is the only credential this method accepts.
        String oauthAccessToken = connection.getProperty("OAuthAccessToken");
        // With a token present, the scheme is set to NONE and the token is placed in the
        // Authorization value as a Bearer credential.
        if (!StringUtil.isNullOrEmpty(oauthAccessToken)) {
            http.setAuthScheme("NONE");
            http.setAuthorization("Bearer " + oauthAccessToken);
        } else {
            // A missing or empty token raises error 196611 in the data source category, and
            // nothing is set on the request.
            throw ErrorFactory.create(
                    196611,
                    ErrorCategory.DATA_SOURCE,
                    "You must provide the OAuth access token. Refer to the help documentation to obtain the access token.",
                    new Object[0]);
        }
    }

    /**
     * Only "DataQuery", matched ignoring case, yields MODE_DATA_QUERY. "AQuADataExport" and every
     * other value yield MODE_AQUAD, so the second check does not change the outcome.
     */
    public static final int resolveMode(final String service) {
        if (StringUtil.equalsIgnoreCase(service, "DataQuery")) {
            return MODE_DATA_QUERY;
        }
        if (StringUtil.equalsIgnoreCase(service, "AQuADataExport")) {
            return MODE_AQUAD;
        }
        return MODE_AQUAD;
    }

    /**
     * Null or empty input gives an empty array rather than null, so callers can loop over the
     * result without a check.
     */
    public static final String[] splitList(String list) {
        if (StringUtil.isNullOrEmpty(list)) {
            return new String[0];
        }
        return StringUtil.split(list, ",");
    }

    public static TableInfo describeView(ConnectionProperties client, String viewName, boolean isAQuA) throws ServiceException {
        // The lookup runs with no catalog and no schema.
        return describeViewWithName(client, null, null, viewName, isAQuA);
    }

    /** Describe the view with given catalog.schema.viewname. If the lookup fails,
   an autogenerated VIEW entry named by viewName is returned. */
    public static TableInfo describeViewWithName(ConnectionProperties client, String catalog, String schema, String viewName, boolean isAQuA)
            throws ServiceException {
        // Any ServiceException from the lookup is swallowed. The caller then gets a placeholder
        // VIEW in the connection's own catalog and schema instead of an error.
        try {
            return ConfigParser.findView(client, catalog, schema, viewName, isAQuA, false);
        } catch (ServiceException e) {
            ArrayList props = new ArrayList();
            props.add("other:apiname");
            props.add(viewName);
            props.add("other:autogenerated");
            props.add("true");
            return new TableInfo(client.getCatalog(), client.getSchema(), viewName, "VIEW", null, null, false, props);
        }
    }

    public static int columnIndex(ColumnIndex table, ColumnReference field) throws ServiceException {
        // Resolves by the reference's table and column names only, using the same error path as
        // findColumnIndex.
        return findColumnIndex(table, field.getTableName(), field.getColumnName());
    }

    public static int findColumnIndex(ColumnIndex table, String tableName, String columnName) throws ServiceException {
        // The other two search criteria are passed as null. A result of -1 means no match and
        // becomes error 393220 in the SQL category, with the column name in the message.
        int idx = table.find(tableName, null, columnName, null);
        if (idx == -1) {
            throw ErrorFactory.create(393220, ErrorCategory.SQL, "Invalid column name '{0}'.", new Object[] { columnName });
        } else {
            return idx;
        }
    }

    public static String[] amountColumns(String tableName) {
        // Lower-casing first makes the match case-insensitive. For example, "InvoiceItem" becomes
        // "invoiceitem" and yields {"ChargeAmount"}.
        String lowerName = StringUtil.toLowerCase(tableName);
        String[] result = null;
        switch (lowerName) {
            case "creditmemo":
            case "debitmemo":
                result = new String[] { "TotalAmount", "TotalAmountWithoutTax" };
                break;
            case "creditmemoitem":
            case "debitmemoitem":
                result = new String[] { "AmountWithoutTax" };
                break;
            case "invoice":
                result = new String[] { "Amount", "AmountWithoutTax" };
                break;
            case "invoiceitem":
                result = new String[] { "ChargeAmount" };
                break;
            case "rateplancharge":
                result = new String[] { "DMRC", "DTCV", "MRR", "TCV" };
                break;
            case "invoiceadjustment":
                result = new String[] { "ImpactAmount", "Amount" };
                break;
            case "invoicepayment":
            case "invoiceitemadjustment":
            case "creditbalanceadjustment":
            case "refund":
            case "payment":
            case "creditmemoapplication":
            case "creditmemopartitem":
            case "creditmemopart":
                result = new String[] { "Amount" };
                break;
            case "discountappliedmetrics":
                result = new String[] { "MRR", "TCV" };
                break;
            case "paymentapplication":
            case "refundapplication":
                result = new String[] { "ApplyAmount" };
                break;
            case "revenuescheduleiteminvoiceitemadjustment":
            case "revenuescheduleitemcreditmemoitem":
            case "revenuescheduleitemdebitmemoitem":
            case "revenuescheduleitem":
            case "paymentpart":
            case "paymentpartitem":
            case "paymentapplicationitem":
            case "refundpartitem":
            case "refundapplicationitem":
                result = new String[] { "Amount" };
                break;
            case "refundinvoicepayment":
            case "refundpart":
                result = new String[] { "RefundAmount" };
                break;
            case "taxationitem":
            case "credittaxationitem":
            case "debittaxationitem":
                result = new String[] { "TaxAmount", "ExemptAmount" };
                break;
            case "orderlineitem":
                result = new String[] { "Amount", "AmountWithoutTax", "AmountPerUnit", "ListPricePerUnit", "ListPrice" };
                break;
            default:
                // An unknown table yields an empty array, never null.
                result = new String[] {};
        }
        return result;
    }

    /**
     * Rewrites the statement for the given view and mode, then prints its root node in the default
     * dialect with QUERY_FORMAT.
     */
    public static String renderQuery(SqlStatement sel, TableInfo view, ColumnIndex table, int mode)
            throws Exception {
        // Printing reads sel's root node after the rewrite, so the rewrite has to act on sel
        // itself and must run first. The caller's statement stays in its rewritten form.
        MetadataRewriter visitor = new MetadataRewriter(view, table, mode);
        visitor.rewrite(sel);
        SqlPrinter printer = new SqlPrinter(SqlDialects.getDefault());
        printer.setFormat(QUERY_FORMAT);
        printer.print(sel.getRootNode());
        return printer.getText();
    }
}
