package com.syretro.nebula.devices.tws.back

import android.Manifest
import android.bluetooth.BluetoothA2dp
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothProfile
import android.content.Intent
import android.os.PowerManager
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.compose.ui.platform.ViewRootForTest
import androidx.core.view.descendants
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import cloudgw.CloudGatewayServer
import com.google.gson.Gson
import com.obrevo.protocol.spp.spec.DeviceMultiSppTws
import com.syretro.nebula.R
import com.syretro.nebula.devicemanager.ui.DeviceManagerPages
import com.syretro.nebula.devices.tws.TwsPages
import com.syretro.nebula.devices.tws.bean.AnimationEntity
import com.syretro.nebula.devices.tws.bean.TwsScanExtraBean
import com.syretro.nebula.devices.tws.constant.TwsConstance
import com.syretro.nebula.devices.tws.iml.TwsDeviceSpiImlTest
import com.syretro.nebula.devices.tws.repository.TwsConnectManager
import com.syretro.nebula.devices.tws.repository.TwsDeviceManager
import com.syretro.nebula.devices.tws.util.AnimationDialogUtil
import com.syretro.nebula.devices.tws.util.BleUtil
import com.syretro.nebula.devices.tws.util.TwsDialogUtil
import com.syretro.nebula.librarybase.db.DbUtils
import com.syretro.nebula.librarybase.db.TwsEntity
import com.syretro.nebula.librarybase.extension.ServiceLoaderExt
import com.syretro.nebula.librarybase.interfaces.devicemanager.IDeviceManagerSpi
import com.syretro.nebula.librarybase.interfaces.devicemanager.bean.PairedDeviceBean
import com.syretro.nebula.librarybase.utils.DataStoreUtil
import com.syretro.nebula.start.Waits
import com.tencent.qgame.animplayer.AnimView
import com.transsion.baseanidialog.view.widget.CustomComposeView
import com.transsion.widgetslistitemlayout.OSListItemView
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ServiceController
import org.robolectric.annotation.Config
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowSettings
import org.robolectric.shadows.ShadowWindowManagerImpl
import com.transsion.xuanniao.account.AccountPages
import java.time.Duration
import java.util.concurrent.Executors

/**
 * With the auto pop-up on, the app's background service waits for the family's earbuds; when
 * the system reports their link (ACL connected), they connect and the service shows the battery pop-up
 * over other apps, with the levels the earbuds report; the control page's pop-up switch turned off stops
 * that service. Its own sandbox: the service's Bluetooth helpers
 * keep process-wide state.
 */
