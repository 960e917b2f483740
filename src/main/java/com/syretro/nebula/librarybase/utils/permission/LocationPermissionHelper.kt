/*
 * Requests fine and coarse location permissions for a fragment and reports one boolean to a
 * suspend callback. applyGetLocationPermission stores the callback and starts the system request.
 * The result handler reports true, reports false when a rationale can still be shown, or shows a
 * tip dialog whose choice either opens app settings or reports false. Returning from settings
 * rechecks both permissions through LocationPermissionUtil. Both launchers are registered at
 * construction, so the helper must be built while the fragment is being initialized or created.
 * destroy dismisses the dialog, unregisters both launchers and cancels the scope.
 */
package com.syretro.nebula.librarybase.utils.permission

import android.Manifest
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.Fragment
import com.syretro.nebula.librarybase.app.CommonApplication
import com.syretro.nebula.librarybase.utils.CommonAthenUtil
import com.syretro.nebula.librarybase.utils.LogUtil
import com.transsion.widgetslib.dialog.PromptDialog
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

class LocationPermissionHelper(private val fragment: Fragment) {
    private val TAG = "LocationPermissionHelper"
    private val mScope = MainScope()

    /**
     * Shared by all three reporting paths; each new request overwrites it, so only the latest
     * caller hears a result.
     */
    private var mApplyLocationPermissionCallback: (suspend (Boolean) -> Unit)? = null
    private var mLocationTipDialog: PromptDialog? = null

    /**
     * Runs on return from the app details screen whatever its result code, and rechecks the real
     * permission state instead of reading the result.
     */
    private val mActivityResultLauncher =
        fragment.registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            val hasFindPermission = LocationPermissionUtil.checkHasFindLocationPermission()
            val hasCrossPermission = LocationPermissionUtil.checkHasCrossLocationPermission()
            mScope.launch {
                mApplyLocationPermissionCallback?.invoke(hasFindPermission && hasCrossPermission)
            }
        }

    private val mPermissionResultLauncher =
        fragment.registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) {
            mScope.launch {
                // Fine and coarse must both be granted; an empty result map counts as not
                // granted.
                val allAccept = it.isNotEmpty() && it.values.all { it == true }
                LogUtil.i("$TAG  allAccept: $allAccept ")
                if (allAccept) {
                    //完全允许定位权限
                    mApplyLocationPermissionCallback?.invoke(true)
                } else {
                    val locationDialogShow = checkLocationDialogShow()
                    LogUtil.i("$TAG  locationDialogShow ： $locationDialogShow ")
                    // A false rationale right after a denial means the system will no longer
                    // prompt, so only then is the settings tip dialog offered.
                    if(!locationDialogShow){
                        mScope.launch(Dispatchers.Main) {
                            mLocationTipDialog = PermissionDialog.getLocationTipDialog(fragment.requireContext()) { needGotoSett ->
                                if (needGotoSett) {
                                    gotoSettLocationPermissionPage()
                                } else {
                                    //权限拒绝
                                    mScope.launch {
                                        mApplyLocationPermissionCallback?.invoke(false)
                                    }
                                }
                            }
                        }
                    }else{
                        // Denied but still askable, so false is reported with no dialog.
                        mApplyLocationPermissionCallback?.invoke(false)
                    }
                }
                // 授权上报athen
                CommonAthenUtil.blePermissionAthen(
                    CommonApplication.application,
                    "add_device_page",
                    "location"
                )
            }
        }

    private fun checkLocationDialogShow(): Boolean {
        return checkPermissionDialogShow(fragment, Manifest.permission.ACCESS_FINE_LOCATION)
    }
    private fun checkPermissionDialogShow(fragment: Fragment, permission: String): Boolean {
        return fragment.shouldShowRequestPermissionRationale(permission)
    }

    /**
     * Goes through mActivityResultLauncher rather than a plain startActivity so that coming back
     * triggers the recheck above.
     */
    private fun gotoSettLocationPermissionPage() {
        Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS).apply {
            data = Uri.parse("package:${fragment.context?.packageName}")
        }.let {
            mActivityResultLauncher.launch(it)
        }
    }

    /**
     * Each call launches a fresh system request; the callback runs later on the main scope, not
     * inside this call.
     */
    fun applyGetLocationPermission(callback: suspend (succ: Boolean) -> Unit) {
        LogUtil.i("$TAG start applyGetLocationPermission ")
        mApplyLocationPermissionCallback = callback
        val permissions = arrayOf(
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION
        )
        mPermissionResultLauncher.launch(permissions)
    }

    fun destroy(){
        mLocationTipDialog?.dismiss()
        mLocationTipDialog = null

        mActivityResultLauncher.unregister()
        mPermissionResultLauncher.unregister()
        // Cancelling the scope drops any report still pending, so no callback runs after destroy.
        mScope.cancel()
        mApplyLocationPermissionCallback = null
    }
}
