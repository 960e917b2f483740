package com.syretro.nebula.devices.modulewatch.view.activity

import android.Manifest
import android.content.Context
import android.content.DialogInterface
import android.provider.Settings
import android.os.Looper
import android.view.View
import android.widget.CheckBox
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import com.syretro.nebula.R
import com.syretro.nebula.devices.modulewatch.WatchPages
import com.syretro.nebula.devices.modulewatch.databinding.WatchActivityAppMesBindingImpl
import com.syretro.nebula.devices.modulewatch.databinding.WatchActivityCallInBindingImpl
import com.syretro.nebula.devices.modulewatch.databinding.WatchActivityZenBindingImpl
import com.syretro.nebula.devices.modulewatch.service.WatchtNotificationMonitorService
import com.syretro.nebula.devices.modulewatch.view.fragment.AlarmListFragment
import com.syretro.nebula.devices.modulewatch.view.fragment.EditAlarmFragment
import com.syretro.nebula.start.Finger
import com.syretro.nebula.devices.modulewatch.viewmodel.UpgradeViewModel
import com.syretro.nebula.librarybase.db.DbUtils
import com.syretro.nebula.librarybase.db.WatchConfigEntity
import androidx.lifecycle.ViewModelProvider
import android.content.ComponentName
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.bluetooth.BluetoothGattCharacteristic
import com.syretro.nebula.devices.modulewatch.databinding.WatchActivityUpgradeBindingImpl
import com.yc.pedometer.sdk.BluetoothLeService
import com.syretro.nebula.start.StartApp
import uteota.UteOtaServer
import java.time.Duration
import java.util.UUID
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import android.telecom.TelecomManager
import android.telephony.TelephonyManager
import com.syretro.nebula.devices.modulewatch.utils.TelUtil
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowTelecomManager
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowLog
import com.transsion.widgetslib.dialog.PromptDialog

/**
 * From the settings tab of the watch's home page (the apps chosen among them): each setting is
 * stored in the watch's config and sent to the linked watch (the UTE SDK stand-in's frames).
 */
@RunWith(RobolectricTestRunner::class)
class WatchSettingPagesTest {

    @After
    fun stopKoin() {
        GlobalContext.stopKoin()
    }

    private fun config(): WatchConfigEntity = DbUtils.getDb().watchConfigDao()!!.getWatchConfig(WatchPages.MAC)!!

    private fun frames(command: Int) = WatchPages.sent().filter { it[0] == command.toByte() }

    @Test
    fun raiseToWakeOffIsStoredAndSentWithTheProfile() {
        WatchPages.watchReports(64)
        val setting = WatchPages.settings(WatchPages.openControlPage())
        // Raise to wake is on by default; the switch turns it off.
        assertTrue(setting.mboundView5.isChecked && setting.mboundView5.isEnabled)
        setting.mboundView5.performClick()
        WatchPages.idle()
        assertFalse(config().raiseHand)
        val profile = frames(0xA9).last()
        assertEquals(19, profile.size)
        assertEquals(0.toByte(), profile[10])
    }

