/*
 * Declares an empty interface in this package; it has no methods.
 */
package mifi.callback;

public interface ProxyHolderCallback {
}
