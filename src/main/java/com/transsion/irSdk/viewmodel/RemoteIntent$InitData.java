package com.transsion.irSdk.viewmodel;

public final class RemoteIntent$InitData extends RemoteIntent {
    public final long deviceId;

    /**
     * Initializes the remote screen for one device id, stored as given.
     */
    public RemoteIntent$InitData(long deviceId) {
        this.deviceId = deviceId;
    }
}
