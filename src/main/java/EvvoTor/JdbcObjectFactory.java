/*
 * Creates the driver's JDBC objects (connections, statements, result sets, descriptions and query
 * results) from one of two implementations chosen once for the process. When JDBC 4 is present,
 * each object comes from a JDBC 4 class found by name and built through a cached reflected
 * constructor; otherwise the classes of this package are built with new, except the connection,
 * which is also loaded by name. Every factory method first calls loadConstructors, which probes
 * the JDBC level, fills the cache and returns the level the method branches on. Failures in either
 * path surface as a DriverSQLException carrying the cause's message.
 */
package EvvoTor;

import java.lang.reflect.Constructor;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Hashtable;
import java.util.List;

public class JdbcObjectFactory {

  /**
   * Assigned only by loadConstructors: the JDBC 4 branch sets every field except
   * connectionConstructor, and the other branch sets only connectionConstructor.
   */
  private static Constructor<?> connectionConstructor = null;
  private static Constructor<?> jdbc4ConnectionConstructor = null;
  private static Constructor<?> emptyResultSetConstructor = null;
  private static Constructor<?> sizedEmptyResultSetConstructor = null;
  private static Constructor<?> cacheResultSetConstructor = null;
  private static Constructor<?> proxyResultSetConstructor = null;
  private static Constructor<?> preparedStatementConstructor = null;
  private static Constructor<?> callableStatementConstructor = null;
  private static Constructor<?> generalDescriptionListConstructor = null;
  private static Constructor<?> generalDescriptionArrayConstructor = null;
  private static Constructor<?> queryResultWithFlagConstructor = null;
  private static Constructor<?> queryResultConstructor = null;
  private static Constructor<?> queryResultListConstructor = null;
  private static Constructor<?> statementConstructor = null;

  /**
   * Starts false; loadConstructors sets it from a probe unless it is already true, and every
   * factory method branches on the value loadConstructors returns.
   */
  private static boolean jdbc4Available = false;

  /**
   * Setting true before the first loadConstructors call skips the java.sql.NClob probe and selects
   * the JDBC 4 classes.
   */
  public static void setJdbc4Available(boolean jdbc4Available) {
    JdbcObjectFactory.jdbc4Available = jdbc4Available;
  }

