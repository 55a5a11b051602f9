/*
 * Adds nothing to SchemaBase; it is a distinct, package-private type.
 */
package EvvoTor;

class SchemaExtension extends SchemaBase {
}
