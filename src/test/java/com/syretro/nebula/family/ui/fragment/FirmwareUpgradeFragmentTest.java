package com.syretro.nebula.family.ui.fragment;

import static com.syretro.nebula.family.ui.fragment.FamilyMainFragmentTest.await;
import static com.syretro.nebula.family.ui.fragment.FamilyMainFragmentTest.online;
import static com.syretro.nebula.family.ui.fragment.FamilyMainFragmentTest.store;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.fragment.app.Fragment;
import androidx.transition.Transition$1;

import cloudgw.GatewayStore;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.syretro.nebula.R;
import com.syretro.nebula.activity.MainActivity;
import com.syretro.nebula.family.databinding.FragmentFirmwarePgradeBindingImpl;
import com.syretro.nebula.family.ui.viewmodel.DeviceUpgradeViewModel;
import com.syretro.nebula.librarybase.utils.ArouterUtil;
import com.syretro.nebula.librarybase.utils.FragmentUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.core.context.GlobalContext;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Job 3.8 (router path): the firmware page checks the router's firmware in the cloud, its upgrade button pushes the
 * new version to the router through the cloud, and the page follows the task's progress until it is done.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.syretro.nebula.family.ui.fragment.FirmwareUpgradeFragment") // its own sandbox: the family pages keep static state
public class FirmwareUpgradeFragmentTest {
    private static final String PID = "0x050B00000012000000";
    private static final String PSN = "psn-38";

    @After
    public void tearDown() throws Exception {
        GlobalContext.INSTANCE.stopKoin();
        store().remove("firmware", PID);
        store().remove("ota_task", PSN);
    }

    @Test
    public void upgradeButtonPushesTheFirmwareAndFollowsItsProgress() throws Exception {
        store().put("firmware", PID, JsonParser.parseString("{latestVer:'1.10.0',supportVer:'1.0.0',des:'fixes',icon:'',"
                + "updateType:0,otaUrl:'http://ota/1.10.0.bin'}").getAsJsonObject());
        online();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        // Opened by its route, as a device's page opens it (pid, device id, no automatic start).
        Fragment page = (Fragment) Transition$1.getInstance().build(ArouterUtil.FAMILY_DEVICE_FIRMWARE_UPGRADE_FRAGMENT)
                .withString("device_pid", PID).withString("device_did", PSN).withBoolean("showUpgradeDialog", false)
                .navigation();
        FragmentUtil.INSTANCE.addFragmentPlain1(main, page, R.id.fl_container, null, null, false);
        shadowOf(Looper.getMainLooper()).idle();
        FirmwareUpgradeFragment upgrade = (FirmwareUpgradeFragment) page;
        FragmentFirmwarePgradeBindingImpl binding = (FragmentFirmwarePgradeBindingImpl) upgrade.getBinding();
        DeviceUpgradeViewModel model = (DeviceUpgradeViewModel) binding.mViewModel;
        await(() -> model.getMUpgradeVersionBean() != null);

        binding.btUpgrade.findViewById(R.id.btn_top).performClick();
        GatewayStore gateway = store();
        await(() -> gateway.get("ota_task", PSN) != null);
        JsonObject task = gateway.get("ota_task", PSN);
        assertEquals("1.10.0", task.get("otaVersion").getAsString());
        await(model::getUpgrading); // set once the app has the cloud's answer, which may come after the task is stored

        task.addProperty("otaProgress", 100);
        await(() -> !upgrade.isAdded());
    }
}
