/*
 * Declares a package-private operation type that adds nothing to OperationBase.
 */
package EvvoTor;

class BaseOperation extends OperationBase
{
}
