package EvvoTor;

/**
 * A link of an Atom entry: its title, address and relation.
 */
class AtomLink {
  private final String title;
  private final String href;
  private final String rel;

  AtomLink(String title, String href, String rel) {
    this.title = title;
    this.href = href;
    this.rel = rel;
  }

  public String getTitle() {
    return title;
  }

  public String getHref() {
    return href;
  }

  public String getRel() {
    return rel;
  }
}
