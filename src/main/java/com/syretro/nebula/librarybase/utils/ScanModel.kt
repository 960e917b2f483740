/*
 * Builds the bit mask of PermissionType flags that a Bluetooth or Wi-Fi scan needs on the running
 * Android release, and tests one mask against another. Masks are combined with or.
 * isSupportScanModel reads the second mask as either any-of or all-of, depending on its value.
 */
package com.syretro.nebula.librarybase.utils

import android.os.Build
import com.syretro.nebula.librarybase.utils.permission.PermissionType

object ScanModel {
    /**
     * 型号蓝牙检索需要的权限模型
     */
    fun getBleScanModel(): Int {
        var scanModel: Int = (PermissionType.BLUETOOTH_CONNECT.byteValue or PermissionType.BLUETOOTH_SWITCH.byteValue
                or PermissionType.BLUETOOTH_SCAN.byteValue)

        val scanModelV: Int = PermissionType.BLUETOOTH_SWITCH.byteValue or PermissionType.GPS_SWITCH.byteValue or PermissionType.FIND_LOCATION.byteValue

        // Android 12 and later need the Bluetooth switch plus the scan and connect permissions.
        // Android 10 and 11 need the Bluetooth and GPS switches with fine location. Older releases
        // need the same switches with coarse location instead.
        scanModel = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            scanModel
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            scanModelV
        } else {
            PermissionType.BLUETOOTH_SWITCH.byteValue or PermissionType.GPS_SWITCH.byteValue or PermissionType.CROSS_LOCATION.byteValue
        }
        return scanModel
    }

    /**
     * 获取wifi 检索所需要权限
     */
    fun getWifScanModel(): Int {
        var scanModel: Int = PermissionType.GPS_SWITCH.byteValue or PermissionType.FIND_LOCATION.byteValue or PermissionType.WIFI_SWITCH.byteValue
        // From Android 10 fine location is required; older releases use coarse location.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            //无需操作
        } else {
            scanModel = PermissionType.GPS_SWITCH.byteValue or PermissionType.CROSS_LOCATION.byteValue or PermissionType.WIFI_SWITCH.byteValue
        }
        return scanModel
    }

    // 判断支持的检索模型
    fun isSupportScanModel(targetmodel: Int, linkHelperModel: Int): Boolean {
        var result = false;
        // Only the exact WIFI_SWITCH plus AP_SWITCH mask is read as any-of, so a target holding
        // only WIFI_SWITCH passes. Every other mask needs all of its bits present in the target.
        if (linkHelperModel == (PermissionType.WIFI_SWITCH.byteValue or PermissionType.AP_SWITCH.byteValue)) {
            // 或运算关系 校验
            if (targetmodel and linkHelperModel > 0) {
                result = true
            }

        } else {
            // 与运算关系 校验
            if (targetmodel and linkHelperModel == linkHelperModel) {
                result = true
            }
        }
        return result
    }

    fun getNoScanModel() :Int{
        // -1 has every bit set, so as a target it passes the all-of check for any mask.
        return -1
    }
}
