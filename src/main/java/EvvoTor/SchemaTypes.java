package EvvoTor;

import java.sql.Types;

/**
 * The schema's data type names (the xs:type values of the scripts) and their JDBC types.
 */
class SchemaTypes {
  /** The form in which SchemaSource describes columns. */
  enum Kind {
    ADO_NET_SCHEMA
  }

  static int toSqlType(String dataType) {
    switch (StringUtils.valueOrDefault(dataType, "string").toLowerCase()) {
      case "int":
      case "integer":
        return Types.INTEGER;
      case "long":
        return Types.BIGINT;
      case "boolean":
      case "bool":
        return Types.BOOLEAN;
      case "float":
        return Types.REAL;
      case "double":
        return Types.DOUBLE;
      case "decimal":
        return Types.DECIMAL;
      case "datetime":
        return Types.TIMESTAMP;
      case "date":
        return Types.DATE;
      case "time":
        return Types.TIME;
      default:
        return Types.VARCHAR;
    }
  }
}
