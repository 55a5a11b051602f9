package EvvoTor;

/**
 * Base of the operations that work on a connection named by a connection string.
 */
public class BaseConnectionAction extends OperationBase {
}
