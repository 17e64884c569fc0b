package QuameVo;

import java.io.OutputStream;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

/**
 * Exports the results of a Zuora query, either through a batch query or a
 * data query job.
 */
public class ZuoraExporter implements ExternalExecutor {
	/**
	 * Only COMPLETED, FAILED and CANCELLED are terminal (see isTerminal). UNKNOWN, returned for
	 * unrecognised status text, keeps the polling loops running.
	 */
	private static int STATUS_UNKNOWN = 0;
	private static int STATUS_SUBMITTED = 1;
	private static int STATUS_ACCEPTED = 2;
	private static int STATUS_PENDING = 3;
	private static int STATUS_IN_PROGRESS = 4;
	private static int STATUS_COMPLETED = 5;
	private static int STATUS_FAILED = 6;
	private static int STATUS_CANCELLED = 7;
	private String url;
	private OutputStream output;
	private ConnectionConfig config;
	private ExecutionContext session;
	private final int mode;
	private final String[] currencies;
	private final RowHandler rowFilter;
	private String tableName;
	private boolean deleteRows;
	private boolean markDeleted = false;
	private boolean addDeletedColumn = false;
	private ExprList<Expression> expressions;

	/**
	 * Constructs a new ZuoraExporter object.
	 * 
	 * @param config configuration
	 * @param session session
	 * @param tableName name of table
	 * @param deleteRows if true then I delete deleted rows
	 * @param rowFilter handler for data query rows
	 */
	public ZuoraExporter(ConnectionConfig config, ExecutionContext session, String tableName,
			boolean deleteRows, RowHandler rowFilter) {
		this.config = config;
		this.session = session;
		this.tableName = tableName;
		this.deleteRows = deleteRows;
		this.rowFilter = rowFilter;
		// The mode chooses both how the query is submitted in start() and how results are
		// downloaded in processResults().
		this.mode = ZuoraUtils.getQueryMode(config.getString("ZuoraService"));
		// An empty list means no convertToCurrencies field is sent with the batch query.
		this.currencies = ZuoraUtils.splitList(config
				.getString("ConvertToCurrencies"));
	}

	/**
	 * Submits the external query and runs the schedule.
	 * 
	 * @param externalQuery is the query to send to the service
	 * @throws QueryException if there is trouble interacting with the
	 *                         external data source
	 */
	public void start(String externalQuery)
			throws QueryException {
	
		// url has to be set before runJob, because the schedule calls processResults, which
		// downloads from it.
		if (mode == ZuoraUtils.MODE_DATA_QUERY)
			url = createQueryJob(externalQuery);
		else
			url = createBatchQuery(externalQuery);
		runJob();
	}

	/**
	 * Runs the schedule with this executor
	 * 
	 * @throws QueryException if there is an error during schedule
	 */
	private void runJob()
			throws QueryException {
		
		ScheduleRunner runner = new ScheduleRunner(config, this);
		runner.run(true);
	}

	/**
	 * Downloads the result file and processes its rows.
	 * 
	 * @throws Exception if there is an error during processing
	 */
	@Override
	public void processResults() throws Exception {
		HttpConnection http = HttpConnections.create(session
				.getConfig());
		http.setUrl(url);
		if (mode == ZuoraUtils.MODE_DATA_QUERY)
			exportLines(rowFilter, http);
		else
			exportCsv(http);
	}

	/**
	 * Returns no rows; results are passed on while processing.
	 * 
	 * @throws Exception never
	 */
	@Override
	public List<Row> getRows() throws Exception {
		// Always null, because rows are passed to the handlers during processResults.
		return null;
	}

