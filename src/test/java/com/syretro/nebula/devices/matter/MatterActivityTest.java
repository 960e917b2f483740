package com.syretro.nebula.devices.matter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import com.syretro.nebula.devices.matter.utils.MatterUtil;
import com.syretro.nebula.devices.matter.view.MatterActivity;
import com.syretro.nebula.librarybase.interfaces.matter.MatterEntity;

import cloudgw.CloudGatewayServer;

import java.time.Duration;

import org.junit.After;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.koin.core.context.GlobalContext;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * MatterActivity opened from an IoT card with a scanned Matter QR code
 * shows the scan route, which parses the code and looks its vendor and product up; a product that
 * neither the local table nor the gateway knows ends the page ("not supported"), with no result.
 * Its own sandbox (the instrumented package makes a new one): Compose's main-thread dispatcher is
 * static per sandbox, and a Compose page that an earlier test class left with work pending on the
 * main looper (whose queue Robolectric clears between tests) leaves it waiting for good.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.syretro.nebula.devices.matter.view")
public class MatterActivityTest {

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
    public void scannedCodeOfUnknownProductEndsTheScanPage() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MatterActivity.class)
                .putExtra("controlId", "card-1")
                // The Matter specification's example payload: vendor 0xFFF1, product 0x8000.
                .putExtra("qr_scan_result", "MT:Y.K9042C00KA0648G00");
        MatterActivity activity = Robolectric.buildActivity(MatterActivity.class, intent).setup().get();
        for (int i = 0; i < 1500 && !activity.isFinishing(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
        assertTrue(activity.isFinishing());
        // The code was read into the entity the pairing would use...
        MatterEntity entity = MatterUtil.mExtraEntity.getMatterEntity();
        assertEquals(0xFFF1, entity.getVendorId());
        assertEquals(0x8000, entity.getProductId());
        assertEquals(Long.valueOf(20202021L), entity.getSetupPinCode());
        // ...and the page ended without the result that a found device gives.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
    }
}
