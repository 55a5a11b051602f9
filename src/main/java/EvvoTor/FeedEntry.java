package EvvoTor;

import java.util.Vector;

/**
 * A feed entry kept as its XML element. setText parses the entry's XML; the Atom fields (id,
 * title, summary, category term, author name and email) are read from its child elements, and
 * setKeyValue writes the text of the element at a path under it. The format says how the entry
 * lays out its content.
 */
class FeedEntry {
  protected XmlNode element;
  private int format;

  FeedEntry() {
  }

  /**
   * A new entry element with the local name, in the namespace of defaultNs, added to parent when
   * there is one.
   */
  FeedEntry(XmlNode parent, XmlNode defaultNs, int format, String localName) {
    element = new XmlNode(localName, defaultNs == null ? "" : defaultNs.getNamespaceUri());
    if (parent != null) {
      parent.add(element);
    }
    this.format = format;
  }

  public void setText(String value) {
    element = XmlNode.parse(value);
  }

  public int getFormat() {
    return format;
  }

  public String getId() {
    return valueAt("id");
  }

  public String getTitle() {
    return valueAt("title");
  }

  public String getSummary() {
    return valueAt("summary");
  }

  public String getAuthor() {
    return valueAt("author/name");
  }

  public void setAuthor(String value) {
    setKeyValue("author/name", value);
  }

  public String getAuthorEmail() {
    return valueAt("author/email");
  }

  public void setAuthorEmail(String value) {
    setKeyValue("author/email", value);
  }

  /**
   * The term of the category element.
   */
  public String getCategory() {
    XmlNode category = element == null ? null : element.getChild("category");
    XmlAttribute term = category == null ? null : findAttribute(category.attributes, "term");
    return term == null ? "" : term.getValue();
  }

  /**
   * Sets the text of the element at the "/"-separated path under the entry, making the elements
   * that are missing (with the entry's prefix and namespace).
   */
  public void setKeyValue(String key, String value) {
    if (element == null) {
      throw new DataException("feed", "The entry has no element.");
    }
    String name = element.getQualifiedName();
    String prefix = name.substring(0, name.indexOf(':') + 1);
    XmlNode node = element;
    for (String part : StringUtils.split(key, "/")) {
      XmlNode child = node.getChild(part);
      if (child == null) {
        child = new XmlNode(prefix + part, element.getNamespaceUri());
        node.add(child);
      }
      node = child;
    }
    node.setText(value);
  }

  /**
   * The attribute with the given local name, or null.
   */
  protected static XmlAttribute findAttribute(Vector<XmlAttribute> attributes, String localName) {
    for (XmlAttribute attr : attributes) {
      String name = attr.getName();
      if (name.substring(name.indexOf(':') + 1).equals(localName)) {
        return attr;
      }
    }
    return null;
  }

  private String valueAt(String path) {
    XmlNode node = element;
    for (String part : StringUtils.split(path, "/")) {
      node = node == null ? null : node.getChild(part);
    }
    return node == null ? "" : node.getText();
  }
}
