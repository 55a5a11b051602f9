package EvvoTor;

import java.util.Vector;

/**
 * A result to send to a client: the column definitions (ColumnInfo) and the rows (each a Vector
 * of values in header order).
 */
interface Rowset {
  Vector getHeader();

  Vector getRows();
}
