/*
 * Answers schema rowset requests by turning restriction values into filters, reading table, view,
 * column and foreign-key records from a SchemaSource, and packing each match into a positional row
 * under a header taken from RowsetDefinitions. Methods that take restrictions first resolve them.
 * An unnamed entry takes its meaning from its index in the array, and a named entry is matched
 * case-insensitively against the parameter-name fields. They then build rows themselves or through
 * buildTables and buildColumns. Several rowsets carry only a header, getSchemas returns one fixed
 * row, and getDataTypes filters a static table. Failures while reading records are rethrown as
 * SchemaException with code 20 and the exception's text.
 */
package EvvoTor;

import java.util.Collection;
import java.util.Date;
import java.util.Vector;

/**
 * Holds only static members and no instance state, so every method works from its arguments, the
 * static name fields and the fixed dataTypes table. The public name fields are not final, so
 * reassigning one changes restriction matching and error messages for every caller.
 */
class SqlSchemaRowsets {
   public static String tablesRowsetName = "sp_tables_rowset";
   public static String tablesNameParam = "@table_name";
   public static String tablesSchemaParam = "@table_schema";
   public static String tablesTypeParam = "@table_type";
   public static String tablesRowset2Name = "sp_tables_rowset2";
   public static String tables2SchemaParam = "@table_schema";
   public static String tables2TypeParam = "@table_type";
   public static String foreignKeysRowsetName = "sp_foreign_keys_rowset";
   public static String fkPkTableNameParam = "@pk_table_name";
   public static String fkPkTableSchemaParam = "@pk_table_schema";
   public static String fkForeignKeyTableNameParam = "@foreignkey_tab_name";
   public static String fkForeignKeyTableSchemaParam = "@foreignkey_tab_schema";
   public static String fkForeignKeyTableCatalogParam = "@foreignkey_tab_catalog";
   public static String foreignKeysRowset2Name = "sp_foreign_keys_rowset2";
   public static String foreignKeysRowset2Alias = "sp_foreign_keys_rowset;2";
   public static String fk2ForeignKeyTableNameParam = "@foreignkey_tab_name";
   public static String fk2ForeignKeyTableSchemaParam = "@foreignkey_tab_schema";
   public static String fk2PkTableNameParam = "@pk_table_name";
   public static String fk2PkTableSchemaParam = "@pk_table_schema";
   public static String fk2PkTableCatalogParam = "@pk_table_catalog";
   public static String foreignKeysRowset3Name = "sp_foreign_keys_rowset3";
   public static String foreignKeysRowset3Alias = "sp_foreign_keys_rowset;3";
   public static String fk3ForeignKeyTableSchemaParam = "@foreignkey_tab_schema";
   public static String fk3ForeignKeyTableCatalogParam = "@foreignkey_tab_catalog";
   public static String fk3PkTableSchemaParam = "@pk_table_schema";
   public static String fk3PkTableCatalogParam = "@pk_table_catalog";
   public static String catalogsRowset2Name = "sp_catalogs_rowset2";
   public static String tablesInfoRowsetName = "sp_tables_info_90_rowset_64";
   public static String tablesInfoNameParam = "@table_name";
   public static String tablesInfoSchemaParam = "@table_schema";
   public static String tablesInfoTypeParam = "@table_type";
   public static String indexesRowsetName = "sp_indexes_100_rowset";
   public static String indexesRowset2Name = "sp_indexes_100_rowset2";
   public static String columnsRowsetName = "sp_columns_100_rowset";
   public static String columnsNameParam = "@table_name";
   public static String columnsSchemaParam = "@table_schema";
   public static String columnsColumnNameParam = "@column_name";
   public static String columnsRowset2Name = "sp_columns_100_rowset2";
   public static String statisticsRowsetName = "sp_table_statistics2_rowset";
   public static String proceduresRowsetName = "sp_procedures_rowset";
   public static String tableTypesRowsetName = "sp_table_types_rowset";
   public static String providerTypesRowsetName = "sp_provider_types_100_rowset";
   public static String dataTypeParam = "@data_type";
   public static String bestMatchParam = "@best_match";
   public static String checkConstraintsRowsetName = "sp_check_constbytable_rowset";
   public static String checkTableNameParam = "@table_name";
   public static String checkTableSchemaParam = "@table_schema";
   public static String constraintNameParam = "@constraint_name";
   public static String constraintSchemaParam = "@constraint_schema";
   public static String resetConnectionName = "sp_reset_connection";
   public static String getSchemaLockName = "sp_getschemalock";
   public static String releaseSchemaLockName = "sp_releaseschemalock";
   /**
    * Numeric type codes shared by the dataTypes table, toTypeCode and buildColumns. buildColumns
    * branches by comparing toTypeCode's result against these same fields, so changing a value here
    * moves consistently through all three.
    */
   private static int stringType = 130;
   private static int intType = 3;
   private static int longType = 20;
   private static int boolType = 11;
   private static int floatType = 4;
   private static int doubleType = 5;
   private static int decimalType = 131;
   private static int dateTimeType = 135;
   /**
    * Fixed values written by buildColumns: precision 10 for int columns, 19 for long columns, and
    * scale 3 for every date/time column.
    */
   private static int intPrecision = 10;
   private static int longPrecision = 19;
   private static int dateTimeScale = 3;
   /**
    * Fixed list served by getDataTypes in array order. It reads the type-code fields above during
    * static initialization, which runs in textual order. Those fields must stay declared before
    * this array, or the entries would see 0 instead of their codes.
    */
   private static DataTypeInfo[] dataTypes = new DataTypeInfo[]{
      new DataTypeInfo("nvarchar", stringType, 4000, "N'", "'", "max length", 1, 0, 4, -1, 0, 0, "nvarchar", -1, -1, null, null, null, 0, 1, 0),
      new DataTypeInfo("int", intType, 10, null, null, null, 1, 0, 3, 0, 1, 1, "int", -1, -1, null, null, null, 0, 1, 1),
      new DataTypeInfo("bigint", longType, 19, null, null, null, 1, 0, 3, 0, 1, 1, "bigint", -1, -1, null, null, null, 0, 1, 1),
      new DataTypeInfo("bit", boolType, 1, null, null, null, 1, 0, 3, -1, 0, 0, "bit", -1, -1, null, null, null, 0, 1, 1),
      new DataTypeInfo("real", floatType, 7, null, null, null, 1, 0, 3, 0, 0, 0, "real", -1, -1, null, null, null, 0, 1, 1),
      new DataTypeInfo("float", doubleType, 15, null, null, null, 1, 0, 3, 0, 0, 0, "real", -1, -1, null, null, null, 0, 1, 1),
      new DataTypeInfo("decimal", decimalType, 38, null, null, "precision,scale", 1, 0, 3, 0, 1, 1, "decimal", 0, 38, null, null, null, 0, 0, 1),
      new DataTypeInfo("numeric", decimalType, 38, null, null, "precision,scale", 1, 0, 3, 0, 1, 1, "numeric", 0, 38, null, null, null, 0, 1, 1),
      new DataTypeInfo("date", dateTimeType, 10, "\'", "\'", null, 1, 0, 4, -1, 0, 0, "date", -1, -1, null, null, null, 0, 0, 1),
      new DataTypeInfo("samlldatetime", dateTimeType, 16, "\'", "\'", null, 1, 0, 4, -1, 0, 0, "samlldatetime", -1, -1, null, null, null, 0, 0, 1),
      new DataTypeInfo("datetime2", dateTimeType, 27, "\'", "\'", "scale", 1, 0, 4, -1, 0, 0, "datetime2", 0, 7, null, null, null, 0, 1, 1),
      new DataTypeInfo("datetime", dateTimeType, 23, "\'", "\'", null, 1, 0, 4, -1, 0, 0, "datetime", -1, -1, null, null, null, 0, 0, 1)};

