/*
 * Immutable value holder for a Bluetooth device event: name, address, an integer state and an
 * action string, with value-based equals, hashCode and toString.
 */
package com.syretro.nebula.devices.tws.bean;

import oneid.Intrinsics;

public final class BluetoothReceiverBean {

    public final String deviceName;
    public final String deviceAddress;
    public final int state;
    public final String action;

    /**
     * The constructor takes state first, unlike the field order, so callers must pass the four
     * values in exactly this order.
     */
    public BluetoothReceiverBean(int state, String deviceName, String deviceAddress, String action) {
        this.deviceName = deviceName;
        this.deviceAddress = deviceAddress;
        this.state = state;
        this.action = action;
    }

    @Override
    public final int hashCode() {
        // Null strings hash as 0. A bean with all-null strings and state 1 hashes to 31: 0, then
        // 0, then 31*0+1=1, then 31*1+0=31.
        int __result = deviceName != null ? deviceName.hashCode() : 0;
        __result = 31 * __result + ((deviceAddress != null) ? deviceAddress.hashCode() : 0);
        __result = 31 * __result + Integer.hashCode(state);
        __result = 31 * __result + ((action != null) ? action.hashCode() : 0);
        return (__result);
    }

    @Override
    public final String toString() {
        return ("BluetoothReceiverBean(deviceName=" + deviceName + ", deviceAddress=" + deviceAddress + ", state=" + state + " , action: " + action + ")");
    }

    @Override
    public final boolean equals(final Object o) {
        if (this == o) return (true);
        if (!(o instanceof BluetoothReceiverBean)) return (false);
        final BluetoothReceiverBean __lhs = (BluetoothReceiverBean) o;
        // Equality covers all four fields: the strings are compared with Intrinsics.areEqual and
        // state with ==.
        if (!Intrinsics.areEqual(deviceName, __lhs.deviceName)) return (false);
        if (!Intrinsics.areEqual(deviceAddress, __lhs.deviceAddress)) return (false);
        if (state != __lhs.state) return (false);
        if (!Intrinsics.areEqual(action, __lhs.action)) return (false);
        return (true);
    }
}
