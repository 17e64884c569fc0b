/*
 * Static helpers for a REST data source. They choose the base URL from connection settings, add a
 * bearer token, and resolve the IncludeDeleted option from the connection property or a statement
 * hint. They also map object names to their amount columns, load views with a generated fallback,
 * and cap a page of rows, marking the last one for the next page. Settings are read from a qwb by
 * property name. Object names pass through xff.E or xff.C before the set or switch lookup, and
 * every stored name is lower case.
 */
package QuameVo;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Hashtable;

public class ZuoraUtils
{
    /**
     * Shared formatter applied by serializeRequest.
     */
    public static final eqb defaultFormatter = new eqb("%s", "@{0}", true, false, false, false, false, true);
    /**
     * The two values getQueryMode returns.
     */
    public static int MODE_DEFAULT = 0;
    public static int MODE_DATA_QUERY = 1;

    /**
     * Lower-case object names for which isNotDeletable returns false.
     */
    private static final HashSet<String> DELETABLE_OBJECTS = new HashSet<String>();

    static {
        DELETABLE_OBJECTS.add("accountingcode");
        DELETABLE_OBJECTS.add("accountingperiod");
        DELETABLE_OBJECTS.add("bookingtransaction");
        DELETABLE_OBJECTS.add("callouthistory");
        DELETABLE_OBJECTS.add("contactsnapshot");
        DELETABLE_OBJECTS.add("discountappliedmetrics");
        DELETABLE_OBJECTS.add("emailhistory");
        DELETABLE_OBJECTS.add("hpmcaptchavalidationresult");
        DELETABLE_OBJECTS.add("paymentgatewayreconciliationeventlog");
        DELETABLE_OBJECTS.add("paymentmethodtransactionlog");
        DELETABLE_OBJECTS.add("paymentreconciliationjob");
        DELETABLE_OBJECTS.add("paymentreconciliationlog");
        DELETABLE_OBJECTS.add("paymenttransactionlog");
        DELETABLE_OBJECTS.add("processedusage");
        DELETABLE_OBJECTS.add("rampintervaldeltametrics");
        DELETABLE_OBJECTS.add("rampintervaldeltamrr");
        DELETABLE_OBJECTS.add("rampintervaldeltaquantity");
        DELETABLE_OBJECTS.add("rampintervalmetrics");
        DELETABLE_OBJECTS.add("rampintervalmrr");
        DELETABLE_OBJECTS.add("refundtransactionlog");
        DELETABLE_OBJECTS.add("smartpreventionaudit");
        DELETABLE_OBJECTS.add("updaterbatch");
        DELETABLE_OBJECTS.add("updaterdetail");
    }

    /**
     * Builds a new table on each call, so callers may change it. Each key maps to an array of
     * paths in a fixed order.
     */
    public static Hashtable<String, String[]> getErrorPaths() {
        Hashtable<String, String[]> paths = new Hashtable<String, String[]>();
        paths.put("errormessagepath", new String[]{"/json/message", "/json/reasons/[]/message", "/json/data/errorMessage", "/json/reasons/message"});
        paths.put("errorcodepath", new String[]{"/json/errorCode", "/json/data/errorCode", "/json/reasons/code"});
        return paths;
    }

    /**
     * When xff.G(url) is false, the url property is returned as is. Otherwise the tenant property
     * is compared in turn with eight tenant names through xff.o, and any other tenant gets the
     * final default host.
     */
    public static String resolveBaseUrl(qwb conn) {
        String url = conn.a("url");
        if (!xff.G(url)) {
            return url;
        }
        String tenant = conn.a("tenant");
        return xff.o(tenant, "USAPISandbox") ? "https://rest.apisandbox.zuora.com" : (xff.o(tenant, "USPerformanceTest") ? "https://rest.pt1.zuora.com" : (xff.o(tenant, "EUProduction") ? "https://rest.eu.zuora.com" : (xff.o(tenant, "EUSandbox") ? "https://rest.sandbox.eu.zuora.com" : (xff.o(tenant, "USCloudProduction") ? "https://rest.na.zuora.com" : (xff.o(tenant, "USCloudAPISandbox") ? "https://rest.sandbox.na.zuora.com" : (xff.o(tenant, "USCentralSandbox") ? "https://rest.test.zuora.com" : (xff.o(tenant, "EUCentralSandbox") ? "https://rest.test.eu.zuora.com" : "https://rest.zuora.com")))))));
    }

