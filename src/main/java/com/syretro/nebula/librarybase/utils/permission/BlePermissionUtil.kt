/*
 * Bluetooth helpers: one checks the Android 12 scan and connect permissions, one reads the system
 * Bluetooth switch, and one asks the adapter to turn on. They share no state and can be called in
 * any order.
 */
package com.syretro.nebula.librarybase.utils.permission

import android.Manifest
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothManager
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import androidx.core.content.ContextCompat
import com.syretro.nebula.librarybase.app.CommonApplication
import com.syretro.nebula.librarybase.utils.LogUtil

object BlePermissionUtil {
    private const val TAG = "BlePermissionUtil"


    /**
     * 检查蓝牙权限是否打开
     */
    fun checkHasBleScanConnectPermission(): Boolean {
        // Both flags start true, so below Android 12 (S), where these runtime permissions do not
        // exist, the method returns true without checking.
        var hasBluetoothScanPermission = true
        var hasBluetoothConnectPermission = true
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            hasBluetoothConnectPermission = BasePermissionUtil.checkHasPermission(Manifest.permission.BLUETOOTH_CONNECT)
            hasBluetoothScanPermission = BasePermissionUtil.checkHasPermission(Manifest.permission.BLUETOOTH_SCAN)
            LogUtil.i(
                message = "$TAG 检查蓝牙附件设备权限是否打开 checkHasBleConnectPermission:$hasBluetoothConnectPermission " +
                        " ,checkHasBleScanPermission: $hasBluetoothScanPermission "
            )
        }
        // Both must be granted; for example, connect granted but scan denied returns false.
        return hasBluetoothConnectPermission && hasBluetoothScanPermission
    }

    /**
     * 检查系统蓝牙开关是否打开
     */
    fun checkBleSwitchIsOpen(): Boolean {
        // On a device without Bluetooth the adapter is null, and the safe call with == true turns
        // that into false.
        val bluetoothEnable = BluetoothAdapter.getDefaultAdapter()?.isEnabled == true
        LogUtil.v(message = "$TAG checkBleSwitchIsOpen bluetoothEnable:$bluetoothEnable")
        return bluetoothEnable
    }

    /**
     * 打开蓝牙
     */
    fun openBle() {
        val bluetoothManager: BluetoothManager = CommonApplication.application.getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager
        val bluetoothAdapter = bluetoothManager.adapter
        // On S and later, the method returns without trying when BLUETOOTH_CONNECT is not granted;
        // older versions go straight to enable().
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && ContextCompat.checkSelfPermission(
                CommonApplication.application,
                Manifest.permission.BLUETOOTH_CONNECT
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            return
        }
        // The Boolean from enable() is discarded, so query checkBleSwitchIsOpen later to see
        // whether the switch came on.
        bluetoothAdapter?.enable()
    }
}
