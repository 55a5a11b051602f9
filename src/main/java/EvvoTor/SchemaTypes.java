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

  /** The schema's data type name for a JDBC type: the inverse of toSqlType. */
  static String typeName(int sqlType) {
    switch (sqlType) {
      case Types.INTEGER:
      case Types.SMALLINT:
      case Types.TINYINT:
        return "int";
      case Types.BIGINT:
        return "long";
      case Types.BOOLEAN:
      case Types.BIT:
        return "boolean";
      case Types.REAL:
        return "float";
      case Types.FLOAT:
      case Types.DOUBLE:
        return "double";
      case Types.DECIMAL:
      case Types.NUMERIC:
        return "decimal";
      case Types.TIMESTAMP:
        return "datetime";
      case Types.DATE:
        return "date";
      case Types.TIME:
        return "time";
      default:
        return "string";
    }
  }
}