	/*
	 * The following methods interact with services
	 */
	/**
	 * Creates a batch query
	 * 
	 * @param query query to execute
	 * @return URL of the file to download
	 * @throws QueryException if an error occurs
	 */
	private String createBatchQuery(String query)
			throws QueryException {
	
		String postUrl = ZuoraUtils.resolveBaseUrl(session.getConfig())
				+ "/v1/batch-query";
		JobStatusHandler proc = new JobStatusHandler(
				ZuoraUtils.MODE_DEFAULT);
		JsonBuilder json = new JsonBuilder();
		// general settings
		json.set("/json/format", "csv", JsonType.STRING);
		json.set("/json/name", "CDATA_", JsonType.STRING);
		json.set("/json/useQueryLabels", "true",
				JsonType.STRING);
		json.set("/json/encrypted", "none", JsonType.STRING);
		json.set("/json/dateTimeUtc", "true", JsonType.STRING);

		// queries
		String[] queries = new String[] { query };
		for (int i = 0; i < queries.length; i++) {
			// add the query
			json.set(StringUtil.format(
					"/json/queries[{0}]/name", i + ""), "query",
					JsonType.STRING);
			json.set(StringUtil.format(
					"/json/queries[{0}]/query", i + ""),
					queries[i], JsonType.STRING);
			json.set(
					StringUtil
							.format("/json/queries[{0}]/type", i
									+ ""), "zoqlexport",
					JsonType.STRING);

			// other objects
			if (currencies.length > 0)
				json.set(StringUtil.format(
						"/json/queries[{0}]/convertToCurrencies",
						i + ""),
						StringUtil.join(",", currencies),
						JsonType.STRING);
			// The deleted-row column is named is_deleted, which is the name DeletedRowFilter looks
			// for. forceExport is set as RAW, unlike the STRING "true" values above.
			if (deleteRows || markDeleted) {
				json.set(
						StringUtil
								.format("/json/queries[{0}]/deleted/column",
										i + ""), "is_deleted",
						JsonType.STRING);
				json.set(
						StringUtil
								.format("/json/queries[{0}]/deleted/format",
										i + ""), "Boolean",
						JsonType.STRING);
				json.set(
						StringUtil
								.format("/json/queries[{0}]/deleted/forceExport",
										i + ""), "true",
						JsonType.RAW);
			}
		}

		// submit request
		try {
			request(postUrl, "post", json.toString(),
					"/json", proc);
		} catch (QueryException err) {
			// this is a special check in case the Home Currency
			// is not set in the instance
			// and it is actually a conversion error
			String error = StringUtil.errorText(err);
			// The hint is added only when both the code and the message text appear in the error.
			// Any other error is rethrown unchanged.
			if (StringUtil.contains(error, "50000060", true)
					&& StringUtil
							.contains(error,
									"Oops, internal error occurred, please contact Zuora support.",
									true))
				throw Errors
						.wrap(err,
								327683,
								"{0} This usually indicates that the Home Currency is not properly set in your Zuora instance or ConvertToCurrencies is not empty.",
								new Object[] { error });
			else
				throw err;
		}

		// wait for completion
		int ms = 200;
		int retries = 0;
		// retries counts transient failures over the whole loop, not consecutive ones. With the
		// default of 5, the sixth transient failure is thrown.
		int retryLimit = config.getInt(
				"MaximumRequestRetries", 5);
		// The loop ends only on a terminal status or a thrown error. The wait doubles after each
		// poll: 200, 400, 800, 1600 ms, and so on.
		while (!isTerminal(proc.getStatus())) {
			String getUrl = ZuoraUtils.resolveBaseUrl(session
					.getConfig()) + "/v1/batch-query/jobs/" + proc.getId();
			try {
				request(getUrl, "get", null, "/json/batches",
						proc);
			} catch (RequestException err) {
				// terminate if this is not a transient error
				if (ErrorClassifier.isTransient(err)) {
					retries++;
					if (retries > retryLimit)
						throw err;
				} else
					throw err;
			}

			// Stops before sleeping once the final status has arrived.
			if (isTerminal(proc.getStatus()))
				break;

			// call success, wait some time before the
			// next call
			try {
				// An interrupted sleep is logged and ends the poll, with the thread's flag set again.
				Thread.sleep(ms);
			} catch (InterruptedException err) {
				ErrorLog.log(err);
				Thread.currentThread().interrupt();
				throw Errors.wrap(err, 0, "Waiting for the query job {0} was interrupted.",
						new Object[] { proc.getId() });
			}
			ms *= 2;
		}

		// get url to download
		proc.checkCompleted();
		return ZuoraUtils.resolveBaseUrl(session.getConfig())
				+ "/v1/file/" + proc.getDataFile();
	}

	/**
	 * Writes the CSV to the right output
	 * 
	 * @param http http client to use to download the file
	 * @throws QueryException
	 */
	private void exportCsv(HttpConnection http)
			throws QueryException {

		// Without an output stream the CSV is only parsed, not copied anywhere.
		if (output != null)
			http.setOutput(output);
		ZuoraUtils.applyAuthHeader(config, http);
		boolean asNulls = config.getBoolean(
				"PushEmptyValuesAsNull", false);
		DeletedRowFilter converter = new DeletedRowFilter(
				session.getRowContext(), tableName, deleteRows, markDeleted,
				addDeletedColumn, asNulls);
		CsvParser csv = new CsvParser(converter);
		HttpTransfer transfer = new HttpTransfer(http, csv);
		transfer.setErrorHandler(new ResponseErrorHandler());
		transfer.download();
	}

