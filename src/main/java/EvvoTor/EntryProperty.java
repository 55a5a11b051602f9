package EvvoTor;

/**
 * A data property of an entry: its "/"-joined name, type, value or null mark, the attributes of
 * its element as text, and its path.
 */
class EntryProperty {
  private String name;
  private String type;
  private boolean isNull;
  private String value;
  private String attributes;
  private String path;

  public String getName() {
    return name;
  }

  public void setName(String name) {
    this.name = name;
  }

  public String getType() {
    return type;
  }

  public void setType(String type) {
    this.type = type;
  }

  public boolean isNull() {
    return isNull;
  }

  public void setNull(boolean isNull) {
    this.isNull = isNull;
  }

  public String getValue() {
    return value;
  }

  public void setValue(String value) {
    this.value = value;
  }

  public void setAttributes(String attributes) {
    this.attributes = attributes;
  }

  public void setPath(String path) {
    this.path = path;
  }
}
