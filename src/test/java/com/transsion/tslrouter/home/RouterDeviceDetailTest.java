package com.transsion.tslrouter.home;

import static com.transsion.tslrouter.home.HomeActivityTest.MAC;
import static com.transsion.tslrouter.home.HomeActivityTest.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.syretro.nebula.R;
import com.syretro.nebula.family.ui.activity.DeviceDetailActivity;
import com.syretro.nebula.family.ui.fragment.FamilyMainFragmentTest;
import com.syretro.nebula.librarybase.widget.ItemView;
import com.transsion.tslrouter.databinding.FragmentHomeBinding;

import cloudgw.CloudGatewayServer;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import routerdevice.RouterDeviceServer;

/**
 * Job 10.6 (device detail): the dashboard's info icon opens the family module's device detail, which the
 * router's IDeviceDetailSpi (iml/RouterDeviceDetail) fills: the router's MAC, the firmware row and the
 * unbind button, and the firmware version the cloud's check answers (the upgrade itself: FirmwareUpgradeFragmentTest).
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.transsion.tslrouter.iml.RouterDeviceDetail") // its own sandbox: the family pages keep static state
public class RouterDeviceDetailTest {
    /** The router's product id, the one RouterDeviceDetail answers for. */
    private static final String PID = "0x050B00030910107000";

    private RouterDeviceServer router;
    private ActivityController<HomeActivity> controller;

    @After
    public void tearDown() throws Exception {
        CloudGatewayServer.shared().store().remove("firmware", PID);
        HomeActivityTest.tearDown(controller, router);
    }

    @Test
    public void infoIconOpensTheRoutersDetail() throws Exception {
        CloudGatewayServer.shared().store().put("firmware", PID, JsonParser.parseString(
                "{latestVer:'2.1.0',supportVer:'1.0.0',des:'fixes',icon:'',updateType:0,otaUrl:'http://ota/2.1.0.bin'}").getAsJsonObject());
        FamilyMainFragmentTest.online();
        router = HomeActivityTest.startRouter();
        JsonObject row = new JsonObject();
        row.addProperty("online", true);
        controller = HomeActivityTest.open(row, PID);

        FragmentHomeBinding home = DataBindingUtil.getBinding(HomeActivityTest.page(controller.get()).requireView());
        home.commonActionBar.rightIconView.performClick();
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(DeviceDetailActivity.class.getName(), started.getComponent().getClassName());
        ActivityController<DeviceDetailActivity> detailController =
                Robolectric.buildActivity(DeviceDetailActivity.class, started).setup();
        DeviceDetailActivity detail = detailController.get();
        shadowOf(Looper.getMainLooper()).idle();

        Fragment page = detail.getSupportFragmentManager().findFragmentById(R.id.fl_container);
        ItemView mac = page.requireView().findViewById(R.id.item_view_mac);
        await(() -> MAC.equals(mac.getRightText()));
        assertEquals(MAC, mac.getRightText());
        View firmware = page.requireView().findViewById(R.id.rlItem);
        assertEquals(View.VISIBLE, firmware.getVisibility());
        // The check as the page resumes asks the cloud with the router's serial (known once the page
        // is filled) and shows the firmware version it answers.
        detailController.pause().resume();
        TextView version = page.requireView().findViewById(R.id.tvRightText);
        await(() -> "2.1.0".equals(version.getText().toString()));
        assertEquals("2.1.0", version.getText().toString());
        TextView unbind = page.requireView().findViewById(R.id.tbv_view);
        assertEquals(page.getString(R.string.module_common_device_unbind), unbind.getText().toString());
    }
}
