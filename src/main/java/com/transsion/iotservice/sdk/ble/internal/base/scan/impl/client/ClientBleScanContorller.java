/*
 * Scan controller for the client side that passes every call to a BleBleScanClientUseCase held in
 * a public field. Register and unregister keep that use case's callback map in step with the stubs
 * registered through ObrevoBaseClient. Start and stop go straight to the use case. Each operation
 * does nothing while the field is null, and release sets it to null, so calls after release have
 * no effect.
 */
package com.transsion.iotservice.sdk.ble.internal.base.scan.impl.client;

import android.bluetooth.le.ScanSettings;
import android.content.Context;
import android.util.Log;

import com.transsion.iotservice.basesdk.client.ObrevoBaseClient;
import com.transsion.iotservice.sdk.ble.internal.base.scan.BaseBleScanController;
import com.transsion.iotservice.sdk.ble.internal.base.scan.IBleScanCallback;

import java.util.HashMap;
import java.util.List;

import oneid.Intrinsics;

public final class ClientBleScanContorller extends BaseBleScanController {

    /**
     * Assigned from outside this class; while it is null, register, unregister, start and stop all
     * return without doing anything.
     */
    public BleBleScanClientUseCase mBleBleScanClientUseCase;

    public ClientBleScanContorller(Context context) {
        super(context);
    }

    @Override
    public void registerScanCallback(IBleScanCallback iBleScanCallback) {
        Intrinsics.checkNotNullParameter(iBleScanCallback, "iBleScanCallback");
        BleBleScanClientUseCase scanClientUseCase = this.mBleBleScanClientUseCase;
        if (scanClientUseCase != null) {
            HashMap<IBleScanCallback, BleScanClientAidlCallback> hashMap = scanClientUseCase.mCallbackMap;
            // A callback that is already in the map is skipped, so the stub is created and
            // registered only once.
            if (!hashMap.containsKey(iBleScanCallback)) {
                BleScanClientAidlCallback bleScanClientAidlCallback = new BleScanClientAidlCallback();
                // Binds the stub to the IScanCallback descriptor, so a lookup with that descriptor
                // in the same process returns the stub itself.
                bleScanClientAidlCallback.attachInterface(bleScanClientAidlCallback, "com.transsion.iotservice.basesdk.aidl.callback.IScanCallback");
                hashMap.put(iBleScanCallback, bleScanClientAidlCallback);
                ObrevoBaseClient.INSTANCE.registerScanCallbackAsy(scanClientUseCase.mContext, bleScanClientAidlCallback);
                Log.d("BleBleScanClientUseCase", "registerScanCallback");
            }
        }
    }

    @Override
    public void unregisterScanCallback(IBleScanCallback iBleScanCallback) {
        Intrinsics.checkNotNullParameter(iBleScanCallback, "iBleScanCallback");
        BleBleScanClientUseCase scanClientUseCase = this.mBleBleScanClientUseCase;
        if (scanClientUseCase != null) {
            HashMap<IBleScanCallback, BleScanClientAidlCallback> hashMap = scanClientUseCase.mCallbackMap;
            if (hashMap.containsKey(iBleScanCallback)) {
                BleScanClientAidlCallback bleScanClientAidlCallback = hashMap.get(iBleScanCallback);
                // The entry is removed before the asynchronous unregister is sent, so a repeat
                // call for the same callback finds no key and does nothing.
                hashMap.remove(iBleScanCallback);

                Intrinsics.checkNotNull(bleScanClientAidlCallback);
                ObrevoBaseClient.INSTANCE.unregisterScanCallbackAsy(scanClientUseCase.mContext, bleScanClientAidlCallback);
                Log.d("BleBleScanClientUseCase", "unregisterScanCallback");
            }
        }
    }

    @Override
    public void startScan(List list, ScanSettings settings) {
        BleBleScanClientUseCase scanClientUseCase = this.mBleBleScanClientUseCase;
        if (scanClientUseCase != null) {
            // Passes null for the result function and discards the true that the use case returns.
            scanClientUseCase.startScan(list, settings, null);
        }
    }

    @Override
    public void stopScan() {
        BleBleScanClientUseCase scanClientUseCase = this.mBleBleScanClientUseCase;
        if (scanClientUseCase != null) {
            scanClientUseCase.stopScan();
        }
    }

    @Override
    public void release() {
        // The base class releases first; then the use case unregisters its remaining stubs, and
        // the field is set to null.
        super.release();
        BleBleScanClientUseCase scanClientUseCase = this.mBleBleScanClientUseCase;
        if (scanClientUseCase != null) {
            scanClientUseCase.release();
        }
        this.mBleBleScanClientUseCase = null;
    }
}
