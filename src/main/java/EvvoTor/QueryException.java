package EvvoTor;

/**
 * An error in a query that carries details beyond its message.
 */
public class QueryException extends ServiceException {
  private final String details;

  public QueryException(String code, String message, String details) {
    super(code, message);
    this.details = details;
  }

  public String getDetails() {
    return details;
  }
}
