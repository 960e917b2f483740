package com.obrevo.protocol.ble;

import java.util.List;

/**
 * What BleScanTool keeps of a scan: a device passes when its product sub type is in the list
 * (a null list lets every type pass), its address equals macAddress (when set) and its RSSI is at
 * least minRssi (-100, the default, turns the RSSI check off).
 */
public class BleScanFilter {
    private List<Byte> productSubTypeList;
    private String macAddress;
    private int minRssi = -100;

    public List<Byte> getProductSubTypeList() {
        return productSubTypeList;
    }

    public void setProductSubTypeList(List<Byte> productSubTypeList) {
        this.productSubTypeList = productSubTypeList;
    }

    public String getMacAddress() {
        return macAddress;
    }

    public void setMacAddress(String macAddress) {
        this.macAddress = macAddress;
    }

    public int getMinRssi() {
        return minRssi;
    }

    public void setMinRssi(int minRssi) {
        this.minRssi = minRssi;
    }
}
