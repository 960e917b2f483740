package com.transsion.irSdk.viewmodel;

/**
 * Click on one device, identified by id only, with no other data.
 */
public final class MainIntent$Click extends MainIntent {
    public final long deviceId;

    public MainIntent$Click(long deviceId) {
        this.deviceId = deviceId;
    }
}
