/*
 * Client-side IKolunCore proxy; asBinder returns the remote binder held in mRemote.
 */
package com.transsion.kolun;

import android.os.IBinder;

public final class IKolunCore$Stub$Proxy implements IKolunCore {
    public IBinder mRemote;

    @Override // android.os.IInterface
    public final IBinder asBinder() {
        return mRemote;
    }

}
