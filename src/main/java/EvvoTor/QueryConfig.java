package EvvoTor;

import java.util.Date;

/**
 * The settings of one client session that the rowset handler answers with.
 */
class QueryConfig {
  /** The schema of rowset names given without one: the database the client logged in to. */
  String defaultSchema;
  /** The catalogs the data source rowset lists. */
  SourceInfo[] dataSourceInfo;
  /** The creation time reported for every table: when the server started. */
  Date since;
  /** The length (getMaxLength), LCID (getPrecision) and sort id (getScale) of string columns. */
  ColumnInfo stringColumnInfo;
  /** The TDS version of the session, which sets the width of DONE row counts. */
  int tdsVersion;
}
