/*
 * Holds the options for an IR data request. The remote ids and device type are fixed by the
 * constructor, and brand, mcode and the boolean flags are set afterwards. Most setters return this
 * so calls can be chained, but setAllowAccessExpiredRid returns nothing and cannot sit inside such
 * a chain.
 */
package com.hzy.tvmao.control.param;

public class IrDataParam {
    boolean allowAccessExpiredRid;
    /**
     * Defaults to the string "0", not null, when setMcode is never called.
     */
    String mcode = "0";
    /**
     * The initializer applies only to brandId, which stays -1 unless setBrandId is called;
     * deviceType always comes from the constructor.
     */
    int deviceType, brandId = -1;
    String remoteids;
    boolean compress = false;
    boolean ackey = false;
    boolean isBinary = false;
    boolean keyGroup = false;

    public IrDataParam(String remoteids, int deviceType) {
        this.remoteids = remoteids;
        this.deviceType = deviceType;
    }

    public int getBrandId() {
        return brandId;
    }

    public int getDeviceType() {
        return deviceType;
    }

    public String getMcode() {
        return mcode;
    }

    public String getRemoteids() {
        return remoteids;
    }

    public boolean isAckey() {
        return ackey;
    }

    public boolean isAllowAccessExpiredRid() {
        return allowAccessExpiredRid;
    }

    public boolean isBinary() {
        return isBinary;
    }

    public boolean isCompress() {
        return compress;
    }

    public boolean isKeyGroup() {
        return keyGroup;
    }

    public IrDataParam setAckey(boolean ackey) {
        this.ackey = ackey;
        return this;
    }

    public void setAllowAccessExpiredRid(boolean allowAccessExpiredRid) {
        this.allowAccessExpiredRid = allowAccessExpiredRid;
    }

    public IrDataParam setBinary(boolean isBinary) {
        this.isBinary = isBinary;
        return this;
    }

    public IrDataParam setBrandId(int brandId) {
        this.brandId = brandId;
        return this;
    }

    public IrDataParam setCompress(boolean compress) {
        this.compress = compress;
        return this;
    }

    public IrDataParam setKeyGroup(boolean keyGroup) {
        this.keyGroup = keyGroup;
        return this;
    }

    public IrDataParam setMcode(String mcode) {
        this.mcode = mcode;
        return this;
    }
}
