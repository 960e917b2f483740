package com.syretro.nebula.devices.tws

import android.Manifest
import android.bluetooth.BluetoothA2dp
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothProfile
import android.os.Looper
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import brarato.SppControl
import com.alibaba.android.arouter.launcher.ARouter
import com.obrevo.protocol.model.SendDataModel
import com.obrevo.protocol.spp.spec.DeviceMultiSppTws
import com.syretro.nebula.R
import com.syretro.nebula.device.ARouterDeviceInfo
import com.syretro.nebula.devices.tws.repository.TwsConnectManager
import com.syretro.nebula.devices.tws.repository.TwsDeviceManager
import com.syretro.nebula.devices.tws.repository.TwsStatusChangeListener
import com.syretro.nebula.devices.tws.ui.activity.TwsControlActivity
import com.syretro.nebula.librarybase.db.DbUtils
import com.syretro.nebula.librarybase.db.TwsEntity
import com.syretro.nebula.librarybase.utils.ClickUtil
import com.syretro.nebula.start.StartApp
import com.syretro.nebula.start.Waits
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadow.api.Shadow
import java.time.Duration

/** Opens the earbuds' control page from its route, with SPP earbuds linked to it (a socket stand-in). */
object TwsPages {
    const val MAC = "11:22:33:44:55:66"
    const val PID = "0x000200030503103006"
    const val GET_ALL_FUNCTION_VALUE: Byte = 0x3F

    /** [remoteFun]: the earbuds' function list as the cloud gave it (stored JSON), if any. */
    fun openControlPage(remoteFun: String? = null): TwsControlActivity {
        val app = RuntimeEnvironment.getApplication()
        freshProcessState()
        linkEarbuds(remoteFun)
        ARouter.getInstance().build("/ModuleTws/ControlActivity")
            .withParcelable("deviceInfo", ARouterDeviceInfo("Buds", MAC, null, PID))
            .withString("device_control_enter_type", "Goto_TwsMAIN")
            .navigation(app)
        val activity = Robolectric.buildActivity(TwsControlActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        // The page reads the linked earbuds' battery, then (300 ms on) their settings.
        Waits.await { sent().any { it.first == GET_ALL_FUNCTION_VALUE } }
        idle()
        SppControl.mArrayBlockingQueue.clear()
        return activity
    }

    /** Bluetooth on, and the earbuds bonded and connected to the phone (A2DP), with no SPP link yet. */
    fun bondedConnectedEarbuds(): BluetoothDevice {
        val adapter = BluetoothAdapter.getDefaultAdapter()
        shadowOf(adapter).setEnabled(true)
        val earbuds = adapter.getRemoteDevice(MAC)
        shadowOf(earbuds).setBondState(BluetoothDevice.BOND_BONDED)
        shadowOf(earbuds).setConnected(true)
        shadowOf(adapter).setBondedDevices(setOf(earbuds))
        val a2dp = Shadow.newInstanceOf(BluetoothA2dp::class.java)
        shadowOf(a2dp).addDevice(earbuds, BluetoothProfile.STATE_CONNECTED)
        shadowOf(adapter).setProfileProxy(BluetoothProfile.A2DP, a2dp)
        return earbuds
    }

    /**
     * The earbud module's process-wide state as a new app process has it. The test JVM keeps it from earlier tests:
     * their pages stay subscribed to the battery and info flows, which hand a value on only once every subscriber has
     * taken it, so one page whose resumption the test's end dropped from the main looper holds up all later values;
     * their links and connection flags stay too, their pages' listeners of the links' state (which would have those pages
     * answer a later test's link), and their last guarded tap, stamped on a clock that each test starts again (so it
     * may lie ahead).
     */
    fun freshProcessState() {
        with(TwsDeviceManager) {
            listOf(mTwsDeviceSppClientMap, mTwsDeviceInfoMap, mTwsDeviceInfoFlowMap, mTwsBatteryMap, mTwsBatterFlowMap).forEach { it.clear() }
            deviceConnectionStates.clear()
        }
        TwsConnectManager.mTwsConnectMap.clear()
        TwsConnectManager.mTwsSppConnectListenerMap.clear()
        ClickUtil.isFastClick(tag = "freshProcessState")
    }

    /** Paired earbuds whose SPP link is up (a socket stand-in); [remoteFun] as in [openControlPage]. */
    fun linkEarbuds(remoteFun: String? = null) {
        val app = RuntimeEnvironment.getApplication()
        if (remoteFun != null) {
            DbUtils.getDb().twsDao()!!.insertTws(TwsEntity.getDefault(MAC, PID).apply { this.remoteFun = remoteFun })
        }
        // The earbuds are paired with the phone...
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN)
        val adapter = BluetoothAdapter.getDefaultAdapter()
        shadowOf(adapter).setBondedDevices(setOf(adapter.getRemoteDevice(MAC)))
        // ...and their SPP link is up: commands go to the send queue instead of a socket.
        val earbuds = DeviceMultiSppTws(MAC, app).apply { mIsSocketConnected = true; mIsMTUSet = true }
        // What the earbuds report reaches the app as on a link that connectSppTwsDevice made (with the earbuds' info).
        earbuds.setOnTwsStatusChangeListener(TwsStatusChangeListener(MAC))
        TwsDeviceManager.mTwsDeviceSppClientMap[MAC] = earbuds
        TwsDeviceManager.initTwsMap(MAC)
        TwsConnectManager.setSppTwsConnected(MAC, true)
    }

    fun page(activity: TwsControlActivity): Fragment =
        activity.supportFragmentManager.findFragmentById(R.id.fl_container_tws)!!

    fun idle() {
        for (i in 0 until 5) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(20)
        }
    }

    /** Taps item [index] of [list] (a page's or a dialog's list). */
    fun clickItem(list: RecyclerView, index: Int) {
        list.findViewHolderForAdapterPosition(index)!!.itemView.performClick()
        idle()
    }

    /** The phone is online (the app's requests check for a validated network first). */
    fun online() = StartApp.online()

    /** Lets the pages' guards against double taps (real time, [millis] at least) pass before the next tap. */
    fun clickLater(millis: Long = 600) {
        Thread.sleep(millis)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis))
    }

    /** The SPP commands queued for the earbuds: function code and payload. */
    fun sent(): List<Pair<Byte, List<Byte>>> =
        SppControl.mArrayBlockingQueue.mapNotNull { it.second as? SendDataModel }.map { it.funcCode to it.sendArray.toList() }
}