    @Test
    fun newAlarmIsSavedAndSentToItsSlot() {
        val setting = WatchPages.settings(WatchPages.openControlPage())
        val alarms = WatchPages.open(setting.flAlarm, WatchAlarmActivity::class.java)
        // The list's one button adds an alarm (no blank second button shows).
        val add = alarms.findViewById<View>(R.id.tbv_add)
        assertFalse(add.findViewById<View>(R.id.btn_bottom).isShown)
        WatchPages.tap(add.findViewById(R.id.btn_top))
        val edit = alarms.supportFragmentManager.fragments.filterIsInstance<EditAlarmFragment>().single()
        // Monday (row 1) is chosen, then the alarm is saved.
        val days = edit.requireView().findViewById<RecyclerView>(R.id.rvDay)
        days.findViewHolderForAdapterPosition(1)!!.itemView.findViewById<CheckBox>(R.id.cb_select).performClick()
        edit.requireView().findViewById<View>(R.id.btnSave).performClick()
        WatchPages.idle()

        val alarm = config().alarmList.single()
        assertEquals(1, alarm.whichClock)
        assertEquals(2.toByte(), alarm.weekPeroid)
        val frame = frames(0xAB).single()
        assertEquals(listOf(2.toByte(), alarm.hour.toByte(), alarm.minute.toByte(), 2.toByte()), frame.subList(1, 5))
        assertEquals(1.toByte(), frame[8])

        // The edit page's Back leads to the list, whose Back leaves the alarms.
        WatchPages.tap(alarms.findViewById<View>(R.id.tbv_add).findViewById(R.id.btn_top))
        Finger.tapBack(alarms.supportFragmentManager.fragments.filterIsInstance<EditAlarmFragment>().single().requireView().findViewById(R.id.toolbar))
        WatchPages.idle()
        Finger.tapBack(alarms.supportFragmentManager.fragments.filterIsInstance<AlarmListFragment>().single().requireView().findViewById(R.id.toolbar))
        assertTrue(alarms.isFinishing)
    }

    @Test
    fun sedentaryReminderIsSentWithItsWindow() {
        // The watch takes the reminder's window in the frame (its function 16 of the second list).
        WatchPages.watchReports(16)
        val setting = WatchPages.settings(WatchPages.openControlPage())
        setting.mboundView10.performClick()
        WatchPages.idle()
        val window = config()
        assertTrue(window.sitLong)
        val frame = frames(0xD3).single()
        assertEquals(listOf(0xD3.toByte(), 1.toByte(), 60.toByte()), frame.subList(0, 3))
        assertEquals(
            listOf(window.fromTimeHour, window.fromTimeMinute, window.toTimeHour, window.toTimeMinute).map { it.toByte() },
            frame.subList(7, 11)
        )
        // The page's tool bar stands above the window's start, which opens the time picker; confirmed there, it is
        // stored and sent again.
        val page = WatchPages.open(setting.flSitLong, WatchSitLongActivity::class.java)
        assertTrue(WatchPages.above(page.findViewById(R.id.toolbar), page.findViewById(R.id.fl_start)))
        ShadowLog.clear()
        WatchPages.tap(page.findViewById(R.id.fl_start))
        WatchPages.tap((ShadowDialog.getLatestDialog() as PromptDialog).getButton(DialogInterface.BUTTON_POSITIVE))
        assertEquals(frame, frames(0xD3).single())
        assertEquals(window.fromTimeHour, config().fromTimeHour)
    }

    @Test
    fun zenSwitchTurnsDoNotDisturbOnAtOnce() {
        val setting = WatchPages.settings(WatchPages.openControlPage())
        setting.mboundView16.performClick()
        WatchPages.idle()
        assertTrue(config().zenMode)
        assertTrue(config().zenImmediately)
        val page = WatchPages.open(setting.flZen, WatchZenActivity::class.java)
        assertEquals(true, page.mZenViewModel.zenImmediately.value)
        // Below the page's tool bar, the schedule's switch turns the schedule on, whose start opens the time picker.
        val zen = DataBindingUtil.getBinding<WatchActivityZenBindingImpl>((page.findViewById<View>(android.R.id.content) as android.view.ViewGroup).getChildAt(0))!!
        assertTrue(WatchPages.above(zen.toolbar, zen.scButton))
        WatchPages.tap(zen.mboundView6)
        assertTrue(config().zenTiming)
        WatchPages.tap(zen.flZenStart)
        assertTrue(ShadowDialog.getLatestDialog() is PromptDialog && ShadowDialog.getLatestDialog().isShowing)
    }

    /** The phone's call service, whose end-call ends the ringing call (the platform's shadow ends none). */
    @Implements(TelecomManager::class)
    class CallEndingTelecomManager : ShadowTelecomManager() {
        @Implementation
        override fun endCall(): Boolean {
            setIsInCall(false)
            return true
        }
    }

