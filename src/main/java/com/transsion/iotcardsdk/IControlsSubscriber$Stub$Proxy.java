package com.transsion.iotcardsdk;

import android.os.IBinder;

/**
 * Returns the held remote binder. mRemote is public and stays null until assigned.
 */
public final class IControlsSubscriber$Stub$Proxy implements IControlsSubscriber {
    public IBinder mRemote;

    @Override // android.os.IInterface
    public final IBinder asBinder() {
        return this.mRemote;
    }
}
