/*
 * Empty marker interface with no methods, implemented by ResponseHandler.
 */
package mifi.network;

public interface ResultMarker {

}
