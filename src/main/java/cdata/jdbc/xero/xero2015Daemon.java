/*
 * Daemon that checks the runtime license before it starts.
 */
package cdata.jdbc.xero;

import EvvoTor.LicenseChecker;
import EvvoTor.LicensedDaemon;
import EvvoTor.LicenseInfo;

public class xero2015Daemon extends LicensedDaemon {

  public xero2015Daemon() {
    super();
  }

  @Override
  public void start(String args) throws Exception {
    int[] status = new int[1];
    LicenseChecker.checkRuntimeKey(13, this.getClass(), (String) null, status);
    String type = "";

    type = LicenseInfo.LIC_TYPE_OF_LICENSE(LicenseChecker.GetMachineKey());


    // A positive status marks it licensed directly; otherwise checkLicense decides from the
    // machine key's license type.
    if (status[0] > 0) {
      licensed = true;
    } else {
      checkLicense(type, "Northwind JDBC Driver For Xero 2015");
    }
    super.start(args);
  }

}
