/*
 * Parses a table or procedure script once into a Node tree rooted at its single rsb:script
 * element, which then serves two uses. The rsb:info child is read into column, input and output
 * records for SchemaSource, and the other top-level elements are executed by run for one method.
 * run walks the nodes in order: it changes the caller's item in place, keeps the rows of nested
 * rsb:call operations by out name, and hands pushed rows to the consumer. Values of rsb:set and
 * rsb:throw pass through evaluate, which substitutes bracketed names and applies formatters from
 * FORMATTERS.
 */
package EvvoTor;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;
import java.util.function.Supplier;

/**
 * A table (.rsd) or procedure (.rsb) script: its rsb:info block read as column and parameter
 * records, and a small interpreter for the rest (rsb:set, rsb:script method=, rsb:call, rsb:push,
 * rsb:throw, and [attr | formatter(args)] values). The markup is read leniently: unquoted
 * attribute values and undeclared prefixes are accepted.
 */
public class ScriptEngine {
  /**
   * The keys are lower case because call lower-cases the op attribute before the lookup, and each
   * call gets a new instance from the supplier. One FORMATTERS instance is shared by every script.
   */
  static final Map<String, Supplier<OperationInterface>> OPERATIONS = new Hashtable<String, Supplier<OperationInterface>>();
  static final Map<String, Formatter> FORMATTERS = new Hashtable<String, Formatter>();
  static {
    OPERATIONS.put("xeroadoxero", XeroRecordService::new);
    OPERATIONS.put("xeroadostoredprocedures", XeroStoredProcedures::new);
    OPERATIONS.put("xeroadooauth", XeroOAuthOperation::new);
    OPERATIONS.put("sqlquery", SqlQuery::new);
    OPERATIONS.put("testconnection", TestConnectionAction::new);
    FORMATTERS.put("isalpha", new AlphaFormatter());
    FORMATTERS.put("greater", new GreaterThanFormatter());
    FORMATTERS.put("urlencode", new UrlEncodeFunction());
    FORMATTERS.put("yuibutton", new YuiButtonFormatter());
  }

  /** One element of the script: its name, attributes (names matched ignoring case) and children. */
  static class Node {
    final String name;
    /**
     * Keys keep the spelling of the markup. Two spellings that differ only in case are both
     * stored, and attr returns the one added first; the same spelling twice keeps the later value.
     */
    final Map<String, String> attributes = new LinkedHashMap<String, String>();
    final List<Node> children = new ArrayList<Node>();

    Node(String name) {
      this.name = name;
    }

    String attr(String key) {
      for (Map.Entry<String, String> e : attributes.entrySet()) {
        if (e.getKey().equalsIgnoreCase(key)) {
          return e.getValue();
        }
      }
      return null;
    }
  }

  private final String name;
  private final Node root;

  public ScriptEngine(String name, String text) throws ServiceException {
    this.name = name;
    // parse returns the rsb:script element itself, so root.children are its top-level elements.
    this.root = parse(text);
  }

  public String getName() {
    return name;
  }

  public String getTitle() {
    Node info = find("rsb:info");
    // Falls back to the script's name when rsb:info or its title is missing.
    return info == null || info.attr("title") == null ? name : info.attr("title");
  }

  public String getDescription() {
    Node info = find("rsb:info");
    // description wins over desc.
    return info == null ? null : StringUtils.valueOrDefault(info.attr("description"), info.attr("desc"));
  }

  /**
   * True when the script has a block for the method, e.g. POST for tables that take inserts.
   */
  public boolean supports(String method) {
    // Only top-level blocks count; a method block nested inside another element is not seen.
    for (Node n : root.children) {
      if (n.name.equalsIgnoreCase("rsb:script") && method.equalsIgnoreCase(n.attr("method"))) {
        return true;
      }
    }
    return false;
  }

