package EvvoTor;

/**
 * Marks a type that stands for a query.
 */
public interface Query {
}