   public static Rowset getTables(SchemaSource schemaSource, RestrictionValue[] restrictions, Date now, ConnectionContext context) throws SchemaException {
      String schema = null;
      String type = null;

      for (int i = 0; i < restrictions.length; i++) {
         String name = restrictions[i].name;
         if (StringUtils.isEmpty(name)) {
            if (i == 0) {
               schema = (String)restrictions[i].value;
            } else if (i == 1) {
               type = (String)restrictions[i].value;
            }
         } else if (name.equalsIgnoreCase(tables2SchemaParam)) {
            schema = (String)restrictions[i].value;
         } else if (name.equalsIgnoreCase(tables2TypeParam)) {
            type = (String)restrictions[i].value;
         }
      }

      // No table name is given to buildTables here, so the source is asked with a null name for
      // both tables and views.
      return buildTables(schemaSource, context.catalog, null, schema, type, now);
   }

   public static Rowset getTablesInfo(SchemaSource schemaSource, RestrictionValue[] restrictions, Date now, ConnectionContext context) throws SchemaException {
      String name = null;
      String schema = null;
      String type = null;

      for (int i = 0; i < restrictions.length; i++) {
         String param = restrictions[i].name;
         if (StringUtils.isEmpty(param)) {
            if (i == 0) {
               name = (String)restrictions[i].value;
            } else if (i == 1) {
               schema = (String)restrictions[i].value;
            } else if (i == 2) {
               type = (String)restrictions[i].value;
            }
         } else if (param.equalsIgnoreCase(tablesNameParam)) {
            name = (String)restrictions[i].value;
         } else if (param.equalsIgnoreCase(tablesSchemaParam)) {
            schema = (String)restrictions[i].value;
         } else if (param.equalsIgnoreCase(tablesTypeParam)) {
            type = (String)restrictions[i].value;
         }
      }

      return buildTables(schemaSource, context.catalog, name, schema, type, now);
   }

   /**
    * Builds the tables rowset from SchemaSource records. A null type reads tables and then views,
    * with the views appended after the tables. "table" or "view", in any case, reads only that
    * kind. Each row is catalog, schema, name, type, three nulls, the caller's now value, then a
    * null, so every row carries the same timestamp. Any exception while reading, including a null
    * collection reaching toVector, becomes SchemaException 20 with the exception text.
    */
   private static Rowset buildTables(SchemaSource schemaSource, String catalog, String name, String schema, String type, Date now) throws SchemaException {
      try {
         Vector header = RowsetDefinitions.getColumnDefinitions(RowsetDefinitions.TABLES, null);
         Vector rows = new Vector();
         Vector objects = null;
         if (type == null) {
            objects = toVector(schemaSource.getTables(name));
            // toVector returns a fresh Vector, so appending the views here leaves the collection
            // returned by getTables untouched.
            objects.addAll(toVector(schemaSource.getViews(name)));
         } else if (type.equalsIgnoreCase("table")) {
            objects = toVector(schemaSource.getTables(name));
         } else if (type.equalsIgnoreCase("view")) {
            objects = toVector(schemaSource.getViews(name));
         }

         // other table types yield an empty rowset
         if (objects != null) {
            for (int i = 0; i < objects.size(); i++) {
               DataRecord record = (DataRecord)objects.get(i);
               Vector row = new Vector();
               row.add(catalog);
               row.add(record.getValue(SchemaColumns.TABLE_SCHEMA));
               row.add(record.getValue(SchemaColumns.TABLE_NAME));
               row.add(record.getValue(SchemaColumns.TABLE_TYPE));
               row.add(null);
               row.add(null);
               row.add(null);
               // The caller-supplied time fills this slot in every row. The surrounding nulls keep
               // the later values at their fixed positions.
               row.add(now);
               row.add(null);
               rows.add(row);
            }
         }

         return new RowsetResult(header, rows);
      } catch (Exception e) {
         throw new SchemaException(20, Exceptions.toText(e));
      }
   }

