package EvvoTor;

import java.io.File;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.List;

/**
 * Licence keys. A key is "payload.signature" in base64url, the payload being the lines product,
 * type, name, email and node id; it is valid only when the maker's Ed25519 signature over the
 * payload verifies with the public key below. A machine key names the node id of the machine it
 * was issued for; a runtime key (RTK) has the type "RTK" and no node id. No private key is held.
 */
public class LicenseChecker {
  private static final String PUBLIC_KEY = "MCowBQYDK2VwAyEA1hZ86ZZOHb+D/u4sBgh9nyZdpzpInWAm2qYPbnQXHt4=";

  /** Where the installed machine key is kept. */
  public static final File LICENSE_FILE = new File(System.getProperty("user.home"), ".xero2015.lic");

  /**
   * An id for this machine, the same on every run: a digest of the host name and the hardware
   * addresses of its network interfaces.
   */
  public static String LIC_GETNODEID() {
    List<String> parts = new ArrayList<String>();
    try {
      parts.add(InetAddress.getLocalHost().getHostName());
    } catch (Exception ex) {
      parts.add(StringUtils.valueOrDefault(System.getenv("HOSTNAME"), ""));
    }
    try {
      for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
        byte[] mac = ni.getHardwareAddress();
        if (mac != null && mac.length > 0) {
          parts.add(String.format("%02X".repeat(mac.length), toObjects(mac)));
        }
      }
      Collections.sort(parts.subList(1, parts.size()));
      byte[] digest = MessageDigest.getInstance("SHA-256").digest(String.join("|", parts).getBytes(StandardCharsets.UTF_8));
      return String.format("%02X%02X-%02X%02X-%02X%02X-%02X%02X", toObjects(digest));
    } catch (Exception ex) {
      throw new IllegalStateException("Unable to read the network interfaces: " + ex.getMessage(), ex);
    }
  }

  private static Object[] toObjects(byte[] bytes) {
    Object[] values = new Object[bytes.length];
    for (int i = 0; i < bytes.length; i++) {
      values[i] = bytes[i];
    }
    return values;
  }

  /**
   * The five fields of a key, or null unless the maker's signature over them verifies.
   */
  public static String[] readKey(String key) {
    try {
      String[] parts = key.trim().split("\\.");
      byte[] payload = Base64.getUrlDecoder().decode(parts[0]);
      Signature signature = Signature.getInstance("Ed25519");
      signature.initVerify(KeyFactory.getInstance("Ed25519").generatePublic(new X509EncodedKeySpec(Base64.getDecoder().decode(PUBLIC_KEY))));
      signature.update(payload);
      String[] fields = new String(payload, StandardCharsets.UTF_8).split("\n", -1);
      return parts.length == 2 && fields.length == 5 && signature.verify(Base64.getUrlDecoder().decode(parts[1])) ? fields : null;
    } catch (Exception ex) {
      return null;
    }
  }

  /**
   * The fields of a signed machine key issued for this machine, or null.
   */
  public static String[] readMachineKey(String key) {
    String[] fields = key == null ? null : readKey(key);
    return fields != null && !fields[1].equals("RTK") && fields[4].equals(LIC_GETNODEID()) ? fields : null;
  }

  /**
   * status[0] becomes 1 when key is a signed runtime key for the product, else 0.
   */
  public static void checkRuntimeKey(int product, Class cls, String key, int[] status) {
    String[] fields = key == null ? null : readKey(key);
    status[0] = fields != null && fields[0].equals(String.valueOf(product)) && fields[1].equals("RTK") ? 1 : 0;
  }

  /**
   * The installed machine key when it is signed for the product and this machine (status[0] 1),
   * else null (status[0] 0).
   */
  public static String checkMachineKey(int product, Class cls, int[] status) {
    String key = GetMachineKey();
    String[] fields = readMachineKey(key);
    status[0] = fields != null && fields[0].equals(String.valueOf(product)) ? 1 : 0;
    return status[0] == 1 ? key : null;
  }

  /**
   * The installed machine key as stored, or null when none is installed. It is not verified here.
   */
  public static String GetMachineKey() {
    try {
      return LICENSE_FILE.isFile() ? new String(Files.readAllBytes(LICENSE_FILE.toPath()), StandardCharsets.UTF_8).trim() : null;
    } catch (Exception ex) {
      return null;
    }
  }
}
