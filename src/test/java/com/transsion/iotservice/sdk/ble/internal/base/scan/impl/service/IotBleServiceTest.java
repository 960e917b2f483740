/*
 * Checks IotBleService's onBind against the caller's uid, and an app client's read of the
 * service's info. One test binds as uid 1000, makes the returned binder the answer to
 * ObrevoBaseClient's bind intent, and waits for getObrevoServiceInfo to report. The other binds as
 * an app uid and expects no binder. Both tests grant the Bluetooth permissions first.
 */
package com.transsion.iotservice.sdk.ble.internal.base.scan.impl.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.IBinder;
import android.os.Looper;

import com.transsion.iotservice.basesdk.client.ObrevoBaseClient;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import cloudgw.CloudGatewayServer;

import org.junit.After;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.koin.core.context.GlobalContext;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBinder;

/** The shared BLE service answers an app's client; only a system caller gets its binder. */
@RunWith(RobolectricTestRunner.class)
public class IotBleServiceTest {

    @ClassRule
    public static final ExternalResource GATEWAY = new ExternalResource() {
        @Override
        protected void before() throws Throwable {
            CloudGatewayServer.shared();
        }
    };

    @After
    public void tearDown() {
        GlobalContext.INSTANCE.stopKoin();
    }

    @Test
    public void theClientReadsTheServiceInfo() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions("android.permission.BLUETOOTH", "android.permission.BLUETOOTH_CONNECT");
        // 1000 is Android's system uid, the kind of caller that gets a binder.
        ShadowBinder.setCallingUid(1000);
        IBinder binder = Robolectric.buildService(IotBleService.class).create().get().onBind(new Intent());
        Intent intent = new Intent(ObrevoBaseClient.ACTION_IOTSERVICE).setPackage("com.transsion.iotservice");
        // A bindService with this intent's action and package now connects to the named component
        // with the binder built above.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent,
                new ComponentName("com.transsion.iotservice", IotBleService.class.getName()), binder);
        LinkedBlockingQueue<Object> results = new LinkedBlockingQueue<>();

        ObrevoBaseClient.INSTANCE.getObrevoServiceInfo(app, results::add);

        // The client binds from its own thread; the connection is delivered on the main looper.
        Object info = null;
        // One 10 s deadline covers both waits below.
        long deadline = System.currentTimeMillis() + 10_000;
        while (info == null && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            // Each round idles the looper, then waits 20 ms for the answer, until the answer comes
            // or the deadline passes.
            info = results.poll(20, TimeUnit.MILLISECONDS);
        }
        // The client reports the service's info as a JSON string.
        assertEquals("{\"version\":\"1\"}", info);
        // The client unbinds on its own thread after the answer; let that end before the test's teardown.
        while (shadowOf(app).getUnboundServiceConnections().isEmpty() && System.currentTimeMillis() < deadline) {
            // Checks every 20 ms for an unbound connection that Robolectric has recorded.
            Thread.sleep(20);
        }
        // Runs anything the unbind left on the main looper.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void anAppCallerGetsNoBinder() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.BLUETOOTH",
                "android.permission.BLUETOOTH_CONNECT");
        // App uids start at 10000, so this caller counts as an app and onBind returns null.
        ShadowBinder.setCallingUid(10123);
        assertNull(Robolectric.buildService(IotBleService.class).create().get().onBind(new Intent()));
    }
}
