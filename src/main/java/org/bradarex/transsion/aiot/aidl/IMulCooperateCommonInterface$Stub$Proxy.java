/*
 * Client-side Binder proxy that sends one call to a remote IMulCooperateCommonInterface. It packs
 * the interface token, two strings and the callback binder, makes a blocking transaction with code
 * 4 on mRemote, and rethrows any exception reported by the remote side.
 */
package org.bradarex.transsion.aiot.aidl;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.transsion.iotcardsdk.AppListenerStub;

public final class IMulCooperateCommonInterface$Stub$Proxy implements IMulCooperateCommonInterface {
    public IBinder mRemote;

    @Override
    public final IBinder asBinder() {
        return this.mRemote;
    }

    public final void writoToGlobalSettings(String name, String value, AppListenerStub callback) throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try {
            _data.writeInterfaceToken("org.bradarex.transsion.aiot.aidl.IMulCooperateCommonInterface");
            _data.writeString(name);
            _data.writeString(value);
            _data.writeStrongInterface(callback);
            // Flags 0 make this a two-way call that waits for the reply; the receiver must
            // dispatch code 4 to the same method.
            this.mRemote.transact(4, _data, _reply, 0);
            _reply.readException();
        } finally {
            // Runs even when transact or readException throws, so both parcels always return to
            // the pool.
            _reply.recycle();
            _data.recycle();
        }
    }
}
