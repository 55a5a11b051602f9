package EvvoTor;

/**
 * The text of a request: the SQL of a statement, or the procedure name of a remote call.
 */
class RequestParser {
  private final String text;

  RequestParser(String text) {
    this.text = text;
  }

  String getText() {
    return text;
  }

  /**
   * Splits [catalog].[schema].rowset into its parts; brackets are removed and empty parts are
   * null.
   */
  static ConnectionContext parse(String name) throws Exception {
    String[] parts = name.split("\\.", -1);
    for (int i = 0; i < parts.length; i++) {
      parts[i] = parts[i].trim().replaceAll("^\\[(.*)\\]$", "$1");
    }
    if (parts.length > 3 || parts[parts.length - 1].length() == 0) {
      throw new Exception("Not a rowset name: " + name + ".");
    }
    ConnectionContext context = new ConnectionContext();
    context.rowsetName = parts[parts.length - 1];
    context.schemaName = parts.length > 1 && parts[parts.length - 2].length() > 0 ? parts[parts.length - 2] : null;
    context.catalog = parts.length > 2 && parts[0].length() > 0 ? parts[0] : null;
    return context;
  }
}