   /**
    * Lists foreign keys that point at a given primary-key table. Positions 0 to 4 are pk table
    * name, pk schema, fk table name, fk schema and fk catalog; named entries use the fk* parameter
    * fields. The pk table name is required: when it is empty, the method throws SchemaException 20
    * before any record is read.
    */
   public static Rowset getForeignKeys(SchemaSource schemaSource, RestrictionValue[] restrictions, ConnectionContext context) throws SchemaException {
      String primaryKeyTableName = null;
      String primaryKeyTableSchema = null;
      String foreignKeyTableName = null;
      String foreignKeyTableSchema = null;
      String foreignKeyTableCatalog = null;

      for (int i = 0; i < restrictions.length; i++) {
         String param = restrictions[i].name;
         if (StringUtils.isEmpty(param)) {
            if (i == 0) {
               primaryKeyTableName = (String)restrictions[i].value;
            } else if (i == 1) {
               primaryKeyTableSchema = (String)restrictions[i].value;
            } else if (i == 2) {
               foreignKeyTableName = (String)restrictions[i].value;
            } else if (i == 3) {
               foreignKeyTableSchema = (String)restrictions[i].value;
            } else if (i == 4) {
               foreignKeyTableCatalog = (String)restrictions[i].value;
            }
         } else if (param.equalsIgnoreCase(fkForeignKeyTableNameParam)) {
            foreignKeyTableName = (String)restrictions[i].value;
         } else if (param.equalsIgnoreCase(fkForeignKeyTableSchemaParam)) {
            foreignKeyTableSchema = (String)restrictions[i].value;
         } else if (param.equalsIgnoreCase(fkForeignKeyTableCatalogParam)) {
            foreignKeyTableCatalog = (String)restrictions[i].value;
         } else if (param.equalsIgnoreCase(fkPkTableSchemaParam)) {
            primaryKeyTableSchema = (String)restrictions[i].value;
         } else if (param.equalsIgnoreCase(fkPkTableNameParam)) {
            primaryKeyTableName = (String)restrictions[i].value;
         }
      }

      if (StringUtils.isEmpty(primaryKeyTableName)) {
         throw new SchemaException(20, Messages.format(foreignKeysRowsetName, fkPkTableNameParam));
      } else {
         try {
            Vector header = RowsetDefinitions.getColumnDefinitions(RowsetDefinitions.FOREIGN_KEYS, null);
            Vector rows = new Vector();
            // Tables are looked up by the foreign-key table name restriction, which may be null.
            // Each table's foreign-key records are then read using that table's TABLE_NAME value.
            Vector tables = toVector(schemaSource.getTables(foreignKeyTableName));

            for (int i = 0; i < tables.size(); i++) {
               Vector objects = toVector(
                  schemaSource.getForeignKeysOf(((DataRecord)tables.get(i)).getValue(SchemaColumns.TABLE_NAME), SchemaTypes.Kind.ADO_NET_SCHEMA)
               );

               for (int j = 0; j < objects.size(); j++) {
                  DataRecord record = (DataRecord)objects.get(j);
                  // Only records whose IsForeignKey value equals "true", ignoring case, can
                  // produce a row.
                  if (record.getValue("IsForeignKey").equalsIgnoreCase("true")) {
                     Vector row = new Vector();
                     // The row is started before the referenced-table check. When the check fails,
                     // the partly filled row is simply dropped.
                     row.add(context.catalog);
                     row.add(record.getValue(SchemaColumns.COLUMN_TABLE_SCHEMA));
                     String name = record.getValue("ReferencedTableName");
                     // Matching uses only the referenced table name and ignores case, so a pk name
                     // of "customers" also keeps keys pointing at "Customers".
                     if (name.equalsIgnoreCase(primaryKeyTableName)) {
                        // The referenced side comes first (table, column, two nulls). The
                        // referencing side follows (catalog, schema, table, column, two nulls).
                        // Then come ordinal 1, two "NO ACTION" strings, the synthesized key names
                        // and a 3. The schema written for the referenced side is the referencing
                        // column's schema.
                        row.add(name);
                        row.add(record.getValue("ReferencedColumnName"));
                        row.add(null);
                        row.add(null);
                        row.add(context.catalog);
                        row.add(record.getValue(SchemaColumns.COLUMN_TABLE_SCHEMA));
                        row.add(record.getValue(SchemaColumns.COLUMN_TABLE_NAME));
                        row.add(record.getValue(SchemaColumns.COLUMN_NAME));
                        row.add(null);
                        row.add(null);
                        row.add(Integer.valueOf(1));
                        row.add("NO ACTION");
                        row.add("NO ACTION");
                        // Constraint names are built here rather than read from the source. For
                        // example, a column Orders.CustomerId referencing Customers.Id yields
                        // PK_Customers_Id and FK_Orders_Customers_CustomerId. Two keys on the same
                        // column pair therefore get identical names.
                        String pkName = "PK_" + record.getValue("ReferencedTableName") + "_" + record.getValue("ReferencedColumnName");
                        String fkName = "FK_"
                           + record.getValue(SchemaColumns.COLUMN_TABLE_NAME)
                           + "_"
                           + record.getValue("ReferencedTableName")
                           + "_"
                           + record.getValue(SchemaColumns.COLUMN_NAME);
                        row.add(pkName);
                        row.add(fkName);
                        row.add(Integer.valueOf(3));
                        rows.add(row);
                     }
                  }
               }
            }

            return new RowsetResult(header, rows);
         } catch (Exception e) {
            throw new SchemaException(20, Exceptions.toText(e));
         }
      }
   }

