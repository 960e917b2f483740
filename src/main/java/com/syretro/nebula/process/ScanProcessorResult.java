/*
 * An immutable value holding a scanned device's info together with its processor id and wireless
 * type. The pid is copied out of deviceInfo at construction, so deviceInfo must not be null.
 */
package com.syretro.nebula.process;

import com.syretro.nebula.device.SybenexDevice;

/**
 * One scan result of a processor, as ScanResultDispatcher hands it on.
 */
public class ScanProcessorResult {
    public final int scanProcessorId;
    public final int wirelessType;
    public final String pid;
    public final SybenexDevice.IScannedDeviceInfo deviceInfo;

    public ScanProcessorResult(int scanProcessorId, int wirelessType, SybenexDevice.IScannedDeviceInfo deviceInfo) {
        this.scanProcessorId = scanProcessorId;
        this.wirelessType = wirelessType;
        this.pid = deviceInfo.getPid();
        this.deviceInfo = deviceInfo;
    }
}
