package com.syretro.nebula.family.ui.fragment;

import static com.syretro.nebula.family.ui.fragment.FamilyMainFragmentTest.await;
import static com.syretro.nebula.family.ui.fragment.FamilyMainFragmentTest.clearFamilies;
import static com.syretro.nebula.family.ui.fragment.FamilyMainFragmentTest.loadFamilies;
import static com.syretro.nebula.family.ui.fragment.FamilyMainFragmentTest.store;
import static com.syretro.nebula.family.ui.fragment.RoomManagerFragmentTest.row;
import static com.syretro.nebula.start.Finger.longPress;
import static com.syretro.nebula.start.Finger.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.graphics.drawable.GradientDrawable;
import android.os.Looper;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonParser;
import com.syretro.nebula.R;
import com.syretro.nebula.activity.MainActivity;
import com.syretro.nebula.family.databinding.FragmentDeleteDeviceBindingImpl;
import com.transsion.widgetslib.dialog.PromptDialog;
import com.transsion.xuanniao.account.AccountPages;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A long press on a Home device (a router) opens the device editing page with that device selected;
 * its card shows whether it is ticked, in two colours, as a finger unticks and ticks it again, and the delete bar shows
 * its word; a finger on that word and a confirmation unbind it from the family in the cloud, and the page
 * returns to the Home tab. Its system card
 * goes with no uncaught exception: a device with no card (no template) has none to unregister.
 */
@RunWith(RobolectricTestRunner.class)
// Its own sandbox (the family pages keep static state), on the app's first start (its device manager's scan finds the router).
@Config(instrumentedPackages = "com.syretro.nebula.family.ui.fragment.DeleteDeviceFragment")
public class DeleteDeviceFragmentTest {

    @After
    public void tearDown() throws Exception {
        clearFamilies();
        store().remove("appliance", "5011");
    }

    @Test
    public void longPressedDeviceIsUnboundFromTheFamily() throws Exception {
        store().put("family", "911", JsonParser.parseString("{familyId:911,familyName:'Home',createUserId:7,roomCount:1,"
                + "deviceCount:1,defaultFamily:true,modifyTime:1}").getAsJsonObject());
        store().put("room", "r911", JsonParser.parseString("{roomId:'r911',familyId:911,roomName:'Hall',sort:0}")
                .getAsJsonObject());
        store().put("appliance", "5011", JsonParser.parseString("{applianceId:5011,applianceName:'Router',"
                + "pid:'0x050B00030910107000',did:'RT5011',deviceJoinTime:1,onlineStatus:true,curDevConnectNum:0,mac:'AA:BB',"
                + "bleFirmwareVersion:'',extensionObject:'{}',familyId:911,roomName:'Hall'}").getAsJsonObject());
        List<Throwable> uncaught = new CopyOnWriteArrayList<>();
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> uncaught.add(e));
        AccountPages.signedInUser(); // online, the app's user signed in
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        loadFamilies();
        RecyclerView devices = main.findViewById(R.id.rv_devices);
        await(() -> devices.getAdapter() != null && devices.getAdapter().getItemCount() == 1);

        longPress(row(devices, 0));
        Fragment edit = main.getSupportFragmentManager().findFragmentById(R.id.fl_container);
        assertTrue(edit instanceof DeleteDeviceFragment);
        FragmentDeleteDeviceBindingImpl binding = (FragmentDeleteDeviceBindingImpl) ((DeleteDeviceFragment) edit).getBinding();
        await(() -> binding.rvDevices.getAdapter() != null && binding.rvDevices.getAdapter().getItemCount() == 1);
        await(() -> binding.rvDevices.getChildCount() == 1);
        CheckedTextView mark = binding.rvDevices.getChildAt(0).findViewById(R.id.cb_device_select);
        await(mark::isChecked);
        assertTrue(mark.isShown() && mark.getCheckMarkDrawable() != null && mark.getWidth() > 0 && mark.getHeight() > 0);
        int ticked = ((GradientDrawable) mark.getCheckMarkDrawable().getCurrent()).getColor().getDefaultColor();
        tap(row(binding.rvDevices, 0));
        await(() -> !((CheckedTextView) row(binding.rvDevices, 0).findViewById(R.id.cb_device_select)).isChecked());
        CheckedTextView unticked = row(binding.rvDevices, 0).findViewById(R.id.cb_device_select);
        assertNotEquals(ticked, ((GradientDrawable) unticked.getCheckMarkDrawable().getCurrent()).getColor().getDefaultColor());
        tap(row(binding.rvDevices, 0));
        await(() -> ((CheckedTextView) row(binding.rvDevices, 0).findViewById(R.id.cb_device_select)).isChecked());
        // The delete bar shows its art and its word; a finger on the word asks to unbind.
        TextView word = binding.mboundView3.findViewById(R.id.tv_delete_devices);
        assertEquals(main.getString(R.string.module_device_manger_delete), word.getText().toString());
        assertTrue(word.isShown() && word.getWidth() > 0
                && ((ImageView) binding.mboundView3.findViewById(R.id.iv_delete_devices)).getDrawable() != null);
        tap(word);
        PromptDialog confirm = (PromptDialog) ShadowDialog.getLatestDialog();
        assertNotNull(confirm);
        // Cancel and Unbind read on their backgrounds, in two colours.
        android.widget.Button cancel = confirm.getButton(DialogInterface.BUTTON_NEGATIVE);
        android.widget.Button unbind = confirm.getButton(DialogInterface.BUTTON_POSITIVE);
        assertTrue(FamilySettingFragmentTest.contrast(cancel) >= 4.5 && FamilySettingFragmentTest.contrast(unbind) >= 4.5);
        assertNotEquals(cancel.getCurrentTextColor(), unbind.getCurrentTextColor());
        tap(confirm.getButton(DialogInterface.BUTTON_POSITIVE));

        await(() -> main.getSupportFragmentManager().findFragmentById(R.id.fl_container) instanceof FamilyMainFragment);
        assertTrue(store().get("appliance", "5011") == null);
        // The system cards of the unbound devices are unregistered on a worker thread.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Thread.sleep(2000);
        Thread.setDefaultUncaughtExceptionHandler(before);
        assertEquals("[]", uncaught.toString());
    }
}
