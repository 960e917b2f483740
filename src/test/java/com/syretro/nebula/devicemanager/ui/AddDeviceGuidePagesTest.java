/*
 * Robolectric tests that open three add-device guide pages in a BaseActivity host, check which
 * generated binding class each page inflated, and follow where its main control leads. Before each
 * test, the device manager's supported-device list for the router pid is loaded, so the pages
 * start with it as they do after app start. After each test, Koin is stopped so the next test's
 * Application can start it again. Each test builds its page, opens it through the shared helper,
 * and then taps or clicks its views.
 */
package com.syretro.nebula.devicemanager.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Looper;
import android.provider.Settings;

import androidx.fragment.app.Fragment;

import com.syretro.nebula.R;
import com.syretro.nebula.devicemanager.ui.databinding.FragmentMifiConnectGuideBindingImpl;
import com.syretro.nebula.devicemanager.ui.databinding.FragmentRoterGuideBindingImpl;
import com.syretro.nebula.devicemanager.ui.databinding.FragmentTvConnectTypeBindingImpl;
import com.syretro.nebula.devicemanager.ui.view.fragment.MifiConnectGuideFragment;
import com.syretro.nebula.devicemanager.ui.view.fragment.TvConnectTypeFragment;
import com.syretro.nebula.devicemanager.ui.view.fragment.WifiDeviceGuideFragment;
import com.syretro.nebula.librarybase.constant.PidConsts;
import com.syretro.nebula.librarybase.extension.ServiceLoaderExt;
import com.syretro.nebula.librarybase.interfaces.devicemanager.IDeviceManagerSpi;
import com.syretro.nebula.librarybase.utils.WifiUtils;
import com.syretro.nebula.start.Finger;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.core.context.GlobalContext;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The add-device guide pages inflate through the module's binding mapper and lead on. */
@RunWith(RobolectricTestRunner.class)
public class AddDeviceGuidePagesTest {

    /** As at app start, the device manager has loaded its supported-device list before a guide opens. */
    @Before
    public void deviceManagerReady() throws Exception {
        // The first IDeviceManagerSpi implementation the service loader finds; getSupportDevice is
        // a suspend function, so it is driven through runBlocking below.
        IDeviceManagerSpi spi = ServiceLoaderExt.INSTANCE.loadFirstClass(IDeviceManagerSpi.class);
        // The Java lambda is the Kotlin suspend block: c is its continuation and is handed
        // straight to getSupportDevice. The call runs on a separate thread, and get waits for it
        // for at most 60 s; a timeout or a failure in the call throws here and fails the set-up.
        Executors.newSingleThreadExecutor().submit(() -> BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
                (scope, c) -> spi.getSupportDevice(PidConsts.INSTANCE.getROUTER_AX1800_PID(), c))).get(60, TimeUnit.SECONDS);
    }

    @After
    public void stopKoin() {
        GlobalContext.INSTANCE.stopKoin();
    }

    /**
     * Gives the host so that tests can read the activities it started through its shadow.
     */
    private static ConnectFailFragmentTest.Host open(Fragment page) {
        ConnectFailFragmentTest.Host host = Robolectric.buildActivity(ConnectFailFragmentTest.Host.class).setup().get();
        // commitNow attaches the page synchronously, so its view exists once this returns.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        // Drains the main looper so that work the page posted while starting has run before any
        // assertion.
        shadowOf(Looper.getMainLooper()).idle();
        return host;
    }

    @Test
    public void routerGuideShowsTheRouterStepsAndNextWaitsForTheConfirmation() {
        WifiDeviceGuideFragment page = WifiDeviceGuideFragment.Companion.newInstance(PidConsts.INSTANCE.getROUTER_AX1800_PID(), null);
        open(page);

        // The cast fails with ClassCastException if the page inflated a binding other than the
        // router guide's.
        FragmentRoterGuideBindingImpl binding = (FragmentRoterGuideBindingImpl) page.getBinding();
        // The three router tips are expected in one text view, joined by single newlines with none
        // at the end.
        assertEquals(page.getString(R.string.module_device_wifi_router_connect_tip_1) + "\n"
                + page.getString(R.string.module_device_wifi_router_connect_tip_2) + "\n"
                + page.getString(R.string.module_device_wifi_router_connect_tip_3), binding.mboundView3.getText().toString());
        android.view.View confirm = page.requireView().findViewById(R.id.cbConfirm);
        // btNext is a composite button; its inner btn_top is the view whose enabled state is
        // checked.
        android.view.View next = page.requireView().findViewById(R.id.btNext).findViewById(R.id.btn_top);
        // The tick box toggles: the first tap enables Next and the second disables it again, so
        // Next follows the box's current state.
        Finger.tap(confirm);
        assertTrue(next.isEnabled());
        Finger.tap(confirm);
        assertEquals(false, next.isEnabled());
    }

    @Test
    public void mifiGuideSendsTheUserToWifiSettingsWhileWifiIsOff() {
        // Marks Wi-Fi as off before the page opens, which is the case in which Next leads to the
        // system Wi-Fi settings.
        WifiUtils.INSTANCE.refreshWifiState(false);
        MifiConnectGuideFragment page = new MifiConnectGuideFragment();
        Bundle args = new Bundle();
        args.putString("deviceInfo", PidConsts.INSTANCE.getMIFI_TR109_PID());
        page.setArguments(args);
        ConnectFailFragmentTest.Host host = open(page);
        assertTrue(page.getBinding() instanceof FragmentMifiConnectGuideBindingImpl);

        page.requireView().findViewById(R.id.tv_next).performClick();

        // getNextStartedActivity returns null if nothing was started, and the test then fails on
        // the line below.
        Intent started = shadowOf(host).getNextStartedActivity();
        assertEquals(Settings.ACTION_WIFI_SETTINGS, started.getAction());
    }

    @Test
    public void tvSameWifiChoiceAsksForAWifiNetworkWhenNotConnected() {
        TvConnectTypeFragment page = TvConnectTypeFragment.Companion.newInstance(PidConsts.INSTANCE.getSYINIX_32A1S());
        ConnectFailFragmentTest.Host host = open(page);
        assertTrue(page.getBinding() instanceof FragmentTvConnectTypeBindingImpl);

        // With no connection info set on the shadow WifiManager, the phone counts as off Wi-Fi, so
        // this choice opens the system network picker.
        page.requireView().findViewById(R.id.cl_type_wifi).performClick();

        Intent started = shadowOf(host).getNextStartedActivity();
        assertEquals(WifiManager.ACTION_PICK_WIFI_NETWORK, started.getAction());
    }
}
