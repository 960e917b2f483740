/*
 * Declares a Binder interface whose Stub.Proxy marshals setDialogBg into a Parcel and sends it to
 * the remote binder as transaction code 3. The proxy writes the interface token, the two strings,
 * a presence flag with the optional file descriptor, and then the callback binder, in that order,
 * so the receiver has to read them back in the same order. The call uses flag 0, so it waits for
 * the reply and rethrows any exception recorded there.
 */
package com.transsion.audiosmartconnect.popupsdk;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.ParcelFileDescriptor;
import android.os.RemoteException;

/**
 * Binder interface for dialog settings. Only setDialogBg is a declared call; the other requests
 * are written by hand through the proxy's binder (see PopUpServiceSdk).
 */
public interface ITwsDialogSetting extends IInterface {

    void setDialogBg(
            String deviceId,
            String theme,
            ParcelFileDescriptor dialogBgFd,
            PopUpServiceSdk.SettingCallback callback)
            throws RemoteException;

    abstract class Stub extends Binder implements ITwsDialogSetting {

        public static final class Proxy implements ITwsDialogSetting {
            /**
             * Returned by asBinder and used for transact, so it has to be set before setDialogBg
             * is called.
             */
            public IBinder mRemote;

            @Override
            public final IBinder asBinder() {
                return mRemote;
            }

            @Override
            public final void setDialogBg(
                    String deviceId,
                    String theme,
                    ParcelFileDescriptor dialogBgFd,
                    PopUpServiceSdk.SettingCallback callback)
                    throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.transsion.audiosmartconnect.popupsdk.ITwsDialogSetting");
                    data.writeString(deviceId);
                    data.writeString(theme);
                    // The int 1 or 0 tells the reader whether a descriptor follows, so a null
                    // descriptor still leaves the callback in a readable position.
                    if (dialogBgFd != null) {
                        data.writeInt(1);
                        dialogBgFd.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    data.writeStrongInterface(callback);
                    mRemote.transact(3, data, reply, 0);
                    reply.readException();
                } finally {
                    // Both parcels go back to the pool even when transact or readException throws.
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
