/*
 * Combines Connector and ConnectionSupport into one public interface with no members of its own.
 */
package EvvoTor;

public interface ConnectorApi extends Connector, ConnectionSupport
{
}
