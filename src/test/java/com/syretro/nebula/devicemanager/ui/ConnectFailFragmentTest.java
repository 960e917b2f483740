/*
 * Checks that the retry button on the connection failure page, opened with a device pid and
 * address, starts the Matter module's activity for a result. Host is an empty BaseActivity
 * subclass; the other page tests in this package reuse it to host their fragments.
 */
package com.syretro.nebula.devicemanager.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;

import com.syretro.nebula.R;
import com.syretro.nebula.devicemanager.ui.view.fragment.ConnectFailFragment;
import com.syretro.nebula.devices.matter.view.MatterActivity;
import com.syretro.nebula.librarybase.base.activity.BaseActivity;
import com.syretro.nebula.start.Waits;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.core.context.GlobalContext;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/** The connection failure page retries through the Matter scan page with the failed device. */
@RunWith(RobolectricTestRunner.class)
public class ConnectFailFragmentTest {

    /** The pages of the device manager are hosted by a BaseActivity. */
    public static class Host extends BaseActivity {
    }

    @After
    public void stopKoin() {
        // Each test's Application starts Koin again, so the global context must be stopped between
        // tests.
        GlobalContext.INSTANCE.stopKoin();
    }

    @Test
    public void retryScansAgainForTheFailedDevice() throws Exception {
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        ConnectFailFragment page = new ConnectFailFragment();
        Bundle args = new Bundle();
        // The pid and address travel as string arguments under these bundle keys.
        args.putString("bundle_key_device_pid", "0x0300000000110001");
        args.putString("bundle_key_device_address", "AA:BB:CC:DD:EE:FF");
        page.setArguments(args);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();

        // The retry control is a composite view; its inner btn_top carries the click.
        page.getMBinding().twvBackRetry.findViewById(R.id.btn_top).performClick();

        // The Matter module opens its scan page for a result.
        ShadowActivity shadow = shadowOf(host);
        // The start happens after the click returns, so this polls until one is queued; peek
        // leaves it in the queue for the read below.
        Waits.await(() -> shadow.peekNextStartedActivityForResult() != null);
        assertEquals(MatterActivity.class.getName(),
                shadow.getNextStartedActivityForResult().intent.getComponent().getClassName());
    }
}
