/*
 * Reduces a permission request result to one boolean: from Android S on, the callback receives
 * true only if both Bluetooth scan and connect appear granted.
 */
package com.syretro.nebula.devicemanager.ui.utils

import android.Manifest
import android.os.Build

fun nearbyDevicePermissionResult2(result: Map<String, Boolean>, hasPermission: (Boolean) -> Unit) {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
        // An absent key is treated as denied, and on older releases nothing calls the callback.
        val bluetoothScanGranted = result.getOrDefault(Manifest.permission.BLUETOOTH_SCAN, false)
        val bluetoothConnectGranted =
            result.getOrDefault(Manifest.permission.BLUETOOTH_CONNECT, false)
        if (bluetoothScanGranted && bluetoothConnectGranted) {
            hasPermission.invoke(true)
        } else {
            hasPermission.invoke(false)
        }
    }
}
