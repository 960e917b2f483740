/*
 * Callback contract for Bluetooth events: one method reports a disconnect, the other reports a
 * change in the enabled state.
 */
package com.syretro.nebula.devicemanager.data.receiver;

public interface BluetoothBroadcastReceiver$IBluetoothCallback {
    void onBluetoothDisconnected();

    void onBluetoothEnable(boolean enabled);
}
