/*
 * Abstract Binder base implementing IKolunCore, holding one static int set to zero.
 */
package com.transsion.kolun;

import android.os.Binder;

public abstract class IKolunCore$Stub extends Binder implements IKolunCore
{
    public static final int initFlag;

    static {
        initFlag = 0;
    }
}
