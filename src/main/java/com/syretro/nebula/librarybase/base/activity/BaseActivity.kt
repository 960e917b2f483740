/*
 * An abstract base activity that fixes font scaling, sets theme and system-bar layout at creation,
 * keeps phones in portrait while letting large screens rotate, and offers a shared loading dialog.
 * The companion screen type is written by onCreate, onConfigurationChanged and onSensorChanged, so
 * all subclass instances see the last value set. The sensor listener is registered through
 * SensorHelper in onResume and removed in onPause, and each reading can change the requested
 * orientation. Dialog calls are posted to the main thread, and each show call replaces the
 * previous dialog.
 */
package com.syretro.nebula.librarybase.base.activity

import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.content.res.Resources
import android.graphics.Color
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.os.Bundle
import android.util.TypedValue
import android.view.View
import android.view.WindowManager
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.WindowInsetsControllerCompat
import androidx.lifecycle.lifecycleScope
import com.syretro.nebula.R
import com.syretro.nebula.device.SensorHelper
import com.syretro.nebula.librarybase.utils.LogUtil
import com.syretro.nebula.librarybase.utils.PackageUtil
import com.syretro.nebula.librarybase.utils.PhoneUtils
import com.transsion.widgetslib.dialog.OSLoadingDialog
import com.transsion.widgetslib.util.DynamicColorTool
import com.transsion.widgetslib.util.OSScreenDensityAdapter
import com.transsion.widgetslib.util.Utils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

abstract class BaseActivity : AppCompatActivity(), SensorEventListener {
    /**
     * Default only logs; subclasses override it to react to the flag pair.
     */
    open fun showBottomButton(params: Pair<Boolean, Boolean>) {
        LogUtil.i(" showBottomButton ")
    }

    /**
     * Compared against PackageUtil.getBrand() in onCreate to add extra window flags when gesture
     * navigation is on.
     */
    val mMiAppList = listOf("Xiaomi", "Redmi", "POCO")
    var mLoadingDialog: OSLoadingDialog? = null
    var mSensorHelper: SensorHelper? = null

    companion object {
        /**
         * Lives in the companion, so it is shared across every activity instance, and only this
         * class can write it; values run 1, 2, 3 for compact, medium portrait and medium
         * landscape.
         */
        var mScreenType: Int = 1
            private set
        val TYPE_COMPACT = 1
        val TYPE_MEDIUM_PORTRAIT = TYPE_COMPACT + 1
        val TYPE_MEDIUM_LANDSCAPE = TYPE_MEDIUM_PORTRAIT + 1
    }

    /**
     * Mutates the returned Resources on every call so that sp sizes scale like dp and ignore the
     * user's font size; with density 2.75, scaledDensity becomes 2.75, so 14sp draws as 38.5px.
     */
    override fun getResources(): android.content.res.Resources {
        val resources = super.getResources()
        resources.configuration.fontScale = 1.0f
        resources.displayMetrics.scaledDensity = resources.displayMetrics.density
        OSScreenDensityAdapter.updResource(this, resources)
        return resources
    }

    fun showLoadingDialog(text: String) {
        // Runs on Main so any thread may call it; the destroyed or finishing check sits inside the
        // coroutine because the activity can close before it runs.
        lifecycleScope.launch(Dispatchers.Main) {
            if (!isDestroyed && !isFinishing) {
                // Each call dismisses any earlier dialog, then stores the newly shown one.
                mLoadingDialog?.dismiss()
                mLoadingDialog =
                    OSLoadingDialog.Builder(this@BaseActivity).setMessage(text).show()
                mLoadingDialog?.apply {
                    setCancelable(true)
                }
            }
        }
    }

    /**
     * Same flow as the String overload, with the message resolved from a string resource.
     */
    fun showLoadingDialog(resId: Int) {
        lifecycleScope.launch(Dispatchers.Main) {
            if (!isDestroyed && !isFinishing) {
                mLoadingDialog?.dismiss()
                mLoadingDialog =
                    OSLoadingDialog.Builder(this@BaseActivity).setMessage(getString(resId)).show()
                mLoadingDialog?.apply {
                    setCancelable(true)

                }
            }
        }
    }

    /**
     * Uses the default loading text and, unlike the other overloads, resizes the message view.
     */
    fun showLoadingDialog() {
        lifecycleScope.launch(Dispatchers.Main) {
            if (!isDestroyed && !isFinishing) {
                mLoadingDialog?.dismiss()
                mLoadingDialog =
                    OSLoadingDialog.Builder(this@BaseActivity)
                        .setMessage(resources.getString(R.string.module_device_manger_state_loading))
                        .show()
                mLoadingDialog?.apply {
                    setCancelable(true)
                    // Looks up the id by name in the app package; getIdentifier returns 0 when no
                    // such id exists, so the resize is skipped.
                    val tvMessage = resources.getIdentifier(
                        "messageTv", "id",
                        packageName
                    )
                    if (tvMessage != 0) {
                        // Inside apply this resolves against the dialog's views, not the activity
                        // layout.
                        val tv: TextView? = findViewById(tvMessage)
                        tv?.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
                    }
                }
            }
        }
    }