  /**
   * The connection constructor, or the statement constructor that the JDBC 4 branch looks up last,
   * being set marks the cache as filled, and the method returns at once without looking at the
   * flag again. Calls are serialised, so no caller sees a cache that is only partly filled.
   */
  public static synchronized boolean loadConstructors() throws SQLException {
    if (connectionConstructor != null || statementConstructor != null) {
      return jdbc4Available;
    }
    // java.sql.NClob exists only from JDBC 4 onward, so loading it by name is the probe; any
    // exception, such as ClassNotFoundException, selects the older path.
    if (!jdbc4Available) {
      try {
        Class.forName("java.sql.NClob");
        jdbc4Available = true;
      } catch (Exception ex) {
        jdbc4Available = false;
      }
    }
    if (jdbc4Available) {
      try {
        // Class names are assembled from string pieces at run time, so these classes are found
        // only by name; each lookup names the exact parameter types that its factory method later
        // passes to newInstance.
        emptyResultSetConstructor = Class
            .forName(("CData".toLowerCase() + ".jdbc4." + "Xero".toLowerCase()
                + ".JDBC4" + "Xero" + "EmptyResultSet")).getConstructor();
        // Same class as above, with the int constructor used by createSizedEmptyResultSet.
        sizedEmptyResultSetConstructor = Class
            .forName(("CData".toLowerCase() + ".jdbc4." + "Xero".toLowerCase()
                + ".JDBC4" + "Xero" + "EmptyResultSet")).getConstructor(int.class);
        cacheResultSetConstructor = Class
            .forName(("CData".toLowerCase() + ".jdbc4." + "Xero".toLowerCase()
                + ".JDBC4" + "Xero" + "CacheResultSet"))
            .getConstructor(StatementBase.class, ResultSet.class);
        proxyResultSetConstructor = Class
            .forName(("CData".toLowerCase() + ".jdbc4." + "Xero".toLowerCase()
                + ".JDBC4" + "Xero" + "ProxyResultSet")).getConstructor(DriverResultSet.class,
                    ProcedureTable.class, ProcedureTable.class, SchemaSource.class);

        // The cache counts as filled only once the statement constructor, looked up last, is set,
        // so a failure in any lookup leaves it unfilled and the next call retries them all.
        jdbc4ConnectionConstructor = Class
            .forName(("CData".toLowerCase() + ".jdbc4." + "Xero".toLowerCase()
                + ".JDBC4" + "Xero" + "Connection"))
            .getConstructor(SchemaSource.class);
        preparedStatementConstructor = Class
            .forName(("CData".toLowerCase() + ".jdbc4." + "Xero".toLowerCase()
                + ".JDBC4" + "Xero" + "PreparedStatement"))
            .getConstructor(String.class, DriverConnection.class);
        callableStatementConstructor = Class
            .forName(("CData".toLowerCase() + ".jdbc4." + "Xero".toLowerCase()
                + ".JDBC4" + "Xero" + "CallableStatement"))
            .getConstructor(String.class, DriverConnection.class);
        // Two constructors of one class, told apart by a List or String[] first parameter, serve
        // createGeneralDescription and createGeneralDescriptionFromArray.
        generalDescriptionListConstructor = Class
            .forName(("CData".toLowerCase() + ".jdbc4." + "Xero".toLowerCase()
                + ".JDBC4" + "Xero" + "GeneralDescription"))
            .getConstructor(List.class, ColumnInfo[].class, DescriptionParameters.class);
        generalDescriptionArrayConstructor = Class
            .forName(("CData".toLowerCase() + ".jdbc4." + "Xero".toLowerCase()
                + ".JDBC4" + "Xero" + "GeneralDescription"))
            .getConstructor(String[].class, ColumnInfo[].class, DescriptionParameters.class);
        // Three QueryResult constructors: with the boolean localOnly flag, without it, and the
        // two-list form taking a SqlCommand.
        queryResultWithFlagConstructor = Class
            .forName(("CData".toLowerCase() + ".jdbc4." + "Xero".toLowerCase()
                + ".JDBC4" + "Xero" + "QueryResult"))
            .getConstructor(List.class, Hashtable.class, ColumnSet.class, SchemaSource.class, boolean.class);
        queryResultConstructor = Class
            .forName(("CData".toLowerCase() + ".jdbc4." + "Xero".toLowerCase()
                + ".JDBC4" + "Xero" + "QueryResult"))
            .getConstructor(List.class, Hashtable.class, ColumnSet.class, SchemaSource.class);
        queryResultListConstructor = Class
            .forName(("CData".toLowerCase() + ".jdbc4." + "Xero".toLowerCase()
                + ".JDBC4" + "Xero" + "QueryResult"))
            .getConstructor(List.class, List.class, SchemaSource.class, SqlCommand.class);
        statementConstructor = Class
            .forName(("CData".toLowerCase() + ".jdbc4." + "Xero".toLowerCase()
                + ".JDBC4" + "Xero" + "Statement"))
            .getConstructor(DriverConnection.class);
      } catch (Exception ex) {
        // A missing class or a constructor with other parameter types lands here, and only the
        // cause's message is kept.
        throw new DriverSQLException(ex.getMessage());
      }
    } else {
      try {
        // Without JDBC 4 only the connection class is loaded by name; the other factory methods
        // construct this package's classes with new.
        connectionConstructor = Class
            .forName(("CData".toLowerCase() + ".jdbc." + "Xero".toLowerCase() + "."
                + "Xero" + "Connection")).getConstructor(SchemaSource.class);
      } catch (Exception ex) {
        // Unlike the JDBC 4 branch, the message is prefixed to say which kind of load failed.
        throw new DriverSQLException(("Unable to load JDBC type: " + ex.getMessage()));
      }
    }
    return jdbc4Available;
  }

  public static DriverResultSet createEmptyResultSet() throws SQLException {
    // The call sits outside the try, so a load failure propagates as the SQLException that
    // loadConstructors throws, not through the catch below.
    boolean jdbc4 = loadConstructors();
    try {
      if (jdbc4) {
        // The catch covers both branches: exceptions thrown inside a reflected constructor arrive
        // wrapped by newInstance, and a runtime exception from the direct constructor is caught as
        // well; both become a DriverSQLException.
        return (DriverResultSet) emptyResultSetConstructor.newInstance();
      } else {
        return new EmptyResultSet();
      }
    } catch (Exception ex) {
      throw new DriverSQLException(ex.getMessage());
    }
  }

  public static DriverResultSet createSizedEmptyResultSet(int size) throws SQLException {
    boolean jdbc4 = loadConstructors();
    try {
      if (jdbc4) {
        return (DriverResultSet) sizedEmptyResultSetConstructor.newInstance(size);
      } else {
        return new EmptyResultSet(size);
      }
    } catch (Exception ex) {
      throw new DriverSQLException(ex.getMessage());
    }
  }

  public static DriverResultSet createCacheResultSet(StatementBase stmt, ResultSet rs) throws SQLException {
    boolean jdbc4 = loadConstructors();
    try {
      if (jdbc4) {
        return (DriverResultSet) cacheResultSetConstructor.newInstance(stmt, rs);
      } else {
        return new CacheResultSet(stmt, rs);
      }
    } catch (Exception ex) {
      throw new DriverSQLException(ex.getMessage());
    }
  }

  public static DriverResultSet createProxyResultSet(DriverResultSet rs, ProcedureTable procedureStatus,
      ProcedureTable procedureData, SchemaSource context) throws SQLException {
    boolean jdbc4 = loadConstructors();
    try {
      if (jdbc4) {
        return (DriverResultSet) proxyResultSetConstructor.newInstance(rs, procedureStatus,
            procedureData, context);
      } else {
        return new ProxyResultSet(rs, procedureStatus, procedureData, context);
      }
    } catch (Exception ex) {
      throw new DriverSQLException(ex.getMessage());
    }
  }

