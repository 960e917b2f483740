/*
 * Callback contract through which BLE scan results and their callback type are delivered to a
 * client.
 */
package com.transsion.iotservice.basesdk.aidl.callback;

import android.bluetooth.le.ScanResult;
import android.os.IInterface;
import android.os.RemoteException;

public interface IScanCallback extends IInterface {
    void onScanResult(int callbackType, ScanResult result) throws RemoteException;
}
