/*
 * Runs the driver's main class in a new JVM, with user.home set to a fresh temporary folder,
 * feeding typed input and reading the merged output. The cases check the version banner and a
 * stable node id, and that the licence install refuses a bad key and an empty one without writing
 * anything into home. The last case checks that the daemon will not start without a licence.
 */
package cdata.jdbc.xero;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

/**
 * The command line as a user at a terminal runs it, in a home folder of its own.
 */
class CommandLineTest {
  /**
   * Returns the exit code and the output, with stderr merged into stdout. The input is written and
   * the stream closed before any reading, so a prompt that reads past the input gets end of
   * stream.
   */
  static String[] run(Path home, String input, String... args) throws Exception {
    List<String> cmd = new ArrayList<String>(List.of(new File(System.getProperty("java.home"), "bin/java").getPath(),
        "-Duser.home=" + home, "-cp", System.getProperty("java.class.path"), "cdata.jdbc.xero.XeroDriverMain"));
    cmd.addAll(List.of(args));
    Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
    try (OutputStream in = p.getOutputStream()) {
      in.write(input.getBytes(StandardCharsets.UTF_8));
    }
    String out = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
    return new String[] { String.valueOf(p.waitFor()), out };
  }

  @Test
  void versionAndNodeId() throws Exception {
    Path home = Files.createTempDirectory("xero-home");
    assertTrue(run(home, "", "-version")[1].contains("Northwind JDBC Driver for Xero 2015 (Build: 15.0.5816.0)"));
    String id = run(home, "", "-nodeid")[1].trim();
    // The node id is four groups of four upper-case hex digits, and a second run with the same
    // home gives the same id.
    assertTrue(id.matches("[0-9A-F]{4}(-[0-9A-F]{4}){3}"), id);
    assertEquals(id, run(home, "", "-nodeid")[1].trim());
  }

  @Test
  void installRefusesKeysAndLeavesNoFile() throws Exception {
    Path home = Files.createTempDirectory("xero-home");
    String[] typed = run(home, "Jo Bloggs\njo@example.com\nABCD-EFGH-IJKL-MNOP\n", "-installlicense");
    assertTrue(typed[1].toLowerCase().contains("not valid") || typed[1].toLowerCase().contains("refused"), typed[1]);
    run(home, "Jo Bloggs\njo@example.com\n\n", "-installlicense");
    // The home folder is still empty after both refused installs, so neither attempt left a
    // licence file.
    assertEquals(0, home.toFile().list().length);
  }

  @Test
  void daemonNeedsALicence() throws Exception {
    String[] result = run(Files.createTempDirectory("xero-home"), "", "-port", "0", "-connection", "OAuthClientId=x");
    // Without a licence the daemon exits with status 255 and an Error: line about the licence.
    assertEquals("255", result[0]);
    assertTrue(result[1].startsWith("Error: "), result[1]);
    assertTrue(result[1].contains("licence"), result[1]);
  }
}
