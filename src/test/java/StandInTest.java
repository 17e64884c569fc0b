import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;

import java.nio.file.Path;

/** Starts the Zuora stand-in on a free port for a test class, with a URL for each service. */
abstract class StandInTest {
  static ZuoraStandIn standIn;
  static String aqua;
  static String dataQuery;

  @BeforeAll
  static void start() throws Exception {
    standIn = ZuoraStandIn.start(0, Path.of("stubs", "data"));
    aqua = "jdbc:zuora:URL=http://127.0.0.1:" + standIn.port() + ";OAuthAccessToken=t1";
    dataQuery = aqua + ";ZuoraService=DataQuery";
  }

  @AfterAll
  static void stop() {
    standIn.stop();
  }
}
