package com.google.android.gms.internal.mlkit_vision_barcode

import com.syretro.nebula.librarybase.utils.permission.BlePermissionUtil
import com.syretro.nebula.librarybase.utils.permission.CameraPermissionUtil
import com.syretro.nebula.librarybase.utils.permission.GpsPermissionUtil
import com.syretro.nebula.librarybase.utils.permission.LocationPermissionUtil
import com.syretro.nebula.librarybase.utils.permission.WifiPermissionUtil

/**
 * What the Matter scan flow needs before it starts without asking: the camera for the QR code,
 * location with GPS on, and the nearby Wi-Fi and Bluetooth permissions for commissioning.
 */
object ScanPermissionChecker {
    @JvmStatic
    fun checkAllPermission(): Boolean =
        CameraPermissionUtil.checkHasCameraPermission() &&
            LocationPermissionUtil.checkHasFindLocationPermission() &&
            GpsPermissionUtil.checkGpsEnable() &&
            WifiPermissionUtil.checkHasNearbyWifiDevicePermission() &&
            BlePermissionUtil.checkHasBleScanConnectPermission()
}
