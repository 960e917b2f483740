package com.transsion.iotservice.basesdk.aidl.service;

import android.bluetooth.le.ScanSettings;
import android.os.IInterface;
import android.os.RemoteException;

import com.transsion.iotservice.basesdk.aidl.bean.WlsBluetoothDevice;
import com.transsion.iotservice.basesdk.aidl.callback.IScanCallback;

import java.util.ArrayList;
import java.util.List;

public interface IObrevoBaseService extends IInterface {
    boolean bondBluetoothDevice(String callPkgName, String bdAddr) throws RemoteException;

    boolean connectBluetoothDeviceA2dp(String callPkgName, String bdAddr) throws RemoteException;

    WlsBluetoothDevice getA2dpActiveDevice(String callPkgName) throws RemoteException;

    ArrayList getBondDeviceList(String callPkgName, String address) throws RemoteException;

    WlsBluetoothDevice getDevice(String callPkgName, String address) throws RemoteException;

    String getObrevoServiceInfo(String callPkgName) throws RemoteException;

    boolean registerScanCallback(String callPkgName, IScanCallback callback) throws RemoteException;

    boolean startBleScan(String callPkgName, List scanFilters, ScanSettings scanSettings) throws RemoteException;

    boolean stopBleScan(String callPkgName) throws RemoteException;

    boolean unregisterScanCallback(String callPkgName, IScanCallback callback) throws RemoteException;
}
