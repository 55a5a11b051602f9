package EvvoTor;

/**
 * Marks a type that connects to a data source.
 */
public interface Connector {
}
