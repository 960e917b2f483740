/*
 * Client-side proxy of the Bluetooth service: each method writes the interface token and its
 * arguments into a fresh parcel, makes a synchronous transact on mRemote with the method's code,
 * then reads the reply. Every reply is first passed to readException, which rethrows an exception
 * the service wrote, before the return value is read. Both parcels are recycled in finally whether
 * or not the call throws. Write and read order for each code must match
 * IObrevoBaseService.Stub.onTransact, so changing one side means changing the other.
 */
package com.transsion.iotservice.basesdk.aidl.service;

import android.bluetooth.le.ScanFilter;
import android.bluetooth.le.ScanSettings;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.transsion.iotservice.basesdk.aidl.bean.WlsBluetoothDevice;
import com.transsion.iotservice.basesdk.aidl.callback.IScanCallback;

import java.util.ArrayList;
import java.util.List;

public final class IObrevoBaseService$Stub$Proxy implements IObrevoBaseService {
    /**
     * Remote service binder, set by IObrevoBaseService.Stub.asInterface; every method transacts on
     * it, so it must be set before any call.
     */
    public IBinder mRemote;

    @Override
    public final IBinder asBinder() {
        return mRemote;
    }

    @Override
    public final boolean bondBluetoothDevice(String callPkgName, String bdAddr) throws RemoteException {
        Parcel local_parcel = Parcel.obtain();
        Parcel reply_parcel = Parcel.obtain();
        try {
            local_parcel.writeInterfaceToken("com.transsion.iotservice.basesdk.aidl.service.IObrevoBaseService");
            local_parcel.writeString(callPkgName);
            local_parcel.writeString(bdAddr);
            // Code 10 routes to bondBluetoothDevice in the Stub; flag 0 makes the call block until
            // the reply arrives.
            mRemote.transact(10, local_parcel, reply_parcel, 0);

            reply_parcel.readException();
            // The Stub writes 1 for true and 0 for false, so any non-zero int reads as true.
            return reply_parcel.readInt() != 0;
        } finally {
            reply_parcel.recycle();
            // Both parcels came from the Parcel.obtain pool; recycling hands them back, so neither
            // may be used after this.
            local_parcel.recycle();
        }
    }

    @Override
    public final boolean connectBluetoothDeviceA2dp(String callPkgName, String bdAddr) throws RemoteException {
        Parcel local_parcel = Parcel.obtain();
        Parcel reply_parcel = Parcel.obtain();
        try {
            local_parcel.writeInterfaceToken("com.transsion.iotservice.basesdk.aidl.service.IObrevoBaseService");
            local_parcel.writeString(callPkgName);
            local_parcel.writeString(bdAddr);

            // Code 11 routes to connectBluetoothDeviceA2dp; the arguments match
            // bondBluetoothDevice and only the code differs.
            mRemote.transact(11, local_parcel, reply_parcel, 0);

            reply_parcel.readException();
            return reply_parcel.readInt() != 0;
        } finally {
            reply_parcel.recycle();
            local_parcel.recycle();
        }
    }

    @Override
    public final WlsBluetoothDevice getA2dpActiveDevice(String callPkgName) throws RemoteException {
        Parcel local_parcel = Parcel.obtain();
        Parcel reply_parcel = Parcel.obtain();
        try {
            local_parcel.writeInterfaceToken("com.transsion.iotservice.basesdk.aidl.service.IObrevoBaseService");
            local_parcel.writeString(callPkgName);

            mRemote.transact(4, local_parcel, reply_parcel, 0);

            reply_parcel.readException();
            // The Stub writes a 1 flag before a device and a bare 0 for null, so a 0 here returns
            // null without reading further.
            return reply_parcel.readInt() != 0 ? WlsBluetoothDevice.CREATOR.createFromParcel(reply_parcel) : null;
        } finally {
            reply_parcel.recycle();
            local_parcel.recycle();
        }
    }

    @Override
    public final ArrayList getBondDeviceList(String callPkgName, String address) throws RemoteException {
        Parcel local_parcel = Parcel.obtain();
        Parcel reply_parcel = Parcel.obtain();
        try {
            local_parcel.writeInterfaceToken("com.transsion.iotservice.basesdk.aidl.service.IObrevoBaseService");
            local_parcel.writeString(callPkgName);
            local_parcel.writeString(address);
            mRemote.transact(2, local_parcel, reply_parcel, 0);
            reply_parcel.readException();
            // Rebuilds the list that Stub code 2 wrote with writeTypedList; a null list on the
            // service side comes back as null, an empty one as an empty list.
            return reply_parcel.createTypedArrayList(WlsBluetoothDevice.CREATOR);
        } finally {
            reply_parcel.recycle();
            local_parcel.recycle();
        }
    }

