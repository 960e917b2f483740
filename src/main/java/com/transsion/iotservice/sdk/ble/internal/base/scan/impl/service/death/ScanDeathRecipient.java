/*
 * Death recipient tied to one caller's IScanCallback binder and the package it came from. When
 * that binder dies, it unlinks itself, logs the package and thread, and asks the scan controller
 * to unregister a new BleScanServiceAidlCallback built from the same package and callback.
 * unlinkToDeath lets the owner detach it on purpose; it logs only when the unlink succeeds.
 */
package com.transsion.iotservice.sdk.ble.internal.base.scan.impl.service.death;

import android.os.IBinder;
import android.util.Log;

import com.transsion.iotservice.basesdk.aidl.callback.IScanCallback;
import com.transsion.iotservice.sdk.ble.internal.base.scan.IBleScanController;
import com.transsion.iotservice.sdk.ble.internal.base.scan.impl.service.scan.BleScanServiceAidlCallback;

import oneid.Intrinsics;

public final class ScanDeathRecipient implements IBinder.DeathRecipient {

    public final IBleScanController mBleScanController;
    public final String mCallingPackage;
    public final IScanCallback mScanCallback;

    public ScanDeathRecipient(IBleScanController mBleScanController, String mCallingPackage, IScanCallback mScanCallback) {
        Intrinsics.checkNotNullParameter(mBleScanController, "mBleScanController");
        this.mBleScanController = mBleScanController;
        this.mCallingPackage = mCallingPackage;
        this.mScanCallback = mScanCallback;
    }

    public void binderDied() {
        IScanCallback mScanCallback = this.mScanCallback;
        try {
            // An exception from unlinking is ignored, so the log and the unregister below still
            // run.
            mScanCallback.asBinder().unlinkToDeath(this, 0);
        } catch (Exception ignored) {
        }
        String mCallingPackage = this.mCallingPackage;
        String mes = "binderDied mCallingPackage:" + mCallingPackage;
        Intrinsics.checkNotNullParameter(mes, "mes");
        String threadName = Thread.currentThread().getName();
        long threadId = Thread.currentThread().getId();
        Log.e("ScanDeathRecipient", mes + " Thread:" + threadName + "|" + threadId + " ");
        // A fresh wrapper is built here rather than the one registered earlier, so removal depends
        // on how the controller matches the callback it is given.
        BleScanServiceAidlCallback bleScanServiceAidlCallback = new BleScanServiceAidlCallback(mCallingPackage, mScanCallback);
        mBleScanController.unregisterScanCallback(bleScanServiceAidlCallback);
    }

    public void unlinkToDeath() {
        IScanCallback mScanCallback = this.mScanCallback;
        try {
            // If this throws, the catch skips the warning log as well, so a warning appears only
            // after a successful unlink.
            mScanCallback.asBinder().unlinkToDeath(this, 0);
            String mCallingPackage = this.mCallingPackage;
            String mes = "unlinkToDeath:" + mCallingPackage;
            Intrinsics.checkNotNullParameter(mes, "mes");
            String threadName = Thread.currentThread().getName();
            long threadId = Thread.currentThread().getId();
            Log.w("ScanDeathRecipient", mes + " Thread:" + threadName + "|" + threadId + " ");
        } catch (Exception ignored) {
        }
    }
}
