package com.syretro.nebula.devices.tws.ui.activity

import android.Manifest
import android.app.Application
import android.bluetooth.BluetoothAdapter
import android.content.DialogInterface
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import brarato.SppControl
import com.obrevo.protocol.spp.spec.DeviceMultiSppTws
import com.obrevo.protocol.spp.spec.sppFramesSent
import cloudgw.CloudGatewayServer
import com.alibaba.android.arouter.launcher.ARouter
import com.google.gson.JsonParser
import com.syretro.nebula.R
import com.syretro.nebula.device.ARouterDeviceInfo
import com.syretro.nebula.devicemanager.data.firmware_update.DeviceFirmwareUpdateUtil
import com.syretro.nebula.devicemanager.ui.DeviceManagerPages
import com.syretro.nebula.devices.tws.TwsPages
import com.syretro.nebula.devices.tws.bean.TwsInfoBean
import com.syretro.nebula.devices.tws.databinding.TwsFragmentMainPageBindingImpl
import com.syretro.nebula.devices.tws.repository.TwsConnectManager
import com.syretro.nebula.devices.tws.repository.TwsDeviceManager
import com.syretro.nebula.devices.tws.repository.TwsRepository
import com.syretro.nebula.devices.tws.ui.fragment.TwsSupportSppMainPageFragment
import com.syretro.nebula.devices.tws.ui.fragment.TwsUnSupportSppMainPageFragment
import com.syretro.nebula.family.ui.fragment.FirmwareUpgradeFragment
import com.syretro.nebula.librarybase.db.DbUtils
import com.syretro.nebula.librarybase.db.TwsEntity
import com.syretro.nebula.librarybase.extension.ServiceLoaderExt
import com.syretro.nebula.librarybase.utils.DidUtil
import com.syretro.nebula.librarybase.interfaces.devicemanager.IDeviceManagerSpi
import com.syretro.nebula.librarybase.utils.DataStoreUtil
import com.syretro.nebula.librarybase.widget.DeviceConnectDialog
import com.syretro.nebula.start.Finger
import com.syretro.nebula.start.Waits
import kotlinx.coroutines.runBlocking
import com.tencent.qgame.animplayer.AnimView
import com.transsion.widgetslib.dialog.PromptDialog
import com.transsion.widgetslistitemlayout.OSListItemView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowBluetoothSocket
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowSettings
import java.io.ByteArrayOutputStream
import java.time.Duration
import java.util.concurrent.Executors
import kotlin.concurrent.thread

/**
 * The earbuds' route opens the control page, which for an SPP model is
 * the main page bound through the earbud mapper; its Connect button has the app link bonded, connected earbuds over
 * SPP itself, and it shows the battery they report (the connect dialog closed and the switch rows enabled once the link is
 * up, the disconnected tip and Connect back and the switches disabled once it drops); earbuds whose
 * firmware is older than the one the catalogue names for SPP get the plain page with the phone's battery reading.
 */
@RunWith(RobolectricTestRunner::class)
class TwsControlActivityTest {
    companion object {
        @ClassRule
        @JvmField
        val GATEWAY = DeviceManagerPages.gateway()
    }

    /** The SPP link the app opened, and what it sent over it. */
    private var link: DeviceMultiSppTws? = null
    private val linkBytes = ByteArrayOutputStream()

    @After
    fun stopKoin() {
        // The link is closed: its read and send loops end (the send loop serves every link in the JVM; the read loop
        // gives up after a second of failed reads on the looper's clock) and the earbuds read as disconnected.
        link?.let {
            it.stopSppClient()
            Waits.await(Duration.ofMillis(500)) { !SppControl.mThreadRunning && TwsDeviceManager.getTwsBatteryBean(TwsPages.MAC)?.leftBattery == 0 }
        }
        CloudGatewayServer.shared().store().remove("appliance_category", "tws-lite")
        CloudGatewayServer.shared().store().remove("firmware", TwsPages.PID)
        GlobalContext.stopKoin()
    }

