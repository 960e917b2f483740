package com.transsion.irSdk.viewmodel;

/**
 * Asks for the brand list of one device type. The value is stored as given, with no range check.
 */
public final class BrandIntent$GetBrandList extends BrandIntent {
    public final int deviceType;

    public BrandIntent$GetBrandList(int deviceType) {
        this.deviceType = deviceType;
    }
}
