package cdata.jdbc.xero;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.SQLException;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class SslTest extends StubTestBase {
  @BeforeAll
  static void start() throws Exception {
    Path store = Files.createTempDirectory("xero-ssl").resolve("server.p12");
    Process p = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/keytool").getPath(), "-genkeypair", "-alias", "server",
        "-keyalg", "RSA", "-dname", "CN=127.0.0.1", "-validity", "30", "-storetype", "PKCS12", "-keystore", store.toString(),
        "-storepass", "secret").redirectErrorStream(true).start();
    // The keytool output is read before waitFor so the child cannot stall on a full pipe.
    p.getInputStream().readAllBytes();
    assertEquals(0, p.waitFor());
    // Both the certificate and the proxy user are set when the server starts, so the store must
    // exist before this call.
    startStub("--https-keystore", store.toString(), "--keystore-password", "secret", "--proxy-user", "puser:ppass");
  }

  @Test
  void selfSignedServerNeedsSslCert() throws Exception {
    try (Connection conn = connect("")) {
      assertThrows(SQLException.class, () -> conn.createStatement().executeQuery("SELECT Name FROM Accounts"));
    }
    try (Connection conn = connect("SSLCert=*")) {
      assertTrue(conn.createStatement().executeQuery("SELECT Name FROM Accounts").next());
    }
  }

  @Test
  void httpsThroughAProxyThatNeedsBasic() throws Exception {
    // The password is left at the end of the string so each connection below can supply the right
    // or the wrong one; the wrong one yields 407.
    String proxy = "SSLCert=*;ProxyServer=127.0.0.1;ProxyPort=" + stub.proxyPort() + ";ProxyUser=puser;ProxyPassword=";
    try (Connection conn = connect(proxy + "ppass")) {
      assertTrue(conn.createStatement().executeQuery("SELECT Name FROM Accounts").next());
    }
    try (Connection conn = connect(proxy + "wrong")) {
      SQLException e = assertThrows(SQLException.class, () -> conn.createStatement().executeQuery("SELECT Name FROM Accounts"));
      assertTrue(e.getMessage().contains("407"), e.getMessage());
    }
  }
}
