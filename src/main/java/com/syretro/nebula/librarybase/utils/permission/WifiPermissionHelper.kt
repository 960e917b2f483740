/*
 * Asks for the Wi-Fi nearby-devices and location permissions, and for the Wi-Fi switch, on behalf
 * of a fragment, and reports each outcome through a suspend callback. Two launchers are registered
 * when the helper is built: one requests runtime permissions, the other opens a settings page and,
 * on return, re-reads the state through WifiPermissionUtil. mLaunchType records which settings
 * page was opened, so the shared result handler picks the matching callback. Callbacks run in a
 * main-thread coroutine scope, which destroy cancels along with both launchers.
 */
package com.syretro.nebula.librarybase.utils.permission

import android.Manifest
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.provider.Settings
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.Fragment
import com.syretro.nebula.librarybase.utils.LogUtil
import com.transsion.widgetslib.dialog.PromptDialog
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

/**
 * 申请Wifi相关权限的工具类
 */
class WifiPermissionHelper
constructor(
    private val fragment: Fragment
) {
    private val TAG: String = "WifiPermissionHelper"

    /** 跳转打开wifi或者打开应用详情页面 **/
    private var mLaunchType: String? = null

    // Only the latest callback of each kind is kept; a second request made before the first
    // returns replaces it, and the earlier caller is never called.
    private var mApplyOpenWifiSwitchCallback: (suspend (Boolean) -> Unit)? = null
    private var mApplyWifiNearByDevicePermissionCallback: (suspend (Boolean) -> Unit)? = null

    // Kept so destroy can dismiss a tip dialog that is still showing.
    private var mWifiTipDialog: PromptDialog? = null
    // Main-dispatcher scope, so callbacks run on the UI thread; once destroy cancels it, later
    // launches in it never run.
    private var mScope: CoroutineScope = MainScope()

    /**
     * 设置wifi或者应用详情的回调
     */
    private val mActivityResultLauncher: ActivityResultLauncher<Intent> =
        fragment.registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { _ ->
            if (mLaunchType == Settings.ACTION_APPLICATION_DETAILS_SETTINGS) {
                // 应用详情页面回调
                val checkHasNearbyWifiDevicePermission =
                    WifiPermissionUtil.checkHasNearbyWifiDevicePermission()

                // The activity result itself is ignored; success is judged only by re-reading the
                // permission after the user returns.
                mScope.launch {
                    mApplyWifiNearByDevicePermissionCallback?.invoke(checkHasNearbyWifiDevicePermission)
                }

            } else if (mLaunchType == Settings.ACTION_WIFI_SETTINGS) {
                // 检查wifi开关
                val checkWifiSwitchIsOpen = WifiPermissionUtil.checkWifiSwitchIsOpen()
                LogUtil.i("$TAG 页面监听 WIFI 开关checkWifiSwitchIsOpen： $checkWifiSwitchIsOpen")

                mScope.launch {
                    mApplyOpenWifiSwitchCallback?.invoke(checkWifiSwitchIsOpen)
                }
            }
        }

    // Opens this app's details page so the permission can be granted by hand; the return goes
    // through the details branch of mActivityResultLauncher.
    private fun gotoSetWifiNearByPermissionPage() {
        // Must be set before launching so the shared result handler reports to the
        // nearby-permission callback rather than the switch callback.
        mLaunchType = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
        val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
        intent.data = Uri.parse("package:${fragment.context?.packageName}")
        mActivityResultLauncher.launch(intent)
    }

    /** 处理权限申请 */
    private val mPermissionResultLauncher: ActivityResultLauncher<Array<String>> =
        fragment.registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) { result ->
            mScope.launch {
                // Read before the result is inspected so the denial branch can tell whether the
                // nearby permission itself is still missing.
                val checkHasNearbyWifiDevicePermission =
                    WifiPermissionUtil.checkHasNearbyWifiDevicePermission()

                // An empty result map, as from an interrupted request, does not count as granted.
                val isGranted = result.isNotEmpty() && result.values.all {
                    it
                }
                // Every requested permission must be granted; one false entry sends the request
                // down the denial path.
                if (isGranted) {
                    mApplyWifiNearByDevicePermissionCallback?.invoke(true)
                } else {
                    // Below API 33 this check always passes, so a location denial there reports
                    // false directly without the tip dialog.
                    if (!checkHasNearbyWifiDevicePermission) {
                        // The dialog's lambda opens the app details page when passed true and
                        // otherwise reports false.
                        mWifiTipDialog = PermissionDialog.getNearByDeviceTipDialog(
                            fragment.requireContext()
                        ) {
                            if (it) {
                                gotoSetWifiNearByPermissionPage()
                            } else {
                                // Launched in the scope because the dialog lambda is not a suspend
                                // context.
                                mScope.launch {
                                    mApplyWifiNearByDevicePermissionCallback?.invoke(false)
                                }
                            }
                        }
                    } else {
                        // Example: {NEARBY_WIFI_DEVICES=true, ACCESS_FINE_LOCATION=false} gives
                        // isGranted false, but the nearby check passes, so false is reported with
                        // no dialog.
                        mApplyWifiNearByDevicePermissionCallback?.invoke(false)
                    }
                }
            }
    }

    /**
     * 申请wifi附件的设备权限
     * @param needApplyLocation API 33及以上同时申请位置权限
     */
    fun applyOpenNearbyWifiDevicePermission(
        needApplyLocation: Boolean,
        callback: suspend (Boolean) -> Unit
    ) {
        mApplyWifiNearByDevicePermissionCallback = callback
        LogUtil.i("$TAG 申请打开wifi附件的设备权限 SDK_INT : ${Build.VERSION.SDK_INT}")
        // NEARBY_WIFI_DEVICES exists only from API 33; on older versions only the two location
        // permissions are requested, whatever needApplyLocation is.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            var permissionList = arrayOf<String>(
                Manifest.permission.NEARBY_WIFI_DEVICES,
            )

            if (needApplyLocation) {
                // The array plus operator builds a new array each time, which is why
                // permissionList is a var.
                permissionList += Manifest.permission.ACCESS_FINE_LOCATION
                permissionList += Manifest.permission.ACCESS_COARSE_LOCATION
            }

            mPermissionResultLauncher.launch(permissionList)
        } else {
            // 直接申请位置权限
            val locationPermissionList = arrayOf<String>(
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION
            )
            mPermissionResultLauncher.launch(locationPermissionList)
        }
    }

    /** 主动打开wifi的开关 **/
    fun applyOpenWifiSwitch(callback: suspend (Boolean) -> Unit) {
        mApplyOpenWifiSwitchCallback = callback

        // Set before launching so the result handler takes the Wi-Fi switch branch.
        mLaunchType = Settings.ACTION_WIFI_SETTINGS
        val intent = Intent(Settings.ACTION_WIFI_SETTINGS)
        mActivityResultLauncher.launch(intent)
    }


    // After this both launchers are unregistered and the scope is cancelled, so the helper cannot
    // be reused and a new one is needed.
    fun destroy() {
        mWifiTipDialog?.dismiss()
        mWifiTipDialog = null

        mApplyOpenWifiSwitchCallback = null
        mApplyWifiNearByDevicePermissionCallback = null

        mActivityResultLauncher.unregister()
        mPermissionResultLauncher.unregister()

        mScope.cancel()
    }
}
