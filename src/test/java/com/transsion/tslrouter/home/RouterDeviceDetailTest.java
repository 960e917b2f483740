package com.transsion.tslrouter.home;

import static com.syretro.nebula.start.Finger.tap;
import static com.transsion.tslrouter.home.HomeActivityTest.MAC;
import static com.transsion.tslrouter.home.HomeActivityTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.syretro.nebula.R;
import com.syretro.nebula.activity.MainActivity;
import com.syretro.nebula.device.ARouterDeviceInfo;
import com.syretro.nebula.device.SybenexDevice;
import com.syretro.nebula.device.base.PairedDevice;
import com.syretro.nebula.family.manager.FamilyManager;
import com.syretro.nebula.family.ui.activity.DeviceDetailActivity;
import com.syretro.nebula.family.ui.fragment.FamilyMainFragmentTest;
import com.syretro.nebula.family.ui.fragment.FirmwareUpgradeFragment;
import com.syretro.nebula.librarybase.extension.ServiceLoaderExt;
import com.syretro.nebula.librarybase.interfaces.devicemanager.IDeviceManagerSpi;
import com.syretro.nebula.librarybase.widget.ItemView;
import com.syretro.nebula.start.Waits;
import com.transsion.tslrouter.databinding.FragmentHomeBinding;
import com.transsion.xuanniao.account.AccountPages;

import cloudgw.CloudGatewayServer;
import cloudgw.GatewayStore;
import org.junit.After;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowInstrumentation;

import java.time.Duration;
import java.time.Instant;
import java.util.List;

import kotlinx.coroutines.flow.SharedFlow;

import routerdevice.RouterDeviceServer;

