package com.syretro.nebula.service;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.provider.Settings;

import androidx.fragment.app.Fragment;

import com.google.gson.JsonParser;
import com.syretro.nebula.R;
import com.syretro.nebula.devicemanager.ui.DeviceManagerPages;
import com.syretro.nebula.devices.tws.TwsPages;
import com.syretro.nebula.devices.tws.connect.TwsFastBindDeviceTest;
import com.syretro.nebula.devices.tws.iml.TwsDeviceSpiImlTest;
import com.syretro.nebula.devices.tws.ui.activity.TwsControlActivity;
import com.syretro.nebula.start.Waits;
import com.transsion.widgetslistitemlayout.OSListItemView;
import com.transsion.xuanniao.account.AccountPages;

import org.junit.After;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSystemProperties;

import java.util.Collections;
import java.util.List;

import cloudgw.CloudGatewayServer;

/**
 * SybeNexService runs in the foreground and forwards its start to the earbud module (TwsServiceIml),
 * which switches the signed-in user's bound, connected earbuds with auto game mode on to game mode while the
 * system is in a game. Its own sandbox: the device manager, the earbud link and the account SDK keep process-wide state.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.syretro.nebula.service")
public class SybeNexServiceTest {

    @ClassRule
    public static final ExternalResource GATEWAY = DeviceManagerPages.INSTANCE.gateway();

    @ClassRule
    public static final ExternalResource ACCOUNTS = AccountPages.server();

    @After
    public void tearDown() throws Exception {
        CloudGatewayServer.shared().store().remove("room", "r9515");
        TwsFastBindDeviceTest.Companion.cleanUp();
    }

    @Test
    public void runsInTheForegroundAndStartsAutoGameMode() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // A phone whose system game mode offers the earbuds' auto game mode; the user turns it on for the earbuds.
        ShadowSystemProperties.override("ro.tranos.type", "hios");
        ShadowSystemProperties.override("ro.os_gamemode_support", "1");
        Settings.Global.putInt(app.getContentResolver(), "transsion_game_tws_mode", 1);
        TwsDeviceSpiImlTest.Companion.listEarbudsInTheCatalogue();
        TwsControlActivity activity = TwsPages.INSTANCE.openControlPage("{\"pid\":\"" + TwsPages.PID + "\",\"supportGameMode\":1}");
        TwsPages.INSTANCE.page(activity).requireView().<OSListItemView>findViewById(R.id.liv_game_mode).performClick();
        TwsPages.INSTANCE.idle();
        List<Fragment> pages = activity.getSupportFragmentManager().getFragments();
        pages.get(pages.size() - 1).requireView().<OSListItemView>findViewById(R.id.liv_auto_game_mode).getSwitch().performClick();
        TwsPages.INSTANCE.idle();
        // The earbuds are bound to the signed-in user's family and connected; a game is running.
        CloudGatewayServer.shared().store().put("room", "r9515",
                JsonParser.parseString("{roomId:'r9515',familyId:951,roomName:'R13',sort:0}").getAsJsonObject());
        TwsFastBindDeviceTest.Companion.openHomeTabWithConnectedEarbuds(() -> kotlin.Unit.INSTANCE);
        Waits.await(() -> org.robolectric.shadows.ShadowToast.showedToast(app.getString(R.string.module_tws_bind_default_home)));
        Settings.Global.putInt(app.getContentResolver(), "transsion_game_mode", 1);

        ServiceController<SybeNexService> controller = Robolectric.buildService(SybeNexService.class, new Intent("test.START"));
        SybeNexService service = controller.create().startCommand(0, 1).get();
        assertNotNull("foreground notification", shadowOf(service).getLastForegroundNotification());
        // Function 0x41: game mode 1.
        assertTrue(Waits.await(() -> TwsPages.INSTANCE.sent().stream().anyMatch(sent -> sent.getFirst() == 0x41
                && sent.getSecond().equals(Collections.singletonList((byte) 1)))));

        controller.destroy();
        assertTrue(shadowOf(service).isForegroundStopped());
    }
}
