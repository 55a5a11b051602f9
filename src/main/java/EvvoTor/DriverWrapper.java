package EvvoTor;

import java.sql.SQLException;
import java.sql.Wrapper;

/**
 * The JDBC wrapper methods of the driver's objects: each one wraps only itself.
 */
interface DriverWrapper extends Wrapper {
  default <T> T unwrap(Class<T> iface) throws SQLException {
    if (iface.isInstance(this)) {
      return iface.cast(this);
    }
    throw new DriverSQLException("Not a wrapper for " + iface.getName() + ".");
  }

  default boolean isWrapperFor(Class<?> iface) throws SQLException {
    return iface.isInstance(this);
  }
}
