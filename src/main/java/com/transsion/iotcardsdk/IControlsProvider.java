package com.transsion.iotcardsdk;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.transsion.iotcardsdk.bean.ControlActionWrapper;

/**
 * What DeviceProviderService hands the card host on bind: load subscribes the host to the app's
 * cards, action runs a card action and answers through the callback.
 */
public interface IControlsProvider extends IInterface {
    String DESCRIPTOR = "com.transsion.iotcardsdk.IControlsProvider";

    void load(IControlsSubscriber subscriber) throws RemoteException;

    void action(String controlId, ControlActionWrapper action, IControlsActionCallback cb) throws RemoteException;

    abstract class Stub extends Binder implements IControlsProvider {
        static final int TRANSACTION_load = IBinder.FIRST_CALL_TRANSACTION;
        static final int TRANSACTION_action = IBinder.FIRST_CALL_TRANSACTION + 1;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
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
                case TRANSACTION_load:
                    data.enforceInterface(DESCRIPTOR);
                    load(IControlsSubscriber.Stub.asInterface(data.readStrongBinder()));
                    return true;
                case TRANSACTION_action:
                    data.enforceInterface(DESCRIPTOR);
                    String controlId = data.readString();
                    ControlActionWrapper action = data.readInt() != 0 ? ControlActionWrapper.CREATOR.createFromParcel(data) : null;
                    action(controlId, action, IControlsActionCallback.Stub.asInterface(data.readStrongBinder()));
                    return true;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }
    }
}
