/*
 * Holds the log tag and shared BluetoothOTAManager that TwsWQ01OtaMessageCallback releases and
 * clears.
 */
package com.syretro.nebula.devices.tws.device;

import org.beldetec.android.ota.BluetoothOTAManager;

/**
 * 乌齐OTA helper
 */
public abstract class TwsWQ01OtaHelper {
    public static final String TAG = "TwsWQ01OtaHelper";
    public static BluetoothOTAManager bluetoothOTAManager;
}
