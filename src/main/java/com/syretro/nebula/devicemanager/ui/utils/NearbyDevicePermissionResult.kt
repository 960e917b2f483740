/*
 * Collapses a multi-permission request result into one yes/no answer: on Android S and newer, the
 * callback gets true only when Bluetooth scan and connect are both granted.
 */
package com.syretro.nebula.devicemanager.ui.utils

import android.Manifest
import android.os.Build

fun nearbyDevicePermissionResult(result: Map<String, Boolean>, hasPermission: (Boolean) -> Unit) {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
        // A permission missing from the map counts as denied; below S the callback is never
        // invoked.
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