/**
 * The dashboard's info icon opens the family module's device detail, which the
 * router's IDeviceDetailSpi (iml/RouterDeviceDetail) fills: the router's MAC, the firmware row and the
 * unbind button, the room of the router's family device, and the new firmware version the cloud's
 * check answers, whose row opens the router's firmware page (the upgrade itself: FirmwareUpgradeFragmentTest).
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.transsion.tslrouter.iml.RouterDeviceDetail") // its own sandbox: the family pages keep static state
public class RouterDeviceDetailTest {
    /** The router's product id, the one RouterDeviceDetail answers for. */
    private static final String PID = "0x050B00030910107000";

    @ClassRule
    public static final ExternalResource SERVER = AccountPages.server();

    private RouterDeviceServer router;
    private ActivityController<HomeActivity> controller;

    @After
    public void tearDown() throws Exception {
        CloudGatewayServer.shared().store().remove("firmware", PID);
        CloudGatewayServer.shared().store().remove("appliance", "5071");
        CloudGatewayServer.shared().store().remove("user", "97");
        HomeActivityTest.tearDown(controller, router);
        FamilyMainFragmentTest.clearFamilies();
    }

    /** The router is a device of the user's family (its did is its serial), in the Study. */
    private static void routersFamily() throws Exception {
        GatewayStore cloud = CloudGatewayServer.shared().store();
        cloud.put("user", "97", json("{userId:97,nick:'Max',headurl:'',token:'token-u-97'}"));
        cloud.put("family", "971", json("{familyId:971,familyName:'Home',createUserId:97,roomCount:1,deviceCount:1,"
                + "defaultFamily:true,modifyTime:1}"));
        cloud.put("room", "r971", json("{roomId:'r971',familyId:971,roomName:'Study',sort:0}"));
        cloud.put("appliance", "5071", json("{applianceId:5071,applianceName:'AX1800',pid:'" + PID + "',did:'" + MAC
                + "',deviceJoinTime:1,onlineStatus:true,curDevConnectNum:0,mac:'" + MAC + "',bleFirmwareVersion:'',"
                + "extensionObject:'{}',familyId:971,roomName:'Study'}"));
    }

    @Test
    public void infoIconOpensTheRoutersDetail() throws Exception {
        CloudGatewayServer.shared().store().put("firmware", PID, json("{latestVer:'2.1.0',supportVer:'1.0.0',des:'fixes',"
                + "icon:'',updateType:0,otaUrl:'http://ota/2.1.0.bin'}"));
        routersFamily();
        // The user signs in from the Home tab's user row (the tab then follows the phone's paired devices) and
        // sees the family's router there.
        MainActivity main = AccountPages.signInFromHomeRow("u-97", "700197097", "max@example.com");
        RecyclerView devices = main.findViewById(R.id.rv_devices);
        await(() -> devices.getAdapter() != null && devices.getAdapter().getItemCount() == 1);
        // The router's page opens over the Home tab, which pauses (its cards' cloud poll stops).
        ShadowInstrumentation.getInstrumentation().callActivityOnPause(main);
        router = HomeActivityTest.startRouter();
        JsonObject row = new JsonObject();
        row.addProperty("online", true);
        controller = HomeActivityTest.open(row, PID);

        FragmentHomeBinding home = DataBindingUtil.getBinding(HomeActivityTest.page(controller.get()).requireView());
        tap(home.commonActionBar.rightIconView);
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(DeviceDetailActivity.class.getName(), started.getComponent().getClassName());
        DeviceDetailActivity detail = Robolectric.buildActivity(DeviceDetailActivity.class, started).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        Fragment page = detail.getSupportFragmentManager().findFragmentById(R.id.fl_container);
        ItemView mac = page.requireView().findViewById(R.id.item_view_mac);
        await(() -> MAC.equals(mac.getRightText()));
        assertEquals(MAC, mac.getRightText());
        // The family's device (looked up by the router's serial) gives the room; the cloud's check, the new version.
        ItemView room = page.requireView().findViewById(R.id.item_view_room);
        await(() -> "Study".equals(room.getRightText()));
        assertEquals("Study", room.getRightText());
        TextView version = page.requireView().findViewById(R.id.tvRightText);
        await(() -> "2.1.0".equals(version.getText().toString()));
        assertEquals("2.1.0", version.getText().toString());
        TextView unbind = page.requireView().findViewById(R.id.tbv_view);
        assertEquals(page.getString(R.string.module_common_device_unbind), unbind.getText().toString());

        // The router's link came up as its page opened, which holds the app's taps for 2 s (ClickUtil): a moment
        // later, a finger on the firmware row opens the router's firmware page.
        Instant by = Instant.now().plusSeconds(2);
        Waits.await(Duration.ofMillis(100), () -> Instant.now().isAfter(by));
        tap(page.requireView().findViewById(R.id.rlItem));
        Fragment firmware = detail.getSupportFragmentManager().findFragmentById(R.id.fl_container);
        assertTrue(firmware instanceof FirmwareUpgradeFragment);
        assertEquals(PID, firmware.requireArguments().getString("device_pid"));
        assertEquals(MAC, firmware.requireArguments().getString("device_did"));
    }

    /**
     * The router's card after a sign-in from the Home tab's row (the tab then follows the phone's paired devices), from the app's
     * first start (its scan of the package's code finds the router's type): the router's local link, with no router on the LAN, keeps
     * retrying, and each new link state is published with the paired devices. The card's row stays through such a
     * state (a press spanning a reload was cancelled), and a finger's tap on it opens the router's page.
     */
    @Test
    @Config(instrumentedPackages = "com.transsion.tslrouter.home.RouterCardTap") // its own sandbox
    public void aTapOnTheRoutersCardOpensItsPageWhileItsLinkRetries() throws Exception {
        routersFamily();
        MainActivity main = AccountPages.signInFromHomeRow("u-97", "700197097", "max@example.com");
        RecyclerView devices = main.findViewById(R.id.rv_devices);
        IDeviceManagerSpi manager = ServiceLoaderExt.INSTANCE.loadFirstClass(IDeviceManagerSpi.class);
        @SuppressWarnings("unchecked")
        SharedFlow<List<PairedDevice>> published = (SharedFlow<List<PairedDevice>>) (SharedFlow<?>) manager.getPairedDeviceListFlow();
        PairedDevice[] paired = {null};
        await(() -> {
            List<List<PairedDevice>> last = published.getReplayCache();
            paired[0] = last.isEmpty() ? null : last.get(0).stream().filter(d -> PID.equals(d.getPid())).findFirst().orElse(null);
            return paired[0] != null && devices.getChildCount() == 1;
        });
        // The sign-in's own loads of the family's devices are done: the cards stand for 2 s.
        Object[] shown = {null, Instant.now()};
        Waits.await(Duration.ofMillis(100), () -> {
            if (FamilyManager.INSTANCE.getMFamilyDeviceList().getValue() != shown[0]) {
                shown[0] = FamilyManager.INSTANCE.getMFamilyDeviceList().getValue();
                shown[1] = Instant.now();
            }
            return Instant.now().isAfter(((Instant) shown[1]).plusSeconds(2));
        });
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        app.clearNextStartedActivities(); // the sign-in's pages

        SybenexDevice router = manager.getDevice(PID);
        int status = SybenexDevice.CardDataType.CARD_DATA_TYPE_STATUS.ordinal();
        int connecting = SybenexDevice.ConnectState.CONNECT_STATE_CONNECTING.ordinal();
        // The router's link reports its next try (a state other than the one last published: its own retries go on) while
        // the main thread is busy for a second (as a phone's may be), and the paired devices are published.
        List<PairedDevice> before = published.getReplayCache().get(0);
        Object current = before.stream().filter(d -> PID.equals(d.getPid())).findFirst().get().getConnectState().getValue();
        int next = Integer.valueOf(connecting).equals(current)
                ? SybenexDevice.ConnectState.CONNECT_STATE_DISCONNECTED.ordinal() : connecting;
        View card = devices.getChildAt(0);
        router.update(paired[0].getMDid(), new kotlin.Pair<>(status, next));
        Thread.sleep(1000);
        assertTrue(Waits.await(() -> published.getReplayCache().get(0) != before));
        // The Home tab keeps the card's row (a reload of the family's devices would come within moments and make the
        // grid create its rows again, cancelling a press that spans it); a finger's tap on it opens the router's page.
        Instant by = Instant.now().plusSeconds(2);
        Waits.await(Duration.ofMillis(100), () -> Instant.now().isAfter(by));
        assertTrue("the card's row was made again", card == devices.getChildAt(0) && card.isAttachedToWindow());
        tap(card);

        Intent[] started = {null};
        assertTrue("the router's page did not open",
                Waits.await(Duration.ofMillis(100), () -> (started[0] = app.getNextStartedActivity()) != null));
        assertEquals(HomeActivity.class.getName(), started[0].getComponent().getClassName());
        assertEquals(paired[0].getMDid(), started[0].<ARouterDeviceInfo>getParcelableExtra("deviceInfo").getMac());
    }

    private static JsonObject json(String text) {
        return JsonParser.parseString(text).getAsJsonObject();
    }
}
