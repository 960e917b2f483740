package com.transsion.irSdk.viewmodel;

public final class MatchIntent$InitData extends MatchIntent {
    public final int brandId;
    public final int deviceType;

    /**
     * Takes deviceType first and brandId second. Both are int, so swapping the arguments compiles
     * silently.
     */
    public MatchIntent$InitData(int deviceType, int brandId) {
        this.deviceType = deviceType;
        this.brandId = brandId;
    }
}