  /**
   * One record per attr of rsb:info: ColumnName (without a trailing '#', which sets IsList),
   * DataType, IsKey, IsReadOnly, Required, AllowDBNull, Description, OrdinalPosition, and every
   * attribute of the attr under its own name (other:xPath and the like).
   */
  public List<DataRecord> getColumns() {
    return describe("attr");
  }

  /** The inputs declared in rsb:info, in the same form as the columns. */
  public List<DataRecord> getInputs() {
    return describe("input");
  }

  /** The outputs declared in rsb:info, in the same form as the columns. */
  public List<DataRecord> getOutputs() {
    return describe("output");
  }

  /**
   * Every attr, input and output of rsb:info as info:type, info:name, info:datatype,
   * info:required and info:desc.
   */
  public List<DataRecord> infoRows() {
    List<DataRecord> rows = new ArrayList<DataRecord>();
    Node info = find("rsb:info");
    if (info != null) {
      for (Node n : info.children) {
        DataRecord r = new DataRecord();
        r.setValue("info:type", n.name);
        r.setValue("info:name", n.attr("name"));
        r.setValue("info:datatype", StringUtils.valueOrDefault(n.attr("xs:type"), "string"));
        // required wins over req, then "false"; the value is kept as written, not normalized.
        r.setValue("info:required", StringUtils.valueOrDefault(StringUtils.valueOrDefault(n.attr("required"), n.attr("req")), "false"));
        r.setValue("info:desc", StringUtils.valueOrDefault(n.attr("desc"), ""));
        rows.add(r);
      }
    }
    return rows;
  }

  private List<DataRecord> describe(String kind) {
    List<DataRecord> list = new ArrayList<DataRecord>();
    Node info = find("rsb:info");
    if (info == null) {
      return list;
    }
    for (Node n : info.children) {
      // Elements of other kinds and unnamed ones are skipped and take no ordinal.
      if (!n.name.equalsIgnoreCase(kind) || n.attr("name") == null) {
        continue;
      }
      DataRecord r = new DataRecord();
      // Raw attributes are copied first, so the standard keys set below overwrite any attribute
      // with the same key.
      for (Map.Entry<String, String> e : n.attributes.entrySet()) {
        r.setValue(e.getKey(), e.getValue());
      }
      String col = n.attr("name");
      boolean isList = col.endsWith("#");
      boolean key = StringUtils.toBoolean(n.attr("key"), false);
      boolean required = StringUtils.toBoolean(StringUtils.valueOrDefault(n.attr("required"), n.attr("req")), false);
      String type = StringUtils.valueOrDefault(n.attr("xs:type"), "string").toLowerCase();
      // Example: name="LineItems#" gives ColumnName LineItems and IsList true.
      r.setValue("ColumnName", isList ? col.substring(0, col.length() - 1) : col);
      r.setValue("IsList", String.valueOf(isList));
      r.setValue("DataType", type);
      r.setValue("SystemDataType", type);
      r.setValue("IsKey", String.valueOf(key));
      r.setValue("IsReadOnly", String.valueOf(StringUtils.toBoolean(n.attr("readonly"), false)));
      r.setValue("Required", String.valueOf(required));
      // Key columns and required columns are reported as not nullable.
      r.setValue("AllowDBNull", String.valueOf(!key && !required));
      r.setValue("Description", StringUtils.valueOrDefault(n.attr("desc"), ""));
      // Ordinals count only the kept elements of this kind, starting at 1.
      r.setValue("OrdinalPosition", String.valueOf(list.size() + 1));
      list.add(r);
    }
    return list;
  }

  private Node find(String element) {
    for (Node n : root.children) {
      if (n.name.equalsIgnoreCase(element)) {
        return n;
      }
    }
    return null;
  }

