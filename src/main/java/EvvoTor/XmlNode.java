/*
 * Holds a parsed XML element tree as linked nodes: each node keeps its first and last child and
 * its next sibling, so add appends in constant time and children are walked in document order.
 * parse builds the tree from the DOM that XeroRequest.document returns, copying attributes by
 * qualified name and joining each element's direct text and CDATA into one string. Comments and
 * processing instructions are dropped. getChild matches by local name, so a prefix is ignored.
 */
package EvvoTor;

import java.util.Vector;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

/**
 * An XML element: its qualified name, namespace, attributes, text and child elements. The text
 * of the element is kept as its text, not as child nodes.
 */
class XmlNode {
  Vector<XmlAttribute> attributes = new Vector<XmlAttribute>();
  private final String qualifiedName;
  private String namespaceUri;
  private String text = "";
  private XmlNode firstChild;
  private XmlNode lastChild;
  private XmlNode nextSibling;
  private int childCount;

  XmlNode(String qualifiedName, String namespaceUri) {
    this.qualifiedName = qualifiedName;
    this.namespaceUri = namespaceUri;
  }

  /**
   * The root element of an XML text.
   */
  static XmlNode parse(String xml) throws DataException {
    try {
      return fromElement(XeroRequest.document(xml).getDocumentElement());
    } catch (Exception e) {
      // Any parser or builder failure becomes a DataException with the parser's message.
      throw new DataException("xml", "The XML could not be parsed: " + e.getMessage());
    }
  }

  private static XmlNode fromElement(Element element) {
    // An element without a namespace gets "", so parsed nodes never hold a null namespace.
    XmlNode node = new XmlNode(element.getTagName(), element.getNamespaceURI() == null ? "" : element.getNamespaceURI());
    NamedNodeMap attrs = element.getAttributes();
    for (int i = 0; i < attrs.getLength(); i++) {
      node.attributes.add(new XmlAttribute(attrs.item(i).getNodeName(), attrs.item(i).getNodeValue()));
    }
    StringBuilder text = new StringBuilder();
    for (Node child = element.getFirstChild(); child != null; child = child.getNextSibling()) {
      if (child instanceof Element) {
        node.add(fromElement((Element) child));
      } else if (child.getNodeType() == Node.TEXT_NODE || child.getNodeType() == Node.CDATA_SECTION_NODE) {
        // Text split by child elements is joined: <a>x<b/>y</a> gives a the text xy.
        text.append(child.getNodeValue());
      }
    }
    node.text = text.toString();
    return node;
  }

  void add(XmlNode child) {
    // lastChild is null only before the first add; keeping it lets each add link the new child
    // without walking the list.
    if (lastChild == null) {
      firstChild = child;
    } else {
      lastChild.nextSibling = child;
    }
    lastChild = child;
    childCount++;
  }

  public XmlNode getFirstChild() {
    return firstChild;
  }

  public XmlNode getNextSibling() {
    return nextSibling;
  }

  public int getChildCount() {
    return childCount;
  }

  /**
   * The first child element with the given local name, or null.
   */
  public XmlNode getChild(String localName) {
    for (XmlNode child = firstChild; child != null; child = child.nextSibling) {
      if (child.getLocalName().equals(localName)) {
        return child;
      }
    }
    return null;
  }

  public String getQualifiedName() {
    return qualifiedName;
  }

  public String getLocalName() {
    // indexOf gives -1 when there is no colon, so the whole name is kept: x:Name and Name both
    // give Name.
    return qualifiedName.substring(qualifiedName.indexOf(':') + 1);
  }

  public String getNamespaceUri() {
    return namespaceUri;
  }

  public void setNamespaceUri(String namespaceUri) {
    this.namespaceUri = namespaceUri;
  }

  public String getText() {
    return text;
  }

  public void setText(String text) {
    this.text = text;
  }
}
