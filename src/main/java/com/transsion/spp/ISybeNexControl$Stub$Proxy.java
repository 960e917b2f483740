/*
 * Sends ISybeNexControl commands across a binder. Each call packs the descriptor and the JSON into
 * a parcel, runs transaction 1 and reads back a string.
 */
package com.transsion.spp;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Client-side wrapper that holds the remote binder for ISybeNexControl.
 */
public final class ISybeNexControl$Stub$Proxy implements ISybeNexControl {
    public IBinder mRemote;

    public ISybeNexControl$Stub$Proxy(IBinder remote) {
        this.mRemote = remote;
    }

    @Override
    public final IBinder asBinder() {
        return this.mRemote;
    }

    /** Transaction 1: the command JSON in, the service's reply string out. */
    @Override
    public String sendCommand(String cmdJson) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("com.transsion.spp.ISybeNexControl");
            data.writeString(cmdJson);
            this.mRemote.transact(1, data, reply, 0);
            // A failure raised in the remote process is rethrown here, before the result string is
            // read.
            reply.readException();
            return reply.readString();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }
}