  /**
   * Runs the script for one method (GET, POST, MERGE, DELETE, or null for a procedure) on the
   * item, sending every pushed row to out.
   */
  public void run(String method, DataRecord item, SchemaSource settings, LanguageService service,
      Consumer<DataRecord> out) throws ServiceException {
    // Each run gets a fresh items map, so rows kept under out names do not carry over between
    // runs, while rsb:set changes item itself.
    run(root.children, method, item, new Hashtable<String, DataRecord>(), settings, service, out);
  }

  private void run(List<Node> nodes, String method, DataRecord item, Map<String, DataRecord> items,
      SchemaSource settings, LanguageService service, Consumer<DataRecord> out) throws ServiceException {
    for (Node n : nodes) {
      String tag = n.name.toLowerCase();
      // rsb:info and unknown tags match no branch and are passed over.
      if (tag.equals("rsb:set")) {
        String attr = n.attr("attr");
        // "inv.Total" sets Total on the row stored as inv when there is one. Otherwise the whole
        // name, dot included, is set on item, and a leading dot never selects a row.
        DataRecord target = attr.indexOf('.') > 0 ? items.get(attr.substring(0, attr.indexOf('.')).toLowerCase()) : null;
        if (target == null) {
          item.setValue(attr, evaluate(n.attr("value"), item, items));
        } else {
          target.setValue(attr.substring(attr.indexOf('.') + 1), evaluate(n.attr("value"), item, items));
        }
      } else if (tag.equals("rsb:script")) {
        // A procedure runs with method null, so every method block is skipped and only the
        // top-level steps run.
        if (method != null && method.equalsIgnoreCase(n.attr("method"))) {
          run(n.children, method, item, items, settings, service, out);
        }
      } else if (tag.equals("rsb:throw")) {
        // code defaults to "500", and desc is evaluated so that it can contain values.
        throw new ServiceException(StringUtils.valueOrDefault(n.attr("code"), "500"), evaluate(n.attr("desc"), item, items));
      } else if (tag.equals("rsb:push")) {
        // The pushed row is a copy, so later rsb:set steps do not change rows already sent.
        out.accept((n.attr("item") == null ? item : items.get(n.attr("item").toLowerCase())).copy());
      } else if (tag.equals("rsb:call")) {
        call(n, method, item, items, settings, service, out);
      }
    }
  }

  private void call(Node n, String method, DataRecord item, Map<String, DataRecord> items,
      SchemaSource settings, LanguageService service, Consumer<DataRecord> out) throws ServiceException {
    // A missing op attribute looks up "" and fails as unknown.
    Supplier<OperationInterface> op = OPERATIONS.get(StringUtils.valueOrDefault(n.attr("op"), "").toLowerCase());
    if (op == null) {
      throw new ServiceException("rsb:call", "Unknown operation: " + n.attr("op") + ".");
    }
    String[] prefixes = StringUtils.tokenize(n.attr("ignoreprefix"), true, ",");
    String outName = StringUtils.valueOrDefault(n.attr("out"), "").toLowerCase();
    // The operation gets a copy of the item, and its rows come back through the lambda one at a
    // time.
    op.get().process(new OperationContext(settings, service, item.copy(), row -> {
      for (String prefix : prefixes) {
        row.remove(prefix + ":*");
      }
      // Without child elements every row goes straight to out. With children, the row is stored
      // under the out name (lower-cased, or "" when absent) and the children run once per row, so
      // an rsb:push inside emits one row for each operation row. Each row replaces the previous
      // one under that name.
      if (n.children.isEmpty()) {
        out.accept(row);
      } else {
        items.put(outName, row);
        run(n.children, method, item, items, settings, service, out);
      }
    }));
  }

