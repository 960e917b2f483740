/*
 * Opens HomeActivity for a router device so it links the static TCPClient to a local
 * RouterDeviceServer, then drives Wi-Fi state broadcasts through the wifi helper and checks the
 * link state after each. After a drop the state must be 3, and after Wi-Fi returns it must stay 3
 * for 1.9 s of looper time and reach 2 only after the delay passes two seconds. The class rule
 * starts the shared cloud gateway; tearDown stops both static clients, the router server and Koin.
 */
package com.transsion.tslrouter.receiver;

import static com.syretro.nebula.start.Waits.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;

import com.syretro.nebula.device.ARouterDeviceInfo;
import com.transsion.iot.communication.tcp.TCPClient;
import com.transsion.iot.communication.udp.UDPClient;
import com.transsion.tslrouter.helper.RequestHelper;
import com.transsion.tslrouter.home.HomeActivity;

import cloudgw.CloudGatewayServer;

import java.time.Duration;

import org.junit.After;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.koin.core.context.GlobalContext;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import routerdevice.RouterDeviceServer;

/**
 * From the router home: HomeActivity links to the router it is opened for (the router
 * stand-in, through the nebula.router.host setting); when Wi-Fi drops the link is closed, and when
 * Wi-Fi is back the page's receiver links again two seconds later.
 */
@RunWith(RobolectricTestRunner.class)
public class WifiStateChangeBroadcastReceiveTest {

    /**
     * Starts the shared cloud gateway once for the class, before its tests run.
     */
    @ClassRule
    public static final ExternalResource GATEWAY = new ExternalResource() {
        @Override
        protected void before() throws Throwable {
            CloudGatewayServer.shared();
        }
    };

    private RouterDeviceServer router;

    @After
    public void tearDown() throws Exception {
        TCPClient.disconnect();
        UDPClient.stopReceive();
        if (router != null) router.stop();
        GlobalContext.INSTANCE.stopKoin();
    }

    /**
     * Builds a Wi-Fi NetworkInfo whose detailed state matches the given state (CONNECTED, or
     * DISCONNECTED for anything else) and broadcasts it as a network state change.
     */
    private static void wifi(NetworkInfo.State state) {
        NetworkInfo info = ShadowNetworkInfo.newInstance(state == NetworkInfo.State.CONNECTED
                        ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, state);
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(WifiManager.NETWORK_STATE_CHANGED_ACTION)
                .putExtra(WifiManager.EXTRA_NETWORK_INFO, info));
        // Idling the main looper runs the registered receivers before the helper returns, so the
        // caller can assert straight after.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void wifiBackLinksTheRouterAgain() throws Exception {
        router = RouterDeviceServer.start();
        // The device's pid, router-pid, is what the test later expects in RequestHelper.deviceId.
        ARouterDeviceInfo device = new ARouterDeviceInfo("AX1800", "a1:b2:c3:d4:e5:f6", null, "router-pid",
                true, "a1:b2:c3:d4:e5:f6", null);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class).putExtra("deviceInfo", device);
        // Only create() is run; that is enough for the page to start linking.
        Robolectric.buildActivity(HomeActivity.class, intent).create();
        await(Duration.ofMillis(10), () -> TCPClient.mConnectState == 2);
        assertEquals(2, TCPClient.mConnectState);
        assertEquals("router-pid", RequestHelper.deviceId);

        wifi(NetworkInfo.State.CONNECTED);
        wifi(NetworkInfo.State.DISCONNECTED);
        assertEquals(3, TCPClient.mConnectState);

        wifi(NetworkInfo.State.CONNECTED);
        // 1900 ms of looper time is short of two seconds, so the state must still be 3.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1900));
        assertEquals(3, TCPClient.mConnectState);
        // Another 200 ms brings the total to 2100 ms, past the two-second mark, so the delayed
        // relink runs and the wait below sees state 2.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        await(Duration.ofMillis(10), () -> TCPClient.mConnectState == 2);
        assertEquals(2, TCPClient.mConnectState);
    }
}
