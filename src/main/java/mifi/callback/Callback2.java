package mifi.callback;

/**
 * A view that a data-usage holder (ProxyHolder.pending) reports the device's remaining data to.
 */
public interface Callback2 {
}
