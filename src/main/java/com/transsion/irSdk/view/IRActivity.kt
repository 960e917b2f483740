/*
 * Hosts the Compose UI for the IR remote feature and sends launches that carry a device to that
 * device's remote screen. onCreate locks small screens to portrait and sets up edge-to-edge system
 * bars according to the navigation mode. It then applies the theme and composes NavHostConfig. On
 * a fresh start it reads the launch intent off the main thread and navigates when the intent holds
 * a device ID. initView does the intent parsing and analytics for both onCreate and onNewIntent,
 * and the action_shortcut_success receiver registered in onCreate is released in onDestroy along
 * with mNavController.
 */
package com.transsion.irSdk.view

import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ActivityInfo
import android.content.res.Resources
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.Window

import androidx.activity.compose.setContent
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.app.AppCompatDelegate
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Modifier
import androidx.core.view.WindowCompat
import androidx.lifecycle.lifecycleScope

import com.syretro.nebula.R
import com.transsion.gslb.GslbBroadcastReceiver
import com.transsion.irSdk.utils.IRAthenaUtil
import com.transsion.irSdk.utils.IRSdkUtil
import com.transsion.irSdk.utils.LogUtil
import com.transsion.irSdk.view.config.MainTheme
import com.transsion.widgetslib.util.OSScreenDensityAdapter
import com.transsion.widgetslib.util.Utils

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class IRActivity : AppCompatActivity() {

    val TAG = "IRActivity"

    val mReceiver = GslbBroadcastReceiver(1)

    override fun finish() {
        super.finish()
    }

    /**
     * Runs on every resources lookup. fontScale is pinned to 1.0 and scaledDensity is set to
     * density, so sp sizes render like dp whatever the system font size setting is.
     * OSScreenDensityAdapter then adjusts the same object.
     */
    override fun getResources(): Resources {
        val res = super.getResources()
        res.configuration.fontScale = 1.0f
        res.displayMetrics.scaledDensity = res.displayMetrics.density

        OSScreenDensityAdapter.updResource(this, res)

        return res
    }

    /**
     * Returns (deviceId, deviceType) from the clickCardBundle extra, where 0L means no device.
     * device_type is -1 only when the bundle is absent; a bundle without that key gives 0 from
     * Bundle.getInt.
     */
    fun initView(intent: Intent): Pair<Long, Int> {
        LogUtil.i("$TAG# getDeviceId# intent:$intent")
        val bundle = intent.getBundleExtra("clickCardBundle")
        // device_id may arrive as a String or a Long. "42" parses to 42, while a missing or
        // non-numeric string gives 0 and falls back to getLong, which returns 0 when the key is
        // absent or does not hold a long.
        var deviceId = bundle?.getString("device_id")?.toLongOrNull() ?: 0L
        if (deviceId == 0L) {
            deviceId = bundle?.getLong("device_id") ?: 0L
        }

        LogUtil.i("$TAG# getDeviceId# deviceId:$deviceId")

        LogUtil.i("$TAG# getDeviceType# intent:$intent")
        val bundle1 = intent.getBundleExtra("clickCardBundle")
        val deviceType = bundle1?.getInt("device_type") ?: -1
        LogUtil.i("$TAG# getDeviceType# deviceType:$deviceType")

        // Without a device, only an ir_ex event is sent, tagged with wl_source, or "iotcard" when
        // that extra is missing.
        if (deviceId == 0L) {
            var wl_source: String? = intent.getStringExtra("wl_source")
            wl_source = wl_source ?: "iotcard"

            val extParam = Bundle().apply { putString("wl_source", wl_source) }
            IRSdkUtil.mIRInterface?.sendAthenaData("ir_ex", extParam)
        } else {
            //for athena
            lifecycleScope.launch(Dispatchers.IO) {
                // The entity lookup runs on IO, and the event uses the entity's own deviceType,
                // not the one parsed from the intent. Nothing is sent when the lookup returns
                // null.
                IRSdkUtil.mIRInterface?.getIREntity(deviceId)?.apply {
                    IRAthenaUtil.pointEnterRemote(this.deviceType, deviceId.toString(), "iotcard")
                }
            }
        }

        LogUtil.i("$TAG#initView deviceId:$deviceId, deviceType:$deviceType")
        return Pair(deviceId, deviceType)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        LogUtil.i("$TAG# onCreate savedInstanceState:$savedInstanceState")
        // The window feature and orientation are set before super.onCreate, so they are in place
        // before any content is attached.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE)
        var mScreenHeight = 0
        var mScreenWidth: Int = resources.configuration.screenWidthDp
        mScreenHeight = resources.configuration.screenHeightDp
        // Uses the shorter screen side in dp. A 411x891 phone gives 411 < 580 and is locked to
        // portrait, while an 800x1280 tablet gives 800 and keeps free rotation.
        mScreenWidth = if (mScreenWidth < mScreenHeight) mScreenWidth else mScreenHeight
        if (mScreenWidth < 580) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }

        super.onCreate(savedInstanceState)

        val window = window
        val decorView = window.decorView
        WindowCompat.getInsetsController(window, decorView).let {
            it.isAppearanceLightStatusBars = true
            it.isAppearanceLightNavigationBars = true
        }
        var isGestureNavigationEnabled = false
        val resources: Resources = resources
        val rid: Int = resources.getIdentifier("config_navBarInteractionMode", "integer", "android")
        if (rid != 0) {
            val resourceId: Int = resources.getInteger(rid)
            // config_navBarInteractionMode is 2 for gesture navigation; 0 and 1 are the button
            // modes.
            isGestureNavigationEnabled = (resourceId == 2)
        } else {
            LogUtil.e("Failed to get system resource ID. Incompatible framework version?")
        }
        LogUtil.i(TAG + " isGestureNavigationEnabled " + isGestureNavigationEnabled)

        // Both variants draw behind the status bar, and in gesture mode the layout also extends
        // under the navigation bar.
        val uiFlags = if (isGestureNavigationEnabled) {
            (View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN)
        } else {
            (View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN)
        }
        getWindow().decorView.systemUiVisibility = uiFlags

        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_UNSPECIFIED)
        // 处理标题栏主题
        Utils.setAppTheme(
            this,
            R.style.OS_Theme_AppCompat_hios_NoActionBar,
            R.style.OS_Theme_AppCompat_xos_NoActionBar,
            R.style.OS_Theme_AppCompat_itel_NoActionBar,
            false
        )

        val contentView = findViewById<View>(android.R.id.content)!!
        WindowCompat.getInsetsController(window, contentView).let {
            it.isAppearanceLightNavigationBars = true // 设置导航栏图标颜色为深色
        }

        setContent {
            LaunchedEffect(Unit) {
                if (isGestureNavigationEnabled) {
                    // A transparent navigation bar lets content show under the gesture handle. The
                    // effect runs once per composition of this content.
                    getWindow().navigationBarColor = 0
                }
            }

            MainTheme {
                Surface(
                    modifier = Modifier.fillMaxSize(),
                    color = MaterialTheme.colorScheme.background,
                ) {
                    NavHostConfig()

                    LaunchedEffect(Unit) {
                        withContext(Dispatchers.IO) {
                            val pair = initView(intent)
                            val deviceId = pair.first
                            val deviceType = pair.second

                            // The savedInstanceState == null check limits this navigation to a
                            // fresh launch, not a recreation from saved state. navToRemote is
                            // switched back to Main.
                            if (deviceId > 0 && savedInstanceState == null) {
                                withContext(Dispatchers.Main) {
                                    navToRemote(deviceType, deviceId)
                                }
                            }
                        }
                    }
                }
            }
        }

        // From API 33, a dynamically registered receiver must declare whether it is exported.
        // RECEIVER_NOT_EXPORTED limits it to broadcasts from this app, and it is unregistered in
        // onDestroy.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(
                mReceiver,
                IntentFilter("action_shortcut_success"),
                RECEIVER_NOT_EXPORTED
            )
        } else {
            registerReceiver(mReceiver, IntentFilter("action_shortcut_success"))
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // onNewIntent reads mNavController only through safe calls, so leaving it null here is
        // tolerated.
        mNavController = null
        unregisterReceiver(mReceiver)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        LogUtil.i("$TAG# onNewIntent")
        intent?.apply {
            // Here initView runs on the main thread, so its analytics event is also sent for every
            // new intent. Navigation happens directly, without the IO and Main hops used in
            // onCreate.
            val pair = initView(intent)
            val deviceId = pair.first
            val deviceType = pair.second

            LogUtil.i("$TAG# onNewIntent deviceId:$deviceId")
            if (deviceId > 0) {
                navToRemote(deviceType, deviceId)
            } else {
                LogUtil.i("DeviceDelete# navToMain")
                // No device in the new intent, so the current screen is popped unless it is the
                // start screen.
                if (mNavController?.previousBackStackEntry != null) {
                    mNavController?.popBackStack()
                }
            }
        }
    }
}
