package EvvoTor;

/**
 * An error in reaching a file or a file-backed structure; the number is the error code.
 */
public class FileAccessException extends ServiceException {
  public FileAccessException(int code, String message) {
    super(String.valueOf(code), message);
  }
}
