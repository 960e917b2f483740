/*
 * Binder interface for the four-method subscriber contract, using the same local-or-proxy choice
 * in Stub.asInterface as the action callback. Each Proxy method writes the descriptor, then the
 * token binder, then its payload. It then sends a one-way transaction numbered from
 * FIRST_CALL_TRANSACTION in declaration order. Stub.onTransact reads the same layout back and
 * calls the matching method. The subscription travels as a binder and is rebuilt with
 * IControlsSubscription.Stub.asInterface. The wrapper travels as a presence int followed by its
 * parcelable fields.
 */
package com.transsion.iotcardsdk;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.transsion.iotcardsdk.bean.IotCardTemplatePublisherWrapper;

/**
 * The card host's side of a card stream: it is handed a subscription, then receives each card
 * action, and finally an error or completion. Every call carries the token the host bound with.
 */
public interface IControlsSubscriber extends IInterface {
    String DESCRIPTOR = "com.transsion.iotcardsdk.IControlsSubscriber";

    void onSubscribe(IBinder token, IControlsSubscription subscription) throws RemoteException;

    void onNext(IBinder token, IotCardTemplatePublisherWrapper wrapper) throws RemoteException;

    void onError(IBinder token, String error) throws RemoteException;

    void onComplete(IBinder token) throws RemoteException;

    abstract class Stub extends Binder implements IControlsSubscriber {
        /**
         * Codes 1 to 4 follow method order and are shared by Proxy and Stub; renumbering one side
         * alone sends calls to the wrong method.
         */
        static final int TRANSACTION_onSubscribe = IBinder.FIRST_CALL_TRANSACTION;
        static final int TRANSACTION_onNext = IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_onError = IBinder.FIRST_CALL_TRANSACTION + 2;
        static final int TRANSACTION_onComplete = IBinder.FIRST_CALL_TRANSACTION + 3;

        public Stub() {
            // Registers this object under DESCRIPTOR so asInterface can return it directly for
            // same-process callers.
            attachInterface(this, DESCRIPTOR);
        }

        public static IControlsSubscriber asInterface(IBinder obj) {
            // Null gives null, a local subscriber is returned as is, and any other binder is
            // wrapped in Proxy.
            if (obj == null) {
                return null;
            }
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            if (local instanceof IControlsSubscriber) {
                return (IControlsSubscriber) local;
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
                case TRANSACTION_onSubscribe:
                    data.enforceInterface(DESCRIPTOR);
                    // The two readStrongBinder calls run left to right, token first then
                    // subscription, matching Proxy.onSubscribe's write order.
                    onSubscribe(data.readStrongBinder(), IControlsSubscription.Stub.asInterface(data.readStrongBinder()));
                    return true;
                case TRANSACTION_onNext:
                    data.enforceInterface(DESCRIPTOR);
                    // Read order must match Proxy.onNext: token, presence flag, then the wrapper's
                    // fields.
                    IBinder token = data.readStrongBinder();
                    // A flag of 0 delivers null to onNext; any non-zero value parses a wrapper
                    // from the bytes that follow.
                    onNext(token, data.readInt() != 0 ? IotCardTemplatePublisherWrapper.CREATOR.createFromParcel(data) : null);
                    return true;
                case TRANSACTION_onError:
                    data.enforceInterface(DESCRIPTOR);
                    // The error text arrives as written, so a null string sent by Proxy arrives as
                    // null.
                    onError(data.readStrongBinder(), data.readString());
                    return true;
                case TRANSACTION_onComplete:
                    data.enforceInterface(DESCRIPTOR);
                    onComplete(data.readStrongBinder());
                    return true;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        /**
         * One-way calls to the remote card host.
         */
        static final class Proxy implements IControlsSubscriber {
            private final IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            @Override
            public void onSubscribe(IBinder token, IControlsSubscription subscription) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeStrongBinder(token);
                    // A null subscription is sent as a null binder instead of throwing.
                    data.writeStrongBinder(subscription != null ? subscription.asBinder() : null);
                    mRemote.transact(TRANSACTION_onSubscribe, data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    data.recycle();
                }
            }

            @Override
            public void onNext(IBinder token, IotCardTemplatePublisherWrapper wrapper) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeStrongBinder(token);
                    // Presence flag: 1 followed by the wrapper's fields, or 0 alone, which lets
                    // the receiver pass null through.
                    if (wrapper != null) {
                        data.writeInt(1);
                        // Flags 0 because the wrapper is an argument, not a return value.
                        wrapper.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    // One-way calls to the same binder are delivered in the order sent, which
                    // keeps onSubscribe, onNext and onComplete in sequence for the receiver.
                    mRemote.transact(TRANSACTION_onNext, data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    // Recycled in finally even if writing or transact throws.
                    data.recycle();
                }
            }

            @Override
            public void onError(IBinder token, String error) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeStrongBinder(token);
                    // The error is plain text; a null string is written as null and read back as
                    // null.
                    data.writeString(error);
                    mRemote.transact(TRANSACTION_onError, data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    data.recycle();
                }
            }

            @Override
            public void onComplete(IBinder token) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeStrongBinder(token);
                    // Completion carries only the token, with no payload after it.
                    mRemote.transact(TRANSACTION_onComplete, data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    data.recycle();
                }
            }
        }
    }
}