    /**
     * With a token present it calls c("NONE") and puts the Bearer-prefixed token through d. When
     * xff.G reports no token, error 196611 is thrown instead.
     */
    public static void applyAuthHeader(qwb conn, vgf req) throws jse {
        String token = conn.a("OAuthAccessToken");
        if (!xff.G(token)) {
            req.c("NONE");
            req.d("Bearer " + token);
        } else {
            throw wjf.a(196611, mnb.DATA_SOURCE, "You must provide the OAuth access token. Refer to the help documentation to obtain the access token.", new Object[0]);
        }
    }

    /**
     * Only DataQuery gives MODE_DATA_QUERY. AQuADataExport and every other value give
     * MODE_DEFAULT, since both outcomes of the second test are equal.
     */
    public static int getQueryMode(String mode) {
        if (xff.m(mode, "DataQuery")) {
            return MODE_DATA_QUERY;
        } else {
            return xff.m(mode, "AQuADataExport") ? MODE_DEFAULT : MODE_DEFAULT;
        }
    }

    /**
     * Returns an empty array when xff.G(list) holds, otherwise the comma split from xff.q.
     */
    public static String[] splitList(String list) {
        if (xff.G(list)) {
            return new String[0];
        } else {
            return xff.q(list, ",");
        }
    }

    public static boolean isIncludeDeleted(qwb connection) {
        return connection.b("IncludeDeleted", false);
    }

    public static boolean isDeletedName(String name) {
        return xff.m(name, "deleted");
    }

    public static boolean isIncludeDeletedName(String name) {
        return xff.m(name, "IncludeDeleted");
    }

    /**
     * True when either the e() or the f() side of the condition is an esb whose c() matches
     * IncludeDeleted under xff.m.
     */
    public static boolean hasDeletedFilter(rrb condition) {
        return isDeletedFilterNode(condition.e()) || isDeletedFilterNode(condition.f());
    }

    private static boolean isDeletedFilterNode(asb node) {
        return node instanceof esb && isIncludeDeletedName(((esb) node).c());
    }

    /**
     * A non-empty IncludeDeleted hint on the statement overrides the connection property, which
     * xff.b still receives as its fallback. Example: with the property true and a null statement
     * or no hint, the result is true.
     */
    public static boolean includeDeletedFor(qwb connection, utb statement) {
        boolean defaultValue = isIncludeDeleted(connection);

        if (statement == null) {
            return defaultValue;
        }

        String hint = nvb.a((asb) statement.ad_(), "IncludeDeleted");

        if (xff.G(hint)) {
            return defaultValue;
        }

        return xff.b(hint, defaultValue);
    }

    /**
     * first && (!second || third): (true, false, any) is true, (true, true, false) is false, and a
     * false first argument always gives false.
     */
    public static boolean matchesAllowed(boolean first, boolean second, boolean third) {
        return first && (!second || third);
    }

    /**
     * (first || second) && !third: (false, true, false) is true, and a true third argument always
     * gives false.
     */
    public static boolean matchesEither(boolean first, boolean second, boolean third) {
        return (first || second) && !third;
    }

    /**
     * A null name counts as not deletable; otherwise the result is true only when the name is
     * missing from DELETABLE_OBJECTS.
     */
    public static boolean isNotDeletable(String objectName) {
        if (objectName == null) {
            return true;
        }

        return !DELETABLE_OBJECTS.contains(xff.E(objectName));
    }

    public static vub loadOrCreateView(wnb source, String apiName, boolean refresh) throws jse {
        return loadOrCreateView(source, null, null, apiName, refresh);
    }


    public static vub loadOrCreateView(wnb source, String catalog, String schema, String apiName, boolean refresh) throws jse {

        try {
            return nvb.a(source, catalog, schema, apiName, refresh, false);
        } catch (jse e) {
            // Fall back to an auto-generated view definition
            ArrayList properties = new ArrayList();
            properties.add("other:apiname");
            properties.add(apiName);
            properties.add("other:autogenerated");
            properties.add("true");
            return new vub(source.a(), source.b(), apiName, "VIEW", null, null, false, properties);
        }
    }

