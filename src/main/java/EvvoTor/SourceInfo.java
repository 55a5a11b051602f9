package EvvoTor;

/**
 * A data source (catalog) that the data source rowset lists.
 */
class SourceInfo {
  String name;

  SourceInfo(String name) {
    this.name = name;
  }
}
