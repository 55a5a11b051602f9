package EvvoTor;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayDeque;

/**
 * Writes an XML document as UTF-8 to a stream, or to a buffer that toBytes returns when the stream
 * is null; output is written under the lock. Each element starts on a new line indented by the
 * indent text per level. Namespaces are declared by the caller with xmlns attributes, so the
 * namespace arguments write nothing.
 */
class XmlWriter {
  private final OutputStream out;
  private final Object lock;
  private final ByteArrayOutputStream buffer = new ByteArrayOutputStream();
  private final ArrayDeque<Frame> open = new ArrayDeque<Frame>();
  private String indent = "";
  private boolean written;
  private StringBuilder tag;

  /** An open element: its name, and whether it holds elements. */
  private static class Frame {
    final String name;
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
  }

  /**
   * Adds an attribute to the element just started.
   */
  public void writeAttribute(String name, String namespace, String value) {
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
    write(tag.append(empty ? "/>" : ">").toString());
    tag = null;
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

  private static String escape(String text) {
    return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
  }
}
