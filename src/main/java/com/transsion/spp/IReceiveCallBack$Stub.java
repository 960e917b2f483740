/*
 * Receives binder calls for the receive callback. Transaction 1 carries one int code, which is
 * logged and passed to TwsAidlHelper's shared receive callback if one is set; other codes go to
 * Binder.
 */
package com.transsion.spp;

import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.syretro.nebula.devices.tws.connect.TwsAidlHelper;
import com.syretro.nebula.devices.tws.util.LogUtil;

import kotlin.jvm.functions.Function1;

public abstract class IReceiveCallBack$Stub extends Binder implements IReceiveCallBack {
    @Override
    public final boolean onTransact(int zCode, Parcel zData, Parcel zReply, int zFlags) throws RemoteException {
        // Only user transaction codes have their interface token checked; system codes such as the
        // interface query skip this check.
        if( zCode >= 1 && zCode <= 0xffffff ) {
            zData.enforceInterface("com.transsion.spp.IReceiveCallBack");
        }

        if(zCode == IBinder.INTERFACE_TRANSACTION) {
            zReply.writeString("com.transsion.spp.IReceiveCallBack");
            return true;
        } else if( zCode == 1 ) {
            int zInt = zData.readInt();
            LogUtil.INSTANCE.i("TwsAidlHelper ReceiveCallBack  getData 接收到对端传递过来的code码 : "+zInt);
            Function1 receiveCallback = TwsAidlHelper.mReceiveCallback;
            if(receiveCallback != null) {
                receiveCallback.invoke(zInt);
            }
            // Success is written to the reply even when no callback is set.
            zReply.writeNoException();
            return true;
        } else {
            return super.onTransact(zCode, zData, zReply, zFlags);
        }
    }

    @Override
    public final IBinder asBinder() {
        return this;
    }
}
