/*
 * Client proxy sending scanner registration calls over the binder in mRemote, which must be set
 * before any call. Both methods write the interface token, the socket name and the callback
 * binder, transact with code 1 or 2, rethrow any remote exception, and read an int as the boolean
 * result. Both parcels are recycled in finally even when the call throws.
 */
package com.transsion.kolun.kolunscanner;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import obrevo.ScanClientCallback;

public final class IKolunScanner$Stub$Proxy implements IKolunScanner {
    public IBinder mRemote;

    @Override // android.os.IInterface
    public final IBinder asBinder() {
        return mRemote;
    }

    public final boolean registerScanClient(String socketName, ScanClientCallback binder) throws RemoteException {
        boolean _result;
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try {
            // The token must match the descriptor the service enforces, or the service rejects the
            // call.
            _data.writeInterfaceToken("com.transsion.kolun.kolunscanner.IKolunScanner");
            _data.writeString(socketName);
            _data.writeStrongBinder(binder != null ? binder : null);
            // Code 1 selects registration; flag 0 makes the call wait for the reply before reading
            // it.
            boolean _status = mRemote.transact(1, _data, _reply, 0);
            if (!_status) {
                // only reads the stub's field, which makes sure its static initializer has run
                int i = IKolunScanner$Stub.initFlag;
            }
            // The exception header precedes the result, so this must run before readInt.
            _reply.readException();
            _result = _reply.readInt() != 0;
            return _result;
        } finally {
            _reply.recycle();
            _data.recycle();
        }
    }

    public final boolean unregisterScanClient(String socketName, ScanClientCallback binder) throws RemoteException {
        boolean _result;
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try {
            _data.writeInterfaceToken("com.transsion.kolun.kolunscanner.IKolunScanner");
            _data.writeString(socketName);
            _data.writeStrongBinder(binder != null ? binder : null);
            // Code 2 selects unregistration; the request layout is otherwise identical to
            // registration.
            boolean _status = mRemote.transact(2, _data, _reply, 0);
            if (!_status) {
                // only reads the stub's field, which makes sure its static initializer has run
                int i = IKolunScanner$Stub.initFlag;
            }
            _reply.readException();
            _result = _reply.readInt() != 0;
            return _result;
        } finally {
            _reply.recycle();
            _data.recycle();
        }
    }
}
