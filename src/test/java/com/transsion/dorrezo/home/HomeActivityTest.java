package com.transsion.dorrezo.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.dorrezo.localconnectprotocol.bean.MbbDeviceInfo;
import com.dorrezo.localconnectprotocol.bean.VsimDeviceInfoBean;
import com.syretro.nebula.R;
import com.syretro.nebula.device.ARouterDeviceInfo;
import com.syretro.nebula.start.Waits;
import com.syretro.nebula.start.Words;
import com.transsion.dorrezo.bean.VersionUpdateInfoBean;

import cloudgw.CloudGatewayServer;
import mifi.coroutines.JsonUtils;
import mifi.coroutines.ProtocolClient;
import mifidevice.MifiDeviceServer;
import oneid.PreferenceStore;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.koin.core.context.GlobalContext;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowWifiInfo;

/**
 * From its route: /device/mifi opens the MiFi home for the hotspot the phone's Wi-Fi is
 * on (the device stand-in, through the nebula.mifi.url setting); the page reads the device over
 * the local API and shows its battery, speed and connected users.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {
    private static final List<ActivityController<HomeActivity>> PAGES = new ArrayList<>();
    public static final String MAC = "a4:5e:60:01:02:03";

    @ClassRule
    public static final ExternalResource GATEWAY = new ExternalResource() {
        @Override
        protected void before() throws Throwable {
            CloudGatewayServer.shared();
        }
    };

    MifiDeviceServer device;

    @Before
    public void setUp() throws Exception {
        resetDeviceState();
        device = MifiDeviceServer.start();
        device.properties.put("1.7.1", "TR109SN0001");
        device.properties.put("1.0.0", "4");
        device.properties.put("1.1.0", "87%");
        device.properties.put("1.1.1", "TRUE");
        device.properties.put("1.2.0", "TRUE");
        device.properties.put("1.3.2", "{\"upSpeed\":\"600\",\"downSpeed\":\"1000\"}");
        device.properties.put("1.5.5", "{\"num\":2,\"list\":[{\"name\":\"phone\",\"ip\":\"192.0.2.10\",\"mac\":\"11:22:33:44:55:66\"},"
                + "{\"name\":\"laptop\",\"ip\":\"192.0.2.11\",\"mac\":\"11:22:33:44:55:77\"}]}");
        device.properties.put("1.5.0", "MiFi-Home");
        device.properties.put("1.5.1", "secret123");
    }

    @After
    public void tearDown() {
        closePages();
        device.stop();
        GlobalContext.INSTANCE.stopKoin();
    }

    /** The MiFi state the app keeps in statics, as a fresh start has it. */
    public static void resetDeviceState() {
        MbbDeviceInfo.cleanMbbDeviceInfo();
        MbbDeviceInfo.setHasConnected(false);
        VsimDeviceInfoBean.setInstance(null);
        VersionUpdateInfoBean.setInstance(null);
        PreferenceStore.sharedPreferences = null;
        JsonUtils.prefs = null;
    }

    /** Puts the phone's Wi-Fi on the hotspot's network (its BSSID is the device's mac). */
    public static void joinHotspot(Application app) {
        WifiManager wifi = app.getSystemService(WifiManager.class);
        wifi.setWifiEnabled(true);
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setBSSID(MAC);
        shadowOf(info).setNetworkId(1);
        shadowOf(wifi).setConnectionInfo(info);
    }

    public static HomeActivity open(Application app) {
        return open(app, "TR109", "0x050800030011000001");
    }

    /** Opens the MiFi home through its route, for the device with the phone's Wi-Fi BSSID. */
    public static HomeActivity open(Application app, String name, String pid) {
        shadowOf(app).checkActivities(true);
        ARouter.getInstance().build("/device/mifi")
                .withParcelable("deviceInfo", new ARouterDeviceInfo(name, MAC, null, pid))
                .navigation(app);
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), started.getComponent().getClassName());
        ActivityController<HomeActivity> page = Robolectric.buildActivity(HomeActivity.class, started);
        PAGES.add(page);
        return page.setup().get();
    }

    /**
     * Destroys the pages a test opened, so their fragments leave the process-wide EventBus (a page
     * left registered would answer the next test's events with its own, stale application).
     */
    public static void closePages() {
        for (ActivityController<HomeActivity> page : PAGES) {
            page.pause().stop().destroy();
        }
        PAGES.clear();
    }

    /**
     * The hotspot as the device card's connection leaves it (AbNetDevice through
     * MbbDeviceInfo.initDevice): a local-connect device with its function list and serial.
     */
    public static void connectDevice() throws Exception {
        MbbDeviceInfo.initDevice(null);
        await(() -> MbbDeviceInfo.isLocalConnectDevice() && !MbbDeviceInfo.getMBB_DEVICE_SN().isEmpty() && requestsDone());
    }

    /** No request to the device is on its way (a reply marks the device connected when it comes). */
    public static boolean requestsDone() {
        return ProtocolClient.httpClient.dispatcher().runningCallsCount() == 0
                && ProtocolClient.httpClient.dispatcher().queuedCallsCount() == 0;
    }

    /** Runs the main looper, its clock going on 10 ms a round, until done holds or 30 s pass. */
    public static void await(BooleanSupplier done) throws Exception {
        Waits.await(Duration.ofMillis(10), done);
    }

    @Test
    public void dashboardShowsTheHotspotsState() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        joinHotspot(app);
        HomeActivity activity = open(app);
        TextView battery = activity.findViewById(R.id.tsl_tv_battery);
        TextView speed = activity.findViewById(R.id.tsl_tv_speed);
        TextView users = activity.findViewById(R.id.tsl_tv_home_device_connect_amount);

        await(() -> battery.getText().toString().contains("87") && users.getText().toString().contains("2"));
        assertEquals(app.getString(R.string.tsl_home_battery_level, 87), battery.getText().toString());
        assertEquals(View.VISIBLE, speed.getVisibility());
        assertTrue(speed.getText().toString(), speed.getText().toString().contains("1.6"));
        assertEquals(app.getString(R.string.tsl_my_route_connected_device_num, 2, 10), users.getText().toString());
        assertEquals("TR109SN0001", MbbDeviceInfo.getMBB_DEVICE_SN());
        assertEquals(MbbDeviceInfo.MBB_LOCAL_CONNECT_DEVICE, MbbDeviceInfo.getMBB_DEVICE_TYPE());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // the signal pictures as drawn
    public void dashboardsSignalPictureFollowsTheReportedLevelAndSim() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        joinHotspot(app);
        HomeActivity activity = open(app);
        TextView sim = activity.findViewById(R.id.tsl_tv_sim_card_signal);
        TextView battery = activity.findViewById(R.id.tsl_tv_battery);

        // The status reply (level 4 in "1.0.0", 87 %) shows level 4's picture above the SIM card's label.
        await(() -> battery.getText().toString().contains("87") && sim.isShown() && sim.getCompoundDrawablesRelative()[1] != null);
        assertNotNull(sim.getCompoundDrawablesRelative()[1]);
        Bitmap levelFour = Words.drawn(sim);

        // Opened again while the device reports level 1 (and 55 %), the dashboard shows level 1's picture.
        device.properties.put("1.0.0", "1");
        device.properties.put("1.1.0", "55%");
        Bitmap levelOne = reopenedSimPicture(app, "55");
        assertFalse(levelOne.sameAs(levelFour));

        // At the same level with no SIM present ("1.2.0" FALSE, 33 %), the no-SIM picture shows instead.
        device.properties.put("1.2.0", "FALSE");
        device.properties.put("1.1.0", "33%");
        assertFalse(reopenedSimPicture(app, "33").sameAs(levelOne));
    }

    /** Opens the dashboard again and returns the SIM card's label as drawn, once the device's new {@code battery} reading shows. */
    private Bitmap reopenedSimPicture(Application app, String battery) throws Exception {
        closePages();
        HomeActivity page = open(app);
        TextView sim = page.findViewById(R.id.tsl_tv_sim_card_signal);
        TextView shown = page.findViewById(R.id.tsl_tv_battery);
        await(() -> shown.getText().toString().contains(battery));
        assertTrue(sim.isShown());
        return Words.drawn(sim);
    }
}
