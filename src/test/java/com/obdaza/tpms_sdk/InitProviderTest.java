/*
 * Checks that a task handed to the delegator before its service is bound still runs once the bind
 * completes. Robolectric is told to answer a bind to the TPMS service component with a plain
 * Binder, and then the start-up provider is created. The test then pumps the main looper until the
 * task's latch drops or ten seconds pass.
 */
package com.obdaza.tpms_sdk;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Binder;
import android.os.Looper;

import app.account.verify.AccountSecurityController;

import java.util.concurrent.CountDownLatch;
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

/** The start-up provider readies the TPMS delegator, whose tasks run once the TPMS service is bound. */
@RunWith(RobolectricTestRunner.class)
public class InitProviderTest {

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
    public void aTaskWaitsForTheTpmsServiceAndThenRuns() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ComponentName tpms = new ComponentName("com.obdaza", "com.obdaza.external.ExternalService");
        // A bind whose intent names this component is answered with this component and Binder once
        // the main looper runs.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
                new Intent().setComponent(tpms), tpms, new Binder());

        // Creating the provider is expected to set AccountSecurityController.instance, which is
        // asserted non-null next.
        Robolectric.setupContentProvider(InitProvider.class);
        AccountSecurityController delegator = AccountSecurityController.instance;
        assertNotNull(delegator);
        CountDownLatch ran = new CountDownLatch(1);
        delegator.execute(ran::countDown);

        // The delegator's own thread binds; the connection is delivered on the main looper.
        long deadline = System.currentTimeMillis() + 10_000;
        // Each round waits up to 20 ms for the latch, then idles the main looper so that a
        // connection posted there from the delegator's thread is delivered. The loop ends as soon
        // as the task has run.
        while (!ran.await(20, TimeUnit.MILLISECONDS) && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Fails if ten seconds passed without the task running.
        assertTrue("the waiting task ran after the bind", ran.getCount() == 0);
    }
}
