package com.syretro.nebula.start;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.NotificationManager;

import com.syretro.nebula.activity.MainActivity;
import com.transsion.iotservice.sdk.ble.internal.ability.connect.BluetoothProfileHelper;

import org.junit.After;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.koin.core.context.GlobalContext;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;

/**
 * The app as the start command runs it (StartApp): its stand-ins and the device key store installed before the
 * Application, the manifest's permissions granted, the launcher's activities and the services they start run.
 * Its own sandbox (a package name that matches no class): the account SDK keeps its state in static stores.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(instrumentedPackages = "com.syretro.nebula.start.fromlauncher")
public class StartAppTest {

    @ClassRule
    public static final ExternalResource HOSTS = StartApp.GATEWAY;

    @After
    public void stopKoin() {
        GlobalContext.INSTANCE.stopKoin();
    }

    private static MainActivity home() throws Exception {
        StartApp.grantPermissions();
        Activity home = StartApp.launch(StartApp.intent());
        assertTrue(home instanceof MainActivity);
        return (MainActivity) home;
    }

    /** Job 0.4: the home screen starts the app's foreground service, which posts its notification. */
    @Test
    public void homeScreenStartsTheForegroundService() throws Exception {
        NotificationManager notifications = home().getSystemService(NotificationManager.class);
        assertNotNull("SybeNexService is not in the foreground", shadowOf(notifications).getNotification(1000001));
    }

    /**
     * The earbud module's start-up asks for the A2DP and then the HFP profile proxy; the first needs the Bluetooth
     * permission, without which it throws and the second is never asked for.
     */
    @Test
    public void earbudModuleStartsWithTheApp() throws Exception {
        home();
        assertTrue(BluetoothProfileHelper.Companion.getMHfpInitLock$nebula().get());
    }
}
