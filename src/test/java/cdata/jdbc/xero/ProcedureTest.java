/*
 * Exercises the stored procedures for attachments and OAuth, the sys_connect table, certificate
 * signing and token refresh against one stub started for the class. Setup uses the JDK's keytool
 * to make two PKCS12 stores in a temporary directory. Only the "private" certificate is exported
 * as PEM and handed to the stub, so the "other" store holds a key the stub never sees. The stub is
 * also given an expired token, secret and refresh handle. The tests share the static directory,
 * which also receives the files that the attachment test writes and downloads.
 */
package cdata.jdbc.xero;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class ProcedureTest extends StubTestBase {
  /**
   * This invoice id is the object that every attachment call targets; the listing test expects
   * exactly the two files uploaded to it here.
   */
  static final String INVOICE = "1a000001-0000-4000-8000-000000000000";
  static Path dir;

  /**
   * Runs keytool from the running JDK's bin directory with stderr merged into stdout. It reads all
   * output before waitFor so the child cannot stall on a full pipe, and it fails the setup unless
   * the exit code is 0.
   */
  static void keytool(String... args) throws Exception {
    List<String> cmd = new ArrayList<String>(List.of(new File(System.getProperty("java.home"), "bin/keytool").getPath()));
    cmd.addAll(List.of(args));
    Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
    p.getInputStream().readAllBytes();
    assertEquals(0, p.waitFor());
  }

  static void keyStore(String name) throws Exception {
    // Each store holds a 2048-bit RSA key under alias app, with subject CN=name, valid for 30
    // days, and is written as name.pfx with the password that later tests pass as
    // CertificateStorePassword.
    keytool("-genkeypair", "-alias", "app", "-keyalg", "RSA", "-keysize", "2048", "-dname", "CN=" + name, "-validity", "30",
        "-storetype", "PKCS12", "-keystore", dir.resolve(name + ".pfx").toString(), "-storepass", "secret");
  }

  @BeforeAll
  static void start() throws Exception {
    dir = Files.createTempDirectory("xero-proc");
    keyStore("private");
    keyStore("other");
    // The export needs private.pfx to exist first, and the stub below needs this PEM file at
    // start, which fixes the order of these steps.
    keytool("-exportcert", "-rfc", "-alias", "app", "-keystore", dir.resolve("private.pfx").toString(), "-storepass", "secret",
        "-file", dir.resolve("private.pem").toString());
    // The colon-separated token, secret and refresh handle are the same three values that
    // expiredTokenIsRefreshedAndKept puts in its connection URL.
    startStub("--cert", dir.resolve("private.pem").toString(), "--expired-token", "OLDTOKEN:OLDSECRET:HANDLE1");
  }

  @Test
  void uploadListAndDownloadAttachments() throws Exception {
    Path file = dir.resolve("notes.txt");
    Files.write(file, "first file".getBytes(StandardCharsets.UTF_8));
    byte[] data = { 1, 2, 3, 4, 5 };
    try (Connection conn = connect("")) {
      Statement st = conn.createStatement();
      // Uploading by FilePath takes the name from the file, and the .txt extension comes back as
      // text/plain.
      ResultSet up = st.executeQuery("EXEC UploadAttachment @Table = 'Invoices', @ObjectId = '" + INVOICE + "', @FilePath = '" + file + "'");
      assertTrue(up.next());
      assertEquals("notes.txt", up.getString("FileName"));
      assertEquals("text/plain", up.getString("MimeType"));
      PreparedStatement ps = conn.prepareStatement("CALL UploadAttachment(?, ?, ?, ?, ?)");
      ps.setString(1, "Invoices");
      ps.setString(2, INVOICE);
      // With position 3 null, the content comes from the Base64 text in position 4, and the .pdf
      // name in position 5 yields application/pdf.
      ps.setNull(3, Types.VARCHAR);
      ps.setString(4, Base64.getEncoder().encodeToString(data));
      ps.setString(5, "my data.pdf");
      ResultSet pdf = ps.executeQuery();
      assertTrue(pdf.next());
      assertEquals("my data.pdf", pdf.getString("FileName"));
      assertEquals("application/pdf", pdf.getString("MimeType"));
      List<String> names = new ArrayList<String>();
      ResultSet list = st.executeQuery("CALL ListAttachments('Invoices', '" + INVOICE + "')");
      while (list.next()) {
        names.add(list.getString("FileName"));
      }
      // The list must hold exactly these two names in upload order, so no other test in this class
      // may attach files to the same invoice.
      assertEquals(List.of("notes.txt", "my data.pdf"), names);
      // Without a DownloadPath, the content comes back Base64-encoded in FileData; decoding it
      // must give the five original bytes.
      ResultSet down = st.executeQuery("EXEC DownloadAttachment @Table = 'Invoices', @ObjectId = '" + INVOICE + "', @Filename = 'my data.pdf'");
      assertTrue(down.next());
      assertArrayEquals(data, Base64.getDecoder().decode(down.getString("FileData")));
      Path saved = dir.resolve("saved.bin");
      // When a DownloadPath is given as a file: URI, the bytes are written to that file; the
      // result set is not read, and the file alone is checked.
      st.executeQuery("EXEC DownloadAttachment @Table = 'Invoices', @ObjectId = '" + INVOICE + "', @Filename = 'my data.pdf', @DownloadPath = '"
          + saved.toUri() + "'");
      assertArrayEquals(data, Files.readAllBytes(saved));
    }
  }

  @Test
  void uploadChecksItsInputs() throws Exception {
    try (Connection conn = connect("")) {
      Statement st = conn.createStatement();
      SQLException noTable = assertThrows(SQLException.class,
          () -> st.executeQuery("EXEC UploadAttachment @ObjectId = '" + INVOICE + "', @FilePath = '/tmp/x.txt'"));
      assertEquals("Table must be set.", noTable.getMessage());
      SQLException noFile = assertThrows(SQLException.class,
          () -> st.executeQuery("EXEC UploadAttachment @Table = 'Invoices', @ObjectId = '" + INVOICE + "', @Filename = 'x.txt'"));
      assertEquals("File must be set with either a FilePath or (FileData & ContentType & Filename).", noFile.getMessage());
      SQLException noType = assertThrows(SQLException.class,
          () -> st.executeQuery("EXEC UploadAttachment @Table = 'Invoices', @ObjectId = '" + INVOICE + "', @FileData = 'AQI=', @Filename = 'x.bin'"));
      assertEquals("Unsupported filetype.", noType.getMessage());
    }
  }

  @Test
  void oauthAuthorizeAccessAndRefresh() throws Exception {
    String token;
    String refresh;
    try (Connection conn = connect("")) {
      // Parameters 2 to 4 are registered as VARCHAR outputs for the URL, token and key; parameters
      // 1 and 5 are never set.
      CallableStatement cs = conn.prepareCall("{call GetOAuthAuthorizationURL(?, ?, ?, ?, ?)}");
      cs.registerOutParameter(2, Types.VARCHAR);
      cs.registerOutParameter(3, Types.VARCHAR);
      cs.registerOutParameter(4, Types.VARCHAR);
      cs.execute();
      String url = cs.getString(2);
      String authToken = cs.getString(3);
      String authKey = cs.getString(4);
      assertTrue(url.contains("oauth_token=" + authToken), url);
      // The returned URL is opened directly to approve the request, and the regex keeps the text
      // between oauth_verifier= and the next & or the end of the line.
      HttpURLConnection approve = (HttpURLConnection) new URL(url).openConnection();
      String answer = new String(approve.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
      String verifier = answer.replaceAll(".*oauth_verifier=([^&]*).*", "$1").trim();
      ResultSet rs = conn.createStatement().executeQuery("EXEC GetOAuthAccessToken @AuthToken = '" + authToken + "', @AuthKey = '" + authKey
          + "', @Verifier = '" + verifier + "'");
      assertTrue(rs.next());
      token = rs.getString("OAuthAccessToken");
      refresh = rs.getString("OAuthRefreshToken");
      String secret = rs.getString("OAuthAccessTokenSecret");
      // This connection carries only the newly issued token and secret, and the same client key
      // and secret; a successful read proves the token works.
      try (Connection user = DriverManager.getConnection("jdbc:xero:OAuthClientId=stubkey;OAuthClientSecret=stubsecret;OAuthAccessToken="
          + token + ";OAuthAccessTokenSecret=" + secret)) {
        assertTrue(user.createStatement().executeQuery("SELECT Name FROM Accounts").next());
        ResultSet renewed = user.createStatement().executeQuery("CALL RefreshOAuthAccessToken('" + refresh + "')");
        assertTrue(renewed.next());
        // A refresh must issue a token different from the one it replaces.
        assertNotEquals(token, renewed.getString("OAuthAccessToken"));
      }
    }
  }

  @Test
  void sysConnectAnswersWithTheOrganisation() throws Exception {
    try (Connection conn = connect(""); ResultSet rs = conn.createStatement().executeQuery("SELECT * FROM sys_connect")) {
      assertTrue(rs.next());
      assertEquals("Harbour Trading Ltd", rs.getString("Name"));
    }
  }

  @Test
  void privateApplicationsSignWithTheirCertificate() throws Exception {
    // The string ends with CertificateStore=, so the store path appended after it becomes that
    // setting's value; no OAuthAccessTokenSecret is given in these URLs.
    String settings = "XeroAppAuthentication=PRIVATE;CertificateStoreType=PFXFILE;CertificateStorePassword=secret;CertificateSubject=*;CertificateStore=";
    try (Connection conn = DriverManager.getConnection("jdbc:xero:OAuthClientId=stubkey;OAuthClientSecret=stubsecret;OAuthAccessToken=stubtoken;"
        + settings + dir.resolve("private.pfx"))) {
      assertTrue(conn.createStatement().executeQuery("SELECT Name FROM Accounts").next());
    }
    try (Connection conn = DriverManager.getConnection("jdbc:xero:OAuthClientId=stubkey;OAuthClientSecret=stubsecret;OAuthAccessToken=stubtoken;"
        + settings + dir.resolve("other.pfx"))) {
      // The other key's signature is rejected, so a read fails with 401 and a write reports
      // signature_invalid.
      SQLException e = assertThrows(SQLException.class, () -> conn.createStatement().executeQuery("SELECT Name FROM Accounts"));
      assertTrue(e.getMessage().contains("401"), e.getMessage());
      SQLException write = assertThrows(SQLException.class, () -> conn.createStatement().executeUpdate("INSERT INTO Contacts (Name) VALUES ('Wrong Key')"));
      assertTrue(write.getMessage().contains("signature_invalid"), write.getMessage());
    }
  }

  @Test
  void expiredTokenIsRefreshedAndKept() throws Exception {
    Path settingsFile = dir.resolve("oauth.txt");
    // The old token, secret and handle match the expired set the stub was started with, and
    // InitiateOAuth=REFRESH lets the driver replace them before the insert succeeds.
    try (Connection conn = DriverManager.getConnection("jdbc:xero:OAuthClientId=stubkey;OAuthClientSecret=stubsecret;OAuthAccessToken=OLDTOKEN;"
        + "OAuthAccessTokenSecret=OLDSECRET;OAuthRefreshToken=HANDLE1;InitiateOAuth=REFRESH;XeroAppAuthentication=PARTNER;OAuthSettingsLocation=" + settingsFile)) {
      assertEquals(1, conn.createStatement().executeUpdate("INSERT INTO Contacts (Name) VALUES ('After Refresh')"));
      assertTrue(conn.createStatement().executeQuery("SELECT Name FROM Contacts WHERE Name = 'After Refresh'").next());
    }
    // The settings file is read after the connection closes; it must name an OAuthAccessToken and
    // no longer contain the old token.
    String saved = new String(Files.readAllBytes(settingsFile), StandardCharsets.UTF_8);
    assertTrue(saved.contains("OAuthAccessToken") && !saved.contains("OLDTOKEN"), saved);
  }
}
