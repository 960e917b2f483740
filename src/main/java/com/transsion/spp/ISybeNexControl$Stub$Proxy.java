package com.transsion.spp;

import android.os.IBinder;

/**
 * Client-side wrapper that holds the remote binder for ISybeNexControl.
 */
public final class ISybeNexControl$Stub$Proxy implements ISybeNexControl {
    public IBinder mRemote;

    /**
     * Returns the wrapped remote binder, not this object.
     */
    @Override
    public final IBinder asBinder() {
        return this.mRemote;
    }
}