    /**
     * Dismisses but keeps the reference, so a later show call dismisses it again harmlessly.
     */
    fun hideLoadingDialog() {
        lifecycleScope.launch(Dispatchers.Main) {
            mLoadingDialog?.apply {
                if (isShowing) {
                    dismiss()
                }
            }
        }
    }

    /**
     * False when no dialog has been shown yet.
     */
    fun isLoadingDialogShowing() = mLoadingDialog?.isShowing ?: false


    override fun onCreate(savedInstanceState: Bundle?) {
        //平板处理
        val requestedOrientation = if (PhoneUtils.isLargeScreen(this)) {
            val orientation = resources.configuration.orientation
            mScreenType =
                if (orientation == Configuration.ORIENTATION_PORTRAIT) TYPE_MEDIUM_PORTRAIT else TYPE_MEDIUM_LANDSCAPE
            ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
        } else {
            mScreenType = TYPE_COMPACT
            ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }
        setRequestedOrientation(requestedOrientation)
        super.onCreate(savedInstanceState)
        Utils.setAppTheme(
            this,
            R.style.OS_Theme_AppCompat_hios_NoActionBar, R.style.OS_Theme_AppCompat_xos_NoActionBar,
            R.style.OS_Theme_AppCompat_itel_NoActionBar, false
        )
        DynamicColorTool.adaptDyColor(
            this,
            Utils.getAppTheme(
                R.style.OSDefaultColorHIOS,
                R.style.OSDefaultColorXOS,
                R.style.OSDefaultColorITELOS
            ), true, false
        )
        mSensorHelper = SensorHelper()

        val window = window
        val insetsController = WindowInsetsControllerCompat(
            window,
            window.decorView
        )
        insetsController.isAppearanceLightStatusBars = true
        insetsController.isAppearanceLightNavigationBars = true
        val isSupport = PhoneUtils.isGestureNavigationEnabled(this)
        LogUtil.i("isGestureNavigationEnabled $isSupport")
        // Adding the hide-navigation flag with += only equals a bitwise or because that bit is not
        // already set.
        var uiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
        if (isSupport) {
            val screenLayout = resources.configuration.screenLayout
            val isLarge =
                (screenLayout and Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE
            if (isLarge) {
                window.navigationBarColor = Color.WHITE
            } else {
                window.navigationBarColor = Color.TRANSPARENT
                uiVisibility += View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
            }
            if (mMiAppList.contains(PackageUtil.getBrand())) {
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
                window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION)
            }
        }
        window.decorView.systemUiVisibility = uiVisibility
    }

    override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) {
        LogUtil.i(" onAccuracyChanged ")
    }

    override fun onPause() {
        // A failure while unregistering is only printed so that onPause still reaches super.
        try {
            mSensorHelper?.unregisterSensorListener(this)
        } catch (e: Throwable) {
            e.printStackTrace()
        }
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        mSensorHelper?.registerAngleSensor(this, this)
    }


    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // A compact screen stays compact here; only onSensorChanged can move it to a medium type.
        if (mScreenType == TYPE_COMPACT) {
            return
        }
        val orientation = newConfig.orientation
        mScreenType =
            if (orientation == Configuration.ORIENTATION_PORTRAIT) TYPE_MEDIUM_PORTRAIT else TYPE_MEDIUM_LANDSCAPE
    }

    override fun onSensorChanged(event: SensorEvent?) {
        event?.apply {
            var ret = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            // If the first sensor value is above 30 on a large screen, rotation is unlocked; for
            // example 45 gives UNSPECIFIED, while 10, or any value on a small screen, locks
            // portrait and resets the type to compact.
            if (values[0] > 30 && PhoneUtils.isLargeScreen(this@BaseActivity)) {
                ret = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
                // The medium type follows the configuration in effect when the reading arrives,
                // not the orientation the request may lead to.
                val orientation = resources.configuration.orientation
                mScreenType =
                    if (orientation == Configuration.ORIENTATION_PORTRAIT) TYPE_MEDIUM_PORTRAIT else TYPE_MEDIUM_LANDSCAPE
            } else {
                mScreenType = TYPE_COMPACT
            }
            setRequestedOrientation(ret)
        }
    }
}
