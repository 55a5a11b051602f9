package EvvoTor;

/**
 * An operation that describes its inputs and outputs with an rsb:info block.
 */
public interface Describable extends InfoProvider {
}
