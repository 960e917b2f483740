package com.syretro.nebula.family.ui.fragment;

import static com.syretro.nebula.family.ui.fragment.FamilyMainFragmentTest.await;
import static com.syretro.nebula.family.ui.fragment.FamilyMainFragmentTest.online;
import static com.syretro.nebula.family.ui.fragment.FamilyMainFragmentTest.shownWhole;
import static com.syretro.nebula.family.ui.fragment.FamilyMainFragmentTest.store;
import static com.syretro.nebula.start.Finger.tap;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.transition.Transition$1;

import cloudgw.GatewayStore;

import com.sun.net.httpserver.HttpServer;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.syretro.nebula.R;
import com.syretro.nebula.activity.MainActivity;
import com.syretro.nebula.devices.tws.TwsPages;
import com.syretro.nebula.devices.tws.bean.TwsBatteryBean;
import com.syretro.nebula.devices.tws.repository.TwsConnectManager;
import com.syretro.nebula.devices.tws.repository.TwsDeviceManager;
import com.syretro.nebula.family.databinding.FragmentFirmwarePgradeBindingImpl;
import com.syretro.nebula.family.ui.viewmodel.DeviceUpgradeViewModel;
import com.syretro.nebula.librarybase.interfaces.family.bean.RouterVersionBean;
import com.syretro.nebula.librarybase.widget.FirmwareUpgradeProgressDialog;
import com.syretro.nebula.librarybase.widget.ItemView;
import com.syretro.nebula.librarybase.utils.ArouterUtil;
import com.syretro.nebula.librarybase.utils.DidUtil;
import com.syretro.nebula.librarybase.utils.FragmentUtil;

