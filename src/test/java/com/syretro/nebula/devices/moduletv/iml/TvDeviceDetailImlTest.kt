/*
 * Seeds the shared gateway store with a TV category, a family, a room and one appliance, signs the
 * user in, starts MainActivity and loads the families, so the TV is known to the app. It then
 * opens DeviceDetailActivity with the TV's pid and MAC and reads the views of the fragment in its
 * container. The assertions wait until the MAC row shows the MAC, since the row is filled after
 * the page starts. The tear-down removes the seeded appliance and category rows by their keys.
 */
package com.syretro.nebula.devices.moduletv.iml

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import com.google.gson.JsonParser
import com.syretro.nebula.R
import com.syretro.nebula.activity.MainActivity
import com.syretro.nebula.family.ui.activity.DeviceDetailActivity
import com.syretro.nebula.family.ui.fragment.FamilyMainFragmentTest.await
import com.syretro.nebula.family.ui.fragment.FamilyMainFragmentTest.clearFamilies
import com.syretro.nebula.family.ui.fragment.FamilyMainFragmentTest.loadFamilies
import com.syretro.nebula.family.ui.fragment.FamilyMainFragmentTest.store
import com.syretro.nebula.librarybase.utils.DidUtil
import com.syretro.nebula.librarybase.widget.ItemView
import com.transsion.iot.widget.head.IOTHeadView
import com.transsion.xuanniao.account.AccountPages
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * The TV's detail page: a bound TV, paired by the device manager when the family's devices
 * load, opens the family's detail page by its route's intent; the TV module's IDeviceDetailSpi gives
 * the page its title, shows the MAC row, hides the firmware row and names the bottom button "unbind".
 */
@RunWith(RobolectricTestRunner::class)
@Config(instrumentedPackages = ["com.syretro.nebula.devices.moduletv.iml.TvDeviceDetailImlTest"]) // its own sandbox: the family pages keep static state
class TvDeviceDetailImlTest {
    /**
     * The same pid is used in the category, in the appliance and, with the MAC, to build the
     * appliance's did.
     */
    private val pid = "0x010701020212102001"
    private val mac = "AA:BB:CC:DD:EE:51"

    @After
    fun tearDown() {
        clearFamilies()
        // These keys match the ones the test put, "5051" and "tv51".
        store().remove("appliance", "5051")
        store().remove("appliance_category", "tv51")
    }

    @Test
    fun tvDetailPageShowsTheTvModulesRows() {
        val gateway = store()
        // Gson's parser is lenient, so the unquoted keys and single-quoted strings are accepted.
        gateway.put("appliance_category", "tv51", json("{navigationId:7,name:'TV',sort:1,applianceTypeList:[{pid:'$pid',name:'Syinix-43A1S',url:''}]}"))
        gateway.put("family", "951", json("{familyId:951,familyName:'Home',createUserId:7,roomCount:1,deviceCount:1,defaultFamily:true,modifyTime:1}"))
        gateway.put("room", "r9511", json("{roomId:'r9511',familyId:951,roomName:'Living',sort:0}"))
        // The appliance's familyId 951 and roomName 'Living' tie it to the family and room rows
        // put above; extensionObject is a string holding an empty JSON object.
        gateway.put("appliance", "5051", json("{applianceId:5051,applianceName:'Living TV',pid:'$pid',did:'" +
            DidUtil.creatDid(pid, mac) + "',deviceJoinTime:1,onlineStatus:true,curDevConnectNum:0,mac:'$mac'," +
            "bleFirmwareVersion:'',extensionObject:'{}',familyId:951,roomName:'Living'}"))
        AccountPages.signedInUser() // online, the app's user signed in
        Robolectric.buildActivity(MainActivity::class.java).setup()
        // The main looper is run so MainActivity's start-up work is done before the families load.
        shadowOf(Looper.getMainLooper()).idle()
        loadFamilies()

        val app = RuntimeEnvironment.getApplication()
        // The page finds its device by the pid and address extras alone.
        val intent = Intent(app, DeviceDetailActivity::class.java)
            .putExtra("bundle_key_device_pid", pid).putExtra("bundle_key_device_address", mac)
        val activity = Robolectric.buildActivity(DeviceDetailActivity::class.java, intent).setup().get()
        // requireView throws if the fragment has no view yet, so a missing page fails here.
        val page = activity.supportFragmentManager.findFragmentById(R.id.fl_container)!!.requireView()
        val macRow = page.findViewById<ItemView>(R.id.item_view_mac)
        await { macRow.rightText == mac }

        // If the head view's binding is null, the text becomes the string "null" and the check
        // fails.
        assertEquals(app.getString(R.string.module_common_device_detail),
            page.findViewById<IOTHeadView>(R.id.head_view).binding?.tvTitle?.text.toString())
        assertEquals(View.VISIBLE, macRow.visibility)
        assertEquals(app.getString(R.string.module_common_device_mac), macRow.leftText)
        assertEquals(View.GONE, page.findViewById<View>(R.id.rlItem).visibility)
        assertEquals(app.getString(R.string.module_common_device_unbind), page.findViewById<TextView>(R.id.tbv_view).text.toString())
        // The name row shows the appliance name stored in the gateway.
        assertEquals("Living TV", page.findViewById<ItemView>(R.id.item_view_name).rightText)
    }

    /**
     * Throws if the text does not parse to a JSON object.
     */
    private fun json(text: String) = JsonParser.parseString(text).asJsonObject
}
