package EvvoTor;

/**
 * A result without rows: with no columns, or with string columns Column1 to ColumnN.
 */
public class EmptyResultSet extends DriverResultSet {

  public EmptyResultSet() {
  }

  public EmptyResultSet(int size) {
    for (int i = 1; i <= size; i++) {
      columns.add(column("Column" + i, "string"));
    }
  }
}
