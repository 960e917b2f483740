/*
 * Counts the lines Robolectric logs under the tag "Athena" to tell which usage events were sent.
 * The first test calls AthenaUtil directly and checks that a send counts only between
 * setAthenaEnabled(true) and setAthenaEnabled(false). The second test stores consent in DataStore
 * and starts SplashActivity from the launch intent. It then builds MainActivity from the intent
 * the splash started and waits for the launch event. Destroying the home screen must then log the
 * duration and exit events once each. The class rule only starts the shared gateway server before
 * any Application exists.
 */
package com.syretro.nebula.librarybase.utils.athena;

import static com.syretro.nebula.start.Waits.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import cloudgw.CloudGatewayServer;
import com.syretro.nebula.activity.MainActivity;
import com.syretro.nebula.activity.SplashActivity;
import com.syretro.nebula.librarybase.utils.DataStoreUtil;

import org.junit.After;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.koin.core.context.GlobalContext;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

/**
 * Usage events reach Athena only while tracking is on, which only the user's consent turns on.
 * Its own sandbox: the app asks for the agreement once per process (a static flag).
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.syretro.nebula.librarybase.utils.athena")
public class AthenaUtilTest {

    @ClassRule
    public static final ExternalResource GATEWAY = new ExternalResource() {
        @Override
        protected void before() throws Throwable {
            CloudGatewayServer.shared();
        }
    };

    @After
    public void stopKoin() {
        GlobalContext.INSTANCE.stopKoin();
    }

    private static long tracked(String event) {
        // The space after the name keeps counts exact: "event wl_launch " matches a wl_launch line
        // but not one for a longer name such as wl_launch_x.
        return ShadowLog.getLogsForTag("Athena").stream().filter(l -> l.msg.startsWith("event " + event + " ")).count();
    }

    @Test
    public void eventsAreDroppedUntilTrackingIsEnabled() {
        // init comes first, but the next send precedes setAthenaEnabled(true), so it must log
        // nothing.
        AthenaUtil.INSTANCE.init(RuntimeEnvironment.getApplication());
        AthenaUtil.INSTANCE.sendAthenaData(new Bundle(), "wl_before_consent");
        assertEquals(0, tracked("wl_before_consent"));

        AthenaUtil.INSTANCE.setAthenaEnabled(true);
        Bundle bundle = new Bundle();
        bundle.putString("launch_time", "2026-01-01");
        AthenaUtil.INSTANCE.sendAthenaData(bundle, "wl_launch");
        assertEquals(1, tracked("wl_launch"));

        AthenaUtil.INSTANCE.setAthenaEnabled(false);
        AthenaUtil.INSTANCE.sendAthenaData(new Bundle(), "wl_after_withdrawal");
        assertEquals(0, tracked("wl_after_withdrawal"));
    }

    /** From the start, with the consent stored: the launch is reported, and closing the home screen reports the session. */
    @Test
    public void theStartReportsTheLaunchAndTheSessionAfterConsent() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The agreement version and the agree flag are stored before the splash starts, so the
        // start finds consent already given.
        DataStoreUtil.INSTANCE.input(app, "agreement_version", "3.1");
        DataStoreUtil.INSTANCE.input(app, "agreement_agree", true);
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // setup runs create, start and resume; the splash's next started activity is the intent
        // from which MainActivity is then built.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class,
                shadowOf(splash).getNextStartedActivity()).setup();

        // The launch event is logged asynchronously, so the test waits until it appears and then
        // requires exactly one.
        await(() -> tracked("wl_launch") != 0);
        assertEquals(1, tracked("wl_launch"));
        // pause, stop and destroy stand for closing the home screen; the session events are
        // checked right after, with no wait.
        main.pause().stop().destroy();
        assertTrue(tracked("wl_duration") == 1 && tracked("wl_exit") == 1);
    }
}
