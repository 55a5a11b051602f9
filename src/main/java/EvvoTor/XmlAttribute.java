package EvvoTor;

/**
 * An attribute of an XML element: its qualified name and value.
 */
class XmlAttribute {
  private final String name;
  private final String value;

  XmlAttribute(String name, String value) {
    this.name = name;
    this.value = value;
  }

  public String getName() {
    return name;
  }

  public String getValue() {
    return value;
  }
}
