package com.transsion.spp;

import android.os.Binder;
import android.os.IBinder;

/**
 * Abstract local binder for ISybeNexControl; no transactions are handled here.
 */
public abstract class ISybeNexControl$Stub extends Binder implements ISybeNexControl {
    public static final int initFlag;

    static {
        initFlag = 0;
    }

    /** The binder a bound service hands back, as the interface: the local object or a proxy. */
    public static ISybeNexControl asInterface(IBinder binder) {
        if (binder == null) {
            return null;
        }
        if (binder.queryLocalInterface("com.transsion.spp.ISybeNexControl") instanceof ISybeNexControl) {
            return (ISybeNexControl) binder.queryLocalInterface("com.transsion.spp.ISybeNexControl");
        }
        return new ISybeNexControl$Stub$Proxy(binder);
    }
}
