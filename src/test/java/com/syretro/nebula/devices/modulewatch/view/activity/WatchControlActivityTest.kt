package com.syretro.nebula.devices.modulewatch.view.activity

import android.app.Application
import android.bluetooth.BluetoothAdapter
import android.content.Intent
import android.graphics.Rect
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import com.alibaba.android.arouter.launcher.ARouter
import com.google.android.material.tabs.TabLayout
import com.syretro.nebula.R
import com.syretro.nebula.device.ARouterDeviceInfo
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.syretro.nebula.devices.modulewatch.WatchPages
import com.syretro.nebula.devices.modulewatch.databinding.WatchActivityControlBinding
import com.syretro.nebula.devices.modulewatch.model.GlobalBean
import com.syretro.nebula.devices.modulewatch.view.fragment.FormFragment
import com.syretro.nebula.devices.modulewatch.viewmodel.ControlViewModel
import com.syretro.nebula.family.ui.activity.DeviceDetailActivity
import com.syretro.nebula.librarybase.db.DbUtils
import com.syretro.nebula.librarybase.extension.ServiceLoaderExt
import com.syretro.nebula.librarybase.interfaces.devicemanager.IDeviceManagerSpi
import com.syretro.nebula.start.Finger
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * The watch's route opens its home page, which stores the watch's config
 * and follows the watch's link and battery as they change (one link state at a time, through a drop and a relink);
 * its head's right icon opens the watch's device detail. The page binds through the watch module's
 * mapper (its power text follows the view model) and its summary tab is the pull-to-refresh form, as tall as the tab shown.
 */
@RunWith(RobolectricTestRunner::class)
class WatchControlActivityTest {

    @After
    fun stopKoin() {
        GlobalContext.stopKoin()
    }

    @Test
    // Its own sandbox (ARouter keeps the Application of the sandbox's first test and starts its pages from that), by a
    // name that matches no class.
    @Config(instrumentedPackages = ["com.syretro.nebula.devices.modulewatch.WatchControlActivityTest"])
    fun routeOpensWatchHomeThatFollowsTheWatchLink() {
        val app: Application = RuntimeEnvironment.getApplication()
        // Bluetooth turns on; the device manager (started with the app) hears it as the system tells it.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true)
        app.sendBroadcast(Intent(BluetoothAdapter.ACTION_STATE_CHANGED).putExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_ON))
        val bleState = ServiceLoaderExt.loadFirstClass(IDeviceManagerSpi::class.java)!!.getBleState()
        val deadline = System.currentTimeMillis() + 30_000
        while (bleState.value != true && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        val mac = "AA:BB:CC:DD:EE:01"
        GlobalBean.notifyConnectStatusChange(null, mac, "status_connected")
        GlobalBean.notifyPowerChange(80, mac)

        ARouter.getInstance().build("/ModuleWatch/ControlActivity")
            .withParcelable("deviceInfo", ARouterDeviceInfo("Tempo W", mac, null, "pid-watch"))
            .navigation(app)
        val started = shadowOf(app).nextStartedActivity
        assertEquals(WatchControlActivity::class.java.name, started.component?.className)
        val activity = Robolectric.buildActivity(WatchControlActivity::class.java, started).setup().get()
        shadowOf(Looper.getMainLooper()).idle()

        assertNotNull(DbUtils.getDb().watchConfigDao()!!.getWatchConfig(mac))
        val viewModel = ViewModelProvider(activity)[ControlViewModel::class.java]
        assertEquals("Tempo W", viewModel.name.value)
        assertEquals(viewModel.statusConnected, viewModel.mConnectStatus.value)
        assertEquals(80, viewModel.mPower.value)
        val root = activity.findViewById<ViewGroup>(android.R.id.content).getChildAt(0)
        val binding = DataBindingUtil.getBinding<WatchActivityControlBinding>(root)!!
        assertTrue("80%" in texts(binding.root))
        // The battery, the tab bar and the health pages below it get room on the page.
        assertTrue(binding.bvBattery.isShown && binding.tlFunction.height > 0 && binding.vpFunction.height > 0)
        assertEquals(2, binding.tlFunction.tabCount)
        assertEquals(listOf(activity.getString(R.string.module_device_watch_connected)), WatchPages.linkStates(activity))
        val form = activity.supportFragmentManager.fragments.filterIsInstance<FormFragment>().single()
        assertTrue(form.requireView() is SmartRefreshLayout)

        GlobalBean.notifyConnectStatusChange(null, mac, "status_disconnected")
        shadowOf(Looper.getMainLooper()).idle()
        assertNotEquals(viewModel.statusConnected, viewModel.mConnectStatus.value)
        assertEquals(0, viewModel.mPower.value)
        assertTrue("0%" in texts(binding.root))
        assertEquals(listOf(activity.getString(R.string.module_device_watch_disconnected)), WatchPages.linkStates(activity))
        // The watch links again.
        GlobalBean.notifyConnectStatusChange(null, mac, "status_connected")
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf(activity.getString(R.string.module_device_watch_connected)), WatchPages.linkStates(activity))

        // The head's right icon opens the watch's device detail.
        shadowOf(app).clearNextStartedActivities()
        Finger.tap(binding.headView.findViewById(R.id.iv_right_img))
        // ARouter runs its interceptors on its own thread, then starts the page from the main thread.
        var detail: Intent? = null
        WatchPages.waitFor { detail = shadowOf(app).nextStartedActivity; detail != null }
        assertEquals(DeviceDetailActivity::class.java.name, detail!!.component?.className)
        assertEquals(mac, detail!!.getStringExtra("bundle_key_device_address"))
    }

    @Test
    fun summaryTabShowsItsFirstCardAfterTheSettingsTabWasScrolled() {
        val home = WatchPages.openControlPage()
        val scroll = home.findViewById<View>(R.id.sv_control)
        val tabs = home.findViewById<TabLayout>(R.id.tl_function)
        // The settings tab, scrolled down to its end.
        WatchPages.tap(tabs.getTabAt(1)!!.view)
        scroll.scrollTo(0, 10_000)
        WatchPages.idle()
        assertTrue(scroll.scrollY > 0)

        // A finger on the summary tab: its first card shows under the tabs.
        WatchPages.tap(tabs.getTabAt(0)!!.view)
        val step = home.formFragment.requireView().findViewById<View>(R.id.fl_step)
        val shown = Rect()
        assertTrue(step.getGlobalVisibleRect(shown) && shown.height() > 0)
    }

    private fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }
}