    @Test
    fun routeOpensTheSppMainPageWhoseConnectLinksTheEarbudsAndShowsTheirBattery() {
        val mac = TwsPages.MAC
        val activity = pageLinkedByConnect()
        val page = TwsPages.page(activity) as TwsSupportSppMainPageFragment
        val view = page.requireView()
        val socket = shadowOf(link!!.mClientSocket)
        // The app reads their battery (0x3B), which they answer: left 80 %, right 60 %, case 40 %.
        assertTrue("battery read", Waits.await(Duration.ofMillis(50)) { sentOverTheLink(socket).contains(0x3B.toByte()) })
        socket.inputStreamFeeder.write(byteArrayOf(0xEE.toByte(), 3, 0x3B, 0, 0, 80, 60, 40))
        val left = view.findViewById<TextView>(R.id.tv_left_power)
        Waits.await(Duration.ofMillis(50)) { left.text.toString() == "80%" }
        assertEquals("80%", left.text.toString())
        assertEquals("60%", view.findViewById<TextView>(R.id.tv_right_power).text.toString())
        // The link is up: "Connecting..." is gone and the switch rows may be used.
        assertTrue(ShadowDialog.getShownDialogs().none { it is DeviceConnectDialog && it.isShowing })
        val inEar = view.findViewById<OSListItemView>(R.id.liv_inear_test)
        assertTrue(inEar.switch.isEnabled && view.findViewById<OSListItemView>(R.id.liv_set_dialog).switch.isEnabled)

        // The settings rows show their titles, and a switch row the state the earbuds report.
        assertEquals(activity.getString(R.string.tws_row_in_ear_detection), inEar.viewTitle.text.toString())
        TwsDeviceManager.updateTwsInfoBean(mac, TwsInfoBean(currentMacAddress = mac, inearOutearSwitch = true))
        Waits.await(Duration.ofMillis(50)) { inEar.switch.isChecked }
        assertTrue(inEar.switch.isChecked)
        assertTrue(activity.isFinishing.not())
    }

    /** Linked earbuds that go out of reach: the page shows the disconnected tip and Connect again, its switches off. */
    @Test
    fun droppedLinkShowsTheTipAndConnectWithTheSwitchesDisabled() {
        val activity = pageLinkedByConnect()
        val view = TwsPages.page(activity).requireView()
        val inEar = view.findViewById<OSListItemView>(R.id.liv_inear_test)
        assertTrue(Waits.await(Duration.ofMillis(50)) { inEar.switch.isEnabled })
        // The earbuds answer the battery read, then are gone: their end of the link is dead, and reads fail.
        val socket = shadowOf(link!!.mClientSocket)
        thread { socket.inputStreamFeeder.write(byteArrayOf(0xEE.toByte(), 3, 0x3B, 0, 0, 80, 60, 40)) }.join()

        val binding = DataBindingUtil.getBinding<TwsFragmentMainPageBindingImpl>(view)!!
        val connect = binding.groupLight as TextView
        assertTrue("dropped", Waits.await(Duration.ofMillis(50)) { !TwsConnectManager.isTwsSppConnected(TwsPages.MAC) && connect.isShown })
        TwsPages.idle()
        assertEquals(activity.getString(R.string.module_tws_unconnect_tip_2), binding.tvColor.text.toString())
        assertTrue(binding.tvColor.isShown)
        assertEquals(activity.getString(R.string.module_tws_connect), connect.text.toString())
        assertTrue(!inEar.switch.isEnabled && !view.findViewById<OSListItemView>(R.id.liv_set_dialog).switch.isEnabled)
    }

