// Stand-in for the Realtek Bluetooth core SDK's scanner class `d` (not served by any Maven
// registry; R8 gave it this name): only its factory of scan callbacks for an owner. The callback
// logs what it is given; the owner's reaction to a found device is its SDK's, which is not here.
package com.realsil.sdk.core.b;

import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.util.Log;

public final class d {
    private d() {
    }

    public static ScanCallback a(Object owner, int kind) {
        return new ScanCallback() {
            @Override
            public void onScanResult(int callbackType, ScanResult result) {
                Log.d("ScannerV21", owner.getClass().getSimpleName() + "#" + kind + " found " + result.getDevice());
            }

            @Override
            public void onScanFailed(int errorCode) {
                Log.w("ScannerV21", owner.getClass().getSimpleName() + "#" + kind + " scan failed " + errorCode);
            }
        };
    }
}
