/*
 * Subclasses BluetoothOTAManager without adding behaviour, only passing the Android context to its
 * constructor.
 */
package com.syretro.nebula.devices.tws.device;

import android.content.Context;

import org.beldetec.android.ota.BluetoothOTAManager;

/**
 * 乌齐的Ota封装
 */
public final class TwsWQ01OtaManager extends BluetoothOTAManager {

    public TwsWQ01OtaManager(Context context) {
        super(context);
    }
}
