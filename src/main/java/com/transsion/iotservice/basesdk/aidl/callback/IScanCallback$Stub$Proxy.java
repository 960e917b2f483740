/*
 * Sends scan results to a callback binder in another process by packing each onScanResult call
 * into a parcel and sending it one way.
 */
package com.transsion.iotservice.basesdk.aidl.callback;

import android.bluetooth.le.ScanResult;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

public final class IScanCallback$Stub$Proxy implements IScanCallback {
    /**
     * Client callback binder, set by IObrevoBaseService.Stub when it wraps a binder that is not a
     * local IScanCallback.
     */
    public IBinder mRemote;

    @Override
    public final void onScanResult(int callbackType, ScanResult result) throws RemoteException {
        Parcel local_parcel = Parcel.obtain();
        try {
            local_parcel.writeInterfaceToken("com.transsion.iotservice.basesdk.aidl.callback.IScanCallback");
            local_parcel.writeInt(callbackType);

            if (result != null) {
                local_parcel.writeInt(1);
                result.writeToParcel(local_parcel, 0);
            } else {
                local_parcel.writeInt(0);
            }
            // A 0 flag here tells the Stub that no TWS record follows the scan result.
            local_parcel.writeInt(0);

            // Code 1 selects onScanResult in IScanCallback$Stub; flag 1 is FLAG_ONEWAY, so the
            // call does not wait and needs no reply parcel.
            mRemote.transact(1, local_parcel, null, 1);
        } finally {
            local_parcel.recycle();
        }
    }

    @Override
    public final IBinder asBinder() {
        return mRemote;
    }
}
