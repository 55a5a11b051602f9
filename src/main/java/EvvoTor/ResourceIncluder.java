package EvvoTor;

/**
 * HTML that brings page resources in: style sheets, scripts, or the opening of a block that a
 * formatter closes after its own markup.
 */
class ResourceIncluder {
  /**
   * The resources are a comma-separated list of paths; the type is "css", "javascript" or the
   * class name of a block to open.
   */
  static String include(String resources, String type) {
    StringBuilder html = new StringBuilder();
    if (type.equals("css") || type.equals("javascript")) {
      for (String path : StringUtils.tokenize(resources, true, ",")) {
        html.append(type.equals("css") ? "<link rel='stylesheet' type='text/css' href='" + path + "'/>\r\n"
            : "<script type='text/javascript' src='" + path + "'></script>\r\n");
      }
    } else {
      html.append("<div class='").append(resources).append("'>\r\n");
    }
    return html.toString();
  }
}