    /**
     * The feature guide: the first link of earbuds that still need their feature guide (with gestures) shows the guide;
     * its Show me opens the gestures' video pages, call control then (Continue) media control.
     */
    @Test
    fun firstLinkShowsTheFeatureGuideWhoseShowMeOpensTheGestureVideos() {
        val app: Application = RuntimeEnvironment.getApplication()
        TwsRepository.resetUserGideFlag(app, TwsPages.MAC, false)
        DbUtils.getDb().twsDao()!!.insertTws(TwsEntity.getDefault(TwsPages.MAC, TwsPages.PID)
            .apply { remoteFun = """{"pid":"${TwsPages.PID}","supportGestureSelfDefined":1}""" })
        // The app may draw over other apps, as the earbuds' pop-up window has it allowed.
        ShadowSettings.setCanDrawOverlays(true)
        pageLinkedByConnect()

        val guide = shownPrompt(app.getString(R.string.tws_guide_title))
        val calls = app.getString(R.string.module_tws_call_control)
        val media = app.getString(R.string.module_tws_media_control)
        assertEquals("$calls\n$media", guide.mController.mMessageView.text.toString())
        tap(guide.getButton(DialogInterface.BUTTON_POSITIVE))
        val callVideo = shownPrompt(calls)
        val callAnim = callVideo.findViewById<AnimView>(R.id.lav_anim)
        // Its video is absent here: the area shows its placeholder.
        assertTrue(callAnim.isShown && callAnim.height > 0 && callAnim.background != null)
        tap(callVideo.getButton(DialogInterface.BUTTON_POSITIVE))
        assertTrue(shownPrompt(media).findViewById<AnimView>(R.id.lav_anim).isShown)
    }

    /**
     * Earbuds whose pop-up window the app may set up: their first link asks once to turn its animation on, instead of
     * the feature guide; Cancel leaves the guide, which their later links do not show.
     */
    @Test
    fun firstLinkOfPopUpEarbudsAsksOnceToTurnOnTheAnimation() {
        val app: Application = RuntimeEnvironment.getApplication()
        TwsRepository.resetUserGideFlag(app, TwsPages.MAC, false)
        DataStoreUtil.input(app, "tws_show_open_dialog_flag", true)
        DbUtils.getDb().twsDao()!!.insertTws(TwsEntity.getDefault(TwsPages.MAC, TwsPages.PID).apply { showSetDialog = true })
        pageLinkedByConnect()

        tap(shownPrompt(app.getString(R.string.module_tws_open_Auto_tip)).getButton(DialogInterface.BUTTON_NEGATIVE))
        assertTrue(DataStoreUtil.output(app, "tws_show_guide_dialog_flag", "").contains("\"${TwsPages.MAC}\":true"))
        assertTrue(!DataStoreUtil.output(app, "tws_show_open_dialog_flag", true))
    }

    /**
     * The earbuds' page from its route with bonded earbuds connected to the phone (A2DP) and no SPP link yet; a finger
     * on its Connect has the app open its own SPP link to them (Robolectric's socket is their end).
     */
    private fun pageLinkedByConnect(): TwsControlActivity {
        val app: Application = RuntimeEnvironment.getApplication()
        val mac = TwsPages.MAC
        TwsPages.freshProcessState()
        // A user who agreed to the privacy notice at the app's start.
        DataStoreUtil.input(app, "agreement_version", "3.1")
        DataStoreUtil.input(app, "agreement_agree", true)
        // Bonded earbuds, connected to the phone (A2DP), with no SPP link yet.
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN)
        TwsPages.bondedConnectedEarbuds()

        ARouter.getInstance().build("/ModuleTws/ControlActivity")
            .withParcelable("deviceInfo", ARouterDeviceInfo("Buds", mac, null, TwsPages.PID))
            // Entered from the main page: a page whose earbuds are not linked yet stays open.
            .withString("device_control_enter_type", "Goto_TwsMAIN")
            .navigation(app)
        val started = shadowOf(app).nextStartedActivity
        assertEquals(TwsControlActivity::class.java.name, started.component?.className)
        val activity = Robolectric.buildActivity(TwsControlActivity::class.java, started).setup().get()
        shadowOf(Looper.getMainLooper()).idle()

