/*
 * Extends the base device info with the GATT service, write and notify characteristic UUIDs needed
 * to talk to a BLE device, plus optional MTU request settings.
 */
package com.jieli.ota.wrapper.bt.ble.model;

import com.jieli.ota.wrapper.bt.base.DeviceInfo;

import java.util.UUID;

/**
 * BLE设备信息类
 *     <p>BLE设备连接所需的uuid</p>
 */
public final class BleDeviceInfo extends DeviceInfo {

    public final UUID serviceUUID;
    public final UUID writeUUID;
    public final UUID notifyUUID;

    /**
     * Marks whether an MTU change should be requested; requestMtu holds the size, and they default
     * to false and 0.
     */
    public boolean isChangeMtu;
    public int requestMtu;

    public BleDeviceInfo(String address, UUID serviceUUID, UUID writeUUID,UUID notifyUUID) {
        super(0, address);
        this.serviceUUID = serviceUUID;
        this.writeUUID = writeUUID;
        this.notifyUUID = notifyUUID;
    }

    @Override
    public final String toString() {
        // Prints only the BLE-specific fields and leaves out the address held by the base class.
        return "BleDeviceInfo{" +
                "serviceUUID=" + serviceUUID +
                ", writeUUID=" + writeUUID +
                ", notifyUUID=" + notifyUUID +
                ", isChangeMtu=" + isChangeMtu +
                ", requestMtu=" + requestMtu +
                '}';
    }
}
