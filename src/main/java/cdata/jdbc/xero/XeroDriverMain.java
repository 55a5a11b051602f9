/*
 * Command-line entry point: it parses the arguments, then prints the node id from LicenseChecker,
 * prints the build banner, runs the interactive license installer, or, when none of those options
 * is given, starts an xero2015Daemon.
 */
package cdata.jdbc.xero;

import EvvoTor.CommandLine;
import EvvoTor.LicenseChecker;
import EvvoTor.DriverCommandLine;

import java.io.InputStreamReader;

public class XeroDriverMain {
  public static void main(String[] args) {
    try {
      CommandLine commandArgs = DriverCommandLine.parse(args);


      if (commandArgs.hasOption(DriverCommandLine.NODE_ID)) {
        System.out.println(LicenseChecker.LIC_GETNODEID());
        return;
      } else if (commandArgs.hasOption(DriverCommandLine.VERSION)) {
        System.out.println("\r\n" + "Northwind JDBC Driver for Xero 2015 (Build: 15.0.5816.0)" + "\r\n" + "Copyright (c) 2015 Northwind Labs - All rights reserved." );
        return;
      } else if (commandArgs.hasOption(DriverCommandLine.INSTALL_LICENSE)) {
        xero2015LicenseInstaller licenseInstaller = new xero2015LicenseInstaller();
        // The installer reads its answers from standard input.
        licenseInstaller.setResponseReader(new InputStreamReader(System.in));
        licenseInstaller.install();
        return;
      } else {
        DriverCommandLine.runDaemon(new xero2015Daemon(), commandArgs, "Northwind JDBC Driver For Xero 2015");
      }
    } catch (Exception ex) {
      System.out.println("Error: " + ex.getMessage());
      System.exit(-1);
    }
  }
}