    public static int getColumnIndex(ofd table, esb column) throws jse {
        return findColumnIndex(table, column.f(), column.c());
    }

    /**
     * table.a returns -1 for an unknown column, which becomes error 393220 carrying the column
     * name.
     */
    public static int findColumnIndex(ofd table, String tableName, String columnName) throws jse {
        int index = table.a(tableName, null, columnName, null);

        if (index == -1) {
            throw wjf.a(393220, mnb.SQL, "Invalid column name '{0}'.", new Object[]{columnName});
        } else {
            return index;
        }
    }

    /**
     * Names not listed give an empty array, so callers can loop over the result without a null
     * check.
     */
    public static String[] getAmountColumns(String objectName) {
        switch (xff.C(objectName)) {
            case "creditbalanceadjustment":
            case "invoiceitemadjustment":
            case "invoicepayment":
            case "payment":
            case "refund":
            case "revenuescheduleitem":
            case "revenuescheduleiteminvoiceitemadjustment":
            case "revenuescheduleitemcreditmemoitem":
            case "revenuescheduleitemdebitmemoitem":
            case "creditmemoapplication":
            case "creditmemopart":
            case "creditmemopartitem":
            case "paymentapplicationitem":
            case "paymentpart":
            case "paymentpartitem":
            case "refundapplicationitem":
            case "refundpartitem":
                return new String[]{"Amount"};
            case "invoice":
                return new String[]{"Amount", "AmountWithoutTax"};
            case "discountappliedmetrics":
                return new String[]{"MRR", "TCV"};
            case "invoiceadjustment":
                return new String[]{"ImpactAmount", "Amount"};
            case "invoiceitem":
                return new String[]{"ChargeAmount"};
            case "orderlineitem":
                return new String[]{"Amount", "AmountWithoutTax", "AmountPerUnit", "ListPricePerUnit", "ListPrice"};
            case "rateplancharge":
                return new String[]{"DMRC", "DTCV", "MRR", "TCV"};
            case "refundinvoicepayment":
            case "refundpart":
                return new String[]{"RefundAmount"};
            case "taxationitem":
            case "credittaxationitem":
            case "debittaxationitem":
                return new String[]{"TaxAmount", "ExemptAmount"};
            case "creditmemo":
            case "debitmemo":
                return new String[]{"TotalAmount", "TotalAmountWithoutTax"};
            case "creditmemoitem":
            case "debitmemoitem":
                return new String[]{"AmountWithoutTax"};
            case "paymentapplication":
            case "refundapplication":
                return new String[]{"ApplyAmount"};
            default:
                return new String[0];
        }
    }

    public static String serializeRequest(ktb request) throws Exception {
        ujf writer = new ujf(vqb.c());
        writer.a(defaultFormatter);
        writer.a(request.b());
        return writer.b();
    }

    /**
     * When row.b() is false the value goes in under the name rows@next. Otherwise the index for
     * rows@next is looked up; if absent, d().size() becomes its index and is recorded in c()
     * before the value is set there.
     */
    public static void appendRow(nse row, String value) throws jse {
        if (!row.b()) {
            row.a("rows@next", value);
        } else {
            int index = row.e("rows@next");

            if (index == -1) {
                index = row.d().size();
                row.c().put("rows@next", index);
            }

            row.a(index, value);
        }
    }

    /**
     * The AsyncQueryTimeout value from xff.a is multiplied by 60, so 20 passes 1200 to result.b.
     * result.a receives five times PageSize, so 5000 for a PageSize of 1000.
     */
    public static void fetchPages(pse result, idf context) throws jse {
        int pageSize = context.b().a("PageSize", 1000);
        int count = 0;

        result.b(xff.a(context.b().a("AsyncQueryTimeout"), 20) * 60);

        result.a(5 * pageSize);
        // Stops after PageSize rows or once result.a() is false. Only a row that fills the page
        // gets the next-page marker, so a page that ends early has none.
        while (result.a() && count < pageSize) {
            ++count;
            nse row = result.b();

            // The last row of a page carries the marker for the next page
            if (count == pageSize) {
                appendRow(row, xff.g());
            }

            result.a(context.a());
        }
    }
}
