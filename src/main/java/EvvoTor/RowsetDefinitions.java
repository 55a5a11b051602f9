/*
 * Maps each schema rowset kind to its column list, from which getColumnDefinitions builds
 * ColumnInfo headers. A kind constant is an index into DEFINITIONS, so the constants and the rows
 * of the table must stay in the same order. Adding a kind means appending a row and a constant
 * with the next index. Each entry is a column name, optionally followed by a space and an SQL type
 * name.
 */
package EvvoTor;

import java.util.Vector;

/**
 * The columns of the schema rowsets, as the SQL Server rowset procedures name them, in the order
 * SqlSchemaRowsets adds the values. A column is nvarchar unless its type follows the name.
 */
class RowsetDefinitions {
  /**
   * The values run from 0 to 9 with no gaps and match the row positions of DEFINITIONS. A number
   * outside that range makes getColumnDefinitions throw ArrayIndexOutOfBoundsException.
   */
  static final int TABLES = 0;
  static final int FOREIGN_KEYS = 1;
  static final int CATALOGS = 2;
  static final int SCHEMAS = 3;
  static final int DATA_SOURCE_INFO = 4;
  static final int STATISTICS = 5;
  static final int PROCEDURES = 6;
  static final int COLUMNS = 7;
  static final int DATA_TYPES = 8;
  static final int USER_TYPES = 9;

  /**
   * Row 0 is TABLES, row 1 is FOREIGN_KEYS, and so on. CATALOGS and DATA_SOURCE_INFO share the
   * same two columns. An entry may hold at most one space, since only parts[0] and parts[1] are
   * read.
   */
  private static final String[][] DEFINITIONS = {
      { "TABLE_CATALOG", "TABLE_SCHEMA", "TABLE_NAME", "TABLE_TYPE", "TABLE_GUID", "DESCRIPTION", "TABLE_PROPID int",
          "DATE_CREATED datetime2", "DATE_MODIFIED datetime2" },
      { "PK_TABLE_CATALOG", "PK_TABLE_SCHEMA", "PK_TABLE_NAME", "PK_COLUMN_NAME", "PK_COLUMN_GUID", "PK_COLUMN_PROPID int",
          "FK_TABLE_CATALOG", "FK_TABLE_SCHEMA", "FK_TABLE_NAME", "FK_COLUMN_NAME", "FK_COLUMN_GUID", "FK_COLUMN_PROPID int",
          "ORDINAL int", "UPDATE_RULE", "DELETE_RULE", "PK_NAME", "FK_NAME", "DEFERRABILITY int" },
      { "CATALOG_NAME", "DESCRIPTION" },
      { "IS_DEFAULT", "SCHEMA_NAME" },
      { "CATALOG_NAME", "DESCRIPTION" },
      { "TABLE_CATALOG", "TABLE_SCHEMA", "TABLE_NAME", "TABLE_TYPE", "TABLE_GUID", "BOOKMARKS int", "BOOKMARK_TYPE int",
          "BOOKMARK_DATATYPE int", "BOOKMARK_MAXIMUM_LENGTH int", "BOOKMARK_INFORMATION int", "TABLE_VERSION bigint",
          "CARDINALITY bigint", "DESCRIPTION", "TABLE_PROPID int", "TABLE_FLAGS int" },
      { "PROCEDURE_CATALOG", "PROCEDURE_SCHEMA", "PROCEDURE_NAME", "PROCEDURE_TYPE int", "PROCEDURE_DEFINITION",
          "DESCRIPTION", "DATE_CREATED datetime2", "DATE_MODIFIED datetime2" },
      { "TABLE_CATALOG", "TABLE_SCHEMA", "TABLE_NAME", "COLUMN_NAME", "COLUMN_GUID", "COLUMN_PROPID int",
          "ORDINAL_POSITION int", "COLUMN_HASDEFAULT int", "COLUMN_DEFAULT", "COLUMN_FLAGS int", "IS_NULLABLE int",
          "DATA_TYPE int", "TYPE_GUID", "CHARACTER_MAXIMUM_LENGTH int", "CHARACTER_OCTET_LENGTH int",
          "NUMERIC_PRECISION int", "NUMERIC_SCALE int", "DATETIME_PRECISION int", "CHARACTER_SET_CATALOG",
          "CHARACTER_SET_SCHEMA", "CHARACTER_SET_NAME", "COLLATION_CATALOG", "COLLATION_SCHEMA", "COLLATION_NAME",
          "DOMAIN_CATALOG", "DOMAIN_SCHEMA", "DOMAIN_NAME", "DESCRIPTION", "COLUMN_LCID int", "COLUMN_COMPFLAGS int",
          "COLUMN_SORTID int", "COLUMN_TDSCOLLATION bigint", "IS_COMPUTED int", "SS_XML_SCHEMACOLLECTION_CATALOGNAME",
          "SS_XML_SCHEMACOLLECTION_SCHEMANAME", "SS_XML_SCHEMACOLLECTIONNAME", "SS_UDT_CATALOGNAME", "SS_UDT_SCHEMANAME",
          "SS_UDT_NAME", "SS_UDT_ASSEMBLY_TYPENAME", "SS_IS_SPARSE int", "SS_IS_COLUMN_SET int" },
      { "TYPE_NAME", "DATA_TYPE int", "COLUMN_SIZE int", "LITERAL_PREFIX", "LITERAL_SUFFIX", "CREATE_PARAMS",
          "IS_NULLABLE int", "CASE_SENSITIVE int", "SEARCHABLE int", "UNSIGNED_ATTRIBUTE int", "FIXED_PREC_SCALE int",
          "AUTO_UNIQUE_VALUE int", "LOCAL_TYPE_NAME", "MINIMUM_SCALE int", "MAXIMUM_SCALE int", "GUID", "TYPELIB",
          "VERSION", "IS_LONG int", "BEST_MATCH int", "IS_FIXEDLENGTH int" },
      { "TABLE_CATALOG", "TABLE_SCHEMA", "TABLE_NAME", "CONSTRAINT_CATALOG", "CONSTRAINT_SCHEMA", "CONSTRAINT_NAME",
          "CHECK_CLAUSE", "DESCRIPTION" } };

  /**
   * The column definitions (ColumnInfo) of a rowset kind, added to header, or to a new Vector
   * when header is null.
   */
  static Vector getColumnDefinitions(int kind, Vector header) {
    // A header passed in is appended to and returned as the same object, so the columns it already
    // holds stay first.
    Vector columns = header == null ? new Vector() : header;
    for (String definition : DEFINITIONS[kind]) {
      // Example: "TABLE_PROPID int" splits into the name TABLE_PROPID and the type int.
      // "TABLE_NAME" has one part and gets nvarchar.
      String[] parts = definition.split(" ");
      // Every column gets 0, 0 and (byte) 0 for the remaining ColumnInfo arguments, whatever its
      // type.
      columns.add(new ColumnInfo(parts[0], parts.length > 1 ? parts[1] : "nvarchar", 0, 0, (byte) 0));
    }
    return columns;
  }
}