  /**
   * Replaces each [name] or [name | formatter(args) | ...] in the text with the item's value run
   * through the formatters; [out.name] reads the row of the call whose out is "out". Text outside
   * brackets stays as it is.
   */
  private String evaluate(String text, DataRecord item, Map<String, DataRecord> items) throws ServiceException {
    // Text without '[' is returned as it is, null included.
    if (text == null || text.indexOf('[') < 0) {
      return text;
    }
    StringBuilder sb = new StringBuilder();
    int pos = 0;
    int open;
    while ((open = text.indexOf('[', pos)) >= 0) {
      int close = text.indexOf(']', open);
      // An unclosed '[' ends substitution, and the rest is appended unchanged: "a[b" stays "a[b".
      if (close < 0) {
        break;
      }
      sb.append(text, pos, open);
      // A '|' inside quotes does not split, so formatter arguments may contain it.
      String[] parts = splitOutsideQuotes(text.substring(open + 1, close), '|');
      String name = parts[0].trim();
      // "[inv.Total]" reads Total from the row stored as inv. When no row has that name, the whole
      // "inv.Total" is read from item.
      DataRecord source = name.indexOf('.') > 0 ? items.get(name.substring(0, name.indexOf('.')).toLowerCase()) : null;
      String value = source == null ? item.getValue(name) : source.getValue(name.substring(name.indexOf('.') + 1));
      // Formatters apply from left to right, each taking the previous result: [Name | urlencode |
      // isalpha] runs urlencode, then isalpha.
      for (int i = 1; i < parts.length; i++) {
        value = format(parts[i].trim(), value);
      }
      // A null value is written as an empty string.
      sb.append(value == null ? "" : value);
      pos = close + 1;
    }
    return sb.append(text.substring(pos)).toString();
  }

  private String format(String call, String value) throws ServiceException {
    int paren = call.indexOf('(');
    // The name is the text before '(', lower-cased, so "URLEncode()" and "urlencode" find the same
    // formatter.
    String fname = (paren < 0 ? call : call.substring(0, paren)).trim().toLowerCase();
    Formatter f = FORMATTERS.get(fname);
    if (f == null) {
      throw new ServiceException("formatter", "Unknown formatter: " + fname + ".");
    }
    List<String> args = new ArrayList<String>();
    if (paren >= 0) {
      // The arguments end at the last ')', or at the end of the text when there is none.
      String inner = call.substring(paren + 1, call.lastIndexOf(')') < paren ? call.length() : call.lastIndexOf(')'));
      for (String a : splitOutsideQuotes(inner, ',')) {
        a = a.trim();
        // One pair of matching outer quotes is removed; a quote at only one end is kept.
        if ((a.startsWith("'") && a.endsWith("'") || a.startsWith("\"") && a.endsWith("\"")) && a.length() > 1) {
          a = a.substring(1, a.length() - 1);
        }
        // Empty arguments are dropped, so "greater(3, '')" passes just ["3"].
        if (a.length() > 0) {
          args.add(a);
        }
      }
    }
    return f.format(new String[] { value }, args.toArray(new String[0]));
  }

  private static String[] splitOutsideQuotes(String s, char sep) {
    List<String> parts = new ArrayList<String>();
    char quote = 0;
    int start = 0;
    for (int i = 0; i < s.length(); i++) {
      char c = s.charAt(i);
      // Inside quotes only the same quote character closes, so "a'|'b" split on '|' stays one
      // part; the quotes stay in the parts.
      if (quote != 0) {
        if (c == quote) {
          quote = 0;
        }
      } else if (c == '\'' || c == '"') {
        quote = c;
      } else if (c == sep) {
        parts.add(s.substring(start, i));
        start = i + 1;
      }
    }
    // The last piece is always added, so there is at least one part and a trailing separator gives
    // a final "": "a|" gives ["a", ""].
    parts.add(s.substring(start));
    return parts.toArray(new String[0]);
  }

