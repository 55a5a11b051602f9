package EvvoTor;

/**
 * An error in the settings of a sieve sequence.
 */
public class SieveException extends ServiceException {
  public SieveException(String message) {
    super("sieve", message);
  }
}
