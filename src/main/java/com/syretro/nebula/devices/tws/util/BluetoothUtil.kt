/*
 * Answers connection and battery questions about classic Bluetooth devices by address. Bonded
 * devices come from the default adapter only when scan/connect permission is granted, and are
 * filtered down to the connected ones. The battery query looks the device up in that list before
 * asking the device manager. The suspend entry point wraps the query in a retry loop on the IO
 * dispatcher.
 */
package com.syretro.nebula.devices.tws.util

import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice

import com.syretro.nebula.librarybase.utils.permission.BlePermissionUtil
import com.transsion.hubsdk.api.bluetooth.TranBluetoothDeviceManager

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

internal object BluetoothUtil {

    val TAG: String = javaClass.simpleName

    fun bluetoothDeviceIsConnected(deviceAddress: String): Boolean {
        // Malformed addresses return false here, before getRemoteDevice is reached, because
        // getRemoteDevice rejects them with an exception.
        val isBluetoothDeviceAddress = BluetoothAdapter.checkBluetoothAddress(deviceAddress)
        if (!isBluetoothDeviceAddress) {
            return false
        }
        val device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(deviceAddress)
        return TranBluetoothDeviceManager().isConnected(device)
    }

    //获取电量，-1未知
    fun getBluetoothDeviceBattery(deviceAddress: String): Int {
        // Any exception from the lookup or the battery query collapses to -1, the same value
        // returned for a device that is not connected.
        try {
            val systemConnectDevices = getSystemConnectDevice()
            val device = systemConnectDevices?.firstOrNull { item -> item.address == deviceAddress }
            var battery = -1
            val isConnected = bluetoothDeviceIsConnected(deviceAddress)
            if (isConnected) {
                battery = TranBluetoothDeviceManager().getBatteryLevel(device)
            }
            return battery
        } catch (ignore: Exception) {
            return -1
        }
    }

    //获取已配对的蓝牙列表，需要有蓝牙的权限
    fun getBondedDevices(): Set<BluetoothDevice>? {
        // Without permission this returns null rather than a set; getSystemConnectDevice treats
        // null and an empty set alike.
        if (!BlePermissionUtil.checkHasBleScanConnectPermission()) {
            LogUtil.e("$TAG getBondedDevices 蓝牙权限未打开，不处理")
            return null
        }
        val bondedDevices = BluetoothAdapter.getDefaultAdapter().bondedDevices
        LogUtil.i("$TAG getBondedDevices bondedDevices : $bondedDevices")
        return bondedDevices
    }

    fun getSystemConnectDevice(): ArrayList<BluetoothDevice>? {
        val connectDevices = ArrayList<BluetoothDevice>()
        val bondedDevices = getBondedDevices()
        // Null means there is no permission or no bonded device; an empty list means bonded
        // devices exist but none is connected.
        if (bondedDevices.isNullOrEmpty()) {
            return null
        }
        bondedDevices.forEach { device ->
            val isConnected = bluetoothDeviceIsConnected(device.address)
            LogUtil.i("$TAG getSystemConnectDevice address:${device.address}  name:${device.name} isConnected : $isConnected")
            if (isConnected) {
                connectDevices.add(device)
            }
        }
        return connectDevices
    }

    suspend fun getClassicBluetoothBattery(deviceAddress: String): Int {
        val batteryValue =
            withContext(Dispatchers.IO) {
                var batteryValue = getBluetoothDeviceBattery(deviceAddress)
                LogUtil.i("$TAG# 开始从经典蓝牙获取电量 batteryValue :$batteryValue")
                // index runs from 0 through 50, so up to 51 more tries can follow the first one.
                // Each try is followed by a 100 ms delay, even the try that succeeds. In the worst
                // case this waits about 5.1 s and returns the last negative value.
                var index = 0
                //未获取到电量时每100ms重试，最多50次
                while (batteryValue < 0 && index <= 50) {
                    batteryValue = getBluetoothDeviceBattery(deviceAddress)
                    index += 1
                    delay(100L)
                }
                LogUtil.i("$TAG# 开始从经典蓝牙获取电量 第$index 次：batteryValue :$batteryValue")
                batteryValue
            }

        LogUtil.i("$TAG# 从经典蓝牙获取到的电量:$batteryValue")
        return batteryValue
    }
}
