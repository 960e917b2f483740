/*
 * Declares the binder contract of a Bluetooth service: bonding and A2DP connection by address,
 * device lookup, and BLE scanning whose results come back through an IScanCallback. Stub is the
 * service side: onTransact maps each transaction code to one of these methods, unpacks arguments
 * in the order the Proxy wrote them, and writes a no-exception marker before each result.
 * Stub.asInterface returns the Stub itself within its own process and a Proxy over the binder
 * otherwise. Every method takes the calling package name as its first argument.
 */
package com.transsion.iotservice.basesdk.aidl.service;

import android.bluetooth.le.ScanFilter;
import android.bluetooth.le.ScanSettings;
import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.transsion.iotservice.basesdk.aidl.bean.WlsBluetoothDevice;
import com.transsion.iotservice.basesdk.aidl.callback.IBluetoothBleDataCallback;
import com.transsion.iotservice.basesdk.aidl.callback.IScanCallback;
import com.transsion.iotservice.basesdk.aidl.callback.IScanCallback$Stub$Proxy;

import java.util.ArrayList;
import java.util.List;

public interface IObrevoBaseService extends IInterface {
    boolean bondBluetoothDevice(String callPkgName, String bdAddr) throws RemoteException;

    boolean connectBluetoothDeviceA2dp(String callPkgName, String bdAddr) throws RemoteException;

    WlsBluetoothDevice getA2dpActiveDevice(String callPkgName) throws RemoteException;

    /**
     * Returns a raw ArrayList; the Proxy fills it with WlsBluetoothDevice objects read from the
     * reply, and the Stub sends whatever the implementation returns with writeTypedList.
     */
    ArrayList getBondDeviceList(String callPkgName, String address) throws RemoteException;

    WlsBluetoothDevice getDevice(String callPkgName, String address) throws RemoteException;

    String getObrevoServiceInfo(String callPkgName) throws RemoteException;

    boolean registerScanCallback(String callPkgName, IScanCallback callback) throws RemoteException;

    /**
     * scanFilters and scanSettings may each be null; both cross the binder with null preserved.
     */
    boolean startBleScan(String callPkgName, List<ScanFilter> scanFilters, ScanSettings scanSettings) throws RemoteException;

    boolean stopBleScan(String callPkgName) throws RemoteException;

    boolean unregisterScanCallback(String callPkgName, IScanCallback callback) throws RemoteException;

    /**
     * Service side, implemented by IotBleService's binder; asInterface gives callers in other
     * processes an IObrevoBaseService$Stub$Proxy.
     */
    abstract class Stub extends Binder implements IObrevoBaseService {
        public Stub() {
            // Binds the descriptor to this object so that queryLocalInterface on it returns this
            // Stub, which lets asInterface skip marshalling for callers in the same process.
            attachInterface(this, "com.transsion.iotservice.basesdk.aidl.service.IObrevoBaseService");
        }

        /**
         * Turns a binder from a service connection into an IObrevoBaseService: null gives null, a
         * local Stub is returned as is, and any other binder is wrapped in a new Proxy that sends
         * each call through transact.
         */
        public static IObrevoBaseService asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface local = obj.queryLocalInterface("com.transsion.iotservice.basesdk.aidl.service.IObrevoBaseService");
            if (local instanceof IObrevoBaseService) {
                return (IObrevoBaseService) local;
            }
            IObrevoBaseService$Stub$Proxy proxy = new IObrevoBaseService$Stub$Proxy();
            proxy.mRemote = obj;
            return proxy;
        }

