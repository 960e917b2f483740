package com.transsion.irSdk.viewmodel;

/**
 * Delete request identified only by the device id, with no other data.
 */
public final class DetailIntent$DeleteDevice extends DetailIntent {
    public final long deviceId;

    public DetailIntent$DeleteDevice(long deviceId) {
        this.deviceId = deviceId;
    }
}
