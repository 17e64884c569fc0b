/*
 * Runs an export query as a remote asynchronous job and writes its results into the session's
 * record sink. The service-mode property picks one of two paths: a data-query job asking for JSON
 * output, or a batch-query job asking for CSV. Both paths poll with a doubling delay until the job
 * reaches a terminal status and leave a result location in jobUrl. execute, the BackgroundJob
 * entry point, then downloads jobUrl and parses it as line-delimited JSON or as CSV. setColumns
 * and setOutput affect only an execute that runs after them.
 */
package TalleVex;

import core.ColumnInfo;

import java.io.OutputStream;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

/**
 * Zuora export component
 */
public class ZuoraExporter implements BackgroundJob{

  /**
   * The status is not known yet or was not recognized.
   */
  private static int STATUS_UNKNOWN = 0;

  /**
   * The job has been submitted.
   */
  private static int STATUS_SUBMITTED = 1;

  /**
   * The job has been accepted.
   */
  private static int STATUS_ACCEPTED = 2;

  /**
   * The job is pending.
   */
  private static int STATUS_PENDING = 3;

  /**
   * The job is in progress.
   */
  private static int STATUS_IN_PROGRESS = 4;

  /**
   * The job has been completed.
   */
  private static int STATUS_COMPLETED = 5;

  /**
   * The job has failed.
   */
  private static int STATUS_FAILED = 6;

  /**
   * The job has been cancelled.
   */
  private static int STATUS_CANCELLED = 7;

  private ConnectionProperties config;
  private ExportSession session;
  private String objectName;
  private boolean includeDeleted;
  /**
   * This mode is fixed at construction and decides both the submit path and the parser that
   * execute uses.
   */
  private final int serviceType;
  private final ResponseListener filter;
  private String jobUrl;
  /**
   * When this array is non-empty, each batch query asks for conversion to these currencies, sent
   * as one comma-joined string.
   */
  private final String[] currencies;
  /**
   * This stream is read only by the CSV path, which hands it to the HTTP request.
   */
  private OutputStream output;
  /**
   * These columns are read only by the JSON path, where they map result field names to column
   * positions.
   */
  private ColumnList<ColumnInfo> columns;

  public ZuoraExporter(ConnectionProperties config, ExportSession session, String objectName, boolean includeDeleted, ResponseListener filter) {
    this.config = config;
    this.session = session;
    this.objectName = objectName;
    this.includeDeleted = includeDeleted;
    this.filter = filter;
    serviceType = DriverUtil.resolveMode(config.getProperty("ZuoraService"));
    currencies = DriverUtil.splitList(config.getProperty("ConvertToCurrencies"));
  }

  /**
   * Blocks until the remote job reaches a terminal status, then hands this object to a JobRunner;
   * a failed or cancelled job ends in an error instead. jobUrl must be set before startJob, since
   * execute reads it.
   */
  public void submitQuery(String query) throws ServiceException {
    // Any mode other than data query goes through the batch-query endpoint.
    if (serviceType == DriverUtil.MODE_DATA_QUERY) {
      jobUrl = queryJob(query);
    } else {
      jobUrl = batchQuery(query);
    }

    startJob();
  }

  private void startJob() throws ServiceException {
    JobRunner runner = new JobRunner(this.config, this);
    runner.start(true);
  }

  @Override
  public void execute() throws Exception {
    // The download request is built from the session properties. The CSV path applies the
    // connection's auth, while the JSON path sets its auth scheme to NONE.
    HttpRequest http = ConfigParser.createRequest(this.session.getProperties());

    http.setUrl(this.jobUrl);

    if (this.serviceType == DriverUtil.MODE_DATA_QUERY) {
      writeRecords(this.filter, http);
    } else {
      streamResults(http);
    }
  }

  @Override
  public List<RowBase> getRows() throws Exception {
    return null;
  }

