/*
 * Adds no members to Query, giving script queries their own type.
 */
package EvvoTor;

public interface ScriptQuery extends Query {
}
