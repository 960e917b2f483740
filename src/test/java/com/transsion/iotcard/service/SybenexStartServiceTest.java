package com.transsion.iotcard.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.eightbitlab.rxbus.Bus;
import com.syretro.nebula.librarybase.db.DbUtils;
import com.syretro.nebula.librarybase.db.IREntity;
import com.transsion.iotcardsdk.event.EventBean;

import java.time.Duration;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import cloudgw.CloudGatewayServer;

import org.junit.After;
import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.koin.core.context.GlobalContext;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import rx.Subscription;

/**
 * Another app wakes Nebula by binding its start service or by querying its start provider's URI;
 * either way the app publishes its device cards (here an IR remote's) to the card SDK.
 */
@RunWith(RobolectricTestRunner.class)
public class SybenexStartServiceTest {

    private static final long REMOTE = 45L;

    /** Starts the Cloud-GW stand-in before the Application, which builds its gateway client on start. */
    @ClassRule
    public static final ExternalResource GATEWAY = new ExternalResource() {
        @Override
        protected void before() throws Throwable {
            CloudGatewayServer.shared();
        }
    };

    private final LinkedBlockingQueue<EventBean> published = new LinkedBlockingQueue<>();
    private Subscription subscription;

    @Before
    public void setUp() throws InterruptedException {
        DbUtils.INSTANCE.getDb().irDao().insertIR(new IREntity(REMOTE, 2, 15, "Den TV", "{}", ""));
        subscription = Bus.getBus().ofType(EventBean.class).subscribe(published::add);
        // The app's own start (IotCarAppInit) publishes the cards too: that publication is taken first, so the
        // one a test awaits after its call is the wake's.
        assertNotNull(awaitCard("Den TV"));
    }

    @After
    public void tearDown() {
        subscription.unsubscribe();
        DbUtils.INSTANCE.getDb().irDao().delete(REMOTE);
        GlobalContext.INSTANCE.stopKoin();
    }

    /** The card registered under name once the app has published it, waiting up to 30 s (null if none). */
    private EventBean awaitCard(String name) throws InterruptedException {
        long end = System.nanoTime() + Duration.ofSeconds(30).toNanos();
        while (System.nanoTime() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            EventBean event = published.poll(50, TimeUnit.MILLISECONDS);
            if (event != null && event.getEventTypeId() == 0 && name.equals(event.getDeviceBean().getName())) {
                return event;
            }
        }
        return null;
    }

    @Test
    public void bindingWakesTheAppWithoutABinder() throws Exception {
        SybenexStartService service = Robolectric.buildService(SybenexStartService.class).create().get();

        assertNull(service.onBind(new Intent()));
        assertNotNull(awaitCard("Den TV"));
    }

    @Test
    public void queryingTheStartProviderPublishesTheCards() throws Exception {
        // The provider's authority, as the manifest declares it to other apps.
        RuntimeEnvironment.getApplication().getContentResolver()
                .query(Uri.parse("content://com.syretro.nebula.startapp"), null, null, null, null);

        EventBean card = awaitCard("Den TV");
        assertNotNull(card);
        assertEquals(RuntimeEnvironment.getApplication().getPackageName(), card.getDeviceBean().getPackageName());
        // The card's id, by which the host's later actions name the remote (IrCardSwitchTest).
        assertEquals("sybenex-" + REMOTE, card.getDeviceBean().getControlId());
    }
}
