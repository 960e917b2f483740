/*
 * Binder stub that answers only one query. onTransact delegates to onAppListenerTransact, which
 * replies with a fixed descriptor string for code 1598968902 and passes every other code to
 * Binder's default handling.
 */
package com.transsion.iotcardsdk;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public final class AppListenerStub extends Binder implements IInterface {
    public final boolean onAppListenerTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        if (code != 1598968902) {
            // Any other code, including method calls, falls to Binder.onTransact, so this stub
            // handles no listener methods itself.
            return super.onTransact(code, data, reply, flags);
        }
        reply.writeString("org.bradarex.transsion.aiot.aidl.IAppListener");
        return true;
    }

    @Override // android.os.Binder
    public final boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        return onAppListenerTransact(code, data, reply, flags);
    }

    @Override // android.os.IInterface
    public final IBinder asBinder() {
        return this;
    }
}