   /**
    * Lists the foreign keys declared on one table, whose name is required. Positions 0 to 4 are fk
    * table name, fk schema, pk table name, pk schema and pk catalog, with the fk2* parameter
    * fields for named entries. An empty fk table name throws SchemaException 20, formatted with
    * foreignKeysRowset2Name.
    */
   public static Rowset getPrimaryKeyReferences(SchemaSource schemaSource, RestrictionValue[] restrictions, ConnectionContext context) throws SchemaException {
      String foreignKeyTableName = null;
      String foreignKeyTableSchema = null;
      String primaryKeyTableName = null;
      String primaryKeyTableSchema = null;
      String primaryKeyTableCatalog = null;

      for (int i = 0; i < restrictions.length; i++) {
         String name = restrictions[i].name;
         if (StringUtils.isEmpty(name)) {
            if (i == 0) {
               foreignKeyTableName = (String)restrictions[i].value;
            } else if (i == 1) {
               foreignKeyTableSchema = (String)restrictions[i].value;
            } else if (i == 2) {
               primaryKeyTableName = (String)restrictions[i].value;
            } else if (i == 3) {
               primaryKeyTableSchema = (String)restrictions[i].value;
            } else if (i == 4) {
               primaryKeyTableCatalog = (String)restrictions[i].value;
            }
         } else if (name.equalsIgnoreCase(fk2ForeignKeyTableNameParam)) {
            foreignKeyTableName = (String)restrictions[i].value;
         } else if (name.equalsIgnoreCase(fk2ForeignKeyTableSchemaParam)) {
            foreignKeyTableSchema = (String)restrictions[i].value;
         } else if (name.equalsIgnoreCase(fk2PkTableNameParam)) {
            primaryKeyTableName = (String)restrictions[i].value;
         } else if (name.equalsIgnoreCase(fk2PkTableSchemaParam)) {
            primaryKeyTableSchema = (String)restrictions[i].value;
         } else if (name.equalsIgnoreCase(fk2PkTableCatalogParam)) {
            primaryKeyTableCatalog = (String)restrictions[i].value;
         }
      }

      if (StringUtils.isEmpty(foreignKeyTableName)) {
         throw new SchemaException(20, Messages.format(foreignKeysRowset2Name, fk2ForeignKeyTableNameParam));
      } else {
         try {
            Vector header = RowsetDefinitions.getColumnDefinitions(RowsetDefinitions.FOREIGN_KEYS, null);
            Vector rows = new Vector();
            // Foreign keys are read directly from the named table, with no table lookup first.
            // Rows use the same layout and synthesized names as getForeignKeys.
            Vector columns = toVector(schemaSource.getForeignKeysOf(foreignKeyTableName, SchemaTypes.Kind.ADO_NET_SCHEMA));

            for (int i = 0; i < columns.size(); i++) {
               DataRecord record = (DataRecord)columns.get(i);
               if (record.getValue("IsForeignKey").equalsIgnoreCase("true")) {
                  Vector row = new Vector();
                  row.add(context.catalog);
                  row.add(record.getValue(SchemaColumns.COLUMN_TABLE_SCHEMA));
                  row.add(record.getValue("ReferencedTableName"));
                  row.add(record.getValue("ReferencedColumnName"));
                  row.add(null);
                  row.add(null);
                  row.add(context.catalog);
                  row.add(record.getValue(SchemaColumns.COLUMN_TABLE_SCHEMA));
                  row.add(record.getValue(SchemaColumns.COLUMN_TABLE_NAME));
                  row.add(record.getValue(SchemaColumns.COLUMN_NAME));
                  row.add(null);
                  row.add(null);
                  row.add(Integer.valueOf(1));
                  row.add("NO ACTION");
                  row.add("NO ACTION");
                  String pkName = "PK_" + record.getValue("ReferencedTableName") + "_" + record.getValue("ReferencedColumnName");
                  String fkName = "FK_"
                     + record.getValue(SchemaColumns.COLUMN_TABLE_NAME)
                     + "_"
                     + record.getValue("ReferencedTableName")
                     + "_"
                     + record.getValue(SchemaColumns.COLUMN_NAME);
                  row.add(pkName);
                  row.add(fkName);
                  row.add(Integer.valueOf(3));
                  // A row is kept whenever the pk catalog restriction is empty. Only when a
                  // catalog is given is the referenced table compared, ignoring case, with the pk
                  // table name. For example, an empty catalog keeps every foreign key of the
                  // table. Catalog "db" with pk table "Customers" keeps only keys pointing at
                  // Customers. Catalog "db" with no pk table name keeps none.
                  String tableName = record.getValue("ReferencedTableName");
                  if (StringUtils.isEmpty(primaryKeyTableCatalog)) {
                     rows.add(row);
                  } else if (tableName.equalsIgnoreCase(primaryKeyTableName)) {
                     rows.add(row);
                  }
               }
            }

            return new RowsetResult(header, rows);
         } catch (Exception e) {
            throw new SchemaException(20, Exceptions.toText(e));
         }
      }
   }