	/**
	 * Specify the stream to output the CSV, otherwise the stream will only be
	 * parsed
	 * 
	 * @param stream stream to write to
	 */
	public void setOutput(OutputStream stream) {
		output = stream;
	}

	/**
	 * Creates a query job
	 * 
	 * @return URL to access the resulting query
	 * @throws QueryException if an error occurs
	 */
	private String createQueryJob(String query)
			throws QueryException {

		// build the URL
		String postUrl = ZuoraUtils.resolveBaseUrl(config)
				+ "/query/jobs";
		JobStatusHandler proc = new JobStatusHandler(
				ZuoraUtils.MODE_DATA_QUERY);
		JsonBuilder json = new JsonBuilder();
		json
				.set("/json/compression", "GZIP",
						JsonType.STRING);
		json.set("/json/output/target", "S3",
				JsonType.STRING);
		json
				.set("/json/outputFormat", "json",
						JsonType.STRING);
		json.set("/json/query", query, JsonType.STRING);

		// the request must be successful
		request(postUrl, "post", json.toString(),
				"/json/data", proc);

		// wait for completion
		int ms = 200;
		int retries = 0;
		int retryLimit = config.getInt(
				"MaximumRequestRetries", 5);
		// Same polling rules as the batch query: retries are counted over the whole loop and the
		// wait doubles from 200 ms.
		while (!isTerminal(proc.getStatus())) {
			String getUrl = ZuoraUtils.resolveBaseUrl(session
					.getConfig()) + "/query/jobs/" + proc.getId();
			try {
				request(getUrl, "get", null, "/json/data",
						proc);
			} catch (RequestException err) {
				// terminate if this is not a transient error
				if (ErrorClassifier.isTransient(err)) {
					retries++;
					if (retries > retryLimit)
						throw err;
				} else
					throw err;
			}

			if (isTerminal(proc.getStatus()))
				break;

			// call success, wait some time before the
			// next call
			try {
				Thread.sleep(ms);
			} catch (InterruptedException err) {
				ErrorLog.log(err);
				Thread.currentThread().interrupt();
				throw Errors.wrap(err, 0, "Waiting for the query job {0} was interrupted.",
						new Object[] { proc.getId() });
			}
			ms *= 2;
		}

		// use data file to get the url
		proc.checkCompleted();
		return proc.getDataFile();
	}

	/**
	 * Outputs the json rows that have been filtered by the handler
	 * 
	 * @param filter filter used to parser rows
	 * @param http   HTTP
	 * @throws QueryException
	 */
	private void exportLines(RowHandler filter, HttpConnection http)
			throws QueryException {
		http.setCompression("NONE");

		// read and parser data - if enabled create a map so fx_convert() works
		JsonRowReader retriever = new JsonRowReader(session.getRowContext());
		ErrorExtractor errorExtractor = new ErrorExtractor(
				ZuoraUtils.getErrorPaths());
		retriever.setFormat("ldjson");
		retriever.setRootPath("/json");
		retriever.setErrorExtractor(errorExtractor);
		// Maps the lowercase alias, or the column name if there is no alias, to its position.
		// Later duplicates overwrite earlier ones. For example, an unaliased FX_CONVERT third
		// expression maps both "fx_convert" and "_col2" to 2.
		if (expressions != null) {
			HashMap mapping = new HashMap();
			for (int i = 0; i < expressions.size(); i++) {
				String column = expressions.get(i).getColumnName();
				String alias = expressions.get(i).getAlias();
				mapping.put(
						StringUtil.isEmpty(alias) ? column
								.toLowerCase() : alias.toLowerCase(),
						i);

				// add a positional column name for FX_CONVERT columns
				if (StringUtil.equalsIgnoreCase(column, "FX_CONVERT"))
					mapping.put("_col" + i, i);
			}
			retriever.setColumnIndexes(mapping);
		}

		// pass the results on for additional processing to ensure blanks map to
		// nulls if configured
		RowHandler nullHandler = null;
		boolean nulls = config.getBoolean(
				"PushEmptyValuesAsNull", false);
		if (nulls)
			nullHandler = new NullValueFilter(filter);
		else
			nullHandler = filter;
		// Null only when no filter was given and empty values are not turned into null; the reader
		// then gets no handler.
		if (nullHandler != null)
			retriever.setHandler(nullHandler);

		// actual execution
		StreamingRequest exec = new StreamingRequest(http);
		LineDelimitedReader sink = new LineDelimitedReader(retriever);
		exec.setReader(sink);
		try {
			exec.execute();
		} finally {
			exec.close();
		}
	}

