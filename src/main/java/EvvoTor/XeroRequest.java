package EvvoTor;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Reads a Xero XML response: each element at the path is written into the context's record, its
 * descendants named by their path below it joined with "_" (ErrorNumber,
 * Elements_DataContractBase_ValidationErrors_ValidationError_Message), and handed to the handler.
 * Also holds the path reading that XeroReceiver and XmlBuilder share.
 */
public class XeroRequest {
  private final OperationContext context;
  private final StringBuilder text = new StringBuilder();
  private XeroOperation handler;
  private String path;

  public XeroRequest(OperationContext context) {
    this.context = context;
  }

  public void setHandler(XeroOperation handler) {
    this.handler = handler;
  }

  /**
   * The first argument and flatten are not used (descendants are always flattened); they stay
   * because the callers pass them.
   */
  public void setElementPath(String unused, String path, boolean flatten) {
    this.path = path;
  }

  public void feed(String xmlText) {
    if (xmlText != null) {
      text.append(xmlText);
    }
  }

  /**
   * Text that is not XML holds no element and gives no error.
   */
  public void finish() throws ServiceException {
    Document doc = parse(text.toString());
    if (doc == null) {
      return;
    }
    for (Element e : select(doc, segments(path))) {
      write(e, "", context.getRecord(), "#");
      handler.readResponse(context);
    }
  }

  /**
   * The Hashtable and flatten are not used; they stay because the callers pass them.
   */
  public void parseResponse(String xmlText, Hashtable unused, String path, boolean flatten) throws ServiceException {
    setElementPath(null, path, flatten);
    feed(xmlText);
    finish();
  }

  /**
   * Writes the leaf descendants by their path joined with "_"; the suffix "#" appends repeated
   * names, "" keeps the last.
   */
  static void write(Element element, String prefix, DataRecord record, String suffix) {
    for (Element c : children(element, null)) {
      String name = prefix + c.getNodeName();
      if (children(c, null).isEmpty()) {
        record.setValue(name + suffix, c.getTextContent());
      } else {
        write(c, name + "_", record, suffix);
      }
    }
  }

  /**
   * The document, or null when the text is empty or not XML.
   */
  static Document parse(String xmlText) {
    if (StringUtils.isBlank(xmlText)) {
      return null;
    }
    try {
      return document(xmlText);
    } catch (Exception e) {
      return null;
    }
  }

  /**
   * The namespace-aware document of an XML text; a fatal error throws, none is reported on the
   * console.
   */
  static Document document(String xmlText) throws Exception {
    DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
    factory.setNamespaceAware(true);
    DocumentBuilder builder = factory.newDocumentBuilder();
    builder.setErrorHandler(new DefaultHandler());
    return builder.parse(new InputSource(new StringReader(xmlText.trim())));
  }

  /**
   * The non-empty segments of a path: /Response/Payments/Payment//PaymentID has four.
   */
  static List<String> segments(String path) {
    List<String> list = new ArrayList<String>();
    for (String s : StringUtils.split(StringUtils.valueOrDefault(path, ""), "/")) {
      if (s.length() > 0) {
        list.add(s);
      }
    }
    return list;
  }

  /**
   * The element name of a segment such as Address[0].
   */
  static String name(String segment) {
    int open = segment.indexOf('[');
    return open < 0 ? segment : segment.substring(0, open);
  }

  /**
   * The index of a segment such as Address[0], or -1 when it has none.
   */
  static int index(String segment) {
    int open = segment.indexOf('[');
    return open < 0 ? -1 : StringUtils.toInt(segment.substring(open + 1, segment.indexOf(']', open)), 0);
  }

  /**
   * The child elements of the node with the name, or all of them for a null name.
   */
  static List<Element> children(Node parent, String name) {
    List<Element> list = new ArrayList<Element>();
    for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
      if (n instanceof Element && (name == null || n.getNodeName().equals(name))) {
        list.add((Element) n);
      }
    }
    return list;
  }

  /**
   * The elements that the segments reach from the node; a segment name[n] keeps the n-th child of
   * that name of each parent.
   */
  static List<Element> select(Node from, List<String> segments) {
    List<Node> current = new ArrayList<Node>();
    current.add(from);
    for (String s : segments) {
      List<Node> next = new ArrayList<Node>();
      for (Node n : current) {
        List<Element> found = children(n, name(s));
        int i = index(s);
        if (i < 0) {
          next.addAll(found);
        } else if (i < found.size()) {
          next.add(found.get(i));
        }
      }
      current = next;
    }
    List<Element> result = new ArrayList<Element>();
    for (Node n : current) {
      if (n instanceof Element) {
        result.add((Element) n);
      }
    }
    return result;
  }
}
