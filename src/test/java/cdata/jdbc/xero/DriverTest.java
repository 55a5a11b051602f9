/*
 * Checks how XeroDriver handles URLs and lists properties. It claims only URLs of the form
 * jdbc:xero: followed by settings, matching the prefix in any case, and getPropertyInfo merges URL
 * settings over the given Properties.
 */
package cdata.jdbc.xero;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.sql.DriverManager;
import java.sql.DriverPropertyInfo;
import java.util.Properties;

import org.junit.jupiter.api.Test;

class DriverTest {
  @Test
  void registeredForItsPrefix() throws Exception {
    XeroDriver driver = new XeroDriver();
    assertTrue(DriverManager.getDriver("jdbc:xero:Timeout=5") instanceof XeroDriver);
    assertTrue(driver.acceptsURL("JDBC:XERO:Timeout=5"));
    assertFalse(driver.acceptsURL("jdbc:xero://host"));
    assertFalse(driver.acceptsURL(null));
    // connect answers null for a URL it does not accept, which lets DriverManager try other
    // drivers.
    assertNull(driver.connect("jdbc:other:x", new Properties()));
  }

  @Test
  void propertyInfoSortedWithUrlOverProperties() throws Exception {
    Properties props = new Properties();
    props.setProperty("timeout", "30");
    props.setProperty("verbosity", "3");
    // The URL value wins: timeout stays 5 against the properties' 30, while verbosity, set only in
    // the properties, keeps 3. The autocache entry, at its default false, comes first.
    DriverPropertyInfo[] info = new XeroDriver().getPropertyInfo("jdbc:xero:timeout=5", props);
    assertEquals("autocache", info[0].name);
    assertEquals("false", info[0].value);
    for (DriverPropertyInfo p : info) {
      if (p.name.equals("timeout")) {
        assertEquals("5", p.value);
      } else if (p.name.equals("verbosity")) {
        assertEquals("3", p.value);
      }
    }
    // Timeout spelled with a capital still matches the same setting, so the list has the same
    // length and the URL's 5 still wins.
    DriverPropertyInfo[] mixed = new XeroDriver().getPropertyInfo("jdbc:xero:Timeout=5", props);
    assertEquals(info.length, mixed.length);
    for (DriverPropertyInfo p : mixed) {
      if (p.name.equals("timeout")) {
        assertEquals("5", p.value);
      }
    }
    assertEquals("", XeroDriver.getRTK());
  }
}
