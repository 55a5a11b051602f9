package EvvoTor;

import java.util.Hashtable;

/**
 * The options given on the command line, by lower-case name; a switch holds an empty value.
 */
public class CommandLine {
  private final Hashtable<String, String> options = new Hashtable<String, String>();

  void setOption(String name, String value) {
    options.put(name.toLowerCase(), value);
  }

  public boolean hasOption(String name) {
    return options.containsKey(name.toLowerCase());
  }

  public String getOption(String name) {
    return options.get(name.toLowerCase());
  }
}
