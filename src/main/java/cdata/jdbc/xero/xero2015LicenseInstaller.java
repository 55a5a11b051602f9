package cdata.jdbc.xero;

import EvvoTor.LicenseChecker;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * Installs a licence: asks for name, email and product key, and stores the key as this machine's
 * key only when it is the maker's signed key for this product, name, email and machine.
 */
public class xero2015LicenseInstaller {
  /** The product number the driver and the daemon check keys against. */
  private static final String PRODUCT = "13";
  private BufferedReader reader;

  public void setResponseReader(Reader reader) {
    this.reader = new BufferedReader(reader);
  }

  public void install() throws Exception {
    String name = ask("Name: ");
    String email = ask("Email: ");
    String key = ask("Product key: ");
    if (key.length() == 0) {
      throw new Exception("No product key was given. No licence was installed.");
    }
    String[] fields = LicenseChecker.readMachineKey(key);
    if (fields == null || !fields[0].equals(PRODUCT) || !fields[2].equals(name) || !fields[3].equalsIgnoreCase(email)) {
      throw new Exception("The product key is not valid for this name, email and machine (node id " + LicenseChecker.LIC_GETNODEID() + "). No licence was installed.");
    }
    Files.write(LicenseChecker.LICENSE_FILE.toPath(), key.getBytes(StandardCharsets.UTF_8));
    System.out.println("The licence was installed in " + LicenseChecker.LICENSE_FILE + ".");
  }

  private String ask(String prompt) throws IOException {
    System.out.print(prompt);
    String line = reader.readLine();
    return line == null ? "" : line.trim();
  }
}
