/*
 * Runs queries that can reach the stub only as a proxy, because the API URL names a host that
 * never resolves. The tests check that the target URL is passed through the proxy, that Basic
 * proxy credentials are required, and that Timeout cuts off a slow answer.
 */
package cdata.jdbc.xero;

import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.sql.Connection;
import java.sql.SQLException;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import stubs.XeroApiStub;

/**
 * The API host does not resolve here: every request goes through a stand-in acting as proxy.
 */
class NetworkTest extends StubTestBase {
  @BeforeAll
  static void start() {
    startStub();
    // This must come after startStub, which sets xero.url to the stub's own address; in the other
    // order the stub address would win and no proxy would be needed.
    System.setProperty("xero.url", "http://xero.invalid");
  }

  @Test
  void proxyServerCarriesTheRequests() throws Exception {
    try (Connection conn = connect("ProxyServer=127.0.0.1;ProxyPort=" + stub.port())) {
      assertTrue(conn.createStatement().executeQuery("SELECT Name FROM Accounts").next());
    }
    // A proxied request carries the absolute URL, so the last recorded URI starts with the
    // unresolvable host instead of a bare path.
    assertTrue(stub.requests().get(stub.requests().size() - 1).uri().startsWith("http://xero.invalid/api.xro/2.0/Accounts"));
  }

  @Test
  void basicProxyNeedsItsUser() throws Exception {
    // This second server, on a port of its own, demands the proxy user agent; without ProxyUser
    // the query fails with 407, and with BASIC credentials it succeeds.
    XeroApiStub guarded = XeroApiStub.start("--port", "0", "--proxy-user", "agent:pw");
    try {
      String proxy = "ProxyServer=127.0.0.1;ProxyPort=" + guarded.port() + ";";
      try (Connection conn = connect(proxy)) {
        SQLException e = assertThrows(SQLException.class, () -> conn.createStatement().executeQuery("SELECT Name FROM Accounts"));
        assertTrue(e.getMessage().contains("407"), e.getMessage());
      }
      try (Connection conn = connect(proxy + "ProxyAuthScheme=BASIC;ProxyUser=agent;ProxyPassword=pw")) {
        assertTrue(conn.createStatement().executeQuery("SELECT Name FROM Accounts").next());
      }
    } finally {
      guarded.stop();
    }
  }

  @Test
  void timeoutStopsAWaitingRequest() throws Exception {
    // Every answer waits 3000 ms, so the query fails and its message starts with "Timeout".
    XeroApiStub slow = XeroApiStub.start("--port", "0", "--delay-ms", "3000");
    try (Connection conn = connect("Timeout=1;ProxyServer=127.0.0.1;ProxyPort=" + slow.port())) {
      SQLException e = assertThrows(SQLException.class, () -> conn.createStatement().executeQuery("SELECT Name FROM Accounts"));
      assertTrue(e.getMessage().startsWith("Timeout"), e.getMessage());
    } finally {
      slow.stop();
    }
  }
}
