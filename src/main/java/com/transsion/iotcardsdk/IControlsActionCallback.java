/*
 * Binder interface for reporting one action's result. Stub.asInterface returns the local object
 * when the binder lives in this process and otherwise wraps it in Proxy. Proxy writes the
 * descriptor, control id and response into a parcel and sends the first call transaction one-way.
 * Stub.onTransact checks the descriptor, reads the fields in the same order and calls onResult.
 */
package com.transsion.iotcardsdk;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * The card host's callback for one card action: the control ID and the app's response code.
 */
public interface IControlsActionCallback extends IInterface {
    String DESCRIPTOR = "com.transsion.iotcardsdk.IControlsActionCallback";

    void onResult(String controlId, int response) throws RemoteException;

    abstract class Stub extends Binder implements IControlsActionCallback {
        /**
         * Proxy and Stub must agree on this code; changing it on one side alone misroutes the
         * call.
         */
        static final int TRANSACTION_onResult = IBinder.FIRST_CALL_TRANSACTION;

        public Stub() {
            // Registers this object under DESCRIPTOR so queryLocalInterface in asInterface finds
            // it and same-process callers skip the proxy.
            attachInterface(this, DESCRIPTOR);
        }

        public static IControlsActionCallback asInterface(IBinder obj) {
            // A null binder yields a null callback rather than a proxy around nothing.
            if (obj == null) {
                return null;
            }
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            if (local instanceof IControlsActionCallback) {
                return (IControlsActionCallback) local;
            }
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                case TRANSACTION_onResult:
                    // Rejects a parcel whose interface token is not DESCRIPTOR; the reads then
                    // follow Proxy's write order, string then int, and no reply is written.
                    data.enforceInterface(DESCRIPTOR);
                    onResult(data.readString(), data.readInt());
                    return true;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        /**
         * Returns the held remote binder; onResult is a one-way call to it.
         */
        static final class Proxy implements IControlsActionCallback {
            private final IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            @Override
            public void onResult(String controlId, int response) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(controlId);
                    data.writeInt(response);
                    // FLAG_ONEWAY with a null reply: transact returns without waiting for
                    // onResult, so exceptions thrown inside the remote onResult do not reach this
                    // caller.
                    mRemote.transact(TRANSACTION_onResult, data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    // Recycled in finally so the parcel returns to the pool even when transact
                    // throws.
                    data.recycle();
                }
            }
        }
    }
}
