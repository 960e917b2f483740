/*
 * Receiving side of scan-result callbacks: onTransact unpacks each incoming transaction and hands
 * the scan result to the subclass's onScanResult. Reads must follow the exact order
 * IScanCallback$Stub$Proxy writes in: token, callback type, flagged scan result, then flagged TWS
 * record.
 */
package com.transsion.iotservice.basesdk.aidl.callback;

import android.bluetooth.le.ScanResult;
import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.transsion.kolun.kolunscanner.parcelablebean.TwsBleScanResult;

public abstract class IScanCallback$Stub extends Binder implements IScanCallback {
    @Override
    public final boolean onTransact(int code, Parcel data, Parcel reply, int flag) throws RemoteException {
        switch (code) {
            // IBinder.INTERFACE_TRANSACTION: answers a descriptor query with the interface name.
            case 1598968902:
                reply.writeString("com.transsion.iotservice.basesdk.aidl.callback.IScanCallback");
                return true;

            case 1:
                // Throws SecurityException unless the sender wrote this exact interface token
                // first.
                data.enforceInterface("com.transsion.iotservice.basesdk.aidl.callback.IScanCallback");
                int callback_type = data.readInt();

                // The TWS record the Proxy writes after the scan result is read but not passed on
                ScanResult scanResult;
                // A non-zero flag means a ScanResult parcel follows; 0 means the sender passed
                // null.
                if (data.readInt() != 0) {
                    scanResult = ScanResult.CREATOR.createFromParcel(data);
                } else {
                    scanResult = null;
                }
                TwsBleScanResult twsBleScanResult;
                if (data.readInt() != 0) {
                    twsBleScanResult = TwsBleScanResult.CREATOR.createFromParcel(data);
                } else {
                    twsBleScanResult = null;
                }
                onScanResult(callback_type, scanResult);
                return true;

            default:
                return super.onTransact(code, data, reply, flag);
        }
    }

    @Override
    public final IBinder asBinder() {
        return this;
    }
}
