import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.Statement;

/**
 * Runs one SQL statement through the driver and prints a header line, then a line a row:
 *   java -cp target/zuora-jdbc.jar example/Query.java "<jdbc url>" "<sql>"
 */
public class Query {
  public static void main(String[] args) throws Exception {
    try (Connection conn = DriverManager.getConnection(args[0]);
         Statement stmt = conn.createStatement();
         ResultSet rs = stmt.executeQuery(args[1])) {
      ResultSetMetaData meta = rs.getMetaData();
      StringBuilder header = new StringBuilder();
      for (int i = 1; i <= meta.getColumnCount(); i++) {
        header.append(i > 1 ? " | " : "").append(meta.getColumnLabel(i));
      }
      System.out.println(header);
      while (rs.next()) {
        StringBuilder line = new StringBuilder();
        for (int i = 1; i <= meta.getColumnCount(); i++) {
          line.append(i > 1 ? " | " : "").append(rs.getString(i));
        }
        System.out.println(line);
      }
    }
  }
}