  /**
   * Reads the markup into a tree under a nameless root: elements, attributes with single, double
   * or no quotes, self-closing tags and comments; text between elements is ignored.
   */
  private static Node parse(String text) throws ServiceException {
    Node top = new Node("");
    List<Node> stack = new ArrayList<Node>();
    stack.add(top);
    int i = 0;
    int n = text.length();
    while ((i = text.indexOf('<', i)) >= 0) {
      // A comment is skipped whole, and an unterminated one ends the parse.
      if (text.startsWith("<!--", i)) {
        int end = text.indexOf("-->", i);
        i = end < 0 ? n : end + 3;
        continue;
      }
      if (text.startsWith("</", i)) {
        int end = text.indexOf('>', i);
        String closing = text.substring(i + 2, end < 0 ? n : end).trim();
        // Pops back to the nearest open element with that name, ignoring case, and closes any left
        // open inside it. A closing tag with no open match is ignored, and k > 0 keeps the root.
        for (int k = stack.size() - 1; k > 0; k--) {
          if (stack.get(k).name.equalsIgnoreCase(closing)) {
            while (stack.size() > k) {
              stack.remove(stack.size() - 1);
            }
            break;
          }
        }
        i = end < 0 ? n : end + 1;
        continue;
      }
      int p = i + 1;
      // The tag name ends at whitespace, '>' or '/'.
      while (p < n && !Character.isWhitespace(text.charAt(p)) && text.charAt(p) != '>' && text.charAt(p) != '/') {
        p++;
      }
      Node node = new Node(text.substring(i + 1, p));
      boolean selfClosing = false;
      while (p < n) {
        char c = text.charAt(p);
        if (Character.isWhitespace(c)) {
          p++;
        } else if (c == '>') {
          p++;
          break;
        } else if (c == '/') {
          // A '/' anywhere among the attributes marks the element self-closing, so it is never
          // pushed.
          selfClosing = true;
          p++;
        } else {
          int eq = p;
          while (eq < n && text.charAt(eq) != '=' && text.charAt(eq) != '>' && !Character.isWhitespace(text.charAt(eq))) {
            eq++;
          }
          String attr = text.substring(p, eq);
          while (eq < n && Character.isWhitespace(text.charAt(eq))) {
            eq++;
          }
          // An attribute without '=' is stored as "", so <input name=x required> gives required
          // "".
          if (eq >= n || text.charAt(eq) != '=') {
            node.attributes.put(attr, "");
            p = eq;
            continue;
          }
          eq++;
          while (eq < n && Character.isWhitespace(text.charAt(eq))) {
            eq++;
          }
          String value;
          if (eq < n && (text.charAt(eq) == '"' || text.charAt(eq) == '\'')) {
            int end = text.indexOf(text.charAt(eq), eq + 1);
            if (end < 0) {
              throw new ServiceException("script", "Unterminated attribute value in <" + node.name + ">.");
            }
            value = text.substring(eq + 1, end);
            p = end + 1;
          } else {
            int end = eq;
            // An unquoted value ends at whitespace, '>' or "/>", so a lone '/' inside it, as in a
            // path, is kept.
            while (end < n && !Character.isWhitespace(text.charAt(end)) && text.charAt(end) != '>'
                && !(text.charAt(end) == '/' && end + 1 < n && text.charAt(end + 1) == '>')) {
              end++;
            }
            value = text.substring(eq, end);
            p = end;
          }
          node.attributes.put(attr, unescape(value));
        }
      }
      // The node is added to the current open element; only elements that are not self-closing
      // become the parent of what follows.
      stack.get(stack.size() - 1).children.add(node);
      if (!selfClosing) {
        stack.add(node);
      }
      i = p;
    }
    // The markup must hold exactly one top-level element, and it must be rsb:script; anything else
    // is rejected.
    if (top.children.size() == 1 && top.children.get(0).name.equalsIgnoreCase("rsb:script")) {
      return top.children.get(0);
    }
    throw new ServiceException("script", "A script must be one rsb:script element.");
  }

  private static String unescape(String s) {
    // &amp; is replaced last, so "&amp;lt;" becomes "&lt;" rather than "<".
    return s.replace("&lt;", "<").replace("&gt;", ">").replace("&quot;", "\"").replace("&apos;", "'").replace("&amp;", "&");
  }
}
