package EvvoTor;

/**
 * A request that failed: the error number sent to the client and the message.
 */
class SchemaException extends Exception {
  private final int code;

  SchemaException(int code, String message) {
    super(message);
    this.code = code;
  }

  int getCode() {
    return code;
  }
}
