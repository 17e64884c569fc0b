/*
 * Exercises the driver through DriverManager. The tests cover which URL prefixes it accepts, how
 * getPropertyInfo lists settings, and how connect merges URL entries, Properties and defaults with
 * the URL winning. They also check validation of unknown names, the config and novalidation
 * markers, quoting in connection strings, and that one open connection's settings are reused by
 * later connections on the same URL. The props helper builds Properties from alternating key and
 * value arguments, and find picks one DriverPropertyInfo by exact name.
 */
package TalleVex;

import cdata.jdbc.zuora.ZuoraConnection;
import org.junit.jupiter.api.Test;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.DriverPropertyInfo;
import java.sql.SQLException;
import java.util.Arrays;
import java.util.Properties;

import static org.junit.jupiter.api.Assertions.*;

class ZuoraDriverTest {
  /**
   * Reads arguments two at a time as key then value; an odd count makes pairs[i + 1] throw
   * ArrayIndexOutOfBoundsException.
   */
  private static Properties props(String... pairs) {
    Properties p = new Properties();
    for (int i = 0; i < pairs.length; i += 2) {
      p.put(pairs[i], pairs[i + 1]);
    }
    return p;
  }

  /**
   * Exact, case-sensitive match on the listed name; when no entry matches, orElseThrow fails the
   * test with NoSuchElementException.
   */
  private static DriverPropertyInfo find(DriverPropertyInfo[] infos, String name) {
    return Arrays.stream(infos).filter(i -> i.name.equals(name)).findFirst().orElseThrow();
  }

  @Test
  void acceptsBothPrefixesInAnyCaseAndOnlyThem() throws SQLException {
    // Prefix matching ignores case, and the longer three-part prefix is accepted alongside the
    // short one; any other prefix is refused with SQLState 08001.
    assertInstanceOf(ZuoraDriver.class, DriverManager.getDriver("jdbc:zuora:"));
    assertInstanceOf(ZuoraDriver.class, DriverManager.getDriver("JDBC:CData:Zuora:URL=x"));
    assertEquals("08001", assertThrows(SQLException.class, () -> DriverManager.getDriver("jdbc:other:URL=x")).getSQLState());
    // This system property narrows acceptance to the three-part prefix only, and the finally block
    // clears it so later tests see the default.
    System.setProperty("cdata.jdbc.useCDataPrefixOnly", "true");
    try {
      assertEquals("08001", assertThrows(SQLException.class, () -> DriverManager.getDriver("jdbc:zuora:URL=x")).getSQLState());
      assertInstanceOf(ZuoraDriver.class, DriverManager.getDriver("jdbc:cdata:zuora:URL=x"));
    } finally {
      System.clearProperty("cdata.jdbc.useCDataPrefixOnly");
    }
  }

  @Test
  void listsSettingsInOrderWithDefaultsAndUrlWinsOverProperties() throws SQLException {
    // Tenant comes both from the URL and from Properties under a lowercase key, so this shows that
    // names match case-insensitively and that the URL value wins.
    DriverPropertyInfo[] infos = DriverManager.getDriver("jdbc:zuora:")
        .getPropertyInfo("jdbc:zuora:Tenant=EUSandbox", props("tenant", "USAPISandbox", "timeout", "5"));
    // The first four entries come in a fixed order, and UserDefinedViews is last.
    assertEquals(Arrays.asList("Tenant", "URL", "ZuoraService", "InitiateOAuth"),
        Arrays.stream(infos).limit(4).map(i -> i.name).toList());
    assertEquals("UserDefinedViews", infos[infos.length - 1].name);
    assertEquals("EUSandbox", infos[0].value);
    assertTrue(infos[0].required);
    assertEquals(9, infos[0].choices.length);
    DriverPropertyInfo service = find(infos, "ZuoraService");
    assertEquals("AQuADataExport", service.value);
    assertArrayEquals(new String[]{"DataQuery", "AQuADataExport"}, service.choices);
    assertFalse(find(infos, "URL").required);
    assertNull(find(infos, "URL").choices);
    // The value set under "timeout" in Properties appears under the listed name Timeout, because
    // nothing in the URL overrides it.
    assertEquals("5", find(infos, "Timeout").value);
  }

