package com.transsion.irSdk.viewmodel;

/**
 * Loads the detail data for one device id, stored as given.
 */
public final class DetailIntent$InitData extends DetailIntent {
    public final long deviceId;

    public DetailIntent$InitData(long deviceId) {
        this.deviceId = deviceId;
    }
}
