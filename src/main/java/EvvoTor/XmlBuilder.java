/*
 * Builds an XML document in memory by setting text at element paths, making each missing element
 * along the way, and serializes it in toString without an XML declaration, indented only when
 * setIndent(true) came first. Each setValue call walks from the document root, so paths sharing a
 * prefix reuse the same elements whatever order the calls come in.
 */
package EvvoTor;

import java.io.StringWriter;
import java.util.List;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Builds an XML request body from element paths such as /Invoice/LineItems/LineItem[0]/Description:
 * empty segments are skipped, a segment name[n] is the n-th sibling of that name (made when
 * missing), one without an index the first.
 */
public class XmlBuilder {
  private final Document doc;
  private boolean indent;

  public XmlBuilder() throws ServiceException {
    try {
      doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
    } catch (Exception e) {
      throw new ServiceException("xml", e.getMessage());
    }
  }

  public void setIndent(boolean indent) {
    this.indent = indent;
  }

  public void setValue(String path, String value) {
    Node parent = doc;
    for (String segment : XeroRequest.segments(path)) {
      String name = XeroRequest.name(segment);
      // XeroRequest.index gives -1 for a segment without brackets, which is raised to 0, the first
      // sibling.
      int index = Math.max(XeroRequest.index(segment), 0);
      List<Element> same = XeroRequest.children(parent, name);
      // Siblings are appended until the index exists: for LineItem[2] with no LineItem yet, three
      // are made and the third is kept.
      while (same.size() <= index) {
        same.add((Element) parent.appendChild(doc.createElement(name)));
      }
      parent = same.get(index);
    }
    // setTextContent replaces every child of the element reached, so setting a parent path after
    // its children drops them.
    parent.setTextContent(value);
  }

  @Override
  public String toString() {
    try {
      Transformer t = TransformerFactory.newInstance().newTransformer();
      t.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
      t.setOutputProperty(OutputKeys.INDENT, indent ? "yes" : "no");
      StringWriter out = new StringWriter();
      t.transform(new DOMSource(doc), new StreamResult(out));
      return out.toString();
    } catch (Exception e) {
      // Transformer failures leave toString as a ServiceException carrying the transformer's
      // message.
      throw new ServiceException("xml", e.getMessage());
    }
  }
}