	/**
	 * Sets the expressions used to map column names, so fx_convert() columns
	 * can be found
	 * 
	 * @param list list of expressions
	 */
	public void setExpressions(ExprList<Expression> list) {
		expressions = list;
	}

	/**
	 * Set the deletion options
	 * 
	 * @param mark   if true then mark columns as deleted
	 * @param delete if true then add a deleted column
	 */
	public void setDeleteOptions(boolean mark, boolean delete) {
		markDeleted = mark;
		addDeletedColumn = delete;
	}

	/**
	 * Performs a REST request and processes the response using a JSON
	 * processor
	 * 
	 * @param restUrl   URL to process
	 * @param method    method
	 * @param body      body to send
	 * @param path      JSON path (with /)
	 * @param processor REST processor
	 */
	private void request(String restUrl, String method, String body,
			String path, RowHandler processor)
			throws QueryException {
		HttpConnection http = HttpConnections.create(config);
		http.setErrorPaths(ZuoraUtils.getErrorPaths());
		http.setUrl(restUrl);
		ZuoraUtils.applyAuthHeader(config, http);
		http.setContentType("application/json");

		// rows output as JSON
		ErrorExtractor errorExtractor = new ErrorExtractor(ZuoraUtils
				.getErrorPaths());
		// Maps /json/id to the "id" column that JobStatusHandler reads.
		Hashtable paths = new Hashtable();
		paths.put("/json/id", "id");
		JsonRowReader retriever = new JsonRowReader(session.getRowContext());
		retriever.setRootPath(path);
		retriever.setPathMap(paths);
		retriever.setHandler(processor);
		retriever.setErrorExtractor(errorExtractor);

		// execute
		HttpTransfer transfer = new HttpTransfer(http, retriever);
		transfer.setErrorHandler(new ResponseErrorHandler(errorExtractor));
		transfer.setBody(body);
		transfer.send(method);
	}

	/**
	 * Checks if a state is a terminal state
	 * 
	 * @param status state
	 * @return true if terminal
	 */
	private boolean isTerminal(int status) {
		return status == STATUS_COMPLETED || status == STATUS_FAILED
				|| status == STATUS_CANCELLED;
	}

	/**
	 * Class that processes the status as JSON
	 */
	class JobStatusHandler implements RowHandler {
		private int status;
		private String id;
		private String dataFile;
		private String message;
		private int mode;

		public JobStatusHandler(int mode) {
			this.status = STATUS_UNKNOWN;
			this.mode = mode;
		}

		/**
		 * The status fields read depend on the mode. For any other mode only id is updated, so the
		 * status stays UNKNOWN.
		 */
		@Override
		public void handle(RowContext event) throws QueryException {
			Row row = event.getRow();
			id = row.get("id");
			if (mode == ZuoraUtils.MODE_DATA_QUERY) {
				status = parseStatus(row.get("queryStatus"));
				dataFile = row.get("dataFile");
				message = row.get("errorMessage");
			} else if (mode == ZuoraUtils.MODE_DEFAULT) {
				status = parseStatus(row.get("status"));
				dataFile = row.get("fileId");
				message = row.get("message");
			}
		}

		/**
		 * A failed or cancelled job has no file to download, so it ends in the
		 * service's message instead.
		 */
		public void checkCompleted() throws QueryException {
			if (status != STATUS_COMPLETED)
				throw QueryErrors.create(0, ErrorCategory.SQL,
						"The query job {0} did not complete: {1}",
						new Object[] { id, message != null ? message
								: status == STATUS_CANCELLED ? "cancelled" : "failed" });
		}

		/*
		 * Accessors
		 */
		public String getId() {
			return id;
		}

		public int getStatus() {
			return status;
		}

		public String getDataFile() {
			return dataFile;
		}

		/*
		 * Parse status
		 */
		private int parseStatus(String status) {
			// Text that matches none of these gives UNKNOWN, which is not terminal.
			if (StringUtil.matches(status, "submitted"))
				return STATUS_SUBMITTED;
			if (StringUtil.matches(status, "accepted"))
				return STATUS_ACCEPTED;
			if (StringUtil.matches(status, "pending"))
				return STATUS_PENDING;
			if (StringUtil.matches(status, "in_progress"))
				return STATUS_IN_PROGRESS;
			if (StringUtil.matches(status, "completed"))
				return STATUS_COMPLETED;
			if (StringUtil.matches(status, "failed"))
				return STATUS_FAILED;
			if (StringUtil.matches(status, "cancelled"))
				return STATUS_CANCELLED;
			return STATUS_UNKNOWN;
		}
	}

