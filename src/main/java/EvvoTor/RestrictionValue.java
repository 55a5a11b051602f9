package EvvoTor;

/**
 * One parameter of a rowset request: its name ("" when the client gave none) and its value as
 * text, or null.
 */
class RestrictionValue {
  String name;
  Object value;

  RestrictionValue(String name, Object value) {
    this.name = name;
    this.value = value;
  }
}
