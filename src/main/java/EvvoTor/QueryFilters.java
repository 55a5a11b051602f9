package EvvoTor;

/**
 * Copies the named query values (Order, ModifiedAfter, Where, Limit) that are set into a request's
 * inputs.
 */
public class QueryFilters {
  public static void copy(DataRecord from, DataRecord to, String[] names) {
    for (String name : names) {
      if (!StringUtils.isEmpty(from.getValue(name))) {
        to.setValue(name, from.getValue(name));
      }
    }
  }
}