  private String batchQuery(String query) throws ServiceException {
    String url = DriverUtil.baseUrl(this.session.getProperties()) + "/v1/batch-query/";

    JobStatus status = new JobStatus(DriverUtil.MODE_AQUAD);
    JsonBuilder json = new JsonBuilder();

    json.put("/json/format", "csv", JsonType.TEXT);
    json.put("/json/name", "EXPORT_", JsonType.TEXT);
    json.put("/json/useQueryLabels", "true", JsonType.TEXT);
    json.put("/json/encrypted", "none", JsonType.TEXT);
    json.put("/json/dateTimeUtc", "true", JsonType.TEXT);

    // Only one query is sent, so the loop runs once and writes its entries under queries[0].
    String[] queries = new String[] { query };

    for (int i = 0; i < queries.length; i++) {
      json.put(SettingsUtil.format("/json/queries[{0}]/name", i + ""), "query", JsonType.TEXT);
      json.put(SettingsUtil.format("/json/queries[{0}]/query", i + ""), queries[i], JsonType.TEXT);
      json.put(SettingsUtil.format("/json/queries[{0}]/type", i + ""), "zoqlexport", JsonType.TEXT);

      if (this.currencies.length > 0) {
        json.put(SettingsUtil.format("/json/queries[{0}]/convertToCurrencies", i + ""), SettingsUtil.join(",", this.currencies),
          JsonType.TEXT);
      }

      if (this.includeDeleted) {
        json.put(SettingsUtil.format("/json/queries[{0}]/deleted/column", i + ""), "is_deleted", JsonType.TEXT);
        json.put(SettingsUtil.format("/json/queries[{0}]/deleted/format", i + ""), "Boolean", JsonType.TEXT);
        // forceExport is the only value put as LITERAL rather than TEXT.
        json.put(SettingsUtil.format("/json/queries[{0}]/deleted/forceExport", i + ""), "true", JsonType.LITERAL);
      }
    }

    try {
      // The POST response is read under /json and fills status through the listener, and the job
      // id it yields drives the polling below.
      sendRequest(url, "post", json.toString(), "/json", status);
    } catch (ServiceException cex) {
      String msg = SettingsUtil.errorMessage(cex);

      // Only a failure carrying both code 50000060 and this exact support text gets the Home
      // Currency hint. Every other ServiceException is rethrown unchanged.
      boolean isHomeCurrencyError = SettingsUtil.contains(msg, "50000060", true) &&
        SettingsUtil.contains(msg, "Oops, internal error occurred, please contact Zuora support.", true);

      if (isHomeCurrencyError) {
        String newMsg = "{0} This usually indicates that the Home Currency is not properly set in your Zuora instance or ConvertToCurrencies is not empty.";

        // The extracted message fills {0}, so the hint follows the service's own text.
        throw ErrorFactory.wrap(cex, 327683, newMsg, new Object[] { msg });
      } else {
        throw cex;
      }
    }

    // The delay starts at 200 ms and doubles after each non-terminal check, giving 200, 400, 800,
    // 1600 ms and so on.
    int current = 200;
    int attempt = 0;
    // Retries cover only retryable failures of status requests, counted over the whole poll rather
    // than consecutively. With the default of 5, the sixth failure is rethrown.
    int max = this.config.getIntProperty("MaximumRequestRetries", 5);

    while (!isTerminal(status.getStatus())) {
      String getUrl = DriverUtil.baseUrl(this.session.getProperties()) + "/v1/batch-query/jobs/" + status.getJobId();

      try {
        // A caught retryable error leaves status unchanged, so the loop polls again after the
        // sleep.
        sendRequest(getUrl, "get", null, "/json/batches", status);
      } catch (ServiceException ce) {
        if (!RetryPolicy.isRetryable(ce)) {
          throw ce;
        }

        if (++attempt > max) {
          throw ce;
        }
      }

      // Checking again here skips the sleep once the job has reached a terminal status.
      if (isTerminal(status.getStatus())) {
        break;
      }

      // An interrupted sleep is logged and ends the poll, with the thread's flag set again.
      try {
        Thread.sleep(current);
      } catch (InterruptedException e) {
        ErrorLog.log(e);
        Thread.currentThread().interrupt();
        throw ErrorFactory.wrap(e, 0, "Waiting for the query job {0} was interrupted.", new Object[] { status.getJobId() });
      }

      current *= 2;
    }

    // Only a completed job gets past this call; a failed or cancelled job throws.
    status.checkCompleted();
    // The result location is the base URL plus the file path and the file id from the last status
    // response.
    return DriverUtil.baseUrl(this.session.getProperties()) + "/v1/file/" + status.getFileId();
  }

  private void streamResults(HttpRequest http) throws ServiceException {
    if (this.output != null) {
      http.setOutputStream(this.output);
    }

    DriverUtil.applyAuth(this.config, http);

    // Each CSV row goes to DeletionWriter, which writes into the session's record sink.
    DeletionWriter handler = new DeletionWriter(this.session.getRecordSink(), this.objectName, this.includeDeleted);
    CsvParser parser = new CsvParser(handler);
    RequestRunner runner = new RequestRunner(http, parser);

    runner.setValidator(new ResponseValidator());
    runner.run();
  }

  public void setOutput(OutputStream value) {
    this.output = value;
  }

