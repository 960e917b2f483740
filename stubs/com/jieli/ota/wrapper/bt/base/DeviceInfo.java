// Stand-in for the JieLi OTA wrapper SDK's DeviceInfo (not served by any Maven registry): the
// connection way (0 BLE, 1 SPP) and the address of a device to upgrade.
package com.jieli.ota.wrapper.bt.base;

public class DeviceInfo {
    public final int way;
    public final String address;

    public DeviceInfo(int way, String address) {
        this.way = way;
        this.address = address;
    }

    public int getWay() {
        return way;
    }

    public String getAddress() {
        return address;
    }
}
