package com.transsion.tslrouter.home.network;

import static com.syretro.nebula.start.Waits.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;


import com.google.gson.JsonObject;
import com.transsion.iot.communication.tcp.TCPClient;
import com.transsion.tslrouter.helper.RequestHelper;

import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.core.context.GlobalContext;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import routerdevice.RouterDeviceServer;

/**
 * The rule for switching a signal off: the router is asked for its
 * mesh state first; with mesh on and no other signal left the switch is refused (the page shows
 * its warning), otherwise the new state is written to the router over the local link.
 */
@RunWith(RobolectricTestRunner.class)
public class NetworkSettingsViewModelTest {

    private RouterDeviceServer router;

    @After
    public void tearDown() throws Exception {
        TCPClient.disconnect();
        RequestHelper.connectedState.setValue(false);
        if (router != null) router.stop();
        GlobalContext.INSTANCE.stopKoin();
    }

    @Test
    public void lastSignalStaysOnWhileMeshIsOn() throws Exception {
        router = RouterDeviceServer.start();
        JsonObject mesh = new JsonObject();
        mesh.addProperty("mode", 1);
        router.state.add("getWifiMeshMode", mesh);
        TCPClient.connect();
        await(Duration.ofMillis(10), () -> TCPClient.mConnectState == 2);
        RequestHelper.connectedState.setValue(true);

        NetworkSettingsViewModel model = new NetworkSettingsViewModel(RuntimeEnvironment.getApplication());
        // Bands apart, 5G already off: 2.4G is the last signal.
        model.originSettings.setDualBandEnabled(false);
        model.originSettings.wifi5.setWifiEnabled(false);
        model.originSettings.wifi2P4.setWifiEnabled(true);
        model.checkMeshState("1.5.15", false);
        await(Duration.ofMillis(10), () -> model.getCanDisableWifi().getValue() != null);
        assertEquals("1.5.15", model.getCanDisableWifi().getValue());
        synchronized (router) {
            assertTrue(router.writes.isEmpty());
        }

        // With mesh off the same switch is written (2.4G band, state 0).
        synchronized (router) {
            mesh.addProperty("mode", 0);
        }
        model.getCanDisableWifi().setValue(null);
        model.checkMeshState("1.5.15", false);
        await(Duration.ofMillis(10), () -> {
            synchronized (router) {
                return !router.writes.isEmpty();
            }
        });
        JsonObject write = router.writes.get(0);
        assertEquals("setWIFIState", write.get("serviceId").getAsString());
        assertEquals(1, write.getAsJsonObject("params").get("frequency").getAsInt());
        assertEquals(0, write.getAsJsonObject("params").get("workMode").getAsInt());
        assertNull(model.getCanDisableWifi().getValue());
    }
}
