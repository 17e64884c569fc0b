/*
 * Runs SQL against the local server started by the StandInTest base class, through DriverManager
 * and both service URLs it builds. The rows helper flattens any ResultSet into a label row
 * followed by each row's values read with getString, and query opens a connection, runs one
 * statement and closes it. The tests compare these lists to cover named and star selects, equal
 * results across services, prepared parameters, error codes and messages, and aliases, quoting and
 * typed getters.
 */
import cdata.jdbc.zuora.ZuoraResultSet;
import cdata.jdbc.zuora.ZuoraResultSetMetaData;
import org.junit.jupiter.api.Test;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;

import static org.junit.jupiter.api.Assertions.*;

/** Reads the stand-in's data through DriverManager, in both services. */
class ZuoraQueryTest extends StandInTest {
  /** The column labels, then each row's values as text. */
  static List<List<String>> rows(ResultSet rs) throws SQLException {
    // Index 0 holds the column labels, so data rows start at index 1 and a result with no rows has
    // size 1.
    List<List<String>> rows = new ArrayList<>();
    ResultSetMetaData meta = rs.getMetaData();
    List<String> labels = new ArrayList<>();
    for (int i = 1; i <= meta.getColumnCount(); i++) labels.add(meta.getColumnLabel(i));
    rows.add(labels);
    while (rs.next()) {
      List<String> row = new ArrayList<>();
      // Reads each value as text by index, so the lists compare the driver's string form rather
      // than typed values.
      for (int i = 1; i <= meta.getColumnCount(); i++) row.add(rs.getString(i));
      rows.add(row);
    }
    return rows;
  }

  static List<List<String>> query(String url, String sql) throws SQLException {
    // Each call opens and closes its own connection, so the calls in one assertion are
    // independent.
    try (Connection c = DriverManager.getConnection(url)) {
      return rows(c.createStatement().executeQuery(sql));
    }
  }

  @Test
  void selectsNamedColumnsThroughAQuA() throws SQLException {
    try (Connection c = DriverManager.getConnection(aqua)) {
      ResultSet rs = c.createStatement().executeQuery("SELECT Id, Name FROM Account");
      assertInstanceOf(ZuoraResultSet.class, rs);
      assertInstanceOf(ZuoraResultSetMetaData.class, rs.getMetaData());
      // The row with a comma inside a name stays one value, showing that the service's output is
      // split into fields correctly.
      assertEquals(List.of(List.of("Id", "Name"), List.of("A001", "Acme Corp"), List.of("A002", "Globex, Inc."),
          List.of("A003", "Initech")), rows(rs));
    }
  }

  @Test
  void starBecomesTheViewsColumnsThroughAQuA() throws SQLException {
    List<List<String>> rows = query(aqua, "SELECT * FROM Account");
    assertEquals(List.of("Id", "Name", "AccountNumber", "Currency", "Balance", "Status", "AutoPay", "CreatedDate", "UpdatedDate"),
        rows.get(0));
    // rows.get(2) is the second data row, because index 0 holds the labels. Numbers, booleans and
    // timestamps come back in their text forms, such as "0", "false" and an offset timestamp.
    assertEquals(List.of("A002", "Globex, Inc.", "ACC-1002", "EUR", "0", "Active", "false", "2024-01-20T14:30:00+00:00",
        "2024-02-11T08:00:00+00:00"), rows.get(2));
  }

  @Test
  void dataQueryGivesTheSameRows() throws SQLException {
    // The stand-in refuses every batch export that converts currencies, so only Data Query gives these rows.
    String onlyDataQuery = dataQuery + ";ConvertToCurrencies=EUR";
    assertEquals(query(aqua, "SELECT Id, Name FROM Account"), query(onlyDataQuery, "SELECT Id, Name FROM Account"));
    assertEquals(query(aqua, "SELECT * FROM Invoice"), query(onlyDataQuery, "SELECT * FROM Invoice"));
  }

  @Test
  void preparedParametersReachTheQueryAsLiterals() throws SQLException {
    // The same prepared statement is checked against both services, with the parameters reset on
    // every pass.
    for (String url : new String[] {aqua, dataQuery}) {
      try (Connection c = DriverManager.getConnection(url)) {
        PreparedStatement ps = c.prepareStatement("SELECT InvoiceNumber, Amount FROM Invoice WHERE AccountId = ? AND Amount = ?");
        ps.setString(1, "A001");
        ps.setBigDecimal(2, new BigDecimal("250.5"));
        // A BigDecimal of 250.5 matches the stored amount shown as "250.50", so the comparison is
        // by value rather than by text.
        assertEquals(List.of(List.of("InvoiceNumber", "Amount"), List.of("INV-0002", "250.50")), rows(ps.executeQuery()));
        ps.setString(1, "it's");
        // A value with an embedded quote still runs, and the result holds only the label row, so
        // size 1 means no match rather than an error.
        assertEquals(1, rows(ps.executeQuery()).size());
        ps.clearParameters();
        // After clearParameters, running the statement names the first unset parameter.
        assertEquals("No value was set for parameter 1.", assertThrows(SQLException.class, ps::executeQuery).getMessage());
      }
    }
  }

