/*
 * Value holder that reports validity and returns its value as an untyped Object.
 */
package EvvoTor;

interface ValueHolder {
  boolean isValid();

  Object getValue();
}