	class NullValueFilter implements RowHandler {
		private final RowHandler next;

		public NullValueFilter(RowHandler next) {
			this.next = next;
		}

		@Override
		public void handle(RowContext event)
				throws QueryException {
			Row row = event.getRow();
			Vector values = row.getValues();
			for (int i = 0; i < values.size(); i++) {
				Object obj = values.get(i);
				// Empty strings become null; values that are already null are left as they are.
				if (obj != null && StringUtil.isEmpty(obj.toString()))
					values.set(i, null);
			}
			row.setValues(values);
			// Without a next handler the row is fired directly.
			if (next != null)
				next.handle(event);
			else
				event.fireRow();
		}
	}

	/**
	 * Handles CSV rows in one of three ways: only deleted rows are sent on, a "deleted" column set
	 * to false is added, or rows pass through normally.
	 */
	class DeletedRowFilter extends CsvRowReader implements ColumnMapper {
		String tableName;
		boolean deleteRows;
		boolean markDeleted;
		boolean addDeletedColumn;
		boolean nullEmptyValues;

		public DeletedRowFilter(RowContext consumer, String tableName,
				boolean deleteRows, boolean markDeleted,
				boolean addDeletedColumn, boolean nullEmptyValues) {
			super(consumer);
			this.tableName = tableName;
			this.deleteRows = deleteRows;
			this.markDeleted = markDeleted;
			this.addDeletedColumn = addDeletedColumn;
			this.nullEmptyValues = nullEmptyValues;
			setColumnMapper(this);
		}

		@Override
		public String mapColumnName(String column) {
			// When deleted rows are only being marked, is_deleted is renamed to "deleted". With
			// deleteRows the name is kept so endRecord can find the column.
			if (markDeleted
					&& !deleteRows
					&& isDeletedColumn(column))
				return "deleted";
			return column;
		}

		private boolean isDeletedColumn(String column) {
			// Matches both the bare column name and the name qualified with the table name.
			return StringUtil.equalsIgnoreCase(column, "is_deleted")
					|| StringUtil.equalsIgnoreCase(column,
							StringUtil.normalizeName(tableName) + "." + "is_deleted");
		}

		@Override
		public void addValue(String value) {
			// Empty values become null only when columns is non-null and the null option is on.
			if (columns != null && StringUtil.isEmpty(value) && nullEmptyValues)
				value = null;
			super.addValue(value);
		}

		@Override
		public void endRecord() {
			// is_deleted is usually a boolean - a value of true/True means we
			// need to handle it otherwise it is just end of record
			if (deleteRows) {
				// only records flagged as deleted are sent on, as deletions
				if (!isSkipping())
					try {
						// Only a row whose is_deleted value reads "true" in any case is fired; all
						// other rows are dropped. The table-qualified column is looked up first,
						// then the bare one, and position 0 is used when the index text doesn't
						// parse.
						Row row = context.getRow();

						row.setModified(true);
						row.setColumnIndexes(columns);
						row.setValues(values);

						// find the data
						Object obj = columns.get(StringUtil
								.normalizeName(tableName)
								+ "."
								+ "is_deleted");
						if (obj == null)
							obj = columns.get("is_deleted");
						Object val = values
								.get(StringUtil.toInt(StringUtil
										.asString(obj), 0));
						if (StringUtil
								.equalsIgnoreCase(StringUtil.asString(val),
										"true")) {
							context
									.setOption("DELETEBY",
											"Id,UpdatedDate");
							// The third CSV value (index 2) is taken as the updated date, so the
							// column order must put it there.
							context
									.setOption("UpdatedDate",
											StringUtil
													.asString(values.get(2)));
							context.fireRow();
						}
					} catch (QueryException err) {
						// endRecord cannot throw a checked exception, so the error is stored
						// instead.
						error = err;
					}

				// and clear out this field
				values = new Vector();
			} else if (addDeletedColumn) {
				// just add a column named deleted with the default value of
				// false
				if (!isSkipping())
					try {
						// "false" is appended as the last value and "deleted" is mapped to its
						// index. For example, with 4 values "deleted" maps to 4.
						values.add("false");
						columns.put("deleted", values.size() - 1);
						Row row = context.getRow();

						row.setModified(true);
						row.setColumnIndexes(columns);
						row.setValues(values);
						context.fireRow();
					} catch (QueryException err) {
						error = err;
					}
				// values is reset for every record, whether or not the row was fired.
				values = new Vector();
			} else
				super.endRecord();
		}
	}
}
