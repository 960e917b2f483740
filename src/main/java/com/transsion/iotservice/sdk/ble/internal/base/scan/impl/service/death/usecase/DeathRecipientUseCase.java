/*
 * Holds the scan controller, a lock object and two initially empty maps, one for scan callbacks
 * and one for death recipients; the class defines only its constructor, so these fields make up
 * all its state.
 */
package com.transsion.iotservice.sdk.ble.internal.base.scan.impl.service.death.usecase;

import com.transsion.iotservice.sdk.ble.internal.base.scan.IBleScanController;

import java.util.HashMap;

import oneid.Intrinsics;

public final class DeathRecipientUseCase {

    public final IBleScanController mBleScanController;
    /**
     * Each instance gets its own lock, so it only guards code that synchronises on this same
     * instance.
     */
    public final Object mLock;
    public final HashMap mScanCallbackMap;
    public final HashMap mDeathRecipientMap;

    public DeathRecipientUseCase(IBleScanController bleScanController) {
        Intrinsics.checkNotNullParameter(bleScanController, "mBleScanController");
        this.mBleScanController = bleScanController;
        this.mLock = new Object();
        this.mScanCallbackMap = new HashMap<>();
        this.mDeathRecipientMap = new HashMap<>();
    }
}