   /**
    * Lists foreign keys across all tables, with no required restriction. Positions 0 to 3 are pk
    * catalog, pk schema, fk catalog and fk schema, or the fk3* parameter names. Rows follow the
    * same layout and naming as getForeignKeys.
    */
   public static Rowset getCrossReferences(SchemaSource schemaSource, RestrictionValue[] restrictions, ConnectionContext context) throws SchemaException {
      String primaryKeyTableCatalog = null;
      String primaryKeyTableSchema = null;
      String foreignKeyTableCatalog = null;
      String foreignKeyTableSchema = null;

      for (int i = 0; i < restrictions.length; i++) {
         String name = restrictions[i].name;
         if (StringUtils.isEmpty(name)) {
            if (i == 0) {
               primaryKeyTableCatalog = (String)restrictions[i].value;
            } else if (i == 1) {
               primaryKeyTableSchema = (String)restrictions[i].value;
            } else if (i == 2) {
               foreignKeyTableCatalog = (String)restrictions[i].value;
            } else if (i == 3) {
               foreignKeyTableSchema = (String)restrictions[i].value;
            }
         } else if (name.equalsIgnoreCase(fk3ForeignKeyTableCatalogParam)) {
            foreignKeyTableCatalog = (String)restrictions[i].value;
         } else if (name.equalsIgnoreCase(fk3ForeignKeyTableSchemaParam)) {
            foreignKeyTableSchema = (String)restrictions[i].value;
         } else if (name.equalsIgnoreCase(fk3PkTableCatalogParam)) {
            primaryKeyTableCatalog = (String)restrictions[i].value;
         } else if (name.equalsIgnoreCase(fk3PkTableSchemaParam)) {
            primaryKeyTableSchema = (String)restrictions[i].value;
         }
      }

      try {
         Vector header = RowsetDefinitions.getColumnDefinitions(RowsetDefinitions.FOREIGN_KEYS, null);
         Vector rows = new Vector();
         // Tables are requested with a null name, as in getAllColumns. Every table the source
         // returns for null is then scanned for foreign keys.
         Vector tables = toVector(schemaSource.getTables(null));

         for (int i = 0; i < tables.size(); i++) {
            Vector objects = toVector(schemaSource.getForeignKeysOf(((DataRecord)tables.get(i)).getValue(SchemaColumns.TABLE_NAME), SchemaTypes.Kind.ADO_NET_SCHEMA));

            for (int j = 0; j < objects.size(); j++) {
               DataRecord record = (DataRecord)objects.get(j);
               if (record.getValue("IsForeignKey").equalsIgnoreCase("true")) {
                  Vector row = new Vector();
                  row.add(context.catalog);
                  row.add(record.getValue(SchemaColumns.COLUMN_TABLE_SCHEMA));
                  row.add(record.getValue("ReferencedTableName"));
                  row.add(record.getValue("ReferencedColumnName"));
                  row.add(null);
                  row.add(null);
                  row.add(context.catalog);
                  row.add(record.getValue(SchemaColumns.COLUMN_TABLE_SCHEMA));
                  row.add(record.getValue(SchemaColumns.COLUMN_TABLE_NAME));
                  row.add(record.getValue(SchemaColumns.COLUMN_NAME));
                  row.add(null);
                  row.add(null);
                  row.add(Integer.valueOf(1));
                  row.add("NO ACTION");
                  row.add("NO ACTION");
                  String pkName = "PK_" + record.getValue("ReferencedTableName") + "_" + record.getValue("ReferencedColumnName");
                  String fkName = "FK_"
                     + record.getValue(SchemaColumns.COLUMN_TABLE_NAME)
                     + "_"
                     + record.getValue("ReferencedTableName")
                     + "_"
                     + record.getValue(SchemaColumns.COLUMN_NAME);
                  row.add(pkName);
                  row.add(fkName);
                  row.add(Integer.valueOf(3));
                  rows.add(row);
               }
            }
         }

         return new RowsetResult(header, rows);
      } catch (Exception e) {
         throw new SchemaException(20, Exceptions.toText(e));
      }
   }

   /**
    * Returns the CATALOGS header with an empty row list.
    */
   public static Rowset getCatalogs() throws SchemaException {
      Vector header = RowsetDefinitions.getColumnDefinitions(RowsetDefinitions.CATALOGS, null);
      Vector rows = new Vector();
      return new RowsetResult(header, rows);
   }

   /**
    * Returns a header with an empty row list.
    */
   public static Rowset getTableTypes() throws SchemaException {
      Vector header = RowsetDefinitions.getColumnDefinitions(RowsetDefinitions.TABLES, null);
      Vector rows = new Vector();
      return new RowsetResult(header, rows);
   }

   /**
    * Always returns exactly one row, ("Y", "dbo"), without consulting any source.
    */
   public static Rowset getSchemas() throws SchemaException {
      Vector header = RowsetDefinitions.getColumnDefinitions(RowsetDefinitions.SCHEMAS, null);
      Vector rows = new Vector();
      Vector row = new Vector();
      row.add("Y");
      row.add("dbo");
      rows.add(row);
      return new RowsetResult(header, rows);
   }

