package EvvoTor;

/**
 * Anything that describes itself with an rsb:info block: operations, formatters and functions.
 */
public interface InfoProvider {
  String describeInfo();
}
