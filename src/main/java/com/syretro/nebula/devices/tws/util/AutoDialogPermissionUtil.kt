/*
 * Checks and requests the Bluetooth scan, overlay and battery-optimization permissions, turning
 * activity-result launchers into suspend calls. requestPermission shows the system permission
 * dialog. It opens the app details settings page instead when a rationale should be shown, or when
 * a denial blocks further dialogs, and after returning it resumes with a fresh permission check.
 * requestSettingPermission opens a settings action for this package, waits for the user to come
 * back, then re-checks the state that matches the action. Both read the package name through
 * requireContext, so the fragment must be attached.
 */
package com.syretro.nebula.devices.tws.util

import android.Manifest
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.PowerManager
import android.provider.Settings

import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.Fragment

import com.syretro.nebula.librarybase.app.CommonApplication
import com.syretro.nebula.librarybase.utils.PackageUtil
import com.syretro.nebula.librarybase.utils.permission.BasePermissionUtil

import kotlin.coroutines.resume

import kotlinx.coroutines.delay
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * 权限检查与申请工具类
 */
object AutoDialogPermissionUtil {
    /**
     * Android 12 (S) and later gate BLE scanning behind BLUETOOTH_SCAN, while earlier versions
     * need fine location, so the checked permission depends on the SDK.
     */
    @JvmField
    val mBlePermission = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
        Manifest.permission.BLUETOOTH_SCAN
    } else {
        Manifest.permission.ACCESS_FINE_LOCATION
    }

    /**
     * Brands, compared exactly against PackageUtil.getBrand, for which the battery-optimization
     * state is read only after a one-second wait on return from settings.
     */
    @JvmField
    val mDelayAppList = listOf("Xiaomi", "Redmi", "POCO")

    @JvmStatic
    fun hasBlePermission(): Boolean {
        LogUtil.i("SDK_INT:${Build.VERSION.SDK_INT}")
        val res = BasePermissionUtil.checkHasPermission(mBlePermission)
        LogUtil.i("check ble Permission:${res}")
        return res
    }

    /**
     * 检查绘制悬浮窗权限
     */
    @JvmStatic
    fun hasFloatWindow(): Boolean {
        val res = Settings.canDrawOverlays(CommonApplication.application)
        LogUtil.i("checkFloat:$res")
        return res
    }

    /**
     * Reads whether this app's own package is exempt from battery optimizations.
     */
    @JvmStatic
    fun isIgnoringBatteryOptimizations(): Boolean {
        val powerManager =
            CommonApplication.application.getSystemService(Context.POWER_SERVICE) as PowerManager
        val res =
            powerManager.isIgnoringBatteryOptimizations(CommonApplication.application.packageName)
        LogUtil.i("isIgnoring:$res")
        return res
    }

    /**
     * 请求权限，已被拒绝过时跳转到应用详情设置页
     */
    @JvmStatic
    suspend fun requestPermission(fragment: Fragment, permission: String): Boolean {
        LogUtil.i("requestPermission:permission:${permission}")
        // The coroutine is resumed only from a launcher callback, and the isActive checks stop a
        // cancelled caller from being resumed.
        return suspendCancellableCoroutine { cont ->
            val goSetting = {
                val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                intent.data = Uri.parse("package:${fragment.requireContext().packageName}")
                val launcher =
                    TwsAthenUtil.register(
                        fragment,
                        "goSetting",
                        androidx.activity.result.contract.ActivityResultContracts.StartActivityForResult()
                    ) {
                        if (cont.isActive) {
                            cont.resume(BasePermissionUtil.checkHasPermission(permission))
                        }
                    }
                launcher.launch(intent)
            }
            // A true rationale flag means the user has denied before, so this path sends them
            // straight to the settings page instead of the dialog.
            val request = {
                val shouldShow = fragment.shouldShowRequestPermissionRationale(permission)
                LogUtil.i("shouldShow:$shouldShow")
                if (shouldShow) {
                    goSetting()
                } else {
                    val launcher = TwsAthenUtil.register(
                        fragment,
                        "requestPermission",
                        ActivityResultContracts.RequestMultiplePermissions()
                    ) {
                        // A missing entry in the result map, for example when the request is
                        // dismissed, counts as not granted.
                        val granted = it[permission] ?: false
                        // A denial with no rationale means the system will not show the dialog
                        // again, so settings opens and goSetting's callback supplies the result; a
                        // grant or a rationale-eligible denial resumes directly.
                        if (!granted && !fragment.shouldShowRequestPermissionRationale(permission)) {
                            // No further dialog is allowed, so the app's details page is opened.
                            goSetting()
                        } else if (cont.isActive) {
                            cont.resume(granted)
                        }
                    }
                    launcher.launch(arrayOf(permission))
                }
            }
            request()
        }
    }

    /**
     * 跳转到设置页请求权限，返回后检查是否已授予
     */
    suspend fun requestSettingPermission(fragment: Fragment, action: String): Boolean {
        // The settings page's result code is ignored; the suspension only waits until the user
        // returns.
        suspendCancellableCoroutine<Boolean> { cont ->
            val request = {
                val intent =
                    Intent(action, Uri.parse("package:${fragment.requireContext().packageName}"))
                val launcher =
                    TwsAthenUtil.register(
                        fragment,
                        "requestSettingPermission",
                        ActivityResultContracts.StartActivityForResult()
                    ) {
                        cont.resume(true)
                    }
                launcher.launch(intent)
            }
            request()
        }
        // The value comes from re-reading the actual state after return, so a user who backs out
        // without changing anything gets false.
        return when (action) {
            Settings.ACTION_MANAGE_OVERLAY_PERMISSION -> {
                hasFloatWindow()
            }

            Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS -> {
                val brand = PackageUtil.getBrand()
                // A brand in mDelayAppList waits 1000 ms before the check; any other brand checks
                // immediately.
                if (mDelayAppList.contains(brand)) {
                    // 延迟判断
                    delay(1000)
                }
                val isIgnoreBatteryOptimizations = isIgnoringBatteryOptimizations()
                isIgnoreBatteryOptimizations
            }

            else -> {
                false
            }
        }
    }
}
