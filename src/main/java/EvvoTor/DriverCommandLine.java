package EvvoTor;

/**
 * The program's options: -nodeid, -version and -installlicense are switches; with none of them the
 * daemon runs, serving SQL Server clients on 127.0.0.1 at -port (default 1433) over a driver
 * connection made from -connection (the driver's connection string).
 */
public class DriverCommandLine {
  public static final String NODE_ID = "nodeid";
  public static final String VERSION = "version";
  public static final String INSTALL_LICENSE = "installlicense";
  public static final String PORT = "port";
  public static final String CONNECTION = "connection";

  /**
   * Options start with "-" (or "--") and are matched ignoring case; -port and -connection take the
   * next argument as their value.
   */
  public static CommandLine parse(String[] args) throws Exception {
    CommandLine commandLine = new CommandLine();
    for (int i = 0; i < args.length; i++) {
      String name = args[i].replaceFirst("^--?", "").toLowerCase();
      boolean takesValue = name.equals(PORT) || name.equals(CONNECTION);
      if (!args[i].startsWith("-") || !takesValue && !name.equals(NODE_ID) && !name.equals(VERSION) && !name.equals(INSTALL_LICENSE)) {
        throw new Exception("Unknown option: " + args[i] + ". The options are -nodeid, -version, -installlicense, -port <port> and -connection <connection string>.");
      }
      if (takesValue && i + 1 >= args.length) {
        throw new Exception("The option -" + name + " needs a value.");
      }
      commandLine.setOption(name, takesValue ? args[++i] : "");
    }
    return commandLine;
  }

  /**
   * Starts the daemon with "port connection-string" and prints where it listens. The daemon keeps
   * running on its own thread and is stopped when the program ends.
   */
  public static void runDaemon(LicensedDaemon daemon, CommandLine args, String productName) throws Exception {
    String port = args.hasOption(PORT) ? args.getOption(PORT).trim() : "1433";
    daemon.start(port + " " + StringUtils.valueOrDefault(args.getOption(CONNECTION), ""));
    Runtime.getRuntime().addShutdownHook(new Thread(daemon::stop));
    new ConsolePrinter(79).writeLine(productName + " is serving SQL Server clients on 127.0.0.1:" + port + ". Press Ctrl+C to stop.");
  }
}
