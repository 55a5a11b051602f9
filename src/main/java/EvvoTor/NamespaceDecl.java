package EvvoTor;

/**
 * A namespace and the prefix it is declared with ("" for the default namespace).
 */
class NamespaceDecl {
  private final String uri;
  private final String prefix;

  NamespaceDecl(String uri, String prefix) {
    this.uri = uri;
    this.prefix = prefix;
  }

  public String getUri() {
    return uri;
  }

  public String getPrefix() {
    return prefix;
  }
}
