/*
 * Callback contract that hands over scanned device info together with a map of model schemas.
 */
package com.syretro.nebula.devices.moduletv.interfaces;

import com.syretro.nebula.device.SybenexDevice;

import java.util.HashMap;

public interface DeviceStateCallback {
    void updateDeviceState(SybenexDevice.IScannedDeviceInfo scannedDeviceInfo, HashMap modelSchemas);
}
