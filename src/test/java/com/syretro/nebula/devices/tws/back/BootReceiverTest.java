/*
 * Tests for BootReceiver that store the auto pop-up flags, deliver a boot-completed broadcast and
 * then poll the started-service queue of the shadow application for a TwsService intent. One test
 * expects that intent with the open-notify extra set; the other expects none within the wait.
 */
package com.syretro.nebula.devices.tws.back;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.syretro.nebula.devices.tws.constant.TwsConstance;
import com.syretro.nebula.librarybase.utils.DataStoreUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.core.context.GlobalContext;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** After boot, the pop-up animation's background service starts when the auto pop-up is on. */
@RunWith(RobolectricTestRunner.class)
public class BootReceiverTest {

    @After
    public void stopKoin() {
        GlobalContext.INSTANCE.stopKoin();
    }

    @Test
    public void bootStartsThePopUpServiceInTheForeground() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        DataStoreUtil.INSTANCE.input(app, TwsConstance.AUTO_DIALOG_OPEN_FLAG, true);
        // With notifying allowed here, the started intent is expected to carry OPEN_NOTIFY as
        // true.
        DataStoreUtil.INSTANCE.input(app, TwsConstance.CAN_NOTIFY, true);

        new BootReceiver().onReceive(app, new Intent(Intent.ACTION_BOOT_COMPLETED));

        // Five seconds leaves ample room past the receiver's 500 ms delay.
        Intent started = awaitTwsService(app, 5000);
        assertNotNull("TwsService started", started);
        assertTrue(started.getBooleanExtra(TwsConstance.OPEN_NOTIFY, false));
    }

    @Test
    public void withTheAutoPopUpOffNothingStarts() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        DataStoreUtil.INSTANCE.input(app, TwsConstance.AUTO_DIALOG_OPEN_FLAG, false);

        new BootReceiver().onReceive(app, new Intent(Intent.ACTION_BOOT_COMPLETED));

        // 1500 ms is three times the receiver's 500 ms delay, so a service started after the delay
        // would still be caught; null means none came.
        assertNull(awaitTwsService(app, 1500));
    }

    /**
     * The receiver works on an IO coroutine after a 500 ms delay; the audio app's pop-up service may
     * be started beside TwsService, so the started services are searched.
     */
    private static Intent awaitTwsService(Application app, long timeoutMs) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMs;
        while (System.currentTimeMillis() < end) {
            // Each call takes the intent off the queue, so intents for other services are dropped
            // and the loop reads on.
            Intent intent = shadowOf(app).getNextStartedService();
            if (intent == null) {
                // An empty queue waits 50 ms of real time, since the receiver's coroutine runs off
                // the test thread.
                Thread.sleep(50);
            } else if (intent.getComponent() != null
                    && TwsService.class.getName().equals(intent.getComponent().getClassName())) {
                return intent;
            }
        }
        return null;
    }
}
