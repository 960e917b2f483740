package com.transsion.irSdk.viewmodel;

public final class MatchIntent$TestSwitch extends MatchIntent {
    public final int brandId;
    public final int deviceType;
    public final boolean testSwitch;

    /**
     * Same deviceType-then-brandId order as MatchIntent$InitData. All three values are stored
     * without checks.
     */
    public MatchIntent$TestSwitch(int deviceType, int brandId, boolean testSwitch) {
        this.deviceType = deviceType;
        this.brandId = brandId;
        this.testSwitch = testSwitch;
    }
}
