// Stand-in for the account SDK's IPalmAuthService proxy (com.transsion.palmsdk, not served by any
// registry): forwards authorize and verify to a service in another process through its binder,
// which the caller puts in remote.
package com.transsion.palmsdk.auth;

import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

public final class PalmAuthServiceProxy implements IPalmAuthService {

    public IBinder remote;

    @Override
    public IBinder asBinder() {
        return remote;
    }

    @Override
    public void authorize(Bundle palmAuthArgs, IPalmAuthResponse authResponse) throws RemoteException {
        transact(IBinder.FIRST_CALL_TRANSACTION, palmAuthArgs, authResponse);
    }

    @Override
    public void verify(Bundle palmAuthArgs, IPalmAuthResponse authResponse) throws RemoteException {
        transact(IBinder.FIRST_CALL_TRANSACTION + 1, palmAuthArgs, authResponse);
    }

    private void transact(int code, Bundle args, IPalmAuthResponse response) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken(DESCRIPTOR);
            if (args != null) {
                data.writeInt(1);
                args.writeToParcel(data, 0);
            } else {
                data.writeInt(0);
            }
            data.writeStrongBinder(response != null ? response.asBinder() : null);
            remote.transact(code, data, reply, 0);
            reply.readException();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }
}
