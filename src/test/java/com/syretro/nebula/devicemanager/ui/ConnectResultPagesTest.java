package com.syretro.nebula.devicemanager.ui;

import static com.syretro.nebula.start.Waits.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.provider.Settings;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.syretro.nebula.R;
import com.syretro.nebula.devicemanager.ui.view.fragment.ConnectFailedFragment;
import com.syretro.nebula.devicemanager.ui.view.fragment.WifiDeviceGuideFragment;
import com.syretro.nebula.devicemanager.ui.view.fragment.WifiDeviceToSettingFragment;
import com.syretro.nebula.librarybase.constant.PidConsts;
import com.syretro.nebula.librarybase.extension.ServiceLoaderExt;
import com.syretro.nebula.librarybase.interfaces.devicemanager.IDeviceManagerSpi;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.core.context.GlobalContext;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;

/** Job 4.4: the "go to Wi-Fi settings" and connect-failed pages show their texts and buttons. */
@RunWith(RobolectricTestRunner.class)
public class ConnectResultPagesTest {

    @After
    public void stopKoin() {
        GlobalContext.INSTANCE.stopKoin();
    }

    /** The device manager's host with its page container, as the add-device pages use it. */
    private static ConnectFailFragmentTest.Host host(Fragment page) {
        ConnectFailFragmentTest.Host host = Robolectric.buildActivity(ConnectFailFragmentTest.Host.class).setup().get();
        FrameLayout container = new FrameLayout(host);
        container.setId(R.id.fl_container);
        host.setContentView(container);
        host.getSupportFragmentManager().beginTransaction().add(R.id.fl_container, page).commitNow();
        return host;
    }

    @Test
    public void routerGuideOffTheRoutersWifiLeadsToTheWifiSettings() throws Exception {
        IDeviceManagerSpi spi = ServiceLoaderExt.INSTANCE.loadFirstClass(IDeviceManagerSpi.class);
        Executors.newSingleThreadExecutor().submit(() -> BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
                (scope, c) -> spi.getSupportDevice(PidConsts.INSTANCE.getROUTER_AX1800_PID(), c))).get(60, TimeUnit.SECONDS);
        WifiDeviceGuideFragment guide = WifiDeviceGuideFragment.Companion.newInstance(PidConsts.INSTANCE.getROUTER_AX1800_PID(), null);
        ConnectFailFragmentTest.Host host = host(guide);
        ((CheckBox) guide.requireView().findViewById(R.id.cbConfirm)).setChecked(true);
        guide.requireView().findViewById(R.id.btNext).findViewById(R.id.btn_top).performClick();

        List<Fragment> pages = host.getSupportFragmentManager().getFragments();
        assertTrue(await(Duration.ofMillis(50), () -> pages.get(pages.size() - 1) instanceof WifiDeviceToSettingFragment));
        TextView go = pages.get(pages.size() - 1).requireView().findViewById(R.id.btToSetting).findViewById(R.id.btn_top);
        assertEquals(host.getString(R.string.module_device_wifi_router_to_setting), go.getText().toString());
        go.performClick();

        assertEquals(Settings.ACTION_WIFI_SETTINGS, shadowOf(host).getNextStartedActivity().getAction());
    }

    @Test
    public void connectFailedPageShowsWhatWentWrongAndItsButtons() {
        ConnectFailedFragment page = new ConnectFailedFragment();
        Bundle args = new Bundle();
        args.putInt("scanChannel", 255);
        page.setArguments(args);
        ConnectFailFragmentTest.Host host = host(page);
        shadowOf(android.os.Looper.getMainLooper()).idle();

        TextView status = page.requireView().findViewById(R.id.tv_status);
        assertEquals(host.getString(R.string.module_device_manger_connect_fail), status.getText().toString());
        TextView retry = page.requireView().findViewById(R.id.twv_back_retry).findViewById(R.id.btn_top);
        assertEquals(host.getString(R.string.module_device_manger_retry), retry.getText().toString());
    }
}
