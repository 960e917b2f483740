/*
 * Binder scan callback stub that ClientBleScanContorller creates for each newly registered local
 * callback and hands to ObrevoBaseClient.
 */
package com.transsion.iotservice.sdk.ble.internal.base.scan.impl.client;

import android.bluetooth.le.ScanResult;

import com.transsion.iotservice.basesdk.aidl.callback.IScanCallback$Stub;

public final class BleScanClientAidlCallback extends IScanCallback$Stub {

    @Override
    public void onScanResult(int i, ScanResult scanResult) {
    }

}
