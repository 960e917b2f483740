package com.syretro.nebula.devices.matter;

import static com.syretro.nebula.devices.matter.MatterBulbTest.await;
import static com.syretro.nebula.devices.matter.MatterBulbTest.chooseInDialog;
import static com.syretro.nebula.devices.matter.MatterBulbTest.composeRoot;
import static com.syretro.nebula.devices.matter.MatterBulbTest.open;
import static com.syretro.nebula.devices.matter.MatterBulbTest.pageModel;
import static com.syretro.nebula.devices.matter.MatterBulbTest.tapText;
import static com.syretro.nebula.devices.matter.MatterBulbTest.textBounds;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.compose.ui.geometry.Rect;
import androidx.compose.ui.platform.ViewRootForTest;

import chip.devicecontroller.ChipClusters;
import cloudgw.CloudGatewayServer;
import com.syretro.nebula.R;
import com.syretro.nebula.devices.matter.view.MatterActivity;
import com.syretro.nebula.devices.matter.view.page.BulbColorTempListener;
import com.syretro.nebula.devices.matter.viewModel.DeviceViewModel;
import com.syretro.nebula.devices.matter.viewModel.LightViewModel;
import com.syretro.nebula.start.Finger;
import com.syretro.nebula.librarybase.interfaces.matter.MatterEntity;

import java.lang.reflect.Field;
import java.util.Map;

import kotlinx.coroutines.CoroutineScopeKt;
import org.junit.After;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.koin.core.context.GlobalContext;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/**
 * The scenes, modes and colour temperature on the bulb page (opened as MatterBulbTest opens it): the light's
 * switch turns the bulb on, the scene and mode dialogs set them, white mode's colour temperature reaches the bulb, and
 * the page shows them again when it opens again (kept for the bulb in the app's table MatterLightEntity).
 * Its own sandbox (a fresh one, as the bulb page's Compose and device state are static per sandbox).
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.syretro.nebula.devices.matter.view.config")
public class MatterBulbPageTest {

    @ClassRule
    public static final ExternalResource GATEWAY = new ExternalResource() {
        @Override
        protected void before() throws Throwable {
            CloudGatewayServer.shared();
        }
    };

    private ActivityController<MatterActivity> page;

    @After
    public void tearDown() {
        if (page != null) {
            page.pause().stop().destroy();
        }
        GlobalContext.INSTANCE.stopKoin();
    }

    @Test
    @Config(qualifiers = "h900dp")
    @SuppressWarnings("unchecked")
    public void sceneModeAndColourTemperatureFromTheBulbPage() throws Exception {
        MatterEntity bulb = new MatterEntity(0x43L, "Bulb", 0xFFF1, 0x8000, 3840, 20202021L, "127.0.0.1", 5540);
        page = open(bulb, "0x03040006003110B002");
        MatterActivity activity = page.get();
        await(() -> pageModel(activity, LightViewModel.class) != null
                && pageModel(activity, LightViewModel.class).getMState().getBrightnessRate() != null);
        await(() -> pageModel(activity, DeviceViewModel.class).getMState().getConnectState() == 1
                && pageModel(activity, DeviceViewModel.class).getMState().getWifiState());
        LightViewModel light = pageModel(activity, LightViewModel.class);
        ViewRootForTest root = composeRoot(activity.getWindow().getDecorView());
        float dp = activity.getResources().getDisplayMetrics().density;

        // The light's switch (at the end of its row) turns the bulb on; the rows below then take taps.
        Rect lightRow = textBounds(root, activity.getString(R.string.matter_light_switch));
        Finger.tap(root.getView(), root.getView().getWidth() - lightRow.getLeft() - 18 * dp, (lightRow.getTop() + lightRow.getBottom()) / 2);
        await(() -> light.getMState().getSwitch());
        assertEquals(true, light.getMState().getSwitch());

        tapText(root, activity.getString(R.string.matter_light_scene));
        chooseInDialog(activity, activity.getString(R.string.matter_light_work));
        await(() -> light.getMState().getScene() == 3);
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(textBounds(root, activity.getString(R.string.matter_light_work)));
        tapText(root, activity.getString(R.string.matter_light_mode));
        chooseInDialog(activity, activity.getString(R.string.matter_light_white));
        await(() -> light.getMState().getMode() == 2);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, light.getMState().getScene());

        // White mode shows the colour temperature slider, whose drag's end (here at its far end) asks for the coolest white.
        await(() -> textBounds(root, activity.getString(R.string.matter_light_temperature)) != null);
        assertNotNull(textBounds(root, activity.getString(R.string.matter_light_temperature)));
        new BulbColorTempListener(CoroutineScopeKt.MainScope(), light).invoke(1f);
        await(() -> light.getMState().getTempRate() == 1f);
        Field devices = ChipClusters.class.getDeclaredField("DEVICES");
        devices.setAccessible(true);
        Map<String, Object> held = ((Map<Long, Map<String, Object>>) devices.get(null)).get(0x43L);
        // The write reaches the bulb from the page's IO work, after the page's state changed.
        await(() -> Integer.valueOf(153).equals(held.get("ColorTemperatureMireds")));
        assertEquals(153, held.get("ColorTemperatureMireds"));

        // Opened again, the page shows the bulb's scene, mode and colour temperature as they were left.
        page.pause().stop().destroy();
        page = open(bulb, "0x03040006003110B002");
        MatterActivity again = page.get();
        await(() -> pageModel(again, LightViewModel.class) != null
                && pageModel(again, LightViewModel.class).getMState().getMode() == 2);
        LightViewModel reopened = pageModel(again, LightViewModel.class);
        assertEquals(3, reopened.getMState().getScene());
        assertEquals(1f, reopened.getMState().getTempRate(), 0f);
    }
}