   /**
    * Produces one row per source, in array order, holding the source's name and a null. An empty
    * array yields the header alone.
    */
   public static Rowset getDataSourceInfo(SourceInfo[] sources) throws SchemaException {
      Vector header = RowsetDefinitions.getColumnDefinitions(RowsetDefinitions.DATA_SOURCE_INFO, null);
      Vector rows = new Vector();

      for (int i = 0; i < sources.length; i++) {
         Vector row = new Vector();
         row.add(sources[i].name);
         row.add(null);
         rows.add(row);
      }

      return new RowsetResult(header, rows);
   }

   public static Rowset getStatistics(SchemaSource schemaSource, RestrictionValue[] restrictions, ConnectionContext context) throws SchemaException {
      Vector header = RowsetDefinitions.getColumnDefinitions(RowsetDefinitions.STATISTICS, null);
      Vector rows = new Vector();
      String name = null;
      String schema = null;
      String type = null;

      for (int i = 0; i < restrictions.length; i++) {
         String param = restrictions[i].name;
         if (StringUtils.isEmpty(param)) {
            if (i == 0) {
               name = (String)restrictions[i].value;
            } else if (i == 1) {
               schema = (String)restrictions[i].value;
            } else if (i == 2) {
               type = (String)restrictions[i].value;
            }
         } else if (param.equalsIgnoreCase(tablesInfoNameParam)) {
            name = (String)restrictions[i].value;
         } else if (param.equalsIgnoreCase(tablesInfoSchemaParam)) {
            schema = (String)restrictions[i].value;
         } else if (param.equalsIgnoreCase(tablesInfoTypeParam)) {
            type = (String)restrictions[i].value;
         }
      }

      if (StringUtils.isEmpty(name)) {
         throw new SchemaException(20, Messages.format(tablesInfoRowsetName, tablesInfoNameParam));
      } else {
         try {
            Vector records = null;
            // Uses the same table/view selection as buildTables: null reads both kinds, "table" or
            // "view" reads one kind, and any other type leaves records null and the rowset empty.
            if (type == null) {
               records = toVector(schemaSource.getTables(name));
               records.addAll(toVector(schemaSource.getViews(name)));
            } else if (type.equalsIgnoreCase("table")) {
               records = toVector(schemaSource.getTables(name));
            } else if (type.equalsIgnoreCase("view")) {
               records = toVector(schemaSource.getViews(name));
            }

            if (records != null) {
               for (int i = 0; i < records.size(); i++) {
                  DataRecord record = (DataRecord)records.get(i);
                  Vector row = new Vector();
                  row.add(context.catalog);
                  row.add(record.getValue(SchemaColumns.TABLE_SCHEMA));
                  row.add(record.getValue(SchemaColumns.TABLE_NAME));
                  row.add(record.getValue(SchemaColumns.TABLE_TYPE));
                  // After catalog, schema, name and type, each row carries fixed values rather
                  // than figures read from the source, so every table reports the same numbers.
                  row.add(null);
                  row.add(Integer.valueOf(1));
                  row.add(Integer.valueOf(1));
                  row.add(Integer.valueOf(21));
                  row.add(Integer.valueOf(8));
                  row.add(Integer.valueOf(0));
                  row.add(Integer.valueOf(0));
                  row.add(Integer.valueOf(0));
                  row.add(null);
                  row.add(null);
                  row.add(Integer.valueOf(0));
                  rows.add(row);
               }
            }
         } catch (Exception e) {
            throw new SchemaException(20, Exceptions.toText(e));
         }

         // Sits outside the try, so only the record reading is wrapped in SchemaException.
         return new RowsetResult(header, rows);
      }
   }

   /**
    * Returns the PROCEDURES header with an empty row list.
    */
   public static Rowset getProcedures() throws SchemaException {
      Vector header = RowsetDefinitions.getColumnDefinitions(RowsetDefinitions.PROCEDURES, null);
      Vector rows = new Vector();
      return new RowsetResult(header, rows);
   }

   /**
    * Returns the columns of one required table. Positions 0 to 2 are table name, schema and column
    * name, or the columns* parameter names. An empty table name throws SchemaException 20.
    * Otherwise, the name and the context catalog go to buildColumns, whose exceptions are wrapped.
    */
   public static Rowset getColumns(SchemaSource schemaSource, ColumnInfo columnInfo, RestrictionValue[] restrictions, ConnectionContext context) throws SchemaException {
      Vector header = RowsetDefinitions.getColumnDefinitions(RowsetDefinitions.COLUMNS, null);
      Vector rows = new Vector();
      String tableName = null;
      String tableSchema = null;
      String columnName = null;

      for (int i = 0; i < restrictions.length; i++) {
         String param = restrictions[i].name;
         if (StringUtils.isEmpty(param)) {
            if (i == 0) {
               tableName = (String)restrictions[i].value;
            } else if (i == 1) {
               tableSchema = (String)restrictions[i].value;
            } else if (i == 2) {
               columnName = (String)restrictions[i].value;
            }
         } else if (param.equalsIgnoreCase(columnsNameParam)) {
            tableName = (String)restrictions[i].value;
         } else if (param.equalsIgnoreCase(columnsSchemaParam)) {
            tableSchema = (String)restrictions[i].value;
         } else if (param.equalsIgnoreCase(columnsColumnNameParam)) {
            columnName = (String)restrictions[i].value;
         }
      }

      if (StringUtils.isEmpty(tableName)) {
         throw new SchemaException(20, Messages.format(columnsRowsetName, columnsNameParam));
      } else {
         try {
            rows = buildColumns(tableName, context.catalog, schemaSource, columnInfo);
         } catch (Exception e) {
            throw new SchemaException(20, Exceptions.toText(e));
         }

         return new RowsetResult(header, rows);
      }
   }