@RunWith(RobolectricTestRunner::class)
@Config(instrumentedPackages = ["com.syretro.nebula.devices.tws.back"])
class TwsServiceTest {
    companion object {
        @ClassRule
        @JvmField
        val GATEWAY = DeviceManagerPages.gateway()

        /** The family's earbuds (not connected) with the auto pop-up on: the app starts its service, which waits for them. */
        internal fun startService(): ServiceController<TwsService> {
            val app = RuntimeEnvironment.getApplication()
            TwsPages.freshProcessState()
            TwsDeviceSpiImlTest.listEarbudsInTheCatalogue()
            AccountPages.signedInUser() // the family's earbuds are the signed-in user's
            // The cloud's pop-up config for the earbuds allows the pop-up; no animation files are offered.
            val noFiles = Gson().toJson(AnimationEntity(0))
            DbUtils.getDb().twsDao()!!.insertTws(TwsEntity.getDefault(TwsPages.MAC, TwsPages.PID)
                .apply { name = "Buds"; showSetDialog = true; animationEntity = noFiles; md5Entity = noFiles })
            // The family's earbuds, as the family module hands them to the device manager (not connected).
            val extra = Gson().toJson(TwsScanExtraBean(bleFirmwareVersion = "1.0.0", pid = TwsPages.PID))
            val devices = ServiceLoaderExt.loadFirstClass(IDeviceManagerSpi::class.java)!!
            // After the app's own first load of the family's devices.
            Waits.await(Duration.ofMillis(100)) { devices.isInitPairedDeviceMapComplete() }
            val worker = Executors.newSingleThreadExecutor()
            val load = worker.submit<Any?> {
                runBlocking { devices.initPairedDeviceList(arrayListOf(PairedDeviceBean(TwsPages.PID, TwsPages.MAC, 1L, extra)), false) }
            }
            Waits.await(Duration.ofMillis(100)) { load.isDone }
            load.get()
            worker.shutdown()

            // The auto pop-up is on: the app starts its service.
            shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH)
            shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true)
            DataStoreUtil.input(app, TwsConstance.AUTO_DIALOG_OPEN_FLAG, true)
            TwsDialogUtil.onApplicationStart(app, false)
            var started: Intent? = shadowOf(app).nextStartedService
            while (started != null && started.component?.className != TwsService::class.java.name) {
                started = shadowOf(app).nextStartedService
            }
            val service = Robolectric.buildService(TwsService::class.java, started!!).create().startCommand(0, 1)
            // It listens for links and knows the earbuds as not connected.
            Waits.await(Duration.ofMillis(100)) { BleReceiver.mAclFlow.subscriptionCount.value > 0 && TwsPages.MAC in BleUtil.mMacSet }
            return service
        }

        /**
         * The earbuds come out of their case: the phone links them and their SPP link is up (a socket stand-in);
         * the Bluetooth permissions come last, so the device manager's own reconnect finds them linked or not at all.
         */
        internal fun linkEarbuds(): DeviceMultiSppTws {
            val app = RuntimeEnvironment.getApplication()
            val adapter = BluetoothAdapter.getDefaultAdapter()
            val device = adapter.getRemoteDevice(TwsPages.MAC)
            shadowOf(device).setConnected(true)
            shadowOf(adapter).setBondedDevices(setOf(device))
            val a2dp = Shadow.newInstanceOf(BluetoothA2dp::class.java)
            shadowOf(a2dp).addDevice(device, BluetoothProfile.STATE_CONNECTED)
            shadowOf(adapter).setProfileProxy(BluetoothProfile.A2DP, a2dp)
            val earbuds = DeviceMultiSppTws(TwsPages.MAC, app).apply { mIsSocketConnected = true; mIsMTUSet = true }
            TwsDeviceManager.mTwsDeviceSppClientMap[TwsPages.MAC] = earbuds
            TwsConnectManager.setSppTwsConnected(TwsPages.MAC, true)
            shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN)
            app.sendBroadcast(Intent(BluetoothDevice.ACTION_ACL_CONNECTED).putExtra(BluetoothDevice.EXTRA_DEVICE, device))
            return earbuds
        }

        /** Once the pop-up's battery part is shown, the earbuds answer the battery query (left 80 %, right 60 %, case 40 %). */
        internal fun answerBattery(earbuds: DeviceMultiSppTws) {
            Waits.await(Duration.ofMillis(100)) { AnimationDialogUtil.mHandler?.mPowerChange != null }
            earbuds.workReceiveData(0x3B, 0, false, false, listOf<Byte>(80, 60, 40))
        }

        /** The texts of the pop-up window over other apps (none while it is not up). */
        internal fun popUpTexts(): List<String> = popUpWindow()?.let { shownTexts(it) } ?: emptyList()

        /** The pop-up's window, while it shows. */
        private fun popUpWindow(): CustomComposeView? {
            val app = RuntimeEnvironment.getApplication()
            val windows = Shadow.extract<ShadowWindowManagerImpl>(app.getSystemService(WindowManager::class.java))
            return windows.views.filterIsInstance<CustomComposeView>().firstOrNull()
        }

        /** Stops the service, then closes the pop-up as its close button does (its window, its scan, its listeners). */
        internal fun stop(service: ServiceController<TwsService>?) {
            service?.destroy()
            val close = CoroutineScope(Dispatchers.IO).launch { AnimationDialogUtil.closeDialog(true) }
            Waits.await(Duration.ofMillis(100)) { close.isCompleted }
            CloudGatewayServer.shared().store().remove("appliance_category", "tws")
            GlobalContext.stopKoin()
        }

        /** The texts the Compose content of [view] shows. */
        private fun shownTexts(view: View): List<String> {
            val root = (view as ViewGroup).getChildAt(0) as? ViewRootForTest ?: return emptyList()
            val nodes = mutableListOf(root.semanticsOwner.unmergedRootSemanticsNode)
            val texts = mutableListOf<String>()
            while (nodes.isNotEmpty()) {
                val node = nodes.removeAt(0)
                nodes.addAll(node.children)
                node.config.getOrNull(SemanticsProperties.Text)?.forEach { texts.add(it.text) }
            }
            return texts
        }
    }

    private var service: ServiceController<TwsService>? = null

    @After
    fun tearDown() {
        stop(service)
    }

    @Test
    fun earbudsLinkShowsTheirBatteryPopUp() {
        service = startService()
        val earbuds = linkEarbuds()

        // The pop-up window comes up over other apps; once its battery part is shown, the earbuds answer
        // the battery query (left 80 %, right 60 %, case 40 %).
        answerBattery(earbuds)
        Waits.await(Duration.ofMillis(100)) { popUpTexts().containsAll(listOf("80%", "60%")) }
        assertTrue(popUpTexts().containsAll(listOf("80%", "60%")))
        // Its animation area (the earbuds' video absent here) shows the placeholder.
        val animation = popUpWindow()!!.descendants.filterIsInstance<AnimView>().single()
        assertTrue(animation.isShown && animation.height > 0 && animation.background != null)
    }

    @Test
    fun turningThePopUpSwitchOffStopsTheService() {
        val app = RuntimeEnvironment.getApplication()
        // The auto pop-up is on, with its permissions given (Bluetooth, over other apps, no battery optimisation).
        DataStoreUtil.input(app, TwsConstance.AUTO_DIALOG_OPEN_FLAG, true)
        ShadowSettings.setCanDrawOverlays(true)
        shadowOf(app.getSystemService(PowerManager::class.java)).setIgnoringBatteryOptimizations(app.packageName, true)
        val page = TwsPages.page(TwsPages.openControlPage())
        val popUpSwitch = page.requireView().findViewById<OSListItemView>(R.id.liv_set_dialog).switch
        Waits.await(Duration.ofMillis(100)) { popUpSwitch.isChecked }

        popUpSwitch.performClick()
        var stopped: Intent? = null
        Waits.await(Duration.ofMillis(100)) {
            stopped = shadowOf(app).nextStoppedService ?: stopped
            stopped?.component?.className == TwsService::class.java.name
        }
        assertEquals(TwsService::class.java.name, stopped?.component?.className)
        assertFalse(DataStoreUtil.output(app, TwsConstance.AUTO_DIALOG_OPEN_FLAG, true))
    }
}
