/*
 * Opens the system location settings screen from a fragment and, when the user comes back, checks
 * whether location is on and passes the result to a suspend callback in a main-thread scope. The
 * launcher is registered in the constructor, so the helper must be created before the fragment
 * starts. applyOpenGps stores the callback and then launches the screen. destroy clears the
 * callback, unregisters the launcher and cancels the scope, so applyOpenGps must not be called
 * after it.
 */
package com.syretro.nebula.librarybase.utils.permission

import android.content.Intent
import android.provider.Settings
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.Fragment
import com.syretro.nebula.librarybase.utils.LogUtil
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

/**
 * gps定位开启权限申请帮助类
 */
class GpsPermissionHelper(fragment: Fragment) {
    val TAG = "GpsPermissionHelper"

    private val mScope: CoroutineScope = MainScope()

    private val mActivityResultLauncher: ActivityResultLauncher<Intent?>
    /**
     * Only the latest callback is kept, so calling applyOpenGps again before the user returns
     * replaces the earlier one.
     */
    private var mApplyOpenGpsSwitchCallback: (suspend (isOpen: Boolean) -> Unit)? = null

    init {
        mActivityResultLauncher = fragment.registerForActivityResult<Intent?, ActivityResult?>(
            ActivityResultContracts.StartActivityForResult()
        ) { result ->
            mScope.launch {
                // The returned ActivityResult is not read; the location state is queried again
                // instead.
                val gpsEnable = GpsPermissionUtil.checkGpsEnable()
                LogUtil.i("$TAG,gps开关是否打开 ：$gpsEnable")
                mApplyOpenGpsSwitchCallback?.invoke(gpsEnable)
            }
        }
    }

    fun applyOpenGps(callback: suspend (isOpen: Boolean) -> Unit) {
        mApplyOpenGpsSwitchCallback = callback
        val intent = Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS)
        mActivityResultLauncher.launch(intent)
    }

    /**
     * 销毁
     */
    fun destroy() {
        mApplyOpenGpsSwitchCallback = null
        mActivityResultLauncher.unregister()
        mScope.cancel()
    }
}