        val page = activity.supportFragmentManager.findFragmentById(R.id.fl_container_tws)
        assertTrue(page is TwsSupportSppMainPageFragment)
        val view = page!!.requireView()
        val binding = DataBindingUtil.getBinding<ViewDataBinding>(view)
        assertTrue(binding is TwsFragmentMainPageBindingImpl)
        // The page shows the earbuds unlinked, their switches off.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        assertTrue(!view.findViewById<OSListItemView>(R.id.liv_inear_test).switch.isEnabled)
        tap((binding as TwsFragmentMainPageBindingImpl).groupLight)
        // "Connecting…" floats over the page on its own background.
        val connecting = ShadowDialog.getShownDialogs().filterIsInstance<DeviceConnectDialog>().last()
        assertTrue(connecting.window!!.isFloating && connecting.findViewById<ViewGroup>(android.R.id.content).getChildAt(0).background != null)
        assertTrue("linked", Waits.await(Duration.ofMillis(50)) { TwsConnectManager.isTwsSppConnected(mac) })
        link = TwsDeviceManager.mTwsDeviceSppClientMap[mac]
        TwsPages.idle()
        return activity
    }

    /** A finger's tap on the view ([Finger.tap]) once the earbuds' work has landed. */
    private fun tap(view: View) {
        TwsPages.idle()
        Finger.tap(view)
    }

    /** The dialog with this title, once it shows. */
    private fun shownPrompt(title: String): PromptDialog {
        var prompt: PromptDialog? = null
        assertTrue("\"$title\" showed", Waits.await(Duration.ofMillis(50)) {
            prompt = ShadowDialog.getShownDialogs().filterIsInstance<PromptDialog>()
                .lastOrNull { it.isShowing && it.findViewById<TextView>(R.id.text_title)?.text?.toString() == title }
            prompt != null
        })
        return prompt!!
    }

    /** The function codes of the frames the app has sent the earbuds over [socket]'s link. */
    private fun sentOverTheLink(socket: ShadowBluetoothSocket): List<Byte> = sppFramesSent(socket, linkBytes).map { it[2] }

    /** Linked earbuds answer the page's battery read, then report their levels as they change; the page shows each. */
    @Test
    fun linkedEarbudsBatteryShowsAsTheyAnswerAndReportIt() {
        val activity = TwsPages.openControlPage()
        val earbuds = TwsDeviceManager.mTwsDeviceSppClientMap[TwsPages.MAC]!!
        val view = TwsPages.page(activity).requireView()
        val left = view.findViewById<TextView>(R.id.tv_left_power)
        val right = view.findViewById<TextView>(R.id.tv_right_power)
        // The answer to the battery read (0x3B): left 55 %, right 35 %, case 90 %.
        earbuds.workReceiveData(0x3B, 0, false, false, listOf<Byte>(55, 35, 90))
        Waits.await(Duration.ofMillis(50)) { left.text.toString() == "55%" }
        assertEquals("55%", left.text.toString())
        assertEquals("35%", right.text.toString())
        // The page's content, with the battery, stands below the tool bar, the battery inside the window.
        TwsPages.idle()
        val top = { v: View -> IntArray(2).also { v.getLocationInWindow(it) }[1] }
        val bar = view.findViewById<View>(R.id.os_flt)
        val content = view.findViewById<View>(R.id.sv_content)
        assertTrue(left.isShown && top(content) >= top(bar) + bar.height && top(left) + left.height <= view.height)
        // A change the earbuds report (0x3D).
        earbuds.workReceiveData(0x3D, 0, false, false, listOf<Byte>(20, 100, 70))
        Waits.await(Duration.ofMillis(50)) { left.text.toString() == "20%" }
        assertEquals("20%", left.text.toString())
        assertEquals("100%", right.text.toString())
    }

    /**
     * The upgrade prompt: once the page's earbuds are linked (their firmware not reported yet), the cloud's forced
     * version brings the upgrade prompt (the page checks once for the link); confirming it opens the firmware page,
     * and the prompt's closing does not leave the page.
     */
    @Test
    fun confirmingTheForcedUpgradePromptOpensTheFirmwarePage() {
        CloudGatewayServer.shared().store().put("firmware", TwsPages.PID, JsonParser.parseString(
            "{latestVer:'1.2.0',supportVer:'1.0.0',des:'fixes',icon:'',updateType:2}").asJsonObject)
        TwsPages.online()
        val activity = TwsPages.openControlPage()

        Waits.await(Duration.ofMillis(50)) { DeviceFirmwareUpdateUtil.mDeviceUpgradeDialog?.isShowing == true }
        DeviceFirmwareUpdateUtil.mDeviceUpgradeDialog!!.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        Waits.await(Duration.ofMillis(50)) { DeviceFirmwareUpdateUtil.mDeviceUpgradeDialog?.isShowing == false }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        val firmware = TwsPages.page(activity)
        assertTrue(firmware is FirmwareUpgradeFragment)
        assertEquals(DidUtil.creatDid(TwsPages.PID, TwsPages.MAC), firmware.arguments?.getString("device_did"))
        assertTrue(!activity.isFinishing)
    }

    @Test
    fun earbudsWithoutSppFirmwareOpenThePlainPageWithThePhonesBatteryReading() {
        val app: Application = RuntimeEnvironment.getApplication()
        val pid = "0x000200030503109001"
        // The catalogue's earbuds offer SPP from firmware 2.0 on.
        CloudGatewayServer.shared().store().put("appliance_category", "tws-lite", JsonParser.parseString(
            "{navigationId:2,name:'Earbuds',sort:1,applianceTypeList:[{pid:'$pid',name:'KORVO Lite',url:'',supportSppMinVersion:'2.0'}]}").asJsonObject)
        TwsPages.online()
        // The app reloads the catalogue once online (as after a sign-in); an earlier load may have cached another list.
        val spi = ServiceLoaderExt.loadFirstClass(IDeviceManagerSpi::class.java)!!
        val lookups = Executors.newSingleThreadExecutor()
        val lookup = lookups.submit<Any?> { runBlocking { spi.requestOnlineDeviceList(false); spi.getSupportDevice(pid) } }
        Waits.await(Duration.ofMillis(100)) { lookup.isDone }
        lookups.shutdown()
        // The earbuds are connected to the phone, which reads their battery.
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN)
        val adapter = BluetoothAdapter.getDefaultAdapter()
        shadowOf(adapter).setEnabled(true)
        val device = adapter.getRemoteDevice(TwsPages.MAC)
        shadowOf(device).setConnected(true)
        shadowOf(device).setBatteryLevel(70)
        shadowOf(adapter).setBondedDevices(setOf(device))

        ARouter.getInstance().build("/ModuleTws/ControlActivity")
            .withParcelable("deviceInfo", ARouterDeviceInfo("Buds", TwsPages.MAC, null, pid, extraGsonStr = "{\"bleFirmwareVersion\":\"1.5\"}"))
            .withString("device_control_enter_type", "Goto_TwsMAIN")
            .navigation(app)
        val activity = Robolectric.buildActivity(TwsControlActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        Waits.await(Duration.ofMillis(50)) { activity.supportFragmentManager.findFragmentById(R.id.fl_container_tws) != null }
        val page = activity.supportFragmentManager.findFragmentById(R.id.fl_container_tws)
        assertTrue(page is TwsUnSupportSppMainPageFragment)
        val battery = page!!.requireView().findViewById<TextView>(R.id.tv_batter)
        Waits.await(Duration.ofMillis(50)) { battery.text.toString() == "70%" }
        assertEquals("70%", battery.text.toString())
    }
}
