package EvvoTor;

/**
 * Base of the key classes that hold their values themselves; a key can be cloned.
 */
public abstract class KeyBase implements Cloneable {
}
