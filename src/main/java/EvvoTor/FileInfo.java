package EvvoTor;

/**
 * One entry of a folder listing: its name, full path, type ("f" for a file, "d" for a folder) and
 * size in bytes.
 */
public class FileInfo {
  public final String name;
  public final String path;
  public final String type;
  public final long size;

  public FileInfo(String name, String path, String type, long size) {
    this.name = name;
    this.path = path;
    this.type = type;
    this.size = size;
  }
}
