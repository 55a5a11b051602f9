package EvvoTor;

/**
 * Base type of schema descriptions.
 */
class SchemaBase {
}
