/*
 * Checks, under Robolectric, that the app's manifest declares exactly one receiver for
 * open_iot_log in its own package, then builds that receiver by reflection and calls onReceive
 * directly. An unrelated action leaves GlobalLogUtil.mOpenLog false, while the real action sets
 * both it and LogUtil.debug. Both flags and the Koin context are reset after each test, so every
 * test starts with logging off.
 */
package com.transsion.irSdk.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import com.hzy.tvmao.utils.LogUtil;

import cloudgw.CloudGatewayServer;

import org.junit.After;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.koin.core.context.GlobalContext;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** The broadcast open_iot_log turns on the IR logs and the Kookong SDK's debug mode. */
@RunWith(RobolectricTestRunner.class)
public class LogReceiverTest {

    /** The Application's start reaches the gateway client: the stand-in is set before it. */
    @ClassRule
    public static final ExternalResource GATEWAY = new ExternalResource() {
        @Override
        protected void before() throws Throwable {
            // Only the side effect of creating the shared instance matters here; the returned
            // value is discarded.
            CloudGatewayServer.shared();
        }
    };

    @After
    public void stopKoin() {
        GlobalContext.INSTANCE.stopKoin();
        // Both flags are static and outlive the test, so resetting them keeps the first
        // assertFalse meaningful in any later test.
        GlobalLogUtil.mOpenLog = false;
        LogUtil.debug = false;
    }

    @Test
    public void openIotLogBroadcastTurnsLoggingOn() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent open = new Intent("open_iot_log").setPackage(app.getPackageName());
        // Resolves receivers from the manifest by action and package; asserting a single match
        // makes get(0) the receiver under test.
        List<ResolveInfo> receivers = app.getPackageManager().queryBroadcastReceivers(open, 0);
        assertEquals(1, receivers.size());
        // The receiver is instantiated through its no-arg constructor rather than registered, so
        // each onReceive below runs synchronously on the test thread.
        BroadcastReceiver receiver = (BroadcastReceiver) Class.forName(receivers.get(0).activityInfo.name)
                .getDeclaredConstructor().newInstance();

        // The foreign action comes first, to show that the receiver filters on the action rather
        // than acting on any intent.
        receiver.onReceive(app, new Intent("other_action"));
        assertFalse(GlobalLogUtil.mOpenLog);

        receiver.onReceive(app, open);
        assertTrue(GlobalLogUtil.mOpenLog);
        assertTrue(LogUtil.debug);
    }
}