  private String queryJob(String query) throws ServiceException {
    // The base URL here comes from the connection config, while the polling URL below is built
    // from the session properties.
    String url = DriverUtil.baseUrl(this.config) + "/query/jobs";

    JobStatus status = new JobStatus(DriverUtil.MODE_DATA_QUERY);

    JsonBuilder json = new JsonBuilder();

    json.put("/json/compression", "GZIP", JsonType.TEXT);
    json.put("/json/output/target", "S3", JsonType.TEXT);
    json.put("/json/outputFormat", "json", JsonType.TEXT);
    json.put("/json/query", query, JsonType.TEXT);

    // The POST response is read under /json/data and fills status just as each poll does.
    sendRequest(url, "post", json.toString(), "/json/data", status);

    int current = 200;
    int attempt = 0;
    int max = this.config.getIntProperty("MaximumRequestRetries", 5);

    // Polling follows the same rules as the batch path: a 200 ms delay that doubles, and retryable
    // errors counted against MaximumRequestRetries.
    while (!isTerminal(status.getStatus())) {
      String getUrl = DriverUtil.baseUrl(this.session.getProperties()) + "/query/jobs/" + status.getJobId();

      try {
        sendRequest(getUrl, "get", null, "/json/data", status);
      } catch (ServiceException ce) {
        if (!RetryPolicy.isRetryable(ce)) {
          throw ce;
        }

        if (++attempt > max) {
          throw ce;
        }
      }

      if (isTerminal(status.getStatus())) {
        break;
      }

      try {
        Thread.sleep(current);
      } catch (InterruptedException e) {
        ErrorLog.log(e);
        Thread.currentThread().interrupt();
        throw ErrorFactory.wrap(e, 0, "Waiting for the query job {0} was interrupted.", new Object[] { status.getJobId() });
      }

      current *= 2;
    }

    status.checkCompleted();
    // Unlike the batch path, the dataFile value itself becomes jobUrl.
    return status.getFileId();
  }

  private boolean isTerminal(int status) {
    // The submitted, accepted, pending, in-progress and unknown statuses all keep the polling
    // loops running.
    return status == STATUS_COMPLETED || status == STATUS_FAILED || status == STATUS_CANCELLED;
  }

  private void writeRecords(ResponseListener filter, HttpRequest http) throws ServiceException {
    http.setAuthScheme("NONE");
    JsonHandler handler = new JsonHandler(this.session.getRecordSink());
    ResponseValidator parser = new ResponseValidator(DriverUtil.errorPaths());

    handler.setFormat("ldjson");
    handler.setRootPath("/json");
    handler.setErrorParser(parser);

    // Each lower-cased alias, or the lower-cased name when the alias is blank, maps to the
    // column's position. A column named FX_CONVERT is also keyed as _col plus its index; at index
    // 3 with no alias, both fx_convert and _col3 map to 3.
    if (this.columns != null) {
      HashMap<String, Integer> columns = new HashMap<String, Integer>();

      for (int i = 0; i < this.columns.size(); i++) {
        String column = this.columns.get(i).getName();
        String alias = this.columns.get(i).getAlias();

        columns.put(SettingsUtil.isBlank(alias) ? column.toLowerCase() : alias.toLowerCase(), i);

        if (SettingsUtil.equalsText(column, "FX_CONVERT")) {
          columns.put("_col" + i, i);
        }
      }

      handler.setColumnMap(columns);
    }

    if (filter != null) {
      handler.setListener(filter);
    }

    RequestRunner runner = new RequestRunner(http, null);
    // No response handler is passed to the runner; each line goes through JsonLineHandler to the
    // record handler set for line-delimited JSON.
    runner.setLineHandler(new JsonLineHandler(handler));
    runner.run();
  }

  public void setColumns(ColumnList<ColumnInfo> columns) {
    this.columns = columns;
  }

  /**
   * Sends one JSON request with the connection's auth and passes the response records found under
   * path to filter. Only /json/id is mapped, to the id column.
   */
  private void sendRequest(String url, String type, String json, String path, ResponseListener filter) throws ServiceException {
    HttpRequest http = ConfigParser.createRequest(this.config);

    http.setErrorPaths(DriverUtil.errorPaths());
    http.setUrl(url);

    DriverUtil.applyAuth(this.config, http);

    http.setContentType("application/json");

    ResponseValidator parser = new ResponseValidator(DriverUtil.errorPaths());
    Hashtable<String, String> mapping = new Hashtable<String, String>();

    mapping.put("/json/id", "id");

    JsonHandler handler = new JsonHandler(this.session.getRecordSink());
    handler.setRootPath(path);
    handler.setColumnMap(mapping);
    handler.setListener(filter);
    handler.setErrorParser(parser);

    RequestRunner runner = new RequestRunner(http, handler);

    runner.setValidator(new ResponseValidator(parser));
    runner.setBody(json);
    runner.send(type);
  }