import java.io.File;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.core.context.GlobalContext;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/**
 * The firmware page checks the router's firmware in the cloud and shows the current and new
 * versions, its upgrade button pushes the
 * new version to the router through the cloud, and the page follows the task's progress until it is done.
 * Earbuds path: the page downloads the firmware and hands the file to the earbuds' own upgrade helper, whose result it
 * shows.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.syretro.nebula.family.ui.fragment.FirmwareUpgradeFragment") // its own sandbox: the family pages keep static state
public class FirmwareUpgradeFragmentTest {
    private static final String PID = "0x050B00000012000000";
    private static final String PSN = "psn-38";

    /** The host of the earbuds' firmware file (the cloud's otaUrl points at it). */
    private HttpServer files;

    @After
    public void tearDown() throws Exception {
        GlobalContext.INSTANCE.stopKoin();
        store().remove("firmware", PID);
        store().remove("ota_task", PSN);
        if (files != null) {
            files.stop(0);
            store().remove("firmware", TwsPages.PID);
            TwsConnectManager.INSTANCE.setSppTwsConnected(TwsPages.MAC, false);
            TwsDeviceManager.mTwsDeviceSppClientMap.remove(TwsPages.MAC);
            TwsDeviceManager.INSTANCE.getMTwsBatteryMap().remove(TwsPages.MAC);
        }
    }

    @Test
    public void upgradeButtonPushesTheFirmwareAndFollowsItsProgress() throws Exception {
        store().put("firmware", PID, JsonParser.parseString("{latestVer:'1.10.0',supportVer:'1.0.0',des:'fixes',icon:'',"
                + "updateType:0,otaUrl:'http://ota/1.10.0.bin'}").getAsJsonObject());
        online();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        // Opened by its route, as a device's page opens it (pid, device id, its version, no automatic start).
        Fragment page = (Fragment) Transition$1.getInstance().build(ArouterUtil.FAMILY_DEVICE_FIRMWARE_UPGRADE_FRAGMENT)
                .withString("device_pid", PID).withString("device_did", PSN).withBoolean("showUpgradeDialog", false)
                .withParcelable("routerVersionInfo", new RouterVersionBean(0, "1.0.0", "", null, null, null, 0))
                .navigation();
        FragmentUtil.INSTANCE.addFragmentPlain1(main, page, R.id.fl_container, null, null, false);
        shadowOf(Looper.getMainLooper()).idle();
        FirmwareUpgradeFragment upgrade = (FirmwareUpgradeFragment) page;
        FragmentFirmwarePgradeBindingImpl binding = (FragmentFirmwarePgradeBindingImpl) upgrade.getBinding();
        DeviceUpgradeViewModel model = (DeviceUpgradeViewModel) binding.mViewModel;
        // The cloud's check fills the current and new version rows.
        await(() -> "1.10.0".equals(((ItemView) binding.itemViewNewVersion).getRightText()));
        assertEquals("1.0.0", ((ItemView) binding.itemViewCurrentVersion).getRightText());
        // Over the Home tab, the page draws its own background; the versions, the notes and Upgrade show whole in the window.
        assertNotNull(page.requireView().getBackground());
        for (View shown : new View[]{binding.itemViewCurrentVersion, binding.itemViewNewVersion, binding.tvContent, binding.btUpgrade}) {
            assertNotNull(shownWhole(shown));
        }

        tap(binding.btUpgrade.findViewById(R.id.btn_top));
        GatewayStore gateway = store();
        await(() -> gateway.get("ota_task", PSN) != null);
        JsonObject task = gateway.get("ota_task", PSN);
        assertEquals("1.10.0", task.get("otaVersion").getAsString());
        await(model::getUpgrading); // set once the app has the cloud's answer, which may come after the task is stored
        // Meanwhile the progress dialog shows its title, the task's progress and Cancel.
        FirmwareUpgradeProgressDialog progress = upgrade.getMProgressDialog();
        assertTrue(progress.isShowing());
        assertEquals(page.getString(R.string.module_family_firmware_update),
                ((TextView) progress.findViewById(R.id.tv_title)).getText().toString());
        for (int shown : new int[]{R.id.tv_title, R.id.progress, R.id.tvCancel}) {
            assertNotNull(shownWhole(progress.findViewById(shown)));
        }

        task.addProperty("otaProgress", 100);
        await(() -> !upgrade.isAdded());
    }

    @Test
    public void earbudsUpgradeHandsTheDownloadedFileToTheirHelperAndShowsItsResult() throws Exception {
        byte[] firmware = new byte[256];
        for (int i = 0; i < firmware.length; i++) {
            firmware[i] = (byte) i;
        }
        files = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        files.createContext("/ota/", exchange -> {
            exchange.sendResponseHeaders(200, firmware.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(firmware);
            }
        });
        files.start();
        store().put("firmware", TwsPages.PID, JsonParser.parseString("{latestVer:'1.2.0',supportVer:'1.0.0',des:'fixes',"
                + "icon:'',updateType:0,otaUrl:'http://127.0.0.1:" + files.getAddress().getPort() + "/ota/buds-1.2.0.bin'}")
                .getAsJsonObject());
        online();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // Connected JieLi earbuds (their function list names the upgrade type), both charged.
        TwsPages.INSTANCE.linkEarbuds("{supportUpgradeType:'JL02'}");
        TwsDeviceManager.INSTANCE.getMTwsBatteryMap().put(TwsPages.MAC, new TwsBatteryBean(80, 80, 50));

        String did = DidUtil.INSTANCE.creatDid(TwsPages.PID, TwsPages.MAC);
        Fragment page = (Fragment) Transition$1.getInstance().build(ArouterUtil.FAMILY_DEVICE_FIRMWARE_UPGRADE_FRAGMENT)
                .withString("device_pid", TwsPages.PID).withString("device_did", did).withBoolean("showUpgradeDialog", false)
                .navigation();
        FragmentUtil.INSTANCE.addFragmentPlain1(main, page, R.id.fl_container, null, null, false);
        shadowOf(Looper.getMainLooper()).idle();
        FirmwareUpgradeFragment upgrade = (FirmwareUpgradeFragment) page;
        FragmentFirmwarePgradeBindingImpl binding = (FragmentFirmwarePgradeBindingImpl) upgrade.getBinding();
        DeviceUpgradeViewModel model = (DeviceUpgradeViewModel) binding.mViewModel;
        await(() -> model.getMUpgradeVersionBean() != null);

        tap(binding.btUpgrade.findViewById(R.id.btn_top));
        // No earbuds answer the helper: it fails, the page reports the result to the cloud and shows the failure.
        String failed = RuntimeEnvironment.getApplication().getString(R.string.module_device_upgrade_failed);
        await(() -> ShadowToast.showedToast(failed));
        GatewayStore gateway = store();
        await(() -> gateway.calls().stream().anyMatch(
                call -> call.get("path").getAsString().contains("ota/upgrade/result/" + TwsPages.PID + "/")));
        File downloaded = new File(RuntimeEnvironment.getApplication().getExternalFilesDir("ota"), "buds-1.2.0.bin");
        assertArrayEquals(firmware, Files.readAllBytes(downloaded.toPath()));
        assertTrue(upgrade.isAdded());
    }
}
