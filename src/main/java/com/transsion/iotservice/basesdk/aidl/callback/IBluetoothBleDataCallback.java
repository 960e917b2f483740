/*
 * Marker binder interface for BLE data callbacks; it declares no methods.
 */
package com.transsion.iotservice.basesdk.aidl.callback;

import android.os.IInterface;

public interface IBluetoothBleDataCallback extends IInterface {}
