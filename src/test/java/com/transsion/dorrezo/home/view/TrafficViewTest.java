package com.transsion.dorrezo.home.view;

import static com.syretro.nebula.family.ui.fragment.FamilySettingFragmentTest.contrast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.View;
import android.widget.CheckedTextView;

import androidx.core.graphics.ColorUtils;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.syretro.nebula.R;
import com.transsion.dorrezo.home.HomeActivity;
import com.transsion.dorrezo.home.HomeActivityTest;
import com.syretro.nebula.start.Finger;
import com.syretro.nebula.start.StartApp;
import com.syretro.nebula.start.Words;

import cloudgw.CloudGatewayServer;
import mifi.logging.FileSizeUtils;
import mifidevice.MifiCloudServer;
import mifidevice.MifiDeviceServer;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.koin.core.context.GlobalContext;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * From the MiFi home: on a hotspot that runs on its cloud card, with the phone online, the
 * data card asks the MiFi cloud (the stand-in, through the nebula.mifi.cloud setting) for the
 * device's orders and shows the data used of the plan in use, the card folding and opening by its toggle; an
 * answer the cloud refuses shows the error text.
 */
@RunWith(RobolectricTestRunner.class)
public class TrafficViewTest {
    private static final String SN = "TR109VSN0005";

    @ClassRule
    public static final ExternalResource GATEWAY = new ExternalResource() {
        @Override
        protected void before() throws Throwable {
            CloudGatewayServer.shared();
        }
    };

    private MifiDeviceServer device;
    private MifiCloudServer cloud;

    @Before
    public void setUp() throws Exception {
        HomeActivityTest.resetDeviceState();
        device = MifiDeviceServer.start();
        device.actions.put("1.7.7", "{\"urn:mbb_local_v1:property:battery-value:v001\":\"true\","
                + "\"urn:mbb_local_v1:action:newversion-get:v001\":\"true\"}");
        device.properties.put("1.7.1", SN);
        device.properties.put("1.99.99", "{\"realSim\":false,\"hotUsedFlow\":\"0\"}");
        cloud = MifiCloudServer.start();
        JsonObject order = new JsonObject();
        order.addProperty("orderno", "A100");
        order.addProperty("productname", "Monthly 10GB");
        order.addProperty("status", "INUSE");
        order.addProperty("useflow", "1.5GB");
        order.addProperty("totalflow", "10GB");
        order.addProperty("laveflow", "1GB");
        JsonArray orders = new JsonArray();
        orders.add(order);
        cloud.orders.put(SN, orders);
    }

    @After
    public void tearDown() {
        HomeActivityTest.closePages();
        device.stop();
        cloud.stop();
        GlobalContext.INSTANCE.stopKoin();
    }

    private TrafficView openOnline(Application app) throws Exception {
        StartApp.online();
        HomeActivityTest.joinHotspot(app);
        HomeActivityTest.connectDevice();
        HomeActivity activity = HomeActivityTest.open(app);
        // The card asks again every 30 s, now with the page on screen (an answer that comes before
        // the page is attached to its window is dropped).
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        return activity.findViewById(R.id.tsl_home_traffic_view);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // the fold toggle's pictures as drawn
    public void cardShowsTheDataUsedOfThePlanInUse() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        cloud.devices.add(SN);
        TrafficView traffic = openOnline(app);
        HomeActivityTest.await(() -> traffic.usedText.getText().length() > 0);

        assertEquals(FileSizeUtils.formatSize("1.5GB") + "/" + FileSizeUtils.formatSize("10GB"), traffic.usedText.getText().toString());
        assertEquals(SN, cloud.calls.get(0).get("device_no"));
        // A tenth of the plan is left: the card turns red, its icon shows on it and its texts read.
        assertFalse(traffic.blueBackground);
        assertTrue(iconShows(traffic) && contrast(traffic.usedText) >= 4.5 && contrast(traffic.rechargeButton) >= 4.5);

        // The toggle folds the card and opens it again; its picture carries a word in each state, a word of its own.
        Bitmap open = picture(traffic.arrowToggle);
        Finger.tap(traffic.arrowToggle);
        assertEquals(View.GONE, traffic.contentGroup.getVisibility());
        Bitmap folded = picture(traffic.arrowToggle);
        Finger.tap(traffic.arrowToggle);
        assertEquals(View.VISIBLE, traffic.contentGroup.getVisibility());
        assertTrue(Words.carriesWord(open) && Words.carriesWord(folded));
        assertFalse(open.sameAs(folded));
    }

    /** The picture the toggle shows now. */
    private static Bitmap picture(CheckedTextView toggle) {
        return ((BitmapDrawable) toggle.getCheckMarkDrawable().getCurrent()).getBitmap();
    }

    /** The card's icon stands out from the card (3:1, a picture's least). */
    private static boolean iconShows(TrafficView traffic) {
        return ColorUtils.calculateContrast(centre(traffic.iconView.getDrawable()), centre(traffic.trafficContainer.getBackground())) >= 3;
    }

    private static int centre(Drawable picture) {
        Bitmap bitmap = ((BitmapDrawable) picture).getBitmap();
        return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // the card's pictures as drawn
    public void refusedOrderQueryShowsTheError() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        TrafficView traffic = openOnline(app);
        HomeActivityTest.await(() -> traffic.stateText.isShown()
                && app.getString(R.string.tsl_home_traffic_error).contentEquals(traffic.stateText.getText()));
        assertTrue(traffic.stateText.isShown());

        assertEquals(app.getString(R.string.tsl_home_traffic_error), traffic.stateText.getText().toString());
        // On the blue card the icon shows and the texts read; the open toggle shows its Fold picture alone, not the
        // folded card's word "More" beside it.
        assertTrue(traffic.blueBackground && iconShows(traffic));
        assertTrue(contrast(traffic.stateText) >= 4.5 && contrast(traffic.rechargeButton) >= 4.5);
        assertEquals("", traffic.arrowToggle.getText().toString());
    }
}
