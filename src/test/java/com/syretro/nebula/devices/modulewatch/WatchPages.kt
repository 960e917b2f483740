package com.syretro.nebula.devices.modulewatch

import android.Manifest
import android.app.Activity
import android.bluetooth.BluetoothAdapter
import android.content.Context
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.databinding.DataBindingUtil
import androidx.viewpager.widget.ViewPager
import com.alibaba.android.arouter.launcher.ARouter
import com.syretro.nebula.R
import com.syretro.nebula.device.ARouterDeviceInfo
import com.syretro.nebula.device.IDeviceManger
import com.syretro.nebula.devices.modulewatch.databinding.WatchFragmentSettingBindingImpl
import com.syretro.nebula.devices.modulewatch.device.TempoWWatchDeviceImpl
import com.syretro.nebula.devices.modulewatch.model.GlobalBean
import com.syretro.nebula.devices.modulewatch.view.activity.WatchControlActivity
import com.syretro.nebula.librarybase.extension.ServiceLoaderExt
import com.syretro.nebula.librarybase.interfaces.devicemanager.IDeviceManagerSpi
import com.syretro.nebula.start.Finger
import com.syretro.nebula.start.Waits
import com.yc.pedometer.sdk.BluetoothLeService
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import receiver.SystemEventReceiver
import java.time.Duration

/** Opens the watch's home page from its route, with a watch linked through the UTE SDK stand-in. */
object WatchPages {
    const val MAC = "AA:BB:CC:DD:EE:21"

    fun openControlPage(): WatchControlActivity {
        val app = RuntimeEnvironment.getApplication()
        bluetoothOn()
        // The watch card connects (WatchDevice.connectByMac); the page opens while it is connecting.
        connect(MAC)
        ARouter.getInstance().build("/ModuleWatch/ControlActivity")
            .withParcelable("deviceInfo", ARouterDeviceInfo("Tempo W", MAC, null, "pid-watch"))
            .navigation(app)
        val activity = Robolectric.buildActivity(WatchControlActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        idle()
        link(MAC)
        ShadowLog.clear()
        return activity
    }

    /** Bluetooth is on, as the device manager hears it. */
    fun bluetoothOn() {
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN)
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true)
        // As the system does when Bluetooth turns on (the device manager may have read the adapter before);
        // sent again each second, as the state the device manager read at its start may land after it.
        // The main looper's clock goes on meanwhile, so main-thread work due later (frames) runs as in real time.
        val on = Intent(BluetoothAdapter.ACTION_STATE_CHANGED).putExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_ON)
        val bleState = ServiceLoaderExt.loadFirstClass(IDeviceManagerSpi::class.java)!!.getBleState()
        // A device manager made under an earlier test's application (the same sandbox keeps it) hears no
        // broadcast of this one: the state is then set as its receiver would set it.
        if (shadowOf(app).getReceiversForIntent(on).none { it is SystemEventReceiver }) bleState.value = true
        var sentAt = 0L
        assertTrue(Waits.await(Duration.ofMillis(100)) {
            if (bleState.value != true && System.currentTimeMillis() - sentAt > 1000) {
                app.sendBroadcast(on)
                sentAt = System.currentTimeMillis()
            }
            bleState.value == true
        })
    }

    /** The functions the linked watch reports in its second list (the SDK keeps them in its preferences). */
    fun watchReports(functions: Int) {
        RuntimeEnvironment.getApplication().getSharedPreferences("SettingSP", Context.MODE_PRIVATE)
            .edit().putInt("function_support_second", functions).commit()
    }

    /** The watch [mac]'s card connects it (WatchDevice.connectByMac). */
    fun connect(mac: String) {
        TempoWWatchDeviceImpl(RuntimeEnvironment.getApplication(), GlobalContext.get().get<IDeviceManger>()).connect(mac, null)
        assertEquals("status_connecting", GlobalBean.getConnectStatus(mac))
    }

    /** The watch [mac]'s GATT link comes up and the SDK reports the watch connected. */
    fun link(mac: String) {
        shadowOf(BluetoothLeService.mBluetoothGatt).notifyConnection(mac)
        GlobalBean.notifyConnectStatusChange(RuntimeEnvironment.getApplication(), mac, "status_connected")
        idle()
    }

    /** The link states the page's head shows (its connected, connecting, disconnected and Bluetooth-off texts). */
    fun linkStates(activity: Activity): List<String> {
        val states = listOf(R.string.module_device_watch_connected, R.string.module_device_watch_disconnect_ble_connecting,
            R.string.module_device_watch_disconnected, R.string.module_device_watch_open_bluetooth).map { activity.getString(it) }
        val shown = ArrayList<View>()
        states.forEach { activity.findViewById<View>(R.id.abl_control).findViewsWithText(shown, it, View.FIND_VIEWS_WITH_TEXT) }
        return shown.filter { it.isShown }.map { (it as TextView).text.toString() }.distinct()
    }

    /** Shows the home page's tab (0 summary, 1 settings). */
    fun selectTab(activity: WatchControlActivity, index: Int) {
        activity.findViewById<ViewPager>(R.id.vp_function).setCurrentItem(index, false)
        idle()
    }

    /** The home page's settings tab, shown. */
    fun settings(home: WatchControlActivity): WatchFragmentSettingBindingImpl {
        selectTab(home, 1)
        return DataBindingUtil.getBinding(home.settingFragment.requireView())!!
    }

    /** Taps [view] with a finger and opens the activity it starts. */
    fun <T : Activity> open(view: View, type: Class<T>): T {
        tap(view)
        val started = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertTrue(started.component?.className == type.name)
        return Robolectric.buildActivity(type, started).setup().get().also { idle() }
    }

    /** A finger's tap on [view] ([Finger.tap]), then the page's work lands. */
    fun tap(view: View) {
        Finger.tap(view)
        idle()
    }

    /** Whether [upper] ends on the screen where [lower] begins, or above. */
    fun above(upper: View, lower: View): Boolean {
        val top = { view: View -> IntArray(2).also { view.getLocationInWindow(it) }[1] }
        return upper.isShown && top(upper) + upper.height <= top(lower)
    }

    /** The frames written to the watch since the page opened. */
    fun sent(): List<List<Byte>> = ShadowLog.getLogsForTag("WriteCommandToBLE")
        .map { it.msg }.filter { it.startsWith("writeChara [") }
        .map { msg -> msg.substringAfter('[').substringBefore(']').split(", ").map { it.toInt().toByte() } }

    fun idle() {
        for (i in 0 until 5) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(20)
        }
    }

    fun waitFor(condition: () -> Boolean) {
        assertTrue(Waits.await { condition() })
    }
}
