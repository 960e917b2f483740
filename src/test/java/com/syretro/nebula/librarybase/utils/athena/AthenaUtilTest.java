package com.syretro.nebula.librarybase.utils.athena;

import static org.junit.Assert.assertEquals;

import android.os.Bundle;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.core.context.GlobalContext;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/** Job 0.6: usage events reach Athena only while tracking is on, which only the user's consent turns on. */
@RunWith(RobolectricTestRunner.class)
public class AthenaUtilTest {

    @After
    public void stopKoin() {
        GlobalContext.INSTANCE.stopKoin();
    }

    private static long tracked(String event) {
        return ShadowLog.getLogsForTag("Athena").stream().filter(l -> l.msg.startsWith("event " + event + " ")).count();
    }

    @Test
    public void eventsAreDroppedUntilTrackingIsEnabled() {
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
}
