/*
 * Receiving side of the scanner callback: onTransact dispatches incoming binder calls by code.
 * Code 1 unpacks a result code and an optional ScanResult, logs them when the debug level allows,
 * and forwards both to KolunScanHelper.notifyScanResult. Code 2 only logs an error, code 3 replies
 * with no exception and the int 1, the interface query returns the descriptor, and any other code
 * goes to Binder's default handling.
 */
package com.transsion.kolun.kolunscanner;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.le.ScanResult;
import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.obrevo.protocol.CommonConstant;
import com.obrevo.protocol.ble.KolunScanHelper;
import com.obrevo.protocol.utils.LogUtil;

public abstract class IKolunScannerCallback$Stub extends Binder implements IInterface {
    @Override // android.os.Binder
    public final boolean onTransact(int code, Parcel parcel, Parcel reply, int flags) throws RemoteException {
        // Codes 1 to 3 enforce the descriptor before reading, so a caller with the wrong token is
        // rejected first.
        if (code != 1) {
            if (code != 2) {
                if (code != 3) {
                    // IBinder.INTERFACE_TRANSACTION
                    if (code != 1598968902) {
                        return super.onTransact(code, parcel, reply, flags);
                    }

                    reply.writeString("com.transsion.kolun.kolunscanner.IKolunScannerCallback");
                    return true;
                }
                parcel.enforceInterface("com.transsion.kolun.kolunscanner.IKolunScannerCallback");
                reply.writeNoException();
                // The int 1 is the whole reply; nothing but the token is read from the request.
                reply.writeInt(1);
                return true;
            }
            parcel.enforceInterface("com.transsion.kolun.kolunscanner.IKolunScannerCallback");
            LogUtil.INSTANCE.e("KolunScanHelper onKolunDestory ");


            return true;
        }
        parcel.enforceInterface("com.transsion.kolun.kolunscanner.IKolunScannerCallback");
        int resultCode = parcel.readInt();
        // A nonzero flag int precedes a ScanResult; zero yields null, which is forwarded as is.
        ScanResult scanResult = parcel.readInt() != 0 ? ScanResult.CREATOR.createFromParcel(parcel) : null;

        if (CommonConstant.INSTANCE.getDEBUG() >= LogUtil.INSTANCE.getLEVEL_ALL()) {
            LogUtil util = LogUtil.INSTANCE;
            StringBuilder sb = new StringBuilder();
            sb.append("KolunScanHelper receive kolun scan result:");
            String deviceName = null;
            if (scanResult != null) {
                BluetoothDevice device = scanResult.getDevice();
                if (device != null) {
                    deviceName = device.getName();
                }
            }
            sb.append(deviceName);
            sb.append(" mCallbackList.size:");
            sb.append(KolunScanHelper.mCallbackList.size());
            util.d(sb.toString());
        }
        // Codes below -100 are logged as a failed scan start but still forwarded.
        if (resultCode < -100) {
            LogUtil.INSTANCE.e("KolunScanHelper start scan fail,error code:" + resultCode + " ");
        }
        KolunScanHelper.INSTANCE.notifyScanResult(resultCode, scanResult);


        return true;
    }

    @Override // android.os.IInterface
    public final IBinder asBinder() {
        return this;
    }
}
