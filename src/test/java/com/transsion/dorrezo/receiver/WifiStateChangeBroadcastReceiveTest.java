/*
 * Checks how the home page reacts to Wi-Fi broadcasts. A record naming the hotspot's mac is
 * stored, and the page is opened with no network. A simulated join, followed by a one-second clock
 * advance, must load the device's serial and function list and hide the connect prompt. A later
 * simulated drop must clear the connection flag, reset the device type, show the prompt again and
 * empty the record. The wifi helper handles each broadcast before returning, so the assertions
 * after it see the receiver's effects.
 */
package com.transsion.dorrezo.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.view.View;

import com.dorrezo.localconnectprotocol.bean.MbbDeviceInfo;
import com.syretro.nebula.R;
import com.transsion.dorrezo.home.HomeActivity;
import com.transsion.dorrezo.home.HomeActivityTest;

import cloudgw.CloudGatewayServer;
import mifidevice.MifiDeviceServer;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.koin.core.context.GlobalContext;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;

/**
 * From the MiFi home: the page's Wi-Fi receiver. When the phone joins the hotspot the
 * device card last connected (its record "connected_device"), the page loads the device's function
 * list and serial from the device (the stand-in) a second later; when Wi-Fi drops, the device state
 * and the record are cleared.
 */
@RunWith(RobolectricTestRunner.class)
public class WifiStateChangeBroadcastReceiveTest {

    /**
     * The cloud gateway is started once for the class.
     */
    @ClassRule
    public static final ExternalResource GATEWAY = new ExternalResource() {
        @Override
        protected void before() throws Throwable {
            CloudGatewayServer.shared();
        }
    };

    private MifiDeviceServer device;

    @Before
    public void setUp() throws Exception {
        // Starts from a clean static device state, because the test asserts the connected flag and
        // the device type directly.
        HomeActivityTest.resetDeviceState();
        device = MifiDeviceServer.start();
        // The device's answer under 1.7.7, from which MbbDeviceInfo builds the function list the
        // test later queries by key.
        device.actions.put("1.7.7", "{\"urn:mbb_local_v1:property:battery-value:v001\":\"true\","
                + "\"urn:mbb_local_v1:action:newversion-get:v001\":\"true\"}");
        // The test waits for this serial as proof that the device was loaded.
        device.properties.put("1.7.1", "TR109SN0002");
        device.properties.put("1.1.0", "64");
    }

    @After
    public void tearDown() {
        HomeActivityTest.closePages();
        device.stop();
        GlobalContext.INSTANCE.stopKoin();
    }

    /**
     * Sends a network-state broadcast for Wi-Fi: CONNECTED maps to the detailed state CONNECTED,
     * and any other state maps to DISCONNECTED.
     */
    private static void wifi(Application app, NetworkInfo.State state) {
        NetworkInfo info = ShadowNetworkInfo.newInstance(state == NetworkInfo.State.CONNECTED
                        ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, state);
        app.sendBroadcast(new Intent(WifiManager.NETWORK_STATE_CHANGED_ACTION).putExtra(WifiManager.EXTRA_NETWORK_INFO, info));
        // Runs the main looper so the receiver has handled the broadcast before the caller asserts
        // anything.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void joiningTheHotspotLoadsTheDeviceAndDroppingClearsIt() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // commit writes synchronously, so the record is in place before the page opens and reads
        // it.
        app.getSharedPreferences("sp_dorrezo", Context.MODE_PRIVATE).edit()
                .putString("connected_device", HomeActivityTest.MAC).commit();
        WifiManager wifiManager = app.getSystemService(WifiManager.class);
        wifiManager.setWifiEnabled(true);
        WifiInfo elsewhere = ShadowWifiInfo.newInstance();
        // A network id of -1 means no network, so the page opens showing the connect-Wi-Fi prompt.
        shadowOf(elsewhere).setNetworkId(-1);
        shadowOf(wifiManager).setConnectionInfo(elsewhere);
        HomeActivity activity = HomeActivityTest.open(app);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tsl_tv_connect_wifi).getVisibility());

        // Only the connection info changes here; the broadcast that follows is what makes the
        // receiver act.
        HomeActivityTest.joinHotspot(app);
        wifi(app, NetworkInfo.State.CONNECTED);
        // Advances the clock by one second so the receiver's delayed load runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertTrue(MbbDeviceInfo.isHasConnected());
        View connectWifi = activity.findViewById(R.id.tsl_tv_connect_wifi);
        HomeActivityTest.await(() -> "TR109SN0002".equals(MbbDeviceInfo.getMBB_DEVICE_SN())
                && !MbbDeviceInfo.isSuuportFunListEmpty() && connectWifi.getVisibility() == View.GONE);
        assertTrue(MbbDeviceInfo.getIsSupportFunByKey("1.1.0", MbbDeviceInfo.FUN_PROPERTY));
        assertTrue(MbbDeviceInfo.getIsSupportFunByKey("1.8.0", MbbDeviceInfo.FUN_ACTION));
        assertEquals(View.GONE, connectWifi.getVisibility());

        // Waits until no device request is pending, since a reply arriving after the drop would
        // mark the device connected again.
        HomeActivityTest.await(HomeActivityTest::requestsDone);
        // The connection info returns to no network before the drop broadcast, so the page sees
        // the phone off the hotspot.
        shadowOf(wifiManager).setConnectionInfo(elsewhere);
        wifi(app, NetworkInfo.State.DISCONNECTED);
        // The drop resets state during the wifi helper's idle, so these checks need no waiting.
        assertFalse(MbbDeviceInfo.isHasConnected());
        assertEquals(MbbDeviceInfo.UNDEF_DEVICE, MbbDeviceInfo.getMBB_DEVICE_TYPE());
        assertEquals(View.VISIBLE, connectWifi.getVisibility());
        // The record is read with an empty default, so a removed key and an emptied value both
        // pass.
        assertEquals("", app.getSharedPreferences("sp_dorrezo", Context.MODE_PRIVATE).getString("connected_device", ""));
    }
}
