package EvvoTor;

/**
 * What a machine key licenses.
 */
public class LicenseInfo {
  /**
   * The licence type a signed machine key for this machine carries, or "" for any other key.
   */
  public static String LIC_TYPE_OF_LICENSE(String machineKey) {
    String[] fields = LicenseChecker.readMachineKey(machineKey);
    return fields == null ? "" : fields[1];
  }
}