  /**
   * Handles batch CSV rows. With the deleted flag off, each row goes to the base handler. With it
   * on, header rows are skipped, a data row whose is_deleted value reads true is committed as a
   * deletion keyed by Id and UpdatedDate, and any other row is not committed.
   */
  class DeletionWriter extends CsvRowHandler implements NameMapper{

    String objectName;
    boolean deleteFlagged;

    public DeletionWriter(TableBase sink, String name, boolean flagged) {
      super(sink);
      objectName = name;
      deleteFlagged = flagged;
      setNameMapper(this);
    }

    @Override
    public String mapName(String value) {
      // Names pass through unchanged.
      return value;
    }

    @Override
    public void processRow() {
      if (this.deleteFlagged) {
        if (!isHeaderRow()) {
          try {
            RowBase deleted = sink.currentRecord();
            deleted.setDeleteMode(true);
            deleted.setColumnMap(columnIndexes);
            deleted.setValues(values);

            // The is_deleted column is looked up first as the normalized object name plus
            // .is_deleted and then as plain is_deleted. The first position found selects the value
            // that is compared with true.
            String column = SettingsUtil.normalizeName(objectName) + "." + "is_deleted";

            Object value = columnIndexes.get(column);

            if (value == null) value = columnIndexes.get("is_deleted");

            boolean isDeleted = SettingsUtil.equalsText(values.get(SettingsUtil.getItem(SettingsUtil.toList(value), 0)).toString(), "true");

            if (isDeleted) {
              sink.putValue("DELETEBY", "Id,UpdatedDate");
              // UpdatedDate is taken from the third value in the row.
              sink.putValue("UpdatedDate", values.get(2).toString());
              sink.commitRecord();
            }

          } catch (ServiceException px) {
            // A failure is kept in the inherited error field instead of being thrown.
            error = px;
          }
        }

        // In deletion mode the value buffer is replaced after every row, header rows included.
        values = new Vector<Object>();
      } else {
        super.processRow();
      }
    }
  }

  /**
   * Fed by every status response. mode decides whether queryStatus/dataFile/errorMessage or
   * status/fileId/message is read; jobId comes from "id" in both.
   */
  class JobStatus implements ResponseListener {
    private int status;
    private int mode;
    private String jobId;
    private String fileId;
    private String message;

    public JobStatus(int m) {
      // Before any response arrives the status is unknown, which is not terminal.
      status = STATUS_UNKNOWN;
      mode = m;
    }

    @Override
    public void onResponse(TableBase table) throws ServiceException {
      RowBase json = table.currentRecord();
      jobId = json.getValue("id");

      // Any other mode updates only jobId.
      if (mode == DriverUtil.MODE_DATA_QUERY) {
        status = parseStatus(json.getValue("queryStatus"));
        fileId = json.getValue("dataFile");
        message = json.getValue("errorMessage");

      } else if (mode == DriverUtil.MODE_AQUAD) {
        status = parseStatus(json.getValue("status"));
        fileId = json.getValue("fileId");
        message = json.getValue("message");
      }
    }

    /**
     * A failed or cancelled job has no file to read, so it ends in the service's message instead.
     */
    public void checkCompleted() throws ServiceException {
      if (status != STATUS_COMPLETED) {
        // Without a message, the reason reads cancelled for a cancelled job and failed for any
        // other status.
        throw ErrorFactory.create(0, ErrorCategory.DATA_SOURCE, "The query job {0} did not complete: {1}",
          new Object[] { jobId, message != null ? message : status == STATUS_CANCELLED ? "cancelled" : "failed" });
      }
    }

    public String getJobId() {
      return jobId;
    }

    public int getStatus() {
      return status;
    }

    public String getFileId() {
      return fileId;
    }

    private int parseStatus(String status) {
      // Matching ignores case, and an unrecognized value gives unknown, so polling continues.
      if (SettingsUtil.equalsIgnoreCase(status, "submitted")) return STATUS_SUBMITTED;
      if (SettingsUtil.equalsIgnoreCase(status, "accepted")) return STATUS_ACCEPTED;
      if (SettingsUtil.equalsIgnoreCase(status, "pending")) return STATUS_PENDING;
      if (SettingsUtil.equalsIgnoreCase(status, "in_progress")) return STATUS_IN_PROGRESS;
      if (SettingsUtil.equalsIgnoreCase(status, "completed")) return STATUS_COMPLETED;
      if (SettingsUtil.equalsIgnoreCase(status, "failed")) return STATUS_FAILED;
      if (SettingsUtil.equalsIgnoreCase(status, "cancelled")) return STATUS_CANCELLED;

      return STATUS_UNKNOWN;
    }
  }
}
