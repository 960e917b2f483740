package com.syretro.nebula.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.core.context.GlobalContext;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;

import java.util.Arrays;

/** Job 0.4: SybeNexService runs in the foreground and forwards its lifecycle to each ISybeNexServiceSpi. */
@RunWith(RobolectricTestRunner.class)
public class SybeNexServiceTest {

    @After
    public void stopKoin() {
        GlobalContext.INSTANCE.stopKoin();
    }

    @Test
    public void runsInTheForegroundAndForwardsItsLifecycle() throws Exception {
        RecordingServiceSpi.EVENTS.clear();
        ServiceController<SybeNexService> controller = Robolectric.buildService(SybeNexService.class,
                new Intent("test.START"));
        SybeNexService service = controller.create().startCommand(0, 1).get();
        assertNotNull("foreground notification", shadowOf(service).getLastForegroundNotification());
        waitFor(2);
        // onCreate and onStartCommand each launch their own IO coroutine, so either may come first.
        assertTrue(RecordingServiceSpi.EVENTS.containsAll(Arrays.asList("create", "start:test.START")));

        controller.destroy();
        assertTrue(shadowOf(service).isForegroundStopped());
        assertEquals("destroy", RecordingServiceSpi.EVENTS.get(RecordingServiceSpi.EVENTS.size() - 1));
    }

    /** The implementations are called on an IO coroutine. */
    private static void waitFor(int events) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 30_000;
        while (RecordingServiceSpi.EVENTS.size() < events && System.currentTimeMillis() < deadline) {
            Thread.sleep(20);
        }
    }
}
