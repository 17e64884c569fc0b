import cdata.jdbc.zuora.ZuoraSPResultSet;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import static org.junit.jupiter.api.Assertions.*;

/** System tables and DownloadExport, run through the scripts of ZuoraScriptRegistry. */
class ZuoraScriptTest extends StandInTest {
  /** ColumnName to SystemDataType, IsKey, for one table. */
  static Map<String, String> columns(String url, String table) throws SQLException {
    try (Connection c = DriverManager.getConnection(url)) {
      ResultSet rs = c.createStatement().executeQuery("SELECT * FROM sys_tablecolumns WHERE TableName = '" + table + "'");
      Map<String, String> columns = new TreeMap<>();
      while (rs.next()) {
        columns.put(rs.getString("ColumnName"), rs.getString("SystemDataType") + "," + rs.getString("IsKey"));
        assertEquals(table, rs.getString("TableName"));
      }
      return columns;
    }
  }

  @Test
  void sysTablesListsTheObjectsAsViews() throws SQLException {
    for (String url : new String[] {aqua, dataQuery}) {
      try (Connection c = DriverManager.getConnection(url)) {
        ResultSet rs = c.createStatement().executeQuery("SELECT TableName, TableType FROM sys_tables");
        List<String> names = new java.util.ArrayList<>();
        while (rs.next()) {
          assertEquals("VIEW", rs.getString("TableType"));
          names.add(rs.getString(1));
        }
        List<String> expected = url.equals(aqua)
            ? List.of("Account", "Invoice", "Subscription", "Subscription_SubscriptionStatusHistory")
            : List.of("Account", "Invoice", "Subscription");
        assertEquals(expected, names);
      }
    }
  }

  @Test
  void sysTableColumnsListsTypesKeysAndTheServicesExtraColumns() throws SQLException {
    Map<String, String> account = columns(aqua, "Account");
    assertEquals("string,true", account.get("Id"));
    assertEquals("decimal,null", account.get("Balance"));
    assertEquals("datetime,null", account.get("UpdatedDate"));
    assertEquals(9, account.size());

    Map<String, String> invoice = columns(aqua, "Invoice");
    assertEquals("decimal,null", invoice.get("AmountHomeCurrency"));
    assertEquals("string,null", invoice.get("TransactionCurrency"));
    assertNull(invoice.get("AmountEUR"));
    assertEquals("decimal,null", columns(aqua + ";ConvertToCurrencies=eur", "Invoice").get("AmountEUR"));

    Map<String, String> described = columns(dataQuery, "Account");
    assertEquals("timestamp,null", described.get("UpdatedDate"));
    assertEquals("boolean,null", described.get("deleted"));
    assertEquals("string,true", described.get("Id"));
  }

  @Test
  void downloadExportWritesTheFileOrAnswersItInBase64(@TempDir Path dir) throws Exception {
    Path file = dir.resolve("out.csv");
    String csv = "Id,Name\nA001,Acme Corp\nA002,\"Globex, Inc.\"\nA003,Initech\n";
    try (Connection c = DriverManager.getConnection(dataQuery)) {
      ResultSet rs = c.createStatement().executeQuery(
          "EXEC DownloadExport Query = 'select Id, Name from Account', FilePath = '" + file + "'");
      assertInstanceOf(ZuoraSPResultSet.class, rs);
      assertTrue(rs.next());
      assertEquals("true", rs.getString("Success"));
      assertNull(rs.getString("FileData"));
      assertEquals(csv, Files.readString(file));

      rs = c.prepareStatement("EXECUTE DownloadExport @Query = ?").executeQuery();
      fail("an unset parameter must be refused");
    } catch (SQLException expected) {
      assertTrue(expected.getMessage().contains("parameter 1"), expected.getMessage());
    }
    try (Connection c = DriverManager.getConnection(aqua)) {
      var ps = c.prepareStatement("EXECUTE DownloadExport @Query = ?");
      ps.setString(1, "select Id, Name from Account");
      ResultSet rs = ps.executeQuery();
      assertTrue(rs.next());
      assertEquals(csv, new String(Base64.getDecoder().decode(rs.getString("FileData")), StandardCharsets.UTF_8));
      SQLException noQuery = assertThrows(SQLException.class,
          () -> c.createStatement().executeQuery("EXEC DownloadExport FilePath = 'x.csv'"));
      assertEquals("The input Query is required.", noQuery.getMessage());
    }
  }

  @Test
  void scriptsAndProceduresThatThisCodeDoesNotRunAreRefused() throws SQLException {
    try (Connection c = DriverManager.getConnection(aqua)) {
      SQLException connect = assertThrows(SQLException.class, () -> c.createStatement().executeQuery("SELECT * FROM sys_connect"));
      assertTrue(connect.getMessage().contains("testconnection"), connect.getMessage());
      assertEquals(393224, assertThrows(SQLException.class, () -> c.createStatement().executeQuery("EXEC NoSuchProcedure")).getErrorCode());
      assertEquals("Invalid column name 'Nope'.",
          assertThrows(SQLException.class, () -> c.createStatement().executeQuery("SELECT Nope FROM sys_tables")).getMessage());
    }
  }
}