   /**
    * Returns the columns of every table the source returns for a null name, concatenated in table
    * order through buildColumns. Positions 0 and 1 are schema and column name. A failure on any
    * table discards the rows gathered so far and throws SchemaException 20.
    */
   public static Rowset getAllColumns(SchemaSource schemaSource, ColumnInfo columnInfo, RestrictionValue[] restrictions, ConnectionContext context) throws SchemaException {
      Vector header = RowsetDefinitions.getColumnDefinitions(RowsetDefinitions.COLUMNS, null);
      Vector rows = new Vector();
      String tableSchema = null;
      String columnName = null;

      for (int i = 0; i < restrictions.length; i++) {
         String param = restrictions[i].name;
         if (StringUtils.isEmpty(param)) {
            if (i == 0) {
               tableSchema = (String)restrictions[i].value;
            } else if (i == 1) {
               columnName = (String)restrictions[i].value;
            }
         } else if (param.equalsIgnoreCase(columnsSchemaParam)) {
            tableSchema = (String)restrictions[i].value;
         } else if (param.equalsIgnoreCase(columnsColumnNameParam)) {
            columnName = (String)restrictions[i].value;
         }
      }

      try {
         Vector tables = toVector(schemaSource.getTables(null));

         for (int i = 0; i < tables.size(); i++) {
            rows.addAll(buildColumns(((DataRecord)tables.get(i)).getValue(SchemaColumns.TABLE_NAME), context.catalog, schemaSource, columnInfo));
         }
      } catch (Exception e) {
         throw new SchemaException(20, Exceptions.toText(e));
      }

      return new RowsetResult(header, rows);
   }

   /**
    * Builds one positional row per column record of a table. Nullability and auto-increment are
    * parsed with false as the fallback and combined by buildFlags. The slot after the flags
    * repeats nullability as 1 or 0. The code from toTypeCode then decides which length, precision,
    * scale and extra slots are filled. Each branch adds a fixed number of values, so later
    * positions never move. Exceptions are left to the callers, which wrap them.
    */
   private static Vector buildColumns(String tableName, String catalog, SchemaSource schemaSource, ColumnInfo columnInfo) throws Exception {
      Vector rows = new Vector();
      Vector objects = toVector(schemaSource.getColumnsOf(tableName, SchemaTypes.Kind.ADO_NET_SCHEMA));

      for (int i = 0; i < objects.size(); i++) {
         DataRecord record = (DataRecord)objects.get(i);
         Vector row = new Vector();
         row.add(catalog);
         row.add(record.getValue(SchemaColumns.COLUMN_TABLE_SCHEMA));
         row.add(record.getValue(SchemaColumns.COLUMN_TABLE_NAME));
         row.add(record.getValue(SchemaColumns.COLUMN_NAME));
         row.add(null);
         row.add(null);
         // ORDINAL_POSITION is copied as the record's raw value, with no conversion to a number.
         row.add(record.getValue(SchemaColumns.ORDINAL_POSITION));
         row.add(Integer.valueOf(0));
         row.add(null);
         boolean nullable = StringUtils.toBoolean(record.getValue(SchemaColumns.ALLOW_NULL), false);
         row.add(Integer.valueOf(buildFlags(StringUtils.toBoolean(record.getValue(SchemaColumns.AUTO_INCREMENT), false), nullable)));
         if (nullable) {
            row.add(Integer.valueOf(1));
         } else {
            row.add(Integer.valueOf(0));
         }

         // Every column type goes through toTypeCode, so an unrecognized type name is treated as a
         // string column in all the branches below.
         int type = toTypeCode(record.getValue(SchemaColumns.DATA_TYPE));
         row.add(Integer.valueOf(type));
         row.add(null);
         // Only string columns get a length. ColumnSize is taken as-is and doubled for the second
         // slot, so "50" gives 50 and 100, and an unparsable size gives 0 and 0.
         if (type != stringType) {
            row.add(null);
            row.add(null);
         } else {
            int size = StringUtils.toInt(record.getValue("ColumnSize"), 0);
            row.add(Integer.valueOf(size));
            row.add(Integer.valueOf(size * 2));
         }

         // Precision and scale are set by type. Long gives 19 and null, and int gives 10 and null.
         // Decimal copies NumericPrecision and NumericScale, so "18" and "2" give 18 and 2, with 0
         // where a value is unparsable. Every other type gives two nulls.
         if (type == longType) {
            row.add(Integer.valueOf(longPrecision));
            row.add(null);
         } else if (type == intType) {
            row.add(Integer.valueOf(intPrecision));
            row.add(null);
         } else if (type == decimalType) {
            int precision = StringUtils.toInt(record.getValue("NumericPrecision"), 0);
            int scale = StringUtils.toInt(record.getValue("NumericScale"), 0);
            row.add(Integer.valueOf(precision));
            row.add(Integer.valueOf(scale));
         } else {
            row.add(null);
            row.add(null);
         }

         // Date, datetime and time names all map to dateTimeType, so each gets the fixed scale 3.
         if (type == dateTimeType) {
            row.add(Integer.valueOf(dateTimeScale));
         } else {
            row.add(null);
         }

         row.add(null);
         row.add(null);
         row.add(null);
         row.add(null);
         row.add(null);
         if (type == stringType) {
            // The maximum length comes from the shared ColumnInfo, so every string column in the
            // result reports the same value.
            row.add(columnInfo.getMaxLength());
         } else {
            row.add(null);
         }

         row.add(null);
         row.add(null);
         row.add(null);
         row.add(null);
         // For strings, precision and scale come from ColumnInfo and sit around two fixed
         // constants. Other types get nulls around a fixed 52. These literals are written
         // unchanged into every row.
         if (type == stringType) {
            row.add(Integer.valueOf(columnInfo.getPrecision()));
            row.add(Integer.valueOf(196609));
            row.add(Byte.valueOf(columnInfo.getScale()));
            row.add(Long.valueOf(38735446068L));
         } else {
            row.add(null);
            row.add(null);
            row.add(Integer.valueOf(52));
            row.add(null);
         }

         // Fixed trailing values close the row. Adding or removing a slot anywhere above shifts
         // every later value against the COLUMNS header.
         row.add(Integer.valueOf(0));
         row.add(null);
         row.add(null);
         row.add(null);
         row.add(null);
         row.add(null);
         row.add(null);
         row.add(null);
         row.add(Integer.valueOf(0));
         row.add(Integer.valueOf(0));
         rows.add(row);
      }

      return rows;
   }

