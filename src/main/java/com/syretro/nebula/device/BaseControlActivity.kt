/*
 * Base activity for device-control screens that draws under the system bars and passes every
 * Resources lookup through the OS density adapter. Phones are locked to portrait, while large
 * screens may rotate. onCreate picks the orientation and creates a SensorHelper. onResume
 * registers this activity with it and onPause unregisters it, so onSensorChanged re-decides
 * orientation only while the screen is in the foreground.
 */
package com.syretro.nebula.device

import android.content.Context
import android.content.pm.ActivityInfo
import android.content.res.Resources
import android.graphics.Color
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.os.Bundle
import android.os.PersistableBundle
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver

import androidx.appcompat.app.AppCompatActivity

import com.syretro.nebula.librarybase.utils.PhoneUtils as PhoneUtil
import com.transsion.widgetslib.util.OSScreenDensityAdapter

import androidx.core.view.WindowInsetsControllerCompat

open class BaseControlActivity : AppCompatActivity(), SensorEventListener {
    val tag: String = this.javaClass.simpleName

    private fun setFullScreen() {
        // 手动设置状态栏以及导航栏相关内容，这是最传统的
        val layoutContent = findViewById<ViewGroup>(android.R.id.content)
        // Top padding equal to the status-bar height keeps content from sitting under the status
        // bar once the layout-fullscreen flags below let the window draw behind it.
        layoutContent.setPadding(0, PhoneUtil.getStatusBarHeight(this), 0, 0)

        WindowInsetsControllerCompat(
            window,
            window.decorView
        ).apply {
            // 主动处理黑白的话，然后以便显示时会显示符合背景的图标颜色
            isAppearanceLightStatusBars = true
            isAppearanceLightNavigationBars =
                true
        }

        val gestureNavigationEnabled = PhoneUtil.isGestureNavigationEnabled(this)
        Log.i(tag, "isGestureNavigationEnabled $gestureNavigationEnabled")
        // With gesture navigation, content also extends under a now transparent navigation bar;
        // with button navigation, only the status-bar area is reclaimed.
        val systemUiVisibility: Int = if (gestureNavigationEnabled) {
            window.navigationBarColor = Color.TRANSPARENT
            (View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    )
        } else {

            (View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    )
        }
        window.decorView.systemUiVisibility = systemUiVisibility
    }

    fun getHeightPixels(context: Context): Int {
        return context.applicationContext.resources.displayMetrics.heightPixels
    }

    /**
     * Every lookup runs OSScreenDensityAdapter.updResource first, so values read from these
     * Resources reflect its density handling.
     */
    override fun getResources(): Resources {
        val res = super.getResources()
        OSScreenDensityAdapter.updResource(this, res)
        return res
    }

    fun getWidthPixels(context: Context): Int {
        return context.applicationContext.resources.displayMetrics.widthPixels
    }

    fun isLargeScreen(context: Context): Boolean {
        val widthPixels = getWidthPixels(context)
        val heightPixels = getHeightPixels(context)
        // This is the shorter side in dp. A 1080x2400 phone at density 2.75 gives about 392.7,
        // which is small, and a 1600x2560 tablet at density 2 gives 800, which is large.
        val wdp: Float =
            (if (widthPixels > heightPixels) heightPixels else widthPixels) / context.applicationContext.resources.displayMetrics.density
        // The comparison is strict, so exactly 600 dp still counts as small.
        return wdp > 600
    }

    var mSensorHelper: SensorHelper? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        // The orientation is requested before super.onCreate: portrait on small screens,
        // unspecified (free to follow the device) on large ones.
        if (isLargeScreen(this)) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
        } else {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }
        super.onCreate(savedInstanceState)
        mSensorHelper = SensorHelper()
        setFullScreen()
    }

    override fun onPause() {
        mSensorHelper?.unregisterSensorListener(this)
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        mSensorHelper?.registerAngleSensor(this, this)
    }

    override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) {
    }

    override fun onSensorChanged(event: SensorEvent?) {
        if (event == null) {
            return
        }
        // On a large screen, a first sensor value above 30 unlocks rotation. Any other reading,
        // and every reading on a small screen, forces portrait.
        if ((event.values[0] > 30) && isLargeScreen(this)) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
        } else {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }
    }

    open override fun onStart() {
        super.onStart()
    }

    /**
     * The framework calls this overload for activities whose persistableMode is
     * persistAcrossReboots. Its super call also runs the single-argument onCreate, so orientation,
     * SensorHelper and setFullScreen are already set up here.
     */
    override fun onCreate(savedInstanceState: Bundle?, persistentState: PersistableBundle?) {
        super.onCreate(savedInstanceState, persistentState)

        // 内容区域铺满整个 DecorView 时，将其高度减去状态栏高度
        val contentView: ViewGroup = findViewById<ViewGroup>(
            android.R.id.content
        ).getChildAt(0) as ViewGroup
        // The height fix waits for the first global layout, because view heights are still zero
        // before measurement.
        window.decorView.viewTreeObserver.addOnGlobalLayoutListener(object :
            ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                // The listener is removed on its first call, so the adjustment happens only once.
                window.decorView.viewTreeObserver.removeOnGlobalLayoutListener(this)
                val decorViewHeight: Int = window.decorView.height
                val contentViewHeight: Int = contentView.height
                // Content is resized only when it fills the whole decor view. For example, a decor
                // of 2400 px, content of 2400 px and an 80 px status bar give a content height of
                // 2320; any other height is left as it is.
                if (decorViewHeight != contentViewHeight) {
                    return
                }
                val layoutParams = contentView.layoutParams
                layoutParams.height =
                    window.decorView.height - PhoneUtil.getStatusBarHeight(this@BaseControlActivity)
                contentView.layoutParams = layoutParams
            }
        })

        setFullScreen()
    }
}
