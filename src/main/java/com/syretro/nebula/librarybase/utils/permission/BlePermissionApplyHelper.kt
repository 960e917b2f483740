/*
 * Requests Bluetooth runtime permissions for a fragment and turns the Bluetooth adapter on,
 * reporting each outcome through suspend callbacks. Two launchers are registered at construction:
 * one requests runtime permissions, and the other starts either the enable-Bluetooth prompt or the
 * app settings page. mLaunchType records which activity was started, so the shared result handler
 * knows which callback to invoke. When permission is missing, applyOpenBleSwitch chains into
 * applyBleConnectPermission, and a lasting denial can pass through a tip dialog and the settings
 * page before the callback fires.
 */
package com.syretro.nebula.librarybase.utils.permission

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.bluetooth.BluetoothAdapter
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.provider.Settings
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.Fragment
import com.syretro.nebula.librarybase.app.CommonApplication
import com.syretro.nebula.librarybase.utils.CommonAthenUtil
import com.syretro.nebula.librarybase.utils.LogUtil
import com.transsion.widgetslib.dialog.PromptDialog
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Ble 蓝牙权限申请
 * */
class BlePermissionApplyHelper constructor(private val fragment: Fragment) {
    private val TAG = "BlePermissionApplyHelper"
    /**
     * Set just before an activity is launched through mActivityResultLauncher and not cleared
     * afterwards; the next launch overwrites it.
     */
    private var mLaunchType: String? = null
    private val mActivityResultLauncher: ActivityResultLauncher<Intent>
    /**
     * Holds the caller's callback so the asynchronous activity result can reach it; a later call
     * replaces it, so only the latest caller is notified.
     */
    private var mApplyOpenBleSwitchCallback: (suspend (Boolean) -> Unit)? = null
    private var mBleTipDialog: PromptDialog? = null
    /**
     * Also overwritten by applyOpenBleSwitch with its own wrapper lambda, which then receives the
     * permission outcome in place of any earlier caller.
     */
    private var mApplyBleScanConnectPermissionCallback: (suspend (Boolean) -> Unit)? = null
    /**
     * Runs callbacks on the main thread; after destroy cancels it, further launches never run, so
     * late results are dropped.
     */
    private var mScope = MainScope()
    private val mPermissionResultLauncher: ActivityResultLauncher<Array<String>>

    init {
        // registerForActivityResult must run before the fragment is started, so the helper has to
        // be constructed early in the fragment's lifecycle.
        mActivityResultLauncher =
            fragment.registerForActivityResult(
                ActivityResultContracts.StartActivityForResult(),
            ) {
                if (mLaunchType == BluetoothAdapter.ACTION_REQUEST_ENABLE) {
                    mScope.launch {
                        mApplyOpenBleSwitchCallback?.invoke(it.resultCode == Activity.RESULT_OK)
                    }
                } else if (mLaunchType == Settings.ACTION_APPLICATION_DETAILS_SETTINGS) {
                    // The settings page gives no meaningful result code, so the permission state
                    // is read again on return.
                    val connectPermission = BlePermissionUtil.checkHasBleScanConnectPermission()
                    mScope.launch {
                        mApplyBleScanConnectPermissionCallback?.invoke(connectPermission)
                    }
                }
            }

        mPermissionResultLauncher =
            fragment.registerForActivityResult(
                ActivityResultContracts.RequestMultiplePermissions()
            ) {
                mScope.launch {
                    // Read after the denial: a false result means the system will not show the
                    // prompt again, which routes the flow to the tip dialog below.
                    val checkBleScanConnectDialogShow = checkBleScanConnectDialogShow()
                    LogUtil.i("$TAG checkBleScanConnectDialogShow : $checkBleScanConnectDialogShow")
                    // An empty result map, as from an interrupted request, counts as not accepted.
                    val allAccept = it.isNotEmpty() && it.values.all { value -> value }
                    LogUtil.i("$TAG allAccept : $allAccept")
                    if (allAccept) {
                        mApplyBleScanConnectPermissionCallback?.invoke(true)
                    } else {
                        if (!checkBleScanConnectDialogShow) {
                            // Agreeing opens the app settings page, and the permission callback
                            // then fires from the activity result handler; declining reports false
                            // straight away.
                            mBleTipDialog = PermissionDialog.getNearByDeviceTipDialog(fragment.requireContext()) { ok ->
                                if (ok) {
                                    gotoSetBlePermissionPage()
                                } else {
                                    mScope.launch {
                                        mApplyBleScanConnectPermissionCallback?.invoke(false)
                                    }
                                }
                            }
                        } else {
                            mApplyBleScanConnectPermissionCallback?.invoke(false)
                        }
                    }
                    // Recorded after every permission result, whichever branch ran.
                    CommonAthenUtil.blePermissionAthen(CommonApplication.application,"add_device_page","bluetooth_scan")
                }
            }
    }

