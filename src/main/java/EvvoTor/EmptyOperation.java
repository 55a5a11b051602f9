/*
 * Declares an operation that adds nothing to what OperationBase inherits.
 */
package EvvoTor;

public class EmptyOperation extends OperationBase {

}
