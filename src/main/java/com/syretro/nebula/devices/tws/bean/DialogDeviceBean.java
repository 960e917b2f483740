/*
 * Immutable value holder for a device shown in a dialog, keeping its mac, product code and
 * firmware version, with value-based equals, hashCode and toString.
 */
package com.syretro.nebula.devices.tws.bean;

import oneid.Intrinsics;

public final class DialogDeviceBean {

    /** mac 地址 */
    public final String mac;
    public final String productCode;
    public final String firmwareVersion;

    /**
     * The values are stored as given without checks, so a null is accepted here and only surfaces
     * when hashCode runs.
     */
    public DialogDeviceBean(String mac, String productCode, String firmwareVersion) {
        this.mac = mac;
        this.productCode = productCode;
        this.firmwareVersion = firmwareVersion;
    }

    @Override
    public final int hashCode() {
        // hashCode calls hashCode on each field directly, so all three fields must be non-null or
        // it throws NullPointerException. equals compares the same three fields in the same order.
        int __result = mac.hashCode();
        __result = 31 * __result + productCode.hashCode();
        __result = 31 * __result + firmwareVersion.hashCode();
        return (__result);
    }

    @Override
    public final String toString() {
        return ("DialogDeviceBean(mac=" + mac + ", productCode=" + productCode + ", firmwareVersion=" + firmwareVersion + ")");
    }

    @Override
    public final boolean equals(final Object o) {
        if (this == o) return (true);
        if (!(o instanceof DialogDeviceBean)) return (false);
        final DialogDeviceBean __lhs = (DialogDeviceBean) o;
        if (!Intrinsics.areEqual(mac, __lhs.mac)) return (false);
        if (!Intrinsics.areEqual(productCode, __lhs.productCode)) return (false);
        if (!Intrinsics.areEqual(firmwareVersion, __lhs.firmwareVersion)) return (false);
        return (true);
    }
}
