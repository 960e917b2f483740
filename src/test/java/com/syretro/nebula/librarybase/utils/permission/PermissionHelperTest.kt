/*
 * Grants every scan permission and turns Bluetooth and Wi-Fi on but location off, so the location
 * switch is the only step the helper has to ask for. A Page fragment builds its PermissionHelper
 * in onCreate. The test calls showPermissionDialogs, presses the prompt's positive button, turns
 * location on, and hands back a cancelled result for the settings screen that was started. The
 * array passed to the callback must then hold GPS_SWITCH's byteValue at GPS_SWITCH's ordinal.
 */
package com.syretro.nebula.librarybase.utils.permission

import android.Manifest
import android.app.Activity
import android.bluetooth.BluetoothAdapter
import android.content.Context
import android.content.DialogInterface
import android.location.LocationManager
import android.net.wifi.WifiManager
import android.os.Bundle
import android.os.Looper
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.transsion.widgetslib.dialog.PromptDialog
import org.junit.Assert.assertEquals
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** The scan's permission step, as a page that scans every channel runs it. */
@RunWith(RobolectricTestRunner::class)
class PermissionHelperTest {
    /** A page that builds its helper while it is created, as the scan pages do. */
    class Page : Fragment() {
        /**
         * The helper is set only in onCreate, so it can be read only after the page has been
         * added.
         */
        lateinit var helper: PermissionHelper

        override fun onCreate(savedInstanceState: Bundle?) {
            super.onCreate(savedInstanceState)
            helper = PermissionHelper(this)
        }
    }

    @After
    fun stopKoin() {
        GlobalContext.stopKoin()
    }

    @Test
    fun locationTurnedOnFromTheScansPromptIsReportedOn() {
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT,
            Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.NEARBY_WIFI_DEVICES)
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true)
        (app.getSystemService(Context.WIFI_SERVICE) as WifiManager).isWifiEnabled = true
        val location = shadowOf(app.getSystemService(Context.LOCATION_SERVICE) as LocationManager)
        location.setLocationEnabled(false)
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val page = Page()
        // commitNow runs the page's onCreate at once, so the helper exists on the next line.
        activity.supportFragmentManager.beginTransaction().add(page, "page").commitNow()

        var reported: Array<Int?>? = null
        // The array is copied when reported, so the test keeps the values from that moment.
        page.helper.showPermissionDialogs { reported = it.copyOf() }
        // Idling the main looper lets the prompt dialog show before it is looked up.
        shadowOf(Looper.getMainLooper()).idle()
        (ShadowDialog.getLatestDialog() as PromptDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // The user turns location on in the settings screen, then comes back.
        location.setLocationEnabled(true)
        val settings = shadowOf(activity).nextStartedActivityForResult
        // The result is RESULT_CANCELED, so GPS_SWITCH can be reported on only from location's
        // actual state, which was turned on just before.
        shadowOf(activity).receiveResult(settings.intent, Activity.RESULT_CANCELED, null)
        shadowOf(Looper.getMainLooper()).idle()

        // The report is indexed by PermissionType ordinal; GPS_SWITCH's slot holding its own
        // byteValue is the "turned on" report the test expects.
        assertEquals(PermissionType.GPS_SWITCH.byteValue, reported!![PermissionType.GPS_SWITCH.ordinal])
    }
}
