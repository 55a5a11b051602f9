/*
 * Declares a member-free interface, so implementing it adds no methods.
 */
package EvvoTor;

public interface ServiceMarker {
}
