/*
 * Immutable value of three visibility flags: whether the air power element is shown, whether it is
 * offset, and whether the compartment power element is shown. Equality compares all three flags,
 * and the hash is built from the same flags.
 */
package com.transsion.welifeanidialog.entity;

public final class PowerVisibility {
    public final boolean airPowerVisibility;
    public final boolean airPowerHasOffset;
    public final boolean compartmentPowerVisibility;

    public PowerVisibility(boolean airPowerVisibility, boolean airPowerHasOffset, boolean compartmentPowerVisibility) {
        this.airPowerVisibility = airPowerVisibility;
        this.airPowerHasOffset = airPowerHasOffset;
        this.compartmentPowerVisibility = compartmentPowerVisibility;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof PowerVisibility)) {
            return false;
        }
        PowerVisibility that = (PowerVisibility) other;
        // The flags are compared in declaration order, and the first mismatch returns false.
        if (this.airPowerVisibility != that.airPowerVisibility) {
            return false;
        }
        if (this.airPowerHasOffset != that.airPowerHasOffset) {
            return false;
        }
        if (this.compartmentPowerVisibility != that.compartmentPowerVisibility) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Each flag counts 1 when true, so the result is a base-31 number of three bits; for
        // example (true, false, true) gives (1*31+0)*31+1 = 962, and all eight combinations hash
        // to distinct values.
        return ((((0 + (this.airPowerVisibility ? 1 : 0)) * 31) + (this.airPowerHasOffset ? 1 : 0)) * 31) + (this.compartmentPowerVisibility ? 1 : 0);
    }

    @Override
    public final String toString() {
        return "PowerVisibility(airPowerVisibility=" + airPowerVisibility + ", airPowerHasOffset=" +
                airPowerHasOffset + ", compartmentPowerVisibility=" + compartmentPowerVisibility + ")";
    }
}
