package EvvoTor;

import java.util.Hashtable;

/**
 * The open connections by key, so that operations run from a statement can find the connection
 * that runs it.
 */
public class ConnectionRegistry {
  private static final ConnectionRegistry INSTANCE = new ConnectionRegistry();
  private final Hashtable<String, SchemaSource> connections = new Hashtable<String, SchemaSource>();

  public static ConnectionRegistry getInstance() {
    return INSTANCE;
  }

  public String register(SchemaSource source) {
    String key = Integer.toHexString(System.identityHashCode(source));
    connections.put(key, source);
    return key;
  }

  public SchemaSource lookup(String key) {
    return key == null ? null : connections.get(key);
  }

  public void remove(String key) {
    connections.remove(key);
  }
}
