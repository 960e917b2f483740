/*
 * Drives the Matter pairing flow end to end through the real MatterActivity under Robolectric. The
 * test first fakes a Bluetooth device, its scan result and its GATT link, and waits for the
 * device's config row in the database; only then does it start the activity. It moves through the
 * Compose pages by tapping texts and setting text fields through their semantics actions, and
 * finally checks the started room-page intent. The tear-down stops Koin and empties the family,
 * room and appliance tables of the shared gateway store, so each test begins without leftover
 * rows.
 */
@file:OptIn(androidx.compose.ui.ExperimentalComposeUiApi::class, androidx.compose.ui.InternalComposeUiApi::class)

package com.syretro.nebula.devices.matter

import android.Manifest
import android.bluetooth.BluetoothGattService
import android.bluetooth.le.ScanRecord
import android.bluetooth.le.ScanResult
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.text.AnnotatedString
import androidx.camera.view.PreviewView
import android.view.View
import android.view.ViewGroup
import cloudgw.CloudGatewayServer
import com.syretro.nebula.R
import com.syretro.nebula.devicemanager.ui.DeviceManagerPages
import com.syretro.nebula.devices.matter.view.MatterActivity
import com.syretro.nebula.devices.matter.viewModel.InputCodeViewModel
import com.syretro.nebula.devices.matter.viewModel.WifiViewModel
import com.syretro.nebula.family.ui.activity.AddDeviceActivity
import com.syretro.nebula.librarybase.db.DbUtils
import com.syretro.nebula.start.StartApp
import java.util.UUID
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.ClassRule
import org.junit.Test
import org.junit.rules.ExternalResource
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowBluetoothDevice

/**
 * Pairing by the typed setup code, as a user goes: the scan page opens with its camera view, "Enter pairing code"
 * opens the code page, the typed code finds the device over Bluetooth and opens the Wi-Fi step, whose network and
 * password commission it, and the room page opens for it. Its own sandbox (a name that matches no class): Compose's
 * main-thread dispatcher and the Bluetooth helpers' adapter are static per sandbox.
 */
@RunWith(RobolectricTestRunner::class)
@Config(instrumentedPackages = ["com.syretro.nebula.devices.matter.typedcode"])
class MatterTypedCodeTest {

    companion object {
        @JvmField
        @ClassRule
        val GATEWAY: ExternalResource = DeviceManagerPages.gateway()
    }

    @After
    fun tearDown() {
        // Koin's context is global to the process, so it is stopped after each test.
        GlobalContext.stopKoin()
        val store = CloudGatewayServer.shared().store()
        // Each table maps to the JSON key that holds its row id, and every row is removed by that
        // id; a family row {familyId:951,...} is removed as "951".
        mapOf("family" to "familyId", "room" to "roomId", "appliance" to "applianceId").forEach { (table, key) ->
            store.all(table).forEach { store.remove(table, it.get(key).asString) }
        }
    }

    private fun root(activity: MatterActivity): ViewRootForTest = MatterBulbTest.composeRoot(activity.window.decorView)

    /** The page's text fields, once laid out: Robolectric draws nothing, so a changed page is measured here. */
    private fun fields(activity: MatterActivity): List<SemanticsNode> {
        // The tree is measured and laid out first: Robolectric draws no frames, so a page that
        // changed has no laid-out semantics until this call.
        root(activity).measureAndLayoutForTest()
        val fields = mutableListOf<SemanticsNode>()
        // The walk starts from the unmerged root so fields inside merged parents still show up; an
        // empty page gives an empty list.
        val nodes = mutableListOf(root(activity).semanticsOwner.unmergedRootSemanticsNode)
        while (nodes.isNotEmpty()) {
            // removeAt(0) takes the oldest node and children go to the end, so the walk is
            // breadth-first and index 0 is the first field found level by level.
            val node = nodes.removeAt(0)
            nodes.addAll(node.children)
            // Only nodes that carry the SetText action, that is editable fields, are kept.
            if (node.config.contains(SemanticsActions.SetText)) fields.add(node)
        }
        return fields
    }

    /** Types the text into the page's index-th text field, once the page shows it. */
    private fun type(activity: MatterActivity, index: Int, text: String) {
        // Waits until the field exists: index 1 needs at least two fields on the page.
        MatterBulbTest.await { fields(activity).size > index }
        // The SetText action is invoked directly, as an input method would, rather than by key
        // events.
        fields(activity)[index].config[SemanticsActions.SetText].action!!.invoke(AnnotatedString(text))
        // Running the main looper lets the new text reach the page's state and recompose before
        // the next lookup.
        shadowOf(android.os.Looper.getMainLooper()).idle()
    }

