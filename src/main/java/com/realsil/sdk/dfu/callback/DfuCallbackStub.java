/*
 * Receives DFU event callbacks over Binder and forwards them to the listener held by a shared
 * RouterHub. onTransact decodes each incoming parcel by transaction code, checks the interface
 * token, reads the arguments and calls the matching local method. That method looks up
 * context.dfuCallback at call time and passes the event on. Registering or replacing that callback
 * on the RouterHub therefore takes effect for the next event without rebuilding this stub.
 */
package com.realsil.sdk.dfu.callback;

import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.realsil.sdk.dfu.DfuService;
import com.realsil.sdk.dfu.aidl.DfuEventListener;
import com.realsil.sdk.dfu.model.DfuProgressInfo;

import mifi.logging.AppLog;

import router.RouterHub;

public final class DfuCallbackStub extends Binder implements DfuEventListener
{
    /**
     * Interface token: the sending proxy must write this same string into each parcel, or
     * enforceInterface rejects it.
     */
    static final String DESCRIPTOR = "com.realsil.sdk.dfu.IRealsilDfuCallback";

    /**
     * Transaction codes 1 to 3 must match the codes the sender uses, or the calls land in the
     * default branch.
     */
    static final int TRANSACTION_onError = 1;
    static final int TRANSACTION_onStateChanged = 2;
    static final int TRANSACTION_onProgressChanged = 3;

    public final RouterHub context;

    public DfuCallbackStub(RouterHub context)
    {
        this.context = context;
        // Registering with the descriptor lets an in-process queryLocalInterface(DESCRIPTOR)
        // return this object directly instead of a proxy.
        this.attachInterface(this, DESCRIPTOR);
    }

    @Override
    public IBinder asBinder()
    {
        return this;
    }

    @Override
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
            throws RemoteException
    {
        switch (code) {
            case INTERFACE_TRANSACTION:
                reply.writeString(DESCRIPTOR);
                return true;

            case TRANSACTION_onError: {
                data.enforceInterface(DESCRIPTOR);
                int errorCode = data.readInt();
                this.onError2(errorCode);
                reply.writeNoException();
                return true;
            }

            case TRANSACTION_onStateChanged: {
                data.enforceInterface(DESCRIPTOR);
                int oldState = data.readInt();
                this.onStateChanged(oldState);
                reply.writeNoException();
                return true;
            }

            case TRANSACTION_onProgressChanged: {
                data.enforceInterface(DESCRIPTOR);
                DfuProgressInfo progressInfo;
                // A leading int marks a nullable parcelable: 0 means null, and any other value
                // means a DfuProgressInfo follows in the parcel.
                if (data.readInt() != 0) {
                    progressInfo = DfuProgressInfo.CREATOR.createFromParcel(data);
                } else {
                    progressInfo = null;
                }
                this.onProgressChanged2(progressInfo);
                reply.writeNoException();
                return true;
            }

            default:
                // Codes not listed above fall back to Binder's default handling.
                return super.onTransact(code, data, reply, flags);
        }
    }

    @Override
    public void onError2(int error) {
        // The cast throws ClassCastException if the RouterHub holds a callback of another type.
        DfuService.DfuCallback2 callback = (DfuService.DfuCallback2) context.dfuCallback;
        if (callback != null) {
            callback.onError(error);
        } else {
            AppLog.v("no callback registed");
        }
    }

    @Override
    public void onStateChanged(int state) {
        DfuService.DfuCallback2 callback = (DfuService.DfuCallback2) context.dfuCallback;
        if (callback != null) {
            callback.onStateChanged(state);
        } else {
            AppLog.v("no callback registed");
        }
    }

    @Override
    public void onProgressChanged2(DfuProgressInfo progressInfo) {
        DfuService.DfuCallback2 callback = (DfuService.DfuCallback2) context.dfuCallback;
        if (callback != null) {
            // Unlike the error and state paths, a missing callback drops progress events without
            // logging.
            callback.onProgressChanged(progressInfo);
        }
    }
}
