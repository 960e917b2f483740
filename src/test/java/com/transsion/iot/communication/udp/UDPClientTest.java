/*
 * Checks that a BasicInfo announced by a RouterDeviceServer to UDPClient's port reaches a
 * registered receiver and is also kept in UDPClient.mBasicInfo. UDPClient's receiving state lives
 * on the class itself, so each test stops it along with Koin.
 */
package com.transsion.iot.communication.udp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;
import com.transsion.iot.communication.packet.resp.BasicInfo;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.core.context.GlobalContext;
import org.robolectric.RobolectricTestRunner;

import routerdevice.RouterDeviceServer;

/**
 * The router announces its BasicInfo over UDP; UDPClient hands it to every receiver (the router
 * home screen takes the psn of the router it is on from it).
 */
@RunWith(RobolectricTestRunner.class)
public class UDPClientTest {

    /** Each test gets a new Application, which starts Koin again. */
    @After
    public void stop() {
        // The receive loop belongs to UDPClient itself, so it is stopped before the next test
        // starts.
        UDPClient.stopReceive();
        GlobalContext.INSTANCE.stopKoin();
    }

    @Test
    public void announcementReachesReceivers() throws Exception {
        RouterDeviceServer router = RouterDeviceServer.start();
        JsonObject info = new JsonObject();
        info.addProperty("psn", "SN0001");
        info.addProperty("mac", "a1b2c3d4e5f6");
        info.addProperty("24Gssid", "home-2.4G");
        // The announcement carries this object, so psn and 24Gssid come back through getPsn and
        // getSsid_2_4g.
        router.state.add("getDeviceBasicInfo", info);

        CountDownLatch received = new CountDownLatch(1);
        AtomicReference<BasicInfo> got = new AtomicReference<>();
        // Receiving starts before the announcement, so the port is already listening when it is
        // sent.
        UDPClient.startReceive();
        UDPClient.mMessageReceivers.add(new IUDPMessageReceiver() {
            @Override
            public void onErrorReceived(String errMsg) {
            }

            @Override
            public void onMessageReceived(BasicInfo msg) {
                got.set(msg);
                received.countDown();
            }
        });
        router.announce(UDPClient.mPort);
        router.stop();

        // Waits at most 5 s for delivery; a timeout fails the test instead of hanging it.
        assertTrue(received.await(5, TimeUnit.SECONDS));
        assertEquals("SN0001", got.get().getPsn());
        assertEquals("home-2.4G", got.get().getSsid_2_4g());
        // assertEquals compares with equals, so this passes for an equal copy as well as for the
        // same object.
        assertEquals(got.get(), UDPClient.mBasicInfo);
    }
}
