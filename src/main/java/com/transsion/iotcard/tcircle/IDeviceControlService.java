package com.transsion.iotcard.tcircle;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder interface through which the system card service controls earbuds: 1 controlDevice
 * (address, feature, value), 2 connectDevice (address, pid).
 */
public interface IDeviceControlService extends IInterface {

    void controlDevice(String macAddress, String featureName, String featureValue) throws RemoteException;

    boolean connectDevice(String macAddress, String pid) throws RemoteException;

    /**
     * Implemented by DeviceControlService's binder.
     */
    abstract class Stub extends Binder implements IDeviceControlService {

        @Override // android.os.Binder
        public final boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            boolean connectDevice;
            // Only call codes from 1 to 0xFFFFFF need the interface token. INTERFACE_TRANSACTION is
            // answered without it.
            if (code >= 1 && code <= 16777215) {
                data.enforceInterface("com.transsion.iotcard.tcircle.IDeviceControlService");
            }
            if (code == 1598968902) {
                reply.writeString("com.transsion.iotcard.tcircle.IDeviceControlService");
                return true;
            } else if (code == 1) {
                controlDevice(data.readString(), data.readString(), data.readString());
                reply.writeNoException();
                return true;
            } else if (code != 2) {
                // Unknown codes fall back to Binder's default handling.
                return super.onTransact(code, data, reply, flags);
            } else {
                // Code 2 reads two strings, and the boolean result is written as the int 1 or 0.
                connectDevice = connectDevice(data.readString(), data.readString());
                reply.writeNoException();
                reply.writeInt(connectDevice ? 1 : 0);
                return true;
            }
        }

        @Override // android.os.IInterface
        public final IBinder asBinder() {
            return this;
        }
    }
}
