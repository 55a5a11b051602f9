package EvvoTor;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Writes an XML document as UTF-8 to a stream, or to a buffer that toBytes returns when the stream
 * is null; output is written under the lock. Each element starts on a new line indented by the
 * indent text per level. An element or prefixed attribute whose prefix is not bound to the
 * namespace given gets the xmlns declaration it needs.
 */
class XmlWriter {
  private final OutputStream out;
  private final Object lock;
  private final ByteArrayOutputStream buffer = new ByteArrayOutputStream();
  private final ArrayDeque<Frame> open = new ArrayDeque<Frame>();
  private String indent = "";
  private boolean written;
  private StringBuilder tag;
  private final List<String[]> tagNamespaces = new ArrayList<String[]>();

  /** An open element: its name, the prefixes it binds, and whether it holds elements. */
  private static class Frame {
    final String name;
    final Map<String, String> bindings = new HashMap<String, String>();
    boolean hasChildren;

    Frame(String name) {
      this.name = name;
    }
  }

  XmlWriter(OutputStream out, Object lock) {
    this.out = out;
    this.lock = lock;
  }

  public void setIndent(String indent) {
    this.indent = indent;
  }

  public void writeDeclaration(String version, boolean withEncoding, boolean standalone) {
    write("<?xml version=\"" + version + "\"" + (withEncoding ? " encoding=\"utf-8\"" : "")
        + (standalone ? " standalone=\"yes\"" : "") + "?>");
  }

  public void startElement(String name, String namespace) {
    closeTag(false);
    if (!open.isEmpty()) {
      open.peek().hasChildren = true;
    }
    newLine(open.size());
    open.push(new Frame(name));
    tag = new StringBuilder("<").append(name);
    tagNamespaces.clear();
    tagNamespaces.add(new String[] { prefixOf(name), namespace });
  }

  /**
   * Adds an attribute to the element just started; xmlns attributes bind their prefix. An
   * attribute without a prefix is in no namespace, whatever namespace is given.
   */
  public void writeAttribute(String name, String namespace, String value) {
    if (name.equals("xmlns") || name.startsWith("xmlns:")) {
      open.peek().bindings.put(name.substring(Math.min(name.length(), 6)), value);
    } else if (name.indexOf(':') > 0) {
      tagNamespaces.add(new String[] { prefixOf(name), namespace });
    }
    tag.append(' ').append(name).append("=\"").append(escape(value)).append('"');
  }

  public void writeText(String text) {
    closeTag(false);
    write(escape(text == null ? "" : text));
  }

  public void endElement() {
    if (tag != null) {
      closeTag(true);
      open.pop();
      return;
    }
    Frame frame = open.pop();
    if (frame.hasChildren) {
      newLine(open.size());
    }
    write("</" + frame.name + ">");
  }

  public void writeElement(String name, String namespace, String text) {
    startElement(name, namespace);
    writeText(text);
    endElement();
  }

  public byte[] toBytes() {
    synchronized (lock) {
      return buffer.toByteArray();
    }
  }

  private void closeTag(boolean empty) {
    if (tag == null) {
      return;
    }
    for (String[] need : tagNamespaces) {
      String namespace = need[1] == null ? "" : need[1];
      if (!namespace.equals(boundNamespace(need[0]))) {
        open.peek().bindings.put(need[0], namespace);
        tag.append(" xmlns").append(need[0].isEmpty() ? "" : ":" + need[0]).append("=\"").append(escape(namespace)).append('"');
      }
    }
    write(tag.append(empty ? "/>" : ">").toString());
    tag = null;
  }

  private String boundNamespace(String prefix) {
    for (Frame frame : open) {
      String namespace = frame.bindings.get(prefix);
      if (namespace != null) {
        return namespace;
      }
    }
    return "";
  }

  private void newLine(int depth) {
    if (!indent.isEmpty() && written) {
      write("\n" + indent.repeat(depth));
    }
  }

  private void write(String text) {
    synchronized (lock) {
      try {
        (out != null ? out : buffer).write(text.getBytes(StandardCharsets.UTF_8));
      } catch (IOException e) {
        throw new DataException("xml", "The XML could not be written: " + e.getMessage());
      }
      written = true;
    }
  }

  private static String prefixOf(String name) {
    return name.indexOf(':') > 0 ? name.substring(0, name.indexOf(':')) : "";
  }

  private static String escape(String text) {
    return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
  }
}
