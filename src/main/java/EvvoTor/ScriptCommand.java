/*
 * Adds no members to Command, giving script commands their own type.
 */
package EvvoTor;

public interface ScriptCommand extends Command {
}
