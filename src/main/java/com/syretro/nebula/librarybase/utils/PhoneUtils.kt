/*
 * Provides helpers for display measurements, finding the Activity behind a Context, the navigation
 * mode, the advertising ID, the OS type and version from system properties, and choosing a battery
 * icon. OS type and version both read through getProperty, which turns any read failure into the
 * given default, and both treat a null result as an empty string. The size helpers read display
 * metrics from the application context, while getStatusBarHeight needs a real Activity found
 * through getActivity.
 */
package com.syretro.nebula.librarybase.utils

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.content.res.Resources
import android.graphics.Rect
import android.util.Log
import android.util.TypedValue
import com.syretro.nebula.R
import com.transsion.core.deviceinfo.DeviceInfo
import com.transsion.hubsdk.api.os.TranSystemProperties

object PhoneUtils {

    val TAG = "PhoneUtils"
    private const val NAV_BAR_MODE_GESTURAL = 2

    /**
     * Scales by display density, so at a density of 2.75, 16 dp gives 44 px.
     */
    fun dpToPx(context: Context, dp: Float): Float {
        return TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            dp,
            context.resources.displayMetrics
        )
    }

    fun getActivity(context: Context?): Activity? {

        return when {
            context == null -> null
            context is Activity -> context
            context is ContextWrapper -> {
                // Follows the baseContext chain until an Activity appears. If the chain ends in a
                // context that is not a wrapper, the result is null.
                var contextWrapper: Context? = context
                while (contextWrapper is ContextWrapper) {
                    if (contextWrapper is Activity) {
                        return contextWrapper
                    }
                    contextWrapper = contextWrapper.baseContext
                }
                null
            }
            else -> null

        }
    }

    fun getGaid(): String? {
        // Any exception gives an empty string, not null.
        return try {
            DeviceInfo.getGAId()
        } catch (e: Exception) {
            ""
        }
    }

    fun getHeightPixels(context: Context): Int {
        return context.applicationContext.resources.displayMetrics.heightPixels
    }

    fun isGestureNavigationEnabled(context: Context): Boolean {
        val resources: Resources = context.resources
        // Looks up the framework integer resource by name. An id of 0 means the resource is
        // absent; that case becomes -1 and so reports gesture navigation as off.
        val resourceId: Int =
            resources.getIdentifier("config_navBarInteractionMode", "integer", "android")
        val interactionMode: Int = if (resourceId != 0) {
            resources.getInteger(resourceId)
        } else {
            Log.e(TAG, "Failed to get system resource ID. Incompatible framework version?")
            -1
        }
        return interactionMode == NAV_BAR_MODE_GESTURAL
    }

    fun getOsType(): String{
        val osType = getProperty("ro.tranos.type", "") ?: ""
        LogUtil.d("$TAG getOsVersion osType:$osType")
        return osType
    }

    fun getOsVersion(): Float {
        val osVersionString = getProperty("ro.tranos.version", "") ?: ""
        LogUtil.d("$TAG getOsVersion osVersion:$osVersionString")
        if (osVersionString.isNotEmpty()) {
            try {
                // Takes the first run of digits, a dot, then digits. For example, "V13.5.1" gives
                // 13.5, and a value with no such run gives 0.0.
                val regex = Regex("\\d+\\.\\d+")
                val matchResult = regex.find(osVersionString)
                var osVersion = 0.0F
                if (matchResult != null) {
                    val extractedString = matchResult.value
                    osVersion = extractedString.toFloat()
                }
                LogUtil.d("$TAG getOsVersion change version:$osVersion")
                return osVersion
            }catch (e: Exception){
                LogUtil.d("$TAG getOsVersion change exception:$e")
            }
        }
        LogUtil.d("$TAG getOsVersion regex osVersion:$osVersionString")
        return 0.0f
    }

    private fun getProperty(key: String, defaultValue: String?): String? {
        return try {
            val result: String? = TranSystemProperties.get(key, defaultValue)
            LogUtil.d("$TAG TranSystemProperties get:$result")
            result
        } catch (e: Exception) {
            LogUtil.e("$TAG getProperty exception: $e")
            defaultValue
        }
    }

    fun getStatusBarHeight(context: Context): Int {
        val activity = getActivity(context)
        val rect = Rect()
        // Returns 0 when no Activity, window or decor view can be reached. Otherwise it returns
        // the top inset of the window's visible frame.
        activity?.window?.decorView?.getWindowVisibleDisplayFrame(rect) ?: return 0
        return rect.top
    }

    fun getWidthPixels(context: Context): Int {
        return context.applicationContext.resources.displayMetrics.widthPixels
    }

    fun isLargeScreen(context: Context): Boolean {
        // Uses the shorter side, so the result does not depend on orientation. For example, 1080
        // by 2400 px at density 2.75 gives 1080 / 2.75 ≈ 393 dp, which is not over 600.
        var widthPixels = getWidthPixels(context)
        val heightPixels = getHeightPixels(context)
        if (widthPixels > heightPixels) {
            widthPixels = heightPixels
        }
        val scale = context.applicationContext.resources.displayMetrics.density
        val density = widthPixels / scale
        return density > 600
    }

    fun getBatteryIconResId(powerPercentage: Int): Int {
        // Rounds up to the next step of ten, so 45 gives the 50 icon and 100 gives the 100 icon.
        // Zero, negative values and values over 100 all give the 10 icon.
        return when (powerPercentage) {
            in 1..9 -> R.drawable.ic_battery_power_10
            in 10..19 -> R.drawable.ic_battery_power_20
            in 20..29 -> R.drawable.ic_battery_power_30
            in 30..39 -> R.drawable.ic_battery_power_40
            in 40..49 -> R.drawable.ic_battery_power_50
            in 50..59 -> R.drawable.ic_battery_power_60
            in 60..69 -> R.drawable.ic_battery_power_70
            in 70..79 -> R.drawable.ic_battery_power_80
            in 80..89 -> R.drawable.ic_battery_power_90
            in 90..100 -> R.drawable.ic_battery_power_100
            else -> R.drawable.ic_battery_power_10
        }
    }
}
