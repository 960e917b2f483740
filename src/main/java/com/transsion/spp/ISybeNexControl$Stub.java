package com.transsion.spp;

import android.os.Binder;

/**
 * Abstract local binder for ISybeNexControl; no transactions are handled here.
 */
public abstract class ISybeNexControl$Stub extends Binder implements ISybeNexControl {
    public static final int $r8$clinit;

    static {
        $r8$clinit = 0;
    }
}