    @Override
    public final WlsBluetoothDevice getDevice(String callPkgName, String address) throws RemoteException {
        Parcel local_parcel = Parcel.obtain();
        Parcel reply_parcel = Parcel.obtain();
        try {
            local_parcel.writeInterfaceToken("com.transsion.iotservice.basesdk.aidl.service.IObrevoBaseService");
            local_parcel.writeString(callPkgName);
            local_parcel.writeString(address);

            mRemote.transact(3, local_parcel, reply_parcel, 0);

            reply_parcel.readException();

            WlsBluetoothDevice bluetooth_device = null;
            // Same presence-flag scheme as getA2dpActiveDevice: a 0 flag leaves bluetooth_device
            // null.
            if (reply_parcel.readInt() != 0) {
                bluetooth_device = WlsBluetoothDevice.CREATOR.createFromParcel(reply_parcel);
            }
            return bluetooth_device;
        } finally {
            reply_parcel.recycle();
            local_parcel.recycle();
        }
    }

    @Override
    public final String getObrevoServiceInfo(String callPkgName) throws RemoteException {
        Parcel local_parcel = Parcel.obtain();
        Parcel reply_parcel = Parcel.obtain();
        try {
            local_parcel.writeInterfaceToken("com.transsion.iotservice.basesdk.aidl.service.IObrevoBaseService");
            local_parcel.writeString(callPkgName);

            // Code 1 reaches getObrevoServiceInfo; the reply holds a single string, which may be
            // null.
            mRemote.transact(1, local_parcel, reply_parcel, 0);

            reply_parcel.readException();
            return reply_parcel.readString();
        } finally {
            reply_parcel.recycle();
            local_parcel.recycle();
        }
    }

    @Override
    public final boolean registerScanCallback(String callPkgName, IScanCallback callback) throws RemoteException {
        Parcel local_parcel = Parcel.obtain();
        Parcel reply_parcel = Parcel.obtain();
        try {
            local_parcel.writeInterfaceToken("com.transsion.iotservice.basesdk.aidl.service.IObrevoBaseService");
            local_parcel.writeString(callPkgName);

            // A null callback is sent as a null binder; otherwise the callback's own binder goes
            // across, and Stub code 7 rebuilds an IScanCallback from it.
            IBinder remote;
            if (callback != null) {
                remote = callback.asBinder();
            } else {
                remote = null;
            }
            local_parcel.writeStrongBinder(remote);

            mRemote.transact(7, local_parcel, reply_parcel, 0);
            reply_parcel.readException();
            return reply_parcel.readInt() != 0;
        } finally {
            reply_parcel.recycle();
            local_parcel.recycle();
        }
    }

    @Override
    public final boolean startBleScan(String callPkgName, List<ScanFilter> scanFilters, ScanSettings scanSettings) throws RemoteException {
        Parcel local_parcel = Parcel.obtain();
        Parcel reply_parcel = Parcel.obtain();
        try {
            local_parcel.writeInterfaceToken("com.transsion.iotservice.basesdk.aidl.service.IObrevoBaseService");
            local_parcel.writeString(callPkgName);

            // writeTypedList also accepts null, which the Stub's createTypedArrayList turns back
            // into a null filter list.
            local_parcel.writeTypedList(scanFilters);

            // Presence flag, then the settings, read back in this order by Stub code 5; a 0 flag
            // makes the service receive null settings.
            if (scanSettings != null) {
                local_parcel.writeInt(1);
                scanSettings.writeToParcel(local_parcel, 0);
            } else {
                local_parcel.writeInt(0);
            }

            mRemote.transact(5, local_parcel, reply_parcel, 0);

            reply_parcel.readException();
            return reply_parcel.readInt() != 0;
        } finally {
            reply_parcel.recycle();
            local_parcel.recycle();
        }
    }

    @Override
    public final boolean stopBleScan(String callPkgName) throws RemoteException {
        Parcel local_parcel = Parcel.obtain();
        Parcel reply_parcel = Parcel.obtain();
        try {
            local_parcel.writeInterfaceToken("com.transsion.iotservice.basesdk.aidl.service.IObrevoBaseService");
            local_parcel.writeString(callPkgName);

            // Code 6 reaches stopBleScan, which receives only the caller's package name.
            mRemote.transact(6, local_parcel, reply_parcel, 0);

            reply_parcel.readException();
            return reply_parcel.readInt() != 0;
        } finally {
            reply_parcel.recycle();
            local_parcel.recycle();
        }
    }

    @Override
    public final boolean unregisterScanCallback(String callPkgName, IScanCallback callback) throws RemoteException {
        Parcel local_parcel = Parcel.obtain();
        Parcel reply_parcel = Parcel.obtain();
        try {
            local_parcel.writeInterfaceToken("com.transsion.iotservice.basesdk.aidl.service.IObrevoBaseService");
            local_parcel.writeString(callPkgName);

            // Sent the same way as in registerScanCallback, but for a remote binder the Stub
            // builds a new proxy on each call, so the service can match this callback to the
            // registered one only through its binder.
            IBinder remote;
            if (callback != null) {
                remote = callback.asBinder();
            } else {
                remote = null;
            }
            local_parcel.writeStrongBinder(remote);

            mRemote.transact(8, local_parcel, reply_parcel, 0);

            reply_parcel.readException();
            return reply_parcel.readInt() != 0;
        } finally {
            reply_parcel.recycle();
            local_parcel.recycle();
        }
    }
}
