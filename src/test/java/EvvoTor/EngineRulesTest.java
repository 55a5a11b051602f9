package EvvoTor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;
import java.util.Base64;
import java.util.Hashtable;
import java.util.List;

import org.junit.jupiter.api.Test;

/**
 * The rules the jobs rest on, case by case.
 */
class EngineRulesTest {
  private static String where(String sql, String key) {
    QueryBuilder builder = new QueryBuilder();
    builder.init(new SchemaSource());
    DataRecord query = new DataRecord();
    builder.build(query, QueryDefinition.parse(sql), List.of());
    return query.getValue(key);
  }

  @Test
  void whereClausesForTheApi() {
    assertEquals("((Name.contains(\"ab\")))", where("SELECT * FROM Accounts WHERE Name LIKE '%ab%'", "Where"));
    assertEquals("((Name.startsWith(\"ab\")) OR (Name.endsWith(\"cd\")))", where("SELECT * FROM Accounts WHERE Name LIKE 'ab%' OR Name LIKE '%cd'", "Where"));
    assertEquals("(((Description!=null) AND (Description==\"x\")))", where("SELECT * FROM Accounts WHERE Description = 'x'", "Where"));
    assertEquals("(((Contact.Name!=null) AND (Contact.Name==\"Bob\")) AND ((Total!=null) AND (Total>10)))",
        where("SELECT * FROM Invoices WHERE ContactName = 'Bob' AND Total > 10", "Where"));
    assertEquals("2015-06-01T00:00:00", where("SELECT * FROM Accounts WHERE UpdatedDateUTC >= '2015-06-01'", "ModifiedAfter"));
    assertNull(where("SELECT * FROM Accounts WHERE UpdatedDateUTC >= '2015-06-01'", "Where"));
    assertEquals("Name DESC,Code", where("SELECT * FROM Accounts ORDER BY Name DESC, Code", "Order"));
    ServiceException e = assertThrows(ServiceException.class, () -> where("SELECT * FROM Accounts WHERE Name > 'x'", "Where"));
    assertEquals("Invalid operator (>) for type String: Name", e.getMessage());
  }

  @Test
  void connectionStrings() {
    Hashtable<String, String> values = ConnectionStringParser.parse("A=1; B='x;y' ;C=\"it\"\"s\";D=");
    assertEquals("1", values.get("A"));
    assertEquals("x;y", values.get("B"));
    assertEquals("it\"s", values.get("C"));
    assertEquals("", values.get("D"));
    assertThrows(ServiceException.class, () -> ConnectionStringParser.parse("A=1;oops;"));
  }

  @Test
  void recordsIgnoreCaseAndAppendWithHash() {
    DataRecord r = new DataRecord();
    r.setValue("xmlRequestPath#", "/a");
    r.setValue("XMLREQUESTPATH#", "/b");
    r.setValue("LineItem_Description#1", "one");
    assertEquals(2, r.getCount("xmlrequestpath"));
    assertEquals("/b", r.getValueAt("xmlRequestPath", 1));
    assertEquals("one", r.getValue("lineitem_description#1"));
    r.remove("xml*");
    assertEquals(List.of("LineItem_Description#1"), List.of(r.getNames()));
  }

  @Test
  void datesAndXmlBodies() {
    assertEquals("2015-06-01 08:20:30.500", DateValues.parse("2015-06-01T10:20:30.5+02:00").format("yyyy-MM-dd HH:mm:ss.fff"));
    assertThrows(ServiceException.class, () -> DateValues.parse("June 1"));
    XmlBuilder xml = new XmlBuilder();
    xml.setValue("/Invoice/LineItems/LineItem[1]/Description", "B & C");
    xml.setValue("/Invoice/LineItems/LineItem[0]/Description", "A");
    assertEquals("<Invoice><LineItems><LineItem><Description>A</Description></LineItem><LineItem><Description>B &amp; C</Description></LineItem></LineItems></Invoice>",
        xml.toString().trim());
  }

  @Test
  void oauthSignatureFollowsRfc5849() {
    OAuthSigner signer = new OAuthSigner(null);
    signer.setConsumerKey("dpf43f3p2l4k3l03");
    signer.setConsumerSecret("kd94hf93k423kf44");
    signer.setToken("nnch734d00sl2jdk");
    signer.setTokenSecret("pfkkdhi9sl3r4s00");
    signer.setSignatureMethod("HMAC-SHA1");
    signer.addParameter("oauth_consumer_key", "dpf43f3p2l4k3l03");
    signer.addParameter("oauth_token", "nnch734d00sl2jdk");
    signer.addParameter("oauth_signature_method", "HMAC-SHA1");
    signer.addParameter("oauth_timestamp", "137131202");
    signer.addParameter("oauth_nonce", "chapoH");
    String header = signer.buildAuthorizationHeader("GET", "http://photos.example.net/photos?file=vacation.jpg&size=original");
    assertTrue(header.contains("oauth_signature=\"MdpQcU8iPSUjWoN%2FUDMsK2sui9I%3D\""), header);
  }

  @Test
  void onlyTheMakersSignatureMakesALicence() throws Exception {
    byte[] payload = ("13\nRTK\nJo\njo@example.com\n" + LicenseChecker.LIC_GETNODEID()).getBytes(StandardCharsets.UTF_8);
    KeyPair other = KeyPairGenerator.getInstance("Ed25519").generateKeyPair();
    Signature sign = Signature.getInstance("Ed25519");
    sign.initSign(other.getPrivate());
    sign.update(payload);
    String key = Base64.getUrlEncoder().encodeToString(payload) + "." + Base64.getUrlEncoder().encodeToString(sign.sign());
    int[] status = { 1 };
    LicenseChecker.checkRuntimeKey(13, Object.class, key, status);
    assertEquals(0, status[0]);
    assertNull(LicenseChecker.readKey(key));
    assertNull(LicenseChecker.readKey("ABCD-EFGH-IJKL"));
  }
}
