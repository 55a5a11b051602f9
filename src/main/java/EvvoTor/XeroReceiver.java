package EvvoTor;

import java.util.List;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Gets a Xero resource, or reads the responseXML of a write, and flushes one row per
 * RepeatElement node (per SubRepeatElement node below it when it has some). A row holds the
 * node's leaf children under their names, the xmlResponsePath/xmlResponseAttrName pairs, every
 * value of the xmlArrayResponsePath pairs, and nextPage when a full page came back.
 */
public class XeroReceiver extends XeroOperation {
  private static final int PAGE_SIZE = 100;

  private Document doc;
  private List<String> repeat, sub;

  @Override
  public void execute(OperationContext ctx) throws ServiceException {
    props = ctx;
    String xml = ctx.getInput("responseXML");
    if (StringUtils.isEmpty(xml)) {
      xml = receive(ctx);
    }
    doc = XeroRequest.parse(xml);
    if (doc == null) {
      return;
    }
    repeat = XeroRequest.segments(ctx.getInput("RepeatElement"));
    sub = XeroRequest.segments(ctx.getInput("SubRepeatElement"));
    List<Element> nodes = XeroRequest.select(doc, repeat);
    String nextPage = null;
    if (nodes.size() == PAGE_SIZE && !StringUtils.isEmpty(ctx.getInput("Page"))) {
      nextPage = String.valueOf(StringUtils.toInt(ctx.getInput("Page"), 1) + 1);
    } else if (nodes.size() == PAGE_SIZE && !StringUtils.isEmpty(ctx.getInput("Offset"))) {
      List<Element> number = XeroRequest.children(nodes.get(nodes.size() - 1), "JournalNumber");
      nextPage = number.isEmpty() ? null : number.get(0).getTextContent();
    }
    for (Element node : nodes) {
      List<Element> subNodes = sub.isEmpty() || !startsWith(sub, repeat) ? List.<Element>of()
          : XeroRequest.select(node, sub.subList(repeat.size(), sub.size()));
      if (subNodes.isEmpty()) {
        writeRow(ctx, node, null, nextPage);
      }
      for (Element subNode : subNodes) {
        writeRow(ctx, node, subNode, nextPage);
      }
    }
  }

  /**
   * GETs apiBaseUrl + Resource [+ "/" + ResourceId] with where, order, page, offset and
   * includeArchived (Contacts) in the query and ModifiedAfter as If-Modified-Since.
   */
  private String receive(OperationContext ctx) throws ServiceException {
    String resource = StringUtils.valueOrDefault(ctx.getInput("Resource"), "");
    if (StringUtils.isEmpty(resource)) {
      throw new ServiceException("XeroReceiveData", "Resource must be set.");
    }
    String url = apiBaseUrl + resource;
    if (!StringUtils.isEmpty(ctx.getInput("ResourceId"))) {
      url += "/" + ctx.getInput("ResourceId");
    }
    StringBuilder query = new StringBuilder();
    for (String name : new String[] { "where", "order", "page", "offset" }) {
      if (!StringUtils.isEmpty(ctx.getInput(name))) {
        query.append(query.length() == 0 ? "?" : "&").append(name).append("=").append(StringUtils.urlEncode(ctx.getInput(name)));
      }
    }
    if (resource.equalsIgnoreCase("Contacts") && StringUtils.toBoolean(ctx.getInput("IncludeArchived"), false)) {
      query.append(query.length() == 0 ? "?" : "&").append("includeArchived=true");
    }
    url += query;

    HttpRequestBuilder http = new HttpRequestBuilder(ctx.getSettings(), this);
    http.setUrl(url);
    if (!StringUtils.isEmpty(ctx.getInput("ModifiedAfter"))) {
      http.setHeader("If-Modified-Since", DateValues.parse(ctx.getInput("ModifiedAfter")).format("yyyy-MM-dd'T'HH:mm:ss"));
    }
    // The header is signed for the final URL, query included.
    http.setAuthorization(buildAuthorization(url, "GET"));
    String result = "";
    try {
      result = http.executeGet();
    } catch (ServiceException e) {
      checkResponse(ctx, e.getMessage(), http.getResponseText());
    } finally {
      if (!http.isClosed()) {
        http.close();
      }
    }
    return result;
  }

  private void writeRow(OperationContext ctx, Element node, Element subNode, String nextPage) throws ServiceException {
    // Columns without an xPath are read by the node's leaf descendants, their path joined with "_"
    // (Contact_Name is Contact/Name).
    XeroRequest.write(node, "", ctx.getRecord(), "");
    DataRecord in = ctx.getInputs();
    for (int i = 0; i < in.getCount("xmlResponsePath"); i++) {
      List<Element> found = find(node, subNode, in.getValueAt("xmlResponsePath", i));
      if (!found.isEmpty()) {
        ctx.setOutput(in.getValueAt("xmlResponseAttrName", i), found.get(0).getTextContent());
      }
    }
    for (int i = 0; i < in.getCount("xmlArrayResponsePath"); i++) {
      for (Element e : find(node, subNode, in.getValueAt("xmlArrayResponsePath", i))) {
        ctx.setOutput(in.getValueAt("xmlArrayResponseAttrName", i) + "#", e.getTextContent());
      }
    }
    if (nextPage != null) {
      ctx.setOutput("nextPage", nextPage);
    }
    ctx.flush();
  }

  /**
   * Paths under SubRepeatElement are read from the sub node, those under RepeatElement from the
   * node, any other from the document.
   */
  private List<Element> find(Element node, Element subNode, String path) {
    List<String> segs = XeroRequest.segments(path);
    if (subNode != null && startsWith(segs, sub)) {
      return XeroRequest.select(subNode, segs.subList(sub.size(), segs.size()));
    }
    if (startsWith(segs, repeat)) {
      return XeroRequest.select(node, segs.subList(repeat.size(), segs.size()));
    }
    return XeroRequest.select(doc, segs);
  }

  private static boolean startsWith(List<String> segs, List<String> prefix) {
    return segs.size() >= prefix.size() && segs.subList(0, prefix.size()).equals(prefix);
  }
}
