/*
 * Seeds the shared gateway store with an earbuds category, a family, a room and one appliance
 * whose did is built from the earbuds' pid and MAC, then signs the user in and starts the main
 * activity so the family's devices load. It then opens the device detail activity for that same
 * pid and address and reads the page in its container fragment. Once the MAC row shows the
 * address, the page's rows are filled, and the test checks that the firmware row is visible with
 * its label. tearDown clears the families and removes the appliance and category entries the test
 * put.
 */
package com.syretro.nebula.devices.tws.iml;

import static com.syretro.nebula.family.ui.fragment.FamilyMainFragmentTest.await;
import static com.syretro.nebula.family.ui.fragment.FamilyMainFragmentTest.clearFamilies;
import static com.syretro.nebula.family.ui.fragment.FamilyMainFragmentTest.loadFamilies;
import static com.syretro.nebula.family.ui.fragment.FamilyMainFragmentTest.store;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import cloudgw.GatewayStore;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.syretro.nebula.R;
import com.syretro.nebula.activity.MainActivity;
import com.syretro.nebula.devices.tws.TwsPages;
import com.syretro.nebula.family.ui.activity.DeviceDetailActivity;
import com.syretro.nebula.librarybase.utils.DidUtil;
import com.syretro.nebula.librarybase.widget.ItemView;
import com.transsion.xuanniao.account.AccountPages;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Bound earbuds, paired by the device manager when the family's devices load, reach the earbuds
 * module's IDeviceDetailSpi (not the Matter module's): the family's detail page shows their firmware row.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.syretro.nebula.devices.tws.iml.TwsDeviceDetailImlTest") // its own sandbox: the family pages keep static state
public class TwsDeviceDetailImlTest {

    @After
    public void tearDown() throws Exception {
        clearFamilies();
        // These keys match the puts in the test, so a later test reading the store does not find
        // these earbuds.
        store().remove("appliance", "5042");
        store().remove("appliance_category", "tws42");
    }

    @Test
    public void earbudsDetailPageShowsTheFirmwareRow() throws Exception {
        GatewayStore gateway = store();
        // The category's type list carries the same TwsPages.PID that the appliance record and the
        // detail intent use.
        gateway.put("appliance_category", "tws42", json("{navigationId:2,name:'Audio',sort:1,applianceTypeList:[{pid:'"
                + TwsPages.PID + "',name:'Buds',url:''}]}"));
        gateway.put("family", "942", json("{familyId:942,familyName:'Home',createUserId:7,roomCount:1,deviceCount:1,"
                + "defaultFamily:true,modifyTime:1}"));
        gateway.put("room", "r9421", json("{roomId:'r9421',familyId:942,roomName:'Living',sort:0}"));
        // familyId 942 ties the appliance to the family record, and roomName matches the room
        // record; bleFirmwareVersion gives the firmware row a version to show.
        gateway.put("appliance", "5042", json("{applianceId:5042,applianceName:'Buds',pid:'" + TwsPages.PID + "',did:'"
                + DidUtil.INSTANCE.creatDid(TwsPages.PID, TwsPages.MAC) + "',deviceJoinTime:1,onlineStatus:true,"
                + "curDevConnectNum:0,mac:'" + TwsPages.MAC + "',bleFirmwareVersion:'2.3.1',extensionObject:'{}',"
                + "familyId:942,roomName:'Living'}"));
        AccountPages.signedInUser(); // online, the app's user signed in
        Robolectric.buildActivity(MainActivity.class).setup();
        // Runs the work that the main activity's setup posted before the families are loaded.
        shadowOf(Looper.getMainLooper()).idle();
        loadFamilies();

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DeviceDetailActivity.class)
                .putExtra("bundle_key_device_pid", TwsPages.PID).putExtra("bundle_key_device_address", TwsPages.MAC);
        DeviceDetailActivity activity = Robolectric.buildActivity(DeviceDetailActivity.class, intent).setup().get();
        View page = activity.getSupportFragmentManager().findFragmentById(R.id.fl_container).requireView();
        ItemView mac = page.findViewById(R.id.item_view_mac);
        // The detail rows are filled asynchronously, so the checks below wait until the MAC row
        // shows the address.
        await(() -> TwsPages.MAC.equals(mac.getRightText())); // the detail's rows are set
        assertEquals(View.VISIBLE, page.findViewById(R.id.rlItem).getVisibility());
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.module_tws_firmware_version),
                ((TextView) page.findViewById(R.id.tv_firmware_left_text)).getText().toString());
    }

    private static JsonObject json(String text) {
        // Gson's parseString parses leniently, so the unquoted keys and single-quoted strings
        // above are accepted; text that is not a JSON object makes getAsJsonObject throw.
        return JsonParser.parseString(text).getAsJsonObject();
    }
}
