package EvvoTor;

/**
 * Marks a type that stands for a command; the marker interfaces of particular commands extend it.
 */
public interface Command {
}
