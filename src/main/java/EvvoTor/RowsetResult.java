/*
 * Holds the header and rows given at construction and returns those same Vector objects, with no
 * copying.
 */
package EvvoTor;

import java.util.Vector;

/**
 * A rowset held in memory.
 */
class RowsetResult implements Rowset {
  private final Vector header;
  private final Vector rows;

  RowsetResult(Vector header, Vector rows) {
    this.header = header;
    this.rows = rows;
  }

  public Vector getHeader() {
    return header;
  }

  public Vector getRows() {
    return rows;
  }
}
