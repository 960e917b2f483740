/*
 * Listens for Bluetooth ACL broadcasts and passes the address of each newly ACL-connected device
 * into the shared flow mAclFlow, which other code can collect. onReceive logs every intent and
 * ignores a null intent or a missing action. It does nothing for disconnects or other actions, and
 * it skips a device whose extra or address is null.
 */
package com.syretro.nebula.devices.tws.back;

import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.syretro.nebula.devices.tws.util.LogUtil;

import kotlinx.coroutines.channels.BufferOverflow;
import kotlinx.coroutines.flow.MutableSharedFlow;
import kotlinx.coroutines.flow.SharedFlowKt;

/**
 * 蓝牙广播接收者
 */
public final class BleReceiver extends BroadcastReceiver {

    public static final BleReceiver INSTANCE = new BleReceiver();

    public static final Class TAG = BleReceiver.class;

    /**
     * Emits the address of each device that gets an ACL connection.
     */
    public static final MutableSharedFlow<String> mAclFlow = SharedFlowKt.MutableSharedFlow(1, 1, BufferOverflow.DROP_LATEST);

    @Override
    public final void onReceive(Context context, Intent intent) {
        LogUtil.INSTANCE.i(TAG + "# intent:" + intent);
        final String action = intent != null ? intent.getAction() : null;
        if (action != null) {
            switch (action) {
                case BluetoothDevice.ACTION_ACL_CONNECTED:
                    final String enterAction = intent.getAction();
                    final BluetoothDevice much = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                    LogUtil.INSTANCE.i(TAG + " action : " + enterAction + " , device:" + much);
                    if (much != null) {
                        String address = much.getAddress();
                        if (address != null) {
                            // tryEmit never suspends inside the broadcast callback. Replay 1 keeps
                            // the latest address for new collectors, and with one extra buffer
                            // slot under DROP_LATEST, a new address is discarded when slow
                            // collectors leave the buffer full.
                            mAclFlow.tryEmit(address);
                        }
                    }
                    break;
                case BluetoothDevice.ACTION_ACL_DISCONNECTED:
                    break;
                default:
                    break;
            }
        }
    }
}