    /**
     * Depth-first: the view itself is checked first, then its children in order, and the first
     * match wins; null when none matches.
     */
    private fun find(view: View, type: Class<*>): View? = when {
        type.isInstance(view) -> view
        view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { find(view.getChildAt(it), type) }
        else -> null
    }

    @Test
    fun typedCodeLeadsThroughTheWifiStepToTheRoomPage() {
        MatterSetupCodeTest.home()
        StartApp.installProviders()
        val adapter = MatterSetupCodeTest.bluetoothOn()
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.NEARBY_WIFI_DEVICES)
        // The device advertises Matter's service data (discriminator 0xAAB, whose upper 4 bits, 10, the typed code
        // carries; vendor 0xFFF1, product 0x8000) and accepts the link.
        val record = byteArrayOf(
            2, 1, 6, 11, 0x16, 0xF6.toByte(), 0xFF.toByte(), 0, 0xAB.toByte(), 0x0A, 0xF1.toByte(), 0xFF.toByte(), 0,
            0x80.toByte(), 0, 0
        )
        // The shadow scanner hands this queued result to the app's next scan.
        shadowOf(adapter.bluetoothLeScanner).addScanResult(
            ScanResult(ShadowBluetoothDevice.newInstance("A4:C1:38:00:00:02"), ScanRecord.parseFromBytes(record), -50, 0L)
        )
        // The interceptor runs when the app opens a GATT link to this address: it adds a primary
        // service under the FFF6 base UUID and reports the link connected, so service discovery
        // can find it.
        shadowOf(adapter.getRemoteDevice("A4:C1:38:00:00:02")).setGattConnectionInterceptor { gatt ->
            val matterService = UUID.fromString("0000FFF6-0000-1000-8000-00805F9B34FB")
            shadowOf(gatt).addDiscoverableService(BluetoothGattService(matterService, BluetoothGattService.SERVICE_TYPE_PRIMARY))
            shadowOf(gatt).notifyConnection("A4:C1:38:00:00:02")
        }
        // 65521 and 32768 are 0xFFF1 and 0x8000 in decimal, the vendor and product the record
        // advertises; a null row means the config is not stored yet.
        MatterBulbTest.await { runBlocking { DbUtils.getDb().matterConfigDao()!!.getMatterConfigEntity("65521", "32768") } != null }

        // setup() takes the activity through create, start and resume.
        val activity = Robolectric.buildActivity(MatterActivity::class.java).setup().get()
        // Both the Compose root and the camera preview must exist before the scan page can be
        // tapped.
        MatterBulbTest.await { MatterBulbTest.composeRoot(activity.window.decorView) != null && find(activity.window.decorView, PreviewView::class.java) != null }
        assertNotNull("the scan page shows no camera view", find(activity.window.decorView, PreviewView::class.java))

        // Texts are looked up from the app's resources, so the taps follow the shown labels.
        MatterBulbTest.tapText(root(activity), activity.getString(R.string.matter_input_pair))
        MatterBulbTest.await { MatterBulbTest.pageModel(activity, InputCodeViewModel::class.java) != null }
        // The Wi-Fi step is reached only after the typed code matches the scanned device.
        type(activity, 0, "23331712339") // short discriminator 10, setup PIN 20202021
        MatterBulbTest.tapText(root(activity), activity.getString(R.string.module_device_manger_connect_guide_next_step))

        MatterBulbTest.await { MatterBulbTest.pageModel(activity, WifiViewModel::class.java) != null }
        assertNotNull("the typed code did not lead to the Wi-Fi step", MatterBulbTest.pageModel(activity, WifiViewModel::class.java))
        // On the Wi-Fi page field 0 takes the network name and field 1 the password.
        type(activity, 0, "Home")
        type(activity, 1, "secret-pass")
        // Clearing the queue leaves only the activity started by the next tap to be read.
        shadowOf(app).clearNextStartedActivities()
        MatterBulbTest.tapText(root(activity), activity.getString(R.string.module_device_manger_connect_guide_next_step))

        var roomPage: android.content.Intent? = null
        // nextStartedActivity removes the intent it returns, so it is kept as soon as it appears,
        // or the assertions would see null.
        MatterBulbTest.await { shadowOf(app).nextStartedActivity?.also { roomPage = it } != null }
        assertEquals(AddDeviceActivity::class.java.name, roomPage?.component?.className)
        // The room page must receive the bulb's pid as its extra.
        assertEquals(MatterSetupCodeTest.BULB, roomPage!!.getStringExtra("bundle_key_device_pid"))
        assertTrue(activity.isFinishing)
    }
}
