/*
 * Binder base for IKolunScanner; proxy methods read initFlag after a false transact.
 */
package com.transsion.kolun.kolunscanner;

import android.os.Binder;

public abstract class IKolunScanner$Stub extends Binder implements IKolunScanner
{
    public static final int initFlag;

    static {
        initFlag = 0;
    }
}
