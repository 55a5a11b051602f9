/*
 * Keeps a provider type's attributes as one array in constructor order. A row is built by copying
 * that array, and the two fields read elsewhere are found by position.
 */
package EvvoTor;

import java.util.Arrays;
import java.util.Vector;

/**
 * One row of the provider types rowset, its values in the order of the DATA_TYPES header.
 */
class DataTypeInfo {
  private final Object[] values;

  DataTypeInfo(String typeName, int dataType, int columnSize, String literalPrefix, String literalSuffix,
      String createParams, int isNullable, int caseSensitive, int searchable, int unsignedAttribute,
      int fixedPrecScale, int autoUniqueValue, String localTypeName, int minimumScale, int maximumScale,
      String guid, String typeLib, String version, int isLong, int bestMatch, int isFixedLength) {
    values = new Object[] { typeName, dataType, columnSize, literalPrefix, literalSuffix, createParams, isNullable,
        caseSensitive, searchable, unsignedAttribute, fixedPrecScale, autoUniqueValue, localTypeName, minimumScale,
        maximumScale, guid, typeLib, version, isLong, bestMatch, isFixedLength };
  }

  int getDataType() {
    // Position 1 holds dataType, boxed to Integer by the array initializer.
    return (Integer) values[1];
  }

  int getBestMatch() {
    return (Integer) values[19];
  }

  Vector toRow() {
    // The Vector copies the references, so changing the row leaves this object's array as it was.
    return new Vector(Arrays.asList(values));
  }
}
