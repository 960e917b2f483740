/*
 * Adapter that presents a remote IScanCallback as a local IBleScanCallback and records the package
 * it belongs to. Scan results are split into callback type and ScanResult and sent over the
 * binder. Both constructor arguments are checked for null, so a null package name or callback
 * fails at construction.
 */
package com.transsion.iotservice.sdk.ble.internal.base.scan.impl.service.scan;

import com.transsion.iotservice.basesdk.aidl.callback.IScanCallback;
import com.transsion.iotservice.sdk.ble.internal.base.scan.BaseScanResult;
import com.transsion.iotservice.sdk.ble.internal.base.scan.IBleScanCallback;

import oneid.Intrinsics;

public final class BleScanServiceAidlCallback implements IBleScanCallback {

    public final String mPackageName;
    public final IScanCallback mScanCallback;

    public BleScanServiceAidlCallback(String packageName, IScanCallback scanCallback) {
        Intrinsics.checkNotNullParameter(packageName, "mPackageName");
        Intrinsics.checkNotNullParameter(scanCallback, "mScanCallback");
        this.mPackageName = packageName;
        this.mScanCallback = scanCallback;
    }

    @Override
    public void onScanResult(BaseScanResult baseScanResult) {
        Intrinsics.checkNotNullParameter(baseScanResult, "baseScanResult");
        try {
            // Any exception from the remote call, for example from a dead binder, is swallowed, so
            // a failing client never throws back into whoever delivers results.
            this.mScanCallback.onScanResult(baseScanResult.getScanCallbackType(), baseScanResult.getScanResult());
        } catch (Exception ignored) {
        }
    }

    public void onScanFail(String scanFailId) {
    }
}
