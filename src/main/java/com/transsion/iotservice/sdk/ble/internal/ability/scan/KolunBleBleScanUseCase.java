/*
 * Scan use case built on ObrevoBleScanUseCase that turns an int scan mode into the boolean its
 * parent constructor takes.
 */
package com.transsion.iotservice.sdk.ble.internal.ability.scan;

import android.content.Context;

import oneid.Intrinsics;

public final class KolunBleBleScanUseCase extends ObrevoBleScanUseCase {

    public KolunBleBleScanUseCase(Context context, int scanMode) {
        // Mode 1 passes false; any other value, such as 0 or 2, passes true.
        super(context, scanMode != 1);
        Intrinsics.checkNotNullParameter(context, "context");
    }

}
