/*
 * Requests the camera permission for a fragment and reports the result through one stored suspend
 * callback. applyGetCameraPermission stores the callback and starts the system request; if every
 * permission is granted, the callback gets true. If the request is refused and no rationale can be
 * shown anymore, a dialog offers the app settings page, and on return the permission is checked
 * again and passed on. Both launchers are registered when the helper is constructed, so it must be
 * created while the fragment is still being created, for example as a field initializer. destroy
 * dismisses the dialog, unregisters both launchers, cancels the scope and drops the callback, so
 * the helper cannot be reused afterwards.
 */
package com.syretro.nebula.librarybase.utils.permission

import android.Manifest
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.Fragment
import com.syretro.nebula.R
import com.syretro.nebula.librarybase.utils.LogUtil
import com.transsion.widgetslib.dialog.PromptDialog
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

class CameraPermissionHelper(private val fragment: Fragment) {
    internal val TAG = "CameraPermissionHelper"
    internal val mScope = MainScope()
    private var mLocationTipDialog: PromptDialog? = null
    /**
     * Only the latest caller is answered, because a second request made before the first finishes
     * replaces this callback.
     */
    private var mApplyLocationPermissionCallback: (suspend (Boolean) -> Unit)? = null

    /**
     * The result code is ignored, because on return from settings the permission state is read
     * again.
     */
    private val mActivityResultLauncher = fragment.registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        val hasCameraPermission = CameraPermissionUtil.checkHasCameraPermission()
        mScope.launch {
            mApplyLocationPermissionCallback?.invoke(hasCameraPermission)
        }
    }

    private val mPermissionResultLauncher = fragment.registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) {
        mScope.launch {
            // An empty result map counts as refused.
            val allAccept = it.isNotEmpty() && it.values.all { it }
            LogUtil.i("$TAG  allAccept: $allAccept ")
            if (allAccept) {
                mApplyLocationPermissionCallback?.invoke(true)
            } else {
                // A false rationale after a refusal means the system will not show the request
                // dialog again, so only the settings page can grant it.
                val locationDialogShow = checkCameraDialogShow()
                LogUtil.i("$TAG  locationDialogShow ： $locationDialogShow ")
                if (!locationDialogShow) {
                    // No rationale will be shown anymore: offer to open the app settings page
                    mScope.launch(Dispatchers.Main) {
                        mLocationTipDialog =
                            PermissionDialog.showPermissionDialog(fragment.requireContext(), R.string.common_request_camera) {
                                if (it) {
                                    // The callback is not called here; it is called later from
                                    // mActivityResultLauncher after the user leaves settings.
                                    gotoSetCameraPermissionPage()
                                } else {
                                    mScope.launch {
                                        mApplyLocationPermissionCallback?.invoke(false)
                                    }
                                }
                            }
                    }
                } else {
                    mApplyLocationPermissionCallback?.invoke(false)
                }
            }
        }
    }

    internal fun checkCameraDialogShow(): Boolean {
        return checkPermissionDialogShow(fragment, Manifest.permission.CAMERA)
    }

    private fun checkPermissionDialogShow(fragment: Fragment, permission: String): Boolean {
        return fragment.shouldShowRequestPermissionRationale(permission)
    }

    internal fun gotoSetCameraPermissionPage() {
        val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
        val uri = Uri.parse("package:" + fragment.context?.packageName)
        intent.data = uri
        mActivityResultLauncher.launch(intent)
    }

    fun applyGetCameraPermission(callback: suspend (Boolean) -> Unit) {
        LogUtil.i("$TAG start applyGetLocationPermission ")
        mApplyLocationPermissionCallback = callback
        val permissions = arrayOf(Manifest.permission.CAMERA)
        mPermissionResultLauncher.launch(permissions)
    }

    fun destroy() {
        mLocationTipDialog?.dismiss()
        mLocationTipDialog = null
        mActivityResultLauncher.unregister()
        mPermissionResultLauncher.unregister()
        mScope.cancel()
        mApplyLocationPermissionCallback = null
    }
}