    /**
     * 申请蓝牙设备权限
     * @param needApplyLocation Boolean
     * @param callback suspend (Boolean) -> Unit
     */
    fun applyBleConnectPermission(
        needApplyLocation: Boolean,
        callback: suspend (Boolean) -> Unit
    ) {
        // Stored before branching so that both the launcher result and the direct path below reach
        // the same callback.
        mApplyBleScanConnectPermissionCallback = callback
        // From Android 12, scan and connect are runtime permissions; for example,
        // needApplyLocation = true makes a four-entry request.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            LogUtil.i("$TAG S  申请蓝牙附件的设备权限")
            var permissionArray = arrayOf(
                Manifest.permission.BLUETOOTH_CONNECT,
                Manifest.permission.BLUETOOTH_SCAN,
            )
            if (needApplyLocation) {
                permissionArray = permissionArray.plus(
                    arrayOf(
                        Manifest.permission.ACCESS_FINE_LOCATION,
                        Manifest.permission.ACCESS_COARSE_LOCATION,
                    )
                )
            }
            mPermissionResultLauncher.launch(permissionArray)
        } else {
            LogUtil.i("$TAG under S  申请蓝牙附件的设备权限")
            // Below S, only location can be requested here; with needApplyLocation false, the
            // current state is reported without showing any dialog.
            if (needApplyLocation) {
                val permissionArray = arrayOf(
                    Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.ACCESS_COARSE_LOCATION,
                )
                mPermissionResultLauncher.launch(permissionArray)
            } else {
                val connectPermission = BlePermissionUtil.checkHasBleScanConnectPermission()
                mScope.launch {
                    mApplyBleScanConnectPermissionCallback?.invoke(connectPermission)
                }
            }
        }
    }

    /**
     * 申请开启蓝牙开关
     * @param callback suspend (Boolean) -> Unit 开关打开回调
     */
    fun applyOpenBleSwitch(needApplyLocation: Boolean, callback: suspend (Boolean) -> Unit) {
        mApplyOpenBleSwitchCallback = callback
        val checkHasBleScanConnectPermission =
            BlePermissionUtil.checkHasBleScanConnectPermission()
        LogUtil.i("$TAG applyOpenBleSwitch connectPermission: $checkHasBleScanConnectPermission")
        // Strictly greater than S: on API 31 the adapter path below runs, while API 32 and above
        // use the system enable prompt.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.S) {
            if (checkHasBleScanConnectPermission) {
                applyOpenBleSwitchOverT()
            } else {
                // The wrapper rechecks the permission instead of trusting the boolean, and on
                // success the final answer comes from the enable prompt's activity result.
                applyBleConnectPermission(needApplyLocation) {
                    if (BlePermissionUtil.checkHasBleScanConnectPermission()) {
                        applyOpenBleSwitchOverT()
                    } else {
                        mApplyOpenBleSwitchCallback?.invoke(false)
                    }
                }
            }
        } else {
            if (checkHasBleScanConnectPermission) {
                // enable() is called synchronously; its result reaches the callback only after a
                // 300 ms delay inside the scope, so the callback never runs before this method
                // returns.
                val enabled = applyOpenBleSwitchUnderT()
                mScope.launch {
                    delay(300)
                    mApplyOpenBleSwitchCallback?.invoke(enabled)
                }
            } else {
                applyBleConnectPermission(needApplyLocation) {
                    LogUtil.i("$TAG checkHasBleScanConnectPermission : $checkHasBleScanConnectPermission")
                    if (it) {
                        // Already running inside the scope here, so the result is reported without
                        // the delay.
                        val enabled = applyOpenBleSwitchUnderT()
                        mApplyOpenBleSwitchCallback?.invoke(enabled)
                    } else {
                        mApplyOpenBleSwitchCallback?.invoke(false)
                    }
                }
            }
        }
    }

    /**
     * The launchers are unregistered and the scope cancelled, so the helper cannot be reused after
     * this call.
     */
    fun destroy() {
        mBleTipDialog?.dismiss()
        mBleTipDialog = null
        mApplyOpenBleSwitchCallback = null
        mApplyBleScanConnectPermissionCallback = null
        mPermissionResultLauncher.unregister()
        mActivityResultLauncher.unregister()
        mScope.cancel()
    }

    /**
     * Android12以上打开蓝牙弹框
     */
    private fun applyOpenBleSwitchOverT(){
        val intent = Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE)
        // Set before launching so that the result handler routes the outcome to the switch
        // callback.
        mLaunchType = BluetoothAdapter.ACTION_REQUEST_ENABLE
        mActivityResultLauncher.launch(intent)
    }

    /**
     * Android12以下打开蓝牙
     * @return Boolean 打开结果：true 蓝牙已打开；false 打开失败
     */
    @SuppressLint("MissingPermission")
    private fun applyOpenBleSwitchUnderT():Boolean{
        var enabled = false
        if (BlePermissionUtil.checkHasBleScanConnectPermission()) {
            // Yields true only when an adapter exists and enable() returns true; a device without
            // an adapter gives false.
            enabled = BluetoothAdapter.getDefaultAdapter()?.enable() == true
        }
        return enabled
    }

    /**
     * 判断是否需要弹框
     * @return Boolean
     */
    private fun checkBleScanConnectDialogShow(): Boolean {
        // Below S this returns true, so a denial there reports false and never offers the settings
        // dialog.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            checkPermissionDialogShow(fragment, Manifest.permission.BLUETOOTH_SCAN)
        } else {
            true
        }
    }

    private fun checkPermissionDialogShow(
        fragment: Fragment,
        permission: String
    ): Boolean {
        return fragment.shouldShowRequestPermissionRationale(permission)
    }

    /**
     * 跳转到设置页面，打开蓝牙权限
     */
    private fun gotoSetBlePermissionPage() {
        // Set before launching so that the result handler rechecks the permission and answers the
        // permission callback.
        mLaunchType = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
        val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
        // The package URI points the settings screen at this app's own details page.
        intent.data = Uri.parse("package:" + fragment.context?.packageName)
        mActivityResultLauncher.launch(intent)
    }
}
