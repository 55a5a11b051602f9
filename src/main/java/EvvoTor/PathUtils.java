package EvvoTor;

import java.nio.file.Paths;

/**
 * File path helpers.
 */
public class PathUtils {
  /**
   * The path with "." and ".." segments resolved and redundant separators dropped.
   */
  public static String normalize(String path) {
    return Paths.get(path).normalize().toString();
  }
}