        @Override
        public final boolean onTransact(int code, Parcel data, Parcel reply, int flag) throws RemoteException {
            // Starts false and is overwritten by each boolean case before it is written to the
            // reply.
            boolean result = false;
            ArrayList bondObrevoDevices;
            WlsBluetoothDevice a2dpActiveDevice;
            WlsBluetoothDevice device;
            // Each handled case ends at break and returns true, telling the binder framework the
            // code was recognised; unknown codes go to Binder.onTransact.
            switch (code) {
                case 1:
                    // enforceInterface throws SecurityException when the caller's leading token
                    // differs from this descriptor, so no method runs for a mismatched client.
                    data.enforceInterface("com.transsion.iotservice.basesdk.aidl.service.IObrevoBaseService");
                    String obrevoServiceInfo = getObrevoServiceInfo(data.readString());
                    reply.writeNoException();
                    reply.writeString(obrevoServiceInfo);
                    break;

                case 2:
                    data.enforceInterface("com.transsion.iotservice.basesdk.aidl.service.IObrevoBaseService");
                    // Arguments are read in the order the Proxy wrote them, package name then
                    // address; Java evaluates the two readString calls left to right.
                    bondObrevoDevices = getBondDeviceList(data.readString(), data.readString());
                    reply.writeNoException();
                    // writeTypedList writes -1 for a null list, which the Proxy's
                    // createTypedArrayList reads back as null.
                    reply.writeTypedList(bondObrevoDevices);
                    break;

                case 3:
                    data.enforceInterface("com.transsion.iotservice.basesdk.aidl.service.IObrevoBaseService");
                    device = getDevice(data.readString(), data.readString());
                    reply.writeNoException();
                    // The 1 or 0 presence flag before the device lets the Proxy return null; flag
                    // 1 passed to writeToParcel is PARCELABLE_WRITE_RETURN_VALUE, marking the
                    // object as a return value.
                    if (device != null) {
                        reply.writeInt(1);
                        device.writeToParcel(reply, 1);
                    } else {
                        reply.writeInt(0);
                    }
                    break;

                case 4:
                    data.enforceInterface("com.transsion.iotservice.basesdk.aidl.service.IObrevoBaseService");
                    a2dpActiveDevice = getA2dpActiveDevice(data.readString());
                    reply.writeNoException();
                    if (a2dpActiveDevice != null) {
                        reply.writeInt(1);
                        a2dpActiveDevice.writeToParcel(reply, 1);
                    } else {
                        reply.writeInt(0);
                    }
                    break;

                case 5:
                    data.enforceInterface("com.transsion.iotservice.basesdk.aidl.service.IObrevoBaseService");
                    String callPkgName = data.readString();
                    // Read order mirrors Proxy.startBleScan: package name, filter list (null if it
                    // was sent as null), then the settings presence flag and body.
                    ArrayList scanFilters = data.createTypedArrayList(ScanFilter.CREATOR);
                    ScanSettings scanSettings;
                    if (data.readInt() != 0) {
                        scanSettings = ScanSettings.CREATOR.createFromParcel(data);
                    } else {
                        scanSettings = null;
                    }
                    result = startBleScan(callPkgName, scanFilters, scanSettings);
                    reply.writeNoException();
                    // Booleans travel as ints: true becomes 1 and false 0, matching the Proxy's !=
                    // 0 check.
                    reply.writeInt(result?1:0);
                    break;

                case 6:
                    data.enforceInterface("com.transsion.iotservice.basesdk.aidl.service.IObrevoBaseService");
                    result = stopBleScan(data.readString());
                    reply.writeNoException();
                    reply.writeInt(result?1:0);
                    break;

                case 7:
                    data.enforceInterface("com.transsion.iotservice.basesdk.aidl.service.IObrevoBaseService");
                    String s = data.readString();
                    // readStrongBinder returns this process's own object when the callback lives
                    // here, or a binder proxy when it lives in the client.
                    IBinder binder = data.readStrongBinder();
                    IScanCallback scanCallback = null;
                    if (binder != null) {
                        IInterface iInterface = binder.queryLocalInterface("com.transsion.iotservice.basesdk.aidl.callback.IScanCallback");
                        // Only a local object that already implements IScanCallback is used
                        // directly; any other binder is wrapped in an IScanCallback$Stub$Proxy, so
                        // onScanResult calls reach the client as one-way transactions.
                        if (iInterface == null || !(iInterface instanceof IScanCallback)) {
                            IScanCallback$Stub$Proxy proxy = new IScanCallback$Stub$Proxy();
                            scanCallback = proxy;
                            proxy.mRemote = binder;
                        } else {
                            scanCallback = (IScanCallback) iInterface;
                        }
                    }
                    // A null binder reaches registerScanCallback as a null callback.
                    result = registerScanCallback(s, scanCallback);
                    reply.writeNoException();
                    reply.writeInt(result?1:0);
                    break;

                case 8:
                    data.enforceInterface("com.transsion.iotservice.basesdk.aidl.service.IObrevoBaseService");
                    s = data.readString();
                    binder = data.readStrongBinder();
                    // For a remote client a fresh proxy is built here as well, distinct from the
                    // one passed at registration, so unregisterScanCallback can find the
                    // registered callback only by comparing asBinder() results, not the callback
                    // objects.
                    scanCallback = null;
                    if (binder != null) {
                        IInterface iInterface = binder.queryLocalInterface("com.transsion.iotservice.basesdk.aidl.callback.IScanCallback");
                        if (iInterface == null || !(iInterface instanceof IScanCallback)) {
                            IScanCallback$Stub$Proxy proxy = new IScanCallback$Stub$Proxy();
                            scanCallback = proxy;
                            proxy.mRemote = binder;
                        } else {
                            scanCallback = (IScanCallback) iInterface;
                        }
                    }
                    result = unregisterScanCallback(s, scanCallback);
                    reply.writeNoException();
                    reply.writeInt(result?1:0);
                    break;

                case 9:
                    data.enforceInterface("com.transsion.iotservice.basesdk.aidl.service.IObrevoBaseService");
                    // Code 9 has no method in this interface: it reads one string, calls nothing
                    // and replies 0, which a caller reading an int sees as false.
                    data.readString();
                    reply.writeNoException();
                    reply.writeInt(0);
                    break;

                case 10:
                    data.enforceInterface("com.transsion.iotservice.basesdk.aidl.service.IObrevoBaseService");
                    s = data.readString();
                    String bdAddr = data.readString();
                    result = bondBluetoothDevice(s, bdAddr);
                    reply.writeNoException();
                    reply.writeInt(result?1:0);
                    break;

                case 11:
                    data.enforceInterface("com.transsion.iotservice.basesdk.aidl.service.IObrevoBaseService");
                    s = data.readString();
                    bdAddr = data.readString();
                    result = connectBluetoothDeviceA2dp(s, bdAddr);
                    reply.writeNoException();
                    reply.writeInt(result?1:0);
                    break;

                case 12:
                    data.enforceInterface("com.transsion.iotservice.basesdk.aidl.service.IObrevoBaseService");
                    // Codes 12 and 13 read two strings each and reply 0 without calling any
                    // method.
                    data.readString();
                    data.readString();
                    reply.writeNoException();
                    reply.writeInt(0);
                    break;

                case 13:
                    data.enforceInterface("com.transsion.iotservice.basesdk.aidl.service.IObrevoBaseService");
                    data.readString();
                    data.readString();
                    reply.writeNoException();
                    reply.writeInt(0);
                    break;

                case 14:
                    data.enforceInterface("com.transsion.iotservice.basesdk.aidl.service.IObrevoBaseService");
                    data.readString();
                    // The BLE data callback is read but not registered
                    binder = data.readStrongBinder();
                    if (binder != null) {
                        IInterface iInterface = binder.queryLocalInterface("com.transsion.iotservice.basesdk.aidl.callback.IBluetoothBleDataCallback");
                        if (iInterface != null && iInterface instanceof IBluetoothBleDataCallback) {
                            IBluetoothBleDataCallback bleDataCallback = (IBluetoothBleDataCallback) iInterface;
                        }
                    }
                    // As with codes 9, 12 and 13, the reply is 0 whatever binder was sent.
                    reply.writeNoException();
                    reply.writeInt(0);
                    break;

                case 15:
                    data.enforceInterface("com.transsion.iotservice.basesdk.aidl.service.IObrevoBaseService");
                    data.readString();
                    // The BLE data callback is read but not unregistered
                    binder = data.readStrongBinder();
                    if (binder != null) {
                        IInterface iInterface = binder.queryLocalInterface("com.transsion.iotservice.basesdk.aidl.callback.IBluetoothBleDataCallback");
                        if (iInterface != null && iInterface instanceof IBluetoothBleDataCallback) {
                            IBluetoothBleDataCallback bleDataCallback = (IBluetoothBleDataCallback) iInterface;
                        }
                    }
                    reply.writeNoException();
                    reply.writeInt(0);
                    break;

                case 1598968902:
                    // IBinder.INTERFACE_TRANSACTION: replies with the descriptor string and, like
                    // the other handled codes, returns true.
                    reply.writeString("com.transsion.iotservice.basesdk.aidl.service.IObrevoBaseService");
                    break;

                default:
                    return super.onTransact(code, data, reply, flag);
            }
            return true;
        }

        @Override
        public final IBinder asBinder() {
            // Returns itself, since this Stub is the binder that transactions arrive on.
            return this;
        }
    }
}
