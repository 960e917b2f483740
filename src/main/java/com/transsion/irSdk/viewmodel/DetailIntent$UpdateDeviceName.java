package com.transsion.irSdk.viewmodel;

import kotlin.jvm.internal.Intrinsics;

public final class DetailIntent$UpdateDeviceName extends DetailIntent {
    public final long deviceId;
    public final String deviceName;

    /**
     * The name is checked only for null, so empty or blank names pass through unchanged.
     */
    public DetailIntent$UpdateDeviceName(long deviceId, String deviceName) {
        Intrinsics.checkNotNullParameter(deviceName, "deviceName");
        this.deviceId = deviceId;
        this.deviceName = deviceName;
    }
}