   public static Rowset getDataTypes(RestrictionValue[] restrictions) throws SchemaException {
      int dataType = 0;
      int bestMatch = 0;
      Vector header = RowsetDefinitions.getColumnDefinitions(RowsetDefinitions.DATA_TYPES, null);
      Vector rows = new Vector();

      try {
         for (int i = 0; i < restrictions.length; i++) {
            String name = restrictions[i].name;
            // Only named restrictions are used here. An empty or null name matches neither
            // parameter and is ignored.
            if (dataTypeParam.equalsIgnoreCase(name)) {
               dataType = StringUtils.toInt((String)restrictions[i].value, 0);
            } else if (bestMatchParam.equalsIgnoreCase(name)) {
               bestMatch = StringUtils.toInt((String)restrictions[i].value, 0);
            }
         }

         for (int i = 0; i < dataTypes.length; i++) {
            if (dataType != 0 && bestMatch != 0) {
               if (dataTypes[i].getDataType() == dataType && dataTypes[i].getBestMatch() == bestMatch) {
                  rows.add(dataTypes[i].toRow());
               }
            } else if (dataType != 0) {
               if (dataTypes[i].getDataType() == dataType) {
                  rows.add(dataTypes[i].toRow());
               }
            } else if (bestMatch != 0) {
               if (dataTypes[i].getBestMatch() == bestMatch) {
                  rows.add(dataTypes[i].toRow());
               }
            } else {
               rows.add(dataTypes[i].toRow());
            }
         }
      } catch (Exception e) {
         throw new SchemaException(20, Exceptions.toText(e));
      }

      return new RowsetResult(header, rows);
   }

   public static Rowset getUserTypes() throws SchemaException {
      Vector header = RowsetDefinitions.getColumnDefinitions(RowsetDefinitions.USER_TYPES, null);
      Vector rows = new Vector();
      return new RowsetResult(header, rows);
   }

   /**
    * Copies a collection into a new raw Vector so callers can index with get and append with
    * addAll without changing the collection from the source. A null argument fails in the
    * for-each, and every caller reaches this inside a catch that wraps the failure.
    */
   private static Vector<DataRecord> toVector(Collection<DataRecord> objects) {
      Vector out = new Vector();

      for (DataRecord record : objects) {
         out.add(record);
      }

      return out;
   }

   // column flag bits: 0x04 and 0x20 (nullable)
   private static int buildFlags(boolean autoincrement, boolean nullable) {
      // Example: an auto-increment column that allows nulls gets 4 | 32 = 36, and a non-null,
      // non-incrementing column gets 0.
      int flags = 0;
      if (autoincrement) {
         flags |= 4;
      }

      if (nullable) {
         flags |= 32;
      }

      return flags;
   }

   /**
    * Maps a type name to a type code by exact, case-sensitive comparison. "string" and any
    * unrecognized name give stringType, and "int" or "integer" give intType. "long" gives
    * longType, "boolean" or "bool" gives boolType, and "float", "double" and "decimal" give their
    * own codes. "datetime", "date" and "time" all give dateTimeType. So "Int" or "varchar" fall
    * through to stringType, and a null name throws at the first equals call.
    */
   private static int toTypeCode(String typeName) {
      if (typeName.equals("string")) {
         return stringType;
      } else if (!typeName.equals("int") && !typeName.equals("integer")) {
         if (typeName.equals("long")) {
            return longType;
         } else if (typeName.equals("boolean") || typeName.equals("bool")) {
            return boolType;
         } else if (typeName.equals("float")) {
            return floatType;
         } else if (typeName.equals("double")) {
            return doubleType;
         } else if (typeName.equals("decimal")) {
            return decimalType;
         } else if (typeName.equals("datetime")) {
            return dateTimeType;
         } else if (typeName.equals("date")) {
            return dateTimeType;
         } else {
            return typeName.equals("time") ? dateTimeType : stringType;
         }
      } else {
         return intType;
      }
   }
}
