/*
 * Bonds with, or reconnects A2DP audio to, a classic Bluetooth device chosen by its address
 * string, using the default adapter. Each suspend call stops any running discovery, resolves the
 * address to a BluetoothDevice, checks its bond state with isBondDevice, and then hands the device
 * to a use case whose Boolean result it returns. mContext must be assigned before either call,
 * because both use cases are built with it.
 */
package com.transsion.iotservice.sdk.ble.internal.ability.connect

import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.content.Context
import android.util.Log
import com.transsion.iotservice.sdk.ble.util.isBondDevice

internal object BluetoothConnectManager {
    private const val TAG = "BluetoothConnectManager"

    /**
     * Resolved on first use, so the adapter is only looked up when one of the calls below first
     * runs.
     */
    val mBluetoothAdapter: BluetoothAdapter by lazy { BluetoothAdapter.getDefaultAdapter() }
    private val spLocalLabels = HashMap<String, String>()
    private val spBluetoothDevices = HashMap<String, BluetoothDevice>()

    /**
     * 绑定蓝牙设备
     */
    suspend fun bondBluetoothDevice(physicalAddress: String): Boolean {
        // Discovery is stopped first because an active scan on the same adapter slows down bonding
        // and connecting.
        mBluetoothAdapter.cancelDiscovery()
        val bluetoothDevice = mBluetoothAdapter.getRemoteDevice(physicalAddress)
        if (null == bluetoothDevice) {
            Log.e(
                TAG,
                "bondBluetoothDevice device is null,address:$physicalAddress " +
                        " Thread:${Thread.currentThread().name}|${Thread.currentThread().id} "
            )
            return false
        }

        // Bonding only starts for a device that isBondDevice does not report as bonded; otherwise
        // false is returned, the same value as a failed bond.
        if (bluetoothDevice.isBondDevice()) {
            Log.e(
                TAG,
                "bondBluetoothDevice device already bonded,address:$physicalAddress " +
                        " Thread:${Thread.currentThread().name}|${Thread.currentThread().id} "
            )
            return false
        }

        val deviceBondConnectUseCase = DeviceBondConnectUseCase(mContext, bluetoothDevice)
        val bondDeviceResult = deviceBondConnectUseCase.startBondDevice()
        Log.i(
            TAG,
            "bondBluetoothDevice address:$physicalAddress ,bondDeviceResult:$bondDeviceResult" +
                    " Thread:${Thread.currentThread().name}|${Thread.currentThread().id} "
        )
        return bondDeviceResult
    }

    /**
     * 连接指定地址的蓝牙设备（A2DP）
     */
    suspend fun connectBluetoothDeviceA2dp(physicalAddress: String): Boolean {
        mBluetoothAdapter.cancelDiscovery()
        val bluetoothDevice = mBluetoothAdapter.getRemoteDevice(physicalAddress)
        if (null == bluetoothDevice) {
            Log.e(
                TAG,
                "connectBluetoothDevice device is null,address:$physicalAddress " +
                        " Thread:${Thread.currentThread().name}|${Thread.currentThread().id} "
            )
            return false
        }

        // A2DP reconnection is the reverse case: it needs an existing bond, so an unbonded device
        // returns false at once, and bondBluetoothDevice has to succeed first.
        if (!bluetoothDevice.isBondDevice()) {
            Log.i(
                TAG,
                "connectBluetoothDevice A2DP fail, device is not bonded, address:$physicalAddress " +
                        " Thread:${Thread.currentThread().name}|${Thread.currentThread().id} "
            )
            return false
        }

        val deviceA2dpConnectUseCase = DeviceA2dpConnectUseCase(mContext, bluetoothDevice)
        val doReconnectResult = deviceA2dpConnectUseCase.doReconnect()
        Log.i(
            TAG,
            "connectBluetoothDevice A2DP address:$physicalAddress ,doReconnectResult:$doReconnectResult" +
                    " Thread:${Thread.currentThread().name}|${Thread.currentThread().id} "
        )
        return doReconnectResult
    }


    /**
     * Reading a lateinit property before it is assigned throws, so a Context must be stored here
     * before either method is called.
     */
    lateinit var mContext: Context
}
