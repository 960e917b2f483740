/*
 * Immutable holder for a single boolean flag.
 */
package mifi.auth;

public final class BoolValue {

    public final boolean enabled;

    public BoolValue(boolean enabled) {
        this.enabled = enabled;
    }
}
