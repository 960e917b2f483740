/*
 * Client-side scan use case whose start and stop requests go to ObrevoBaseClient with callbacks
 * that only log the result. Its callback map is filled and emptied by ClientBleScanContorller's
 * register and unregister methods, and release unregisters whatever is still left in it. No lock
 * guards the map, so callers must keep these calls on one thread or synchronise them themselves.
 */
package com.transsion.iotservice.sdk.ble.internal.base.scan.impl.client;

import android.bluetooth.le.ScanSettings;
import android.content.Context;
import android.util.Log;

import com.transsion.iotservice.basesdk.client.ObrevoBaseClient;
import com.transsion.iotservice.sdk.ble.internal.ability.scan.IBleScanUseCase;
import com.transsion.iotservice.sdk.ble.internal.base.scan.IBleScanCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import kotlin.jvm.functions.Function2;

import oneid.Intrinsics;

/**
 * Client-side scan use case that forwards scan requests to ObrevoBaseClient. It owns the map from
 * local callbacks to their binder callbacks.
 */
public final class BleBleScanClientUseCase implements IBleScanUseCase {

    public final Context mContext;

    /**
     * Holds one binder stub per local callback; ClientBleScanContorller checks it first, so
     * registering the same local callback twice creates no second stub.
     */
    public final HashMap<IBleScanCallback, BleScanClientAidlCallback> mCallbackMap;

    public BleBleScanClientUseCase(Context context) {
        this.mContext = context;
        mCallbackMap = new HashMap<>();
    }

    @Override
    public void stopScan() {
        ObrevoBaseClient.INSTANCE.stopScan(mContext, result -> Log.d("BleBleScanClientUseCase", "stopScan result:" + result));
    }

    /**
     * Returns true whatever the client reports, because the result callback only writes a log
     * line; callers cannot learn from the return value whether the scan started.
     */
    public boolean startScan(List filters, ScanSettings settings, Function2 function2) {
        Intrinsics.checkNotNullParameter(filters, "filters");
        Intrinsics.checkNotNullParameter(settings, "settings");
        ObrevoBaseClient.INSTANCE.startScan(mContext, filters, settings, result -> Log.d("BleBleScanClientUseCase", "startScan result:" + result));
        Log.d("BleBleScanClientUseCase", "startScan");
        return true;
    }

    /**
     * Unregisters every binder stub still in the map and leaves the map empty; an empty map means
     * nothing is unregistered and nothing is logged.
     */
    public void release() {
        ArrayList arrayList = new ArrayList<>();
        HashMap<IBleScanCallback, BleScanClientAidlCallback> hashMap = this.mCallbackMap;
        if (!hashMap.isEmpty()) {
            Log.d("BleBleScanClientUseCase", "release mCallbackMap:" + hashMap.size());
            // The stubs are copied out and the map is cleared before the unregister calls, so the
            // loop walks a separate list and the map is already empty while they run.
            arrayList.addAll(hashMap.values());
            hashMap.clear();
            Iterator it = arrayList.iterator();

            while (it.hasNext()) {
                BleScanClientAidlCallback next = (BleScanClientAidlCallback) it.next();
                ObrevoBaseClient.INSTANCE.unregisterScanCallbackAsy(this.mContext, next);
            }
            arrayList.clear();
        }
    }

}
