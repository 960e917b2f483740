/*
 * Opens the "go to Wi-Fi settings" page from the router guide and the connect-failed page, then
 * checks their texts, their layout order and where their buttons lead. The host helper gives each
 * page the fl_container that these pages are added into. The top helper reads the most recently
 * added fragment, so a page that the guide pushes can be found after the transaction.
 */
package com.syretro.nebula.devicemanager.ui;

import static com.syretro.nebula.start.Waits.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.syretro.nebula.R;
import com.syretro.nebula.devicemanager.ui.view.fragment.ConnectFailedFragment;
import com.syretro.nebula.devicemanager.ui.view.fragment.WifiDeviceGuideFragment;
import com.syretro.nebula.devicemanager.ui.view.fragment.WifiDeviceToSettingFragment;
import com.syretro.nebula.librarybase.constant.PidConsts;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.core.context.GlobalContext;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.List;

/** The "go to Wi-Fi settings" and connect-failed pages show their texts and buttons. */
@RunWith(RobolectricTestRunner.class)
public class ConnectResultPagesTest {

    @After
    public void stopKoin() {
        // Stopped after every test because each test's Application starts Koin again.
        GlobalContext.INSTANCE.stopKoin();
    }

    /** The device manager's host with its page container, as the add-device pages use it. */
    private static ConnectFailFragmentTest.Host host(Fragment page) {
        // setup takes the activity through create, start and resume before the page is added.
        ConnectFailFragmentTest.Host host = Robolectric.buildActivity(ConnectFailFragmentTest.Host.class).setup().get();
        // A plain FrameLayout with the id fl_container becomes the whole content, so that pages
        // added to that id find their container.
        FrameLayout container = new FrameLayout(host);
        container.setId(R.id.fl_container);
        host.setContentView(container);
        host.getSupportFragmentManager().beginTransaction().add(R.id.fl_container, page).commitNow();
        return host;
    }

    private static Fragment top(ConnectFailFragmentTest.Host host) {
        // The list is in order of addition; an empty list makes the get below throw
        // IndexOutOfBoundsException.
        List<Fragment> pages = host.getSupportFragmentManager().getFragments();
        return pages.get(pages.size() - 1);
    }

    @Test
    public void goToWifiSettingsPageOpensTheWifiSettings() throws Exception {
        WifiDeviceGuideFragment guide = WifiDeviceGuideFragment.Companion.newInstance(PidConsts.INSTANCE.getROUTER_AX1800_PID(), null);
        ConnectFailFragmentTest.Host host = host(guide);
        // What the guide's Next does while the phone is not on the router's Wi-Fi.
        guide.go2SettingPage();

        // Polls in 50 ms steps, because the settings page is added after go2SettingPage returns.
        assertTrue(await(Duration.ofMillis(50), () -> top(host) instanceof WifiDeviceToSettingFragment));
        // The status bar, header, guide image and tip stand above the button.
        ViewGroup page = (ViewGroup) top(host).requireView();
        View button = page.findViewById(R.id.btToSetting);
        // Advances the main looper clock by 100 ms so the new page is laid out before any
        // positions are read.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // A top of 0 would mean no layout had happened, and the order check below would prove
        // nothing.
        assertTrue(button.getTop() > 0);
        for (int i = 0; i < page.getChildCount(); i++) {
            // Each direct child other than the button must end at or above the button's top edge.
            if (page.getChildAt(i) != button) assertTrue(page.getChildAt(i).getBottom() <= button.getTop());
        }
        TextView go = button.findViewById(R.id.btn_top);
        assertEquals(host.getString(R.string.module_device_wifi_router_to_setting), go.getText().toString());
        // The click should start the system Wi-Fi settings as a plain activity, not one started
        // for a result.
        go.performClick();

        assertEquals(Settings.ACTION_WIFI_SETTINGS, shadowOf(host).getNextStartedActivity().getAction());
    }

    @Test
    public void connectFailedPageShowsWhatWentWrongAndItsButtons() {
        ConnectFailedFragment page = new ConnectFailedFragment();
        Bundle args = new Bundle();
        // The page reads the channel from this int argument.
        args.putInt("scanChannel", 255);
        page.setArguments(args);
        ConnectFailFragmentTest.Host host = host(page);
        // Lets the page's posted work fill in its texts before they are read.
        shadowOf(android.os.Looper.getMainLooper()).idle();

        TextView status = page.requireView().findViewById(R.id.tv_status);
        assertEquals(host.getString(R.string.module_device_manger_connect_fail), status.getText().toString());
        TextView retry = page.requireView().findViewById(R.id.twv_back_retry).findViewById(R.id.btn_top);
        assertEquals(host.getString(R.string.module_device_manger_retry), retry.getText().toString());
    }
}
