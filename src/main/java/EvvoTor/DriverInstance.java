package EvvoTor;

import java.sql.Connection;
import java.sql.SQLException;

/**
 * A JDBC driver that the cache can write through, by its class name.
 */
interface DriverInstance {
  Connection connect(String url) throws SQLException;
}
