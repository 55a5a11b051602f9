package EvvoTor;

/**
 * Marks a type that supports a connection.
 */
public interface ConnectionSupport {
}