  public static Connection createConnection(SchemaSource context) throws SQLException {
    boolean jdbc4 = loadConstructors();
    try {
      if (jdbc4) {
        // Both branches go through a reflected constructor here; if the loaded class does not
        // implement Connection, the ClassCastException becomes a DriverSQLException.
        return (Connection) jdbc4ConnectionConstructor.newInstance(context);
      } else {
        return (Connection) connectionConstructor.newInstance(context);
      }
    } catch (Exception ex) {
      throw new DriverSQLException(ex.getMessage());
    }
  }

  public static PreparedStatement createPreparedStatement(String sql, DriverConnection conn) throws SQLException {
    boolean jdbc4 = loadConstructors();
    try {
      if (jdbc4) {
        // Both branches take (sql, conn) in that order, matching the String, DriverConnection
        // lookup.
        return (PreparedStatement) preparedStatementConstructor.newInstance(sql, conn);
      } else {
        return new DriverPreparedStatement(sql, conn);
      }
    } catch (Exception ex) {
      throw new DriverSQLException(ex.getMessage());
    }
  }

  public static CallableStatement createCallableStatement(String sql, DriverConnection conn) throws SQLException {
    boolean jdbc4 = loadConstructors();
    try {
      if (jdbc4) {
        return (CallableStatement) callableStatementConstructor.newInstance(sql, conn);
      } else {
        return new DriverCallableStatement(sql, conn);
      }
    } catch (Exception ex) {
      throw new DriverSQLException(ex.getMessage());
    }
  }

  public static GeneralDescription createGeneralDescription(List<DataRecord> cols, ColumnInfo[] columns,
      DescriptionParameters parameters) throws SQLException {
    boolean jdbc4 = loadConstructors();
    try {
      if (jdbc4) {
        return (GeneralDescription) generalDescriptionListConstructor.newInstance(cols, columns, parameters);
      } else {
        return new GeneralDescription(cols, columns, parameters);
      }
    } catch (Exception ex) {
      throw new DriverSQLException(ex.getMessage());
    }
  }

  public static GeneralDescription createGeneralDescriptionFromArray(String[] cols, ColumnInfo[] columns,
      DescriptionParameters parameters) throws SQLException {
    boolean jdbc4 = loadConstructors();
    try {
      if (jdbc4) {
        return (GeneralDescription) generalDescriptionArrayConstructor.newInstance(cols, columns, parameters);
      } else {
        // The same call text as in createGeneralDescription resolves here to the String[]
        // overload, because overloads are chosen by the static type of cols.
        return new GeneralDescription(cols, columns, parameters);
      }
    } catch (Exception ex) {
      throw new DriverSQLException(ex.getMessage());
    }
  }

  public static QueryResult createQueryResult(List<DataRecord> data,
      Hashtable<String, List<DataRecord>> dependentData, ColumnSet columnSet,
      SchemaSource context, boolean localOnly) throws SQLException {
    boolean jdbc4 = loadConstructors();
    try {
      if (jdbc4) {
        // localOnly is boxed to Boolean for the varargs call and unboxed to fit the boolean.class
        // parameter looked up in loadConstructors.
        return (QueryResult) queryResultWithFlagConstructor.newInstance(data, dependentData, columnSet, context, localOnly);
      } else {
        return new QueryResult(data, dependentData, columnSet, context, localOnly);
      }
    } catch (Exception ex) {
      throw new DriverSQLException(ex.getMessage());
    }
  }

  public static QueryResult createQueryResultFromTable(List<DataRecord> data,
      Hashtable<String, List<DataRecord>> dependentData, ColumnSet columnSet, SchemaSource context) throws SQLException {
    boolean jdbc4 = loadConstructors();
    try {
      if (jdbc4) {
        return (QueryResult) queryResultConstructor.newInstance(data, dependentData, columnSet, context);
      } else {
        return new QueryResult(data, dependentData, columnSet, context);
      }
    } catch (Exception ex) {
      throw new DriverSQLException(ex.getMessage());
    }
  }

  public static QueryResult createQueryResultFromLists(List<DataRecord> columnData, List<DataRecord> dependentData,
      SchemaSource context, SqlCommand command) throws SQLException {
    boolean jdbc4 = loadConstructors();
    try {
      if (jdbc4) {
        // The argument order must follow the List, List, SchemaSource, SqlCommand lookup, or
        // newInstance fails with IllegalArgumentException.
        return (QueryResult) queryResultListConstructor.newInstance(columnData, dependentData, context, command);
      } else {
        return new QueryResult(columnData, dependentData, context, command);
      }
    } catch (Exception ex) {
      throw new DriverSQLException(ex.getMessage());
    }
  }

  public static Statement createStatement(DriverConnection conn) throws SQLException {
    boolean jdbc4 = loadConstructors();
    try {
      if (jdbc4) {
        return (Statement) statementConstructor.newInstance(conn);
      } else {
        return new DriverStatement(conn);
      }
    } catch (Exception ex) {
      throw new DriverSQLException(ex.getMessage());
    }
  }
}
