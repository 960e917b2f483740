/*
 * Seeds the store with a TV category, a family with two rooms and one bound TV, signs the user in,
 * starts the main page and loads the families, then opens the detail activity with the TV's pid
 * and address as extras. Once the name row shows the stored name, it renames the TV through the
 * dialog and waits for the store's appliance record to carry the new name. It then opens the room
 * picker from the room row, taps Kitchen and the header's confirm, and waits for the record's
 * roomName to change. The teardown removes the records it added so later tests in the store do not
 * see them.
 */
package com.syretro.nebula.family.ui.fragment;

import static com.syretro.nebula.family.ui.fragment.FamilyMainFragmentTest.await;
import static com.syretro.nebula.family.ui.fragment.FamilyMainFragmentTest.clearFamilies;
import static com.syretro.nebula.family.ui.fragment.FamilyMainFragmentTest.loadFamilies;
import static com.syretro.nebula.family.ui.fragment.FamilyMainFragmentTest.store;
import static com.syretro.nebula.start.Finger.tap;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import cloudgw.GatewayStore;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.syretro.nebula.R;
import com.syretro.nebula.activity.MainActivity;
import com.syretro.nebula.family.ui.activity.DeviceDetailActivity;
import com.syretro.nebula.librarybase.utils.DidUtil;
import com.syretro.nebula.librarybase.widget.ItemView;
import com.transsion.iot.widget.head.IOTHeadView;
import com.transsion.xuanniao.account.AccountPages;

import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * A bound TV's detail page, opened by its route's intent as the device pages open it,
 * shows the device's name; renaming it and picking another room change the device in the cloud.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.syretro.nebula.family.ui.fragment.DeviceDetailFragment") // its own sandbox: the family pages keep static state
public class DeviceDetailFragmentTest {
    /**
     * PID and MAC feed the category entry, the appliance's pid, mac and derived did, and the
     * intent's extras, so all of them agree.
     */
    private static final String PID = "0x010701020212102001";
    private static final String MAC = "AA:BB:CC:DD:EE:31";

    /**
     * JUnit runs this after the test even when an assertion fails, so the TV and its category
     * leave the store either way.
     */
    @After
    public void tearDown() throws Exception {
        clearFamilies();
        store().remove("appliance", "5041");
        store().remove("appliance_category", "tv41");
    }

    @Test
    public void detailPageRenamesTheDeviceAndMovesItToAnotherRoom() throws Exception {
        GatewayStore gateway = store();
        // The category gives the TV's pid a type entry with a model name.
        gateway.put("appliance_category", "tv41", json("{navigationId:7,name:'TV',sort:1,applianceTypeList:[{pid:'"
                + PID + "',name:'Syinix-43A1S',url:''}]}"));
        // roomCount 2 and deviceCount 1 match the two rooms and the one TV stored below.
        gateway.put("family", "941", json("{familyId:941,familyName:'Home',createUserId:7,roomCount:2,deviceCount:1,"
                + "defaultFamily:true,modifyTime:1}"));
        gateway.put("room", "r9411", json("{roomId:'r9411',familyId:941,roomName:'Living',sort:0}"));
        gateway.put("room", "r9412", json("{roomId:'r9412',familyId:941,roomName:'Kitchen',sort:1}"));
        // The did is built from the same PID and MAC pair the intent passes at the detail page's
        // start.
        gateway.put("appliance", "5041", json("{applianceId:5041,applianceName:'Living TV',pid:'" + PID + "',did:'"
                + DidUtil.INSTANCE.creatDid(PID, MAC) + "',deviceJoinTime:1,onlineStatus:true,curDevConnectNum:0,mac:'"
                + MAC + "',bleFirmwareVersion:'',extensionObject:'{}',familyId:941,roomName:'Living'}"));
        AccountPages.signedInUser(); // online, the app's user signed in
        Robolectric.buildActivity(MainActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        // The families are loaded before the detail activity starts.
        loadFamilies();

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DeviceDetailActivity.class)
                .putExtra("bundle_key_device_pid", PID).putExtra("bundle_key_device_address", MAC);
        DeviceDetailActivity activity = Robolectric.buildActivity(DeviceDetailActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        Fragment page = activity.getSupportFragmentManager().findFragmentById(R.id.fl_container);
        assertTrue(page instanceof DeviceDetailFragment);
        ItemView name = page.requireView().findViewById(R.id.item_view_name);
        // Polls until the name row shows the name stored for appliance 5041.
        await(() -> "Living TV".equals(name.getRightText()));

        // Advances the main looper's clock by two seconds so tasks posted with delays up to that
        // long run before the click.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        name.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The latest dialog is the one the name row's click opened.
        Dialog rename = ShadowDialog.getLatestDialog();
        ((EditText) rename.findViewById(R.id.et_input)).setText("Bedroom TV");
        rename.findViewById(R.id.tv_confirm).performClick();
        // Waits on the store's record, not the row, so the rename must reach the cloud record.
        await(() -> "Bedroom TV".equals(gateway.get("appliance", "5041").get("applianceName").getAsString()));

        View room = page.requireView().findViewById(R.id.item_view_room);
        await(room::hasOnClickListeners); // once the family's members show the user may manage its rooms
        room.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The room picker replaces the detail page in the same container.
        Fragment rooms = activity.getSupportFragmentManager().findFragmentById(R.id.fl_container);
        assertTrue(rooms instanceof DeviceSelectRoomFragment);
        RecyclerView list = rooms.requireView().findViewById(R.id.rv_room_list);
        // the add-room row, then the family's two rooms
        await(() -> list.getAdapter().getItemCount() == 3 && list.findViewHolderForAdapterPosition(2) != null);
        // Position 0 is the add-room row; the rooms' order is not assumed, so position 1 is taken
        // if it reads Kitchen, else position 2.
        View kitchen = list.findViewHolderForAdapterPosition(
                "Kitchen".contentEquals(((TextView) list.findViewHolderForAdapterPosition(1).itemView
                        .findViewById(R.id.tv_item_room_name)).getText()) ? 1 : 2).itemView;
        // A finger on the room and on the page's confirm.
        tap(kitchen);
        // The head view's right image serves as the page's confirm.
        tap(((IOTHeadView) rooms.requireView().findViewById(R.id.head_view)).getBinding().ivRightImg);
        await(() -> "Kitchen".equals(gateway.get("appliance", "5041").get("roomName").getAsString()));
    }

    /**
     * JsonParser.parseString reads leniently, which admits the unquoted keys and single quotes
     * above; getAsJsonObject throws if the text is not an object.
     */
    private static JsonObject json(String text) {
        return JsonParser.parseString(text).getAsJsonObject();
    }
}
