/*
 * Declares a marker interface that extends Command without adding any methods.
 */
package EvvoTor;

public interface ConnectionMarker extends Command
{

}