  @Test
  void errorsCarryTheirMessages() {
    // The URL carries no access token, so the first call fails before any query runs.
    SQLException noToken = assertThrows(SQLException.class,
        () -> query("jdbc:zuora:URL=http://127.0.0.1:" + standIn.port(), "SELECT Id FROM Account"));
    assertEquals(196611, noToken.getErrorCode());
    assertTrue(noToken.getMessage().contains("OAuth access token"), noToken.getMessage());
    // Both services must give the same messages and codes for a missing table, an unknown column
    // and a failing WHERE clause.
    for (String url : new String[] {aqua, dataQuery}) {
      SQLException table = assertThrows(SQLException.class, () -> query(url, "SELECT Id FROM Nope"));
      assertEquals("50000404: Object Nope does not exist", table.getMessage());
      SQLException column = assertThrows(SQLException.class, () -> query(url, "SELECT Id, Bogus FROM Account"));
      assertEquals("Invalid column name 'Bogus'.", column.getMessage());
      assertEquals(393220, column.getErrorCode());
      // The stand-in runs the WHERE in the job, so the field that it lacks fails the job, not the call.
      SQLException failedJob = assertThrows(SQLException.class, () -> query(url, "SELECT Id FROM Account WHERE Bogus = 1"));
      assertTrue(failedJob.getMessage().endsWith(" did not complete: invalid field for query: Account.Bogus"), failedJob.getMessage());
    }
    // A statement other than SELECT is refused with its own error code.
    assertEquals(393221, assertThrows(SQLException.class, () -> query(aqua, "DELETE FROM Account")).getErrorCode());
    // Asking the batch export to convert currencies fails, and the service's message is passed
    // through with its numeric prefix.
    SQLException currency = assertThrows(SQLException.class, () -> query(aqua + ";ConvertToCurrencies=EUR", "SELECT Id, Amount FROM Invoice"));
    assertEquals(327683, currency.getErrorCode());
    assertTrue(currency.getMessage().startsWith("50000060: Oops, internal error occurred, please contact Zuora support. "
        + "This usually indicates that the Home Currency"), currency.getMessage());
  }

  @Test
  void aliasesQuotedNamesAndTypedGetters() throws SQLException {
    for (String url : new String[] {aqua, dataQuery}) {
      try (Connection c = DriverManager.getConnection(url)) {
        ResultSet rs = c.createStatement().executeQuery(
            "SELECT [Name] AS Customer, Balance b, AutoPay, UpdatedDate FROM \"Account\" WHERE Id = 'A001';");
        ResultSetMetaData meta = rs.getMetaData();
        // getColumnName gives the source field while getColumnLabel gives the alias.
        assertEquals("Name", meta.getColumnName(1));
        assertEquals("Customer", meta.getColumnLabel(1));
        assertEquals(java.sql.Types.DECIMAL, meta.getColumnType(2));
        assertTrue(rs.next());
        // Getters by name look up the label without regard to case, so "customer" and "B" find the
        // aliased columns.
        assertEquals("Acme Corp", rs.getString("customer"));
        assertEquals(new BigDecimal("1250.50"), rs.getBigDecimal("B"));
        assertTrue(rs.getBoolean(3));
        assertEquals(Timestamp.valueOf("2024-03-01 10:15:00"), rs.getTimestamp(4));
        // getObject on the timestamp column returns a Timestamp, matching the class its metadata
        // reports.
        assertEquals(Timestamp.valueOf("2024-03-01 10:15:00"), rs.getObject(4));
        // wasNull reflects the last getter, which read a non-null value.
        assertFalse(rs.wasNull());
        assertEquals("Invalid column name 'Nope'.", assertThrows(SQLException.class, () -> rs.getInt("Nope")).getMessage());
        // Only the A001 row matches, so a second next returns false.
        assertFalse(rs.next());
      }
      // Each place of a repeated column keeps its value; the service reads quoted names and TRUE.
      assertEquals(List.of(List.of("X", "X", "Id", "Id", "Customer Name"), List.of("Acme Corp", "A001", "A001", "A001", "Acme Corp")),
          query(url, "SELECT Name AS X, Id AS X, Id, Id, Name AS \"Customer Name\" FROM Account WHERE AutoPay = TRUE"));
    }
  }
}