    /** The incoming-call page, opened from the watch's settings with the phone, call log and contacts allowed. */
    private fun openCallInPage(): WatchActivityCallInBindingImpl {
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app).grantPermissions(
            Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_CALL_LOG,
            Manifest.permission.READ_CONTACTS, Manifest.permission.ANSWER_PHONE_CALLS
        )
        // The app may read the phone's notifications (the listener access is granted).
        Settings.Secure.putString(
            app.contentResolver, "enabled_notification_listeners",
            ComponentName(app, WatchtNotificationMonitorService::class.java).flattenToString()
        )
        val setting = WatchPages.settings(WatchPages.openControlPage())
        val page = WatchPages.open(setting.flCallIn, WatchCallInActivity::class.java)
        return DataBindingUtil.getBinding<WatchActivityCallInBindingImpl>(page.findViewById<View>(android.R.id.content).let { (it as android.view.ViewGroup).getChildAt(0) })!!
    }

    @Test
    fun callInRowTapTurnsTheReminderOn() {
        val binding = openCallInPage()
        assertFalse(binding.sbRemind.isChecked)
        // A finger on the row's edge, beside the switch, a second after the last tap: on, then off again (the
        // stored config outlives the test).
        val row = IntArray(2).also { binding.mboundView1.getLocationInWindow(it) }
        for (on in listOf(true, false)) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100))
            Finger.tap(binding.root.rootView, row[0] + 4f, row[1] + binding.mboundView1.height / 2f)
            WatchPages.idle()
            assertEquals(on, binding.sbRemind.isChecked)
            assertEquals(on, config().callIn)
        }
    }

    @Test
    @Config(shadows = [CallEndingTelecomManager::class])
    fun callAlertShowsTheCallerOnTheWatchWhoseKeyRejectsIt() {
        val app = RuntimeEnvironment.getApplication()
        val binding = openCallInPage()
        assertTrue(binding.sbRemind.isEnabled && WatchPages.above(binding.toolbar, binding.sbRemind))
        WatchPages.tap(binding.sbRemind)
        WatchPages.tap(binding.mboundView4)

        assertTrue(config().callIn)
        assertTrue(config().reject)
        // The last do-not-disturb frame carries the reject switch (8).
        assertEquals(8, frames(0xD7).last()[1].toInt() and 8)

        // A call rings: the watch gets the caller's number as text (type 0, length, GB2312 bytes).
        ShadowLog.clear()
        val phone = shadowOf(TelUtil.tm)
        phone.setCallState(TelephonyManager.CALL_STATE_RINGING, "10086")
        WatchPages.waitFor { frames(0xC5).isNotEmpty() }
        assertEquals(listOf(0, 5) + "10086".toByteArray().map { it.toInt() }, frames(0xC5).single().drop(2).map { it.toInt() })
        // Answered or over, the call ends the watch's alert.
        phone.setCallState(TelephonyManager.CALL_STATE_IDLE, null)
        WatchPages.waitFor { frames(0xC1).isNotEmpty() }
        assertEquals(listOf(0xC1.toByte(), 4.toByte()), frames(0xC1).single())

        // Another call rings and the watch's end-call key is pressed: the phone ends the call.
        val telecom = app.getSystemService(TelecomManager::class.java)
        shadowOf(telecom).setIsInCall(true)
        phone.setCallState(TelephonyManager.CALL_STATE_RINGING, "10086")
        val gatt = BluetoothLeService.mBluetoothGatt
        shadowOf(gatt).gattCallback.onCharacteristicChanged(gatt, BluetoothGattCharacteristic(UUID.randomUUID(), 0, 0), byteArrayOf(0xC1.toByte(), 1))
        assertFalse(telecom.isInCall)
    }

    @Test
    fun appMessagesPageTurnsForwardingOnForAChosenApp() {
        // A chat app of the watch's list is installed on the phone.
        val chat = PackageInfo().apply {
            packageName = "com.whatsapp"
            applicationInfo = ApplicationInfo().apply { packageName = "com.whatsapp" }
        }
        shadowOf(RuntimeEnvironment.getApplication().packageManager).apply {
            installPackage(chat)
            setApplicationIcon("com.whatsapp", android.graphics.drawable.ShapeDrawable().apply { intrinsicWidth = 48; intrinsicHeight = 48 })
        }
        // Notification access is off (androidx keeps the last listeners it read while the setting is unset).
        Settings.Secure.putString(RuntimeEnvironment.getApplication().contentResolver, "enabled_notification_listeners", "")
        val setting = WatchPages.settings(WatchPages.openControlPage())
        val page = WatchPages.open(setting.flAppMessage, WatchAppMesActivity::class.java)
        val binding = DataBindingUtil.getBinding<WatchActivityAppMesBindingImpl>((page.findViewById<View>(android.R.id.content) as android.view.ViewGroup).getChildAt(0))!!
        // The page asks for notification access.
        val ask = shadowOf(ShadowAlertDialog.getLatestAlertDialog())
        assertEquals(page.getString(R.string.module_device_watch_notification_access), ask.title.toString())
        assertEquals(page.getString(R.string.module_device_watch_notification_access_desc), ask.message.toString())
        val list = binding.mboundView1
        WatchPages.waitFor { list.findViewHolderForAdapterPosition(0) != null }
        assertFalse(config().appList.single { it.packageName == "com.whatsapp" }.enable)
        // The page's head stands above the list.
        assertTrue(WatchPages.above(binding.headView, list))

        WatchPages.tap((list.findViewHolderForAdapterPosition(0)!!.itemView as android.view.ViewGroup).getChildAt(2))
        assertTrue(config().appList.single { it.packageName == "com.whatsapp" }.enable)
    }

    @Test
    fun upgradePageChecksTheWatchVersionAndUpgradesTheWatch() {
        val app = RuntimeEnvironment.getApplication()
        // The phone is online; the vendor's upgrade server holds firmware V1.3 of the watch model M05.
        StartApp.online()
        val server = UteOtaServer.start()
        try {
            server.release("M05", "V1.3", ByteArray(4096) { it.toByte() })
            val setting = WatchPages.settings(WatchPages.openControlPage())
            val page = WatchPages.open(setting.frUpdate, WatchUpgradeActivity::class.java)
            val model = ViewModelProvider(page)[UpgradeViewModel::class.java]
            assertEquals(page.getString(R.string.module_device_watch_update_checking), model.statusText.value)
            assertEquals(1, frames(0xA1).size)

            // The watch answers the version read; the page shows it and asks the server.
            val gatt = BluetoothLeService.mBluetoothGatt
            shadowOf(gatt).gattCallback.onCharacteristicChanged(gatt, BluetoothGattCharacteristic(UUID.randomUUID(), 0, 0), byteArrayOf(0xA1.toByte()) + "M05V1.2".toByteArray())
            WatchPages.waitFor { model.statusText.value == page.getString(R.string.module_device_watch_has_update) }
            assertEquals("M05V1.2", model.currentVersion.value)
            assertEquals("M05V1.3", model.leastVersion.value)
            assertEquals(true, model.bottomBtnEnable.value)

            // The upgrade button writes the offered firmware to the watch, which then runs it.
            val root = (page.findViewById<View>(android.R.id.content) as android.view.ViewGroup).getChildAt(0)
            val button = DataBindingUtil.getBinding<WatchActivityUpgradeBindingImpl>(root)!!.mboundView5
            assertFalse(button.findViewById<View>(R.id.btn_bottom).isShown)
            WatchPages.tap(button.findViewById(R.id.btn_top))
            WatchPages.waitFor { model.showUpdating.value == false }
            assertEquals(page.getString(R.string.module_device_watch_no_upgrade), model.statusText.value)
            assertEquals("M05V1.3", app.getSharedPreferences("SettingSP", Context.MODE_PRIVATE).getString("img_local_version_name", null))
        } finally {
            server.stop()
        }
    }
}
