/*
 * Robolectric test of the whole launch: the package's launch intent builds the splash, which must
 * start the home screen and finish itself. The home screen built from that intent must show two
 * tabs, with the Home tab's container holding the family page. While signed out and without
 * devices that page shows its empty guide and its sign-in row. Tapping the second tab must swap
 * the container for the Me tab's.
 */
package com.syretro.nebula.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import cloudgw.CloudGatewayServer;
import com.syretro.nebula.R;
import com.syretro.nebula.family.databinding.FragmentMainBindingImpl;
import com.syretro.nebula.family.ui.fragment.FamilyMainFragment;
import com.transsion.widgetsliquid.view.OSLiquidFootOperationBar;

import org.junit.After;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.koin.core.context.GlobalContext;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The launcher opens the splash, which opens the home screen with its Home and Me tabs; the
 * Home tab shows the family page, with its sign-in row while signed out.
 */
@RunWith(RobolectricTestRunner.class)
public class LauncherTest {

    /**
     * Starts the shared gateway fake once for the class, before the splash runs.
     */
    @ClassRule
    public static final ExternalResource GATEWAY = new ExternalResource() {
        @Override
        protected void before() throws Throwable {
            CloudGatewayServer.shared();
        }
    };

    /**
     * The app starts Koin during start-up, so it is stopped to let the next test start it again.
     */
    @After
    public void stopKoin() {
        GlobalContext.INSTANCE.stopKoin();
    }

    @Test
    public void launcherOpensTheHomeScreenWithTwoTabs() {
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // A null intent would mean the manifest declares no launcher activity.
        assertNotNull(launch);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        // The splash must hand off to the home screen and finish itself, so Back does not return
        // to it.
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());

        // Building from the splash's intent keeps whatever extras the splash passed along.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        // Lets the posted fragment transactions run so both nested fragments exist.
        shadowOf(main.getMainLooper()).idle();
        OSLiquidFootOperationBar bar = main.findViewById(R.id.foot_opt_bar);
        // One child per tab in the bottom bar: Home and Me.
        assertEquals(2, bar.getTabContainer().getChildCount());
        Fragment home = main.getSupportFragmentManager().findFragmentById(R.id.fragment_fl);
        assertNotNull(home);
        // The Home tab's container is recognised by its simple class name.
        assertEquals("FamilyMainContainerFragment", home.getClass().getSimpleName());
        // The family page sits one level down, in the container's fl_container.
        FamilyMainFragment family = (FamilyMainFragment) main.getSupportFragmentManager().findFragmentById(R.id.fl_container);
        assertTrue(family.getMBinding() instanceof FragmentMainBindingImpl);
        // The empty Home's guide names itself and its button.
        assertEquals(main.getString(R.string.module_family_home_no_device),
                ((TextView) family.requireView().findViewById(R.id.tv_guide_text)).getText().toString());
        // The empty guide's add-device button text.
        assertEquals(main.getString(R.string.module_device_manger_add_device),
                ((TextView) family.requireView().findViewById(R.id.bt_add_device)).getText().toString());
        // So does the signed-out Home's sign-in row.
        assertEquals(View.VISIBLE, family.requireView().findViewById(R.id.con_user).getVisibility());
        // Signed out, the user row invites sign-in.
        assertEquals(main.getString(R.string.module_family_home_sign_in),
                ((TextView) family.requireView().findViewById(R.id.tv_user_name)).getText().toString());

        // The second tab is Me; tapping it replaces the fragment in fragment_fl.
        bar.getTabContainer().getChildAt(1).performClick();
        shadowOf(main.getMainLooper()).idle();
        Fragment me = main.getSupportFragmentManager().findFragmentById(R.id.fragment_fl);
        // The Me tab's container class, the same one the Me tab test finds when restored straight
        // onto that tab.
        assertEquals("ContainerFragment", me.getClass().getSimpleName());
    }
}
