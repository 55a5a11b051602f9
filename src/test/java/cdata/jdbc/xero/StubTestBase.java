package cdata.jdbc.xero;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.AfterAll;

import stubs.XeroApiStub;

/**
 * Starts the Xero stand-in for a test class and points the driver at it.
 */
abstract class StubTestBase {
  static final String CREDENTIALS = "OAuthClientId=stubkey;OAuthClientSecret=stubsecret;OAuthAccessToken=stubtoken;OAuthAccessTokenSecret=stubtokensecret;";
  static XeroApiStub stub;

  static void startStub(String... options) {
    List<String> args = new ArrayList<String>(Arrays.asList(options));
    args.add("--port");
    args.add("0");
    stub = XeroApiStub.start(args.toArray(new String[0]));
    System.setProperty("xero.url", stub.url());
  }

  @AfterAll
  static void stopStub() {
    if (stub != null) {
      stub.stop();
    }
  }

  static Connection connect(String settings) throws SQLException {
    return DriverManager.getConnection("jdbc:xero:" + CREDENTIALS + settings);
  }

  /** The values of one column of the rows. */
  static List<String> column(ResultSet rs, String name) throws SQLException {
    List<String> values = new ArrayList<String>();
    while (rs.next()) {
      values.add(rs.getString(name));
    }
    return values;
  }

  /** The request URIs the stand-in received since the given count. */
  static List<XeroApiStub.Request> requestsSince(int count) {
    List<XeroApiStub.Request> all = stub.requests();
    return all.subList(count, all.size());
  }
}