  @Test
  void connectMergesUrlPropertiesAndDefaults() throws SQLException {
    Connection c = DriverManager.getConnection("jdbc:zuora:URL=http://127.0.0.1:1;Timeout=7",
        props("OAuth Access_Token", "abc", "timeout", "9"));
    ZuoraConnection z = c.unwrap(ZuoraConnection.class);
    assertEquals("http://127.0.0.1:1", z.getProperty("URL"));
    // The URL gives Timeout=7 and Properties give 9, so 7 wins; lookup by "timeout" shows
    // getProperty ignores case.
    assertEquals("7", z.getProperty("timeout"));
    // "OAuth Access_Token" arrives as OAuthAccessToken, so the space, underscore and case of a
    // supplied key do not matter.
    assertEquals("abc", z.getProperty("OAuthAccessToken"));
    assertEquals("AQuADataExport", z.getProperty("ZuoraService"));
    assertEquals("USProduction", z.getProperty("Tenant"));
    // Defaults fill ZuoraService and Tenant, but DriverConfigOnly has no default and stays null.
    assertNull(z.getProperty("DriverConfigOnly"));
    c.close();
    assertTrue(c.isClosed());
    // After close, createStatement fails with this exact message.
    assertEquals("The connection is closed.", assertThrows(SQLException.class, c::createStatement).getMessage());
  }

  @Test
  void unknownPropertiesAreRefusedUnlessValidationIsOff() throws SQLException {
    SQLException fromUrl = assertThrows(SQLException.class, () -> DriverManager.getConnection("jdbc:zuora:Bogus=1"));
    // The refused name appears in the message in lowercase.
    assertTrue(fromUrl.getMessage().contains("bogus"), fromUrl.getMessage());
    SQLException fromProps = assertThrows(SQLException.class,
        () -> DriverManager.getConnection("jdbc:zuora:URL=u1", props("Made Up", "1")));
    // "Made Up" is reported as "madeup", so the message uses the name after spaces are dropped and
    // case is lowered.
    assertTrue(fromProps.getMessage().contains("madeup"), fromProps.getMessage());
    // The novalidation marker after the prefix accepts the unknown name and keeps it under its
    // normalized form.
    try (Connection c = DriverManager.getConnection("jdbc:zuora:novalidation:URL=u2", props("Made Up", "1"))) {
      assertEquals("1", c.unwrap(ZuoraConnection.class).getProperty("madeup"));
    }
  }

  @Test
  void configMarkerSetsDriverConfigOnly() throws SQLException {
    try (Connection c = DriverManager.getConnection("jdbc:cdata:zuora:config:URL=u3;DriverConfigOnly=false", new Properties())) {
      // The config marker forces DriverConfigOnly to "true" even though the URL itself sets it to
      // false.
      assertEquals("true", c.unwrap(ZuoraConnection.class).getProperty("DriverConfigOnly"));
    }
  }

  @Test
  void connectionStringQuotingKeepsSeparatorsAndQuotes() throws SQLException {
    try (Connection c = DriverManager.getConnection(
        "jdbc:zuora:URL='http://h/a;b';Other=\"say \"\"hi\"\"\";ProxyServer= spaced ;;Tenant=EUSandbox", new Properties())) {
      ZuoraConnection z = c.unwrap(ZuoraConnection.class);
      assertEquals("http://h/a;b", z.getProperty("url"));
      assertEquals("say \"hi\"", z.getProperty("other"));
      assertEquals("spaced", z.getProperty("proxyserver"));
      assertEquals("EUSandbox", z.getProperty("tenant"));
    }
    // A quote left open and an entry with no "=" each fail with these exact messages naming the
    // key.
    assertEquals("Unterminated quote in the value of 'URL'.",
        assertThrows(SQLException.class, () -> DriverManager.getConnection("jdbc:zuora:URL='open", new Properties())).getMessage());
    assertEquals("Invalid connection string entry 'URL': expected Key=Value.",
        assertThrows(SQLException.class, () -> DriverManager.getConnection("jdbc:zuora:URL", new Properties())).getMessage());
  }

  @Test
  void openConnectionSharesItsSettingsWithTheSameUrlUntilClosed() throws SQLException {
    String url = "jdbc:zuora:URL=u4";
    // first is left open on purpose, so the next connection on the same URL shares its settings.
    Connection first = DriverManager.getConnection(url, props("tenant", "EUSandbox"));
    try (Connection second = DriverManager.getConnection(url, props("tenant", "USAPISandbox"))) {
      // The second connection asks for USAPISandbox but gets EUSandbox, the value taken when first
      // opened.
      assertEquals("EUSandbox", second.unwrap(ZuoraConnection.class).getProperty("tenant"));
    }
    // Once first is closed, nothing holds the URL's settings, so the next connection uses its own
    // Properties.
    first.close();
    try (Connection third = DriverManager.getConnection(url, props("tenant", "USAPISandbox"))) {
      assertEquals("USAPISandbox", third.unwrap(ZuoraConnection.class).getProperty("tenant"));
    }
  }
}
