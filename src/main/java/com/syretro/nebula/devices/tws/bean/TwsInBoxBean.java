/*
 * Immutable snapshot of a pair of earbuds and their case, identified by mac. It records whether
 * each earbud sits in the case and the battery values of the case, the left earbud and the right
 * earbud, with value-based equals, hashCode and toString.
 */
package com.syretro.nebula.devices.tws.bean;

import oneid.Intrinsics;

public final class TwsInBoxBean {

    public final String mac;
    public final boolean leftEarbudInBox;
    public final boolean rightEarbudInBox;
    public final int boxBattery;
    public final int leftBattery;
    public final int rightBattery;

    /**
     * The parameter order differs from the field order: mac, case battery, left in-case flag, left
     * battery, right battery, right in-case flag. Swapping neighbouring ints or booleans still
     * compiles but mixes up the values.
     */
    public TwsInBoxBean(String mac, int boxBattery, boolean leftEarbudInBox, int leftBattery, int rightBattery, boolean rightEarbudInBox) {
        this.mac = mac;
        this.leftEarbudInBox = leftEarbudInBox;
        this.rightEarbudInBox = rightEarbudInBox;
        this.boxBattery = boxBattery;
        this.leftBattery = leftBattery;
        this.rightBattery = rightBattery;
    }

    @Override
    public final int hashCode() {
        // mac must be non-null here because its hashCode is called directly. The flags hash
        // through Boolean.hashCode, giving 1231 for true and 1237 for false.
        int __result = mac.hashCode();
        __result = 31 * __result + Boolean.hashCode(leftEarbudInBox);
        __result = 31 * __result + Boolean.hashCode(rightEarbudInBox);
        __result = 31 * __result + Integer.hashCode(boxBattery);
        __result = 31 * __result + Integer.hashCode(leftBattery);
        __result = 31 * __result + Integer.hashCode(rightBattery);
        return (__result);
    }

    @Override
    public final boolean equals(final Object o) {
        if (this == o) return (true);
        if (!(o instanceof TwsInBoxBean)) return (false);
        final TwsInBoxBean __lhs = (TwsInBoxBean) o;
        // equals checks mac first, then each flag and each battery value.
        if (!Intrinsics.areEqual(mac, __lhs.mac)) return (false);
        if (leftEarbudInBox != __lhs.leftEarbudInBox) return (false);
        if (rightEarbudInBox != __lhs.rightEarbudInBox) return (false);
        if (boxBattery != __lhs.boxBattery) return (false);
        if (leftBattery != __lhs.leftBattery) return (false);
        if (rightBattery != __lhs.rightBattery) return (false);
        return (true);
    }

    @Override
    public final String toString() {
        return ("TwsInBoxBean(mac=" + mac + ", leftEarbudInBox=" + leftEarbudInBox + ", rightEarbudInBox=" + rightEarbudInBox + ", boxBattery=" + boxBattery + ", leftBattery=" + leftBattery + ", rightBattery=" + rightBattery + ")");
    }
}
