/*
 * Key names shared by table and column records. The COLUMN_ aliases reuse the table keys, so a
 * column record keeps its schema and table name under the same keys as a table record.
 */
package EvvoTor;

/**
 * Names of the values in the table and column records that SchemaSource describes.
 */
class SchemaColumns {
  public static final String TABLE_SCHEMA = "TableSchema";
  public static final String TABLE_NAME = "TableName";
  public static final String TABLE_TYPE = "TableType";
  public static final String COLUMN_TABLE_SCHEMA = TABLE_SCHEMA;
  public static final String COLUMN_TABLE_NAME = TABLE_NAME;
  public static final String COLUMN_NAME = "ColumnName";
  public static final String ORDINAL_POSITION = "OrdinalPosition";
  public static final String ALLOW_NULL = "AllowDBNull";
  public static final String AUTO_INCREMENT = "IsAutoIncrement";
  public static final String DATA_TYPE = "DataType";
}
