/*
 * Robolectric test of the Me tab as a signed-out user sees it. It forces sign-out through the user
 * helper, restores the home screen straight onto the Me tab, and checks that the tab's container
 * fragment hosts a page inflated through data binding. The header must invite sign-in, the About
 * row must carry its title, and the Messages and About rows must each show a coloured picture, the
 * two colours differing.
 */
package com.syretro.mine.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Looper;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;

import cloudgw.CloudGatewayServer;

import com.syretro.mine.databinding.MineFragmentBindingImpl;
import com.syretro.mine.helper.UserInfoHelper;
import com.syretro.nebula.R;
import com.syretro.nebula.activity.MainActivity;
import com.transsion.widgetslistitemlayout.OSListItemView;

import org.junit.After;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.koin.core.context.GlobalContext;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The home screen's "Me" tab shows the profile header, inviting a visitor to log in. */
@RunWith(RobolectricTestRunner.class)
public class MineFragmentTest {

    /**
     * Brings up the shared gateway fake once for the class so the tab's requests have a server.
     */
    @ClassRule
    public static final ExternalResource GATEWAY = new ExternalResource() {
        @Override
        protected void before() throws Throwable {
            CloudGatewayServer.shared();
        }
    };

    /**
     * Stops the Koin the app started, so the next test's application can start it again.
     */
    @After
    public void stopKoin() {
        GlobalContext.INSTANCE.stopKoin();
    }

    @Test
    public void meTabShowsTheLoginHeaderWhileNobodyIsSignedIn() {
        UserInfoHelper.Companion.getInstance().loginOut(); // signed out (a sign-in of an earlier test may stay in this sandbox)
        // Restored on the Me tab (as after a process restart), so the Home tab is not built first.
        Bundle saved = new Bundle();
        // Index 1 is the Me tab, both in the restored state and in the new intent that follows.
        saved.putInt("CURRENT_INDEX", 1);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup(saved);
        MainActivity main = controller.get();
        controller.newIntent(new Intent(main, MainActivity.class).putExtra("CURRENT_INDEX", 1));
        // Drains posted fragment work so the Me page's views exist before lookup.
        shadowOf(Looper.getMainLooper()).idle();

        // fragment_fl holds the tab's container; the Me page sits inside it.
        Fragment container = main.getSupportFragmentManager().findFragmentById(R.id.fragment_fl);
        assertTrue(container instanceof ContainerFragment);
        TextView name = main.findViewById(R.id.tv_user_name);
        assertNotNull(name);
        // findBinding is non-null only for a view inflated through a data-binding layout, proving
        // the page used its generated binding.
        assertTrue(DataBindingUtil.findBinding(name) instanceof MineFragmentBindingImpl);
        // With nobody signed in, the name field shows the sign-in and register text instead of a
        // user name.
        assertEquals(main.getString(R.string.module_device_my_login_register), name.getText().toString());
        OSListItemView about = main.findViewById(R.id.item_view_about);
        assertEquals(main.getString(R.string.mine_item_about), about.getViewTitle().getText().toString());
        // Each row begins with its picture, Messages and About in two colours.
        OSListItemView message = main.findViewById(R.id.item_view_message);
        assertTrue(message.mViewLeftImage.isShown() && about.mViewLeftImage.isShown());
        // Colours are compared through each picture's GradientDrawable; the casts throw if a row's
        // picture is not a GradientDrawable.
        assertNotEquals(((GradientDrawable) message.mViewLeftImage.getDrawable()).getColor().getDefaultColor(),
                ((GradientDrawable) about.mViewLeftImage.getDrawable()).getColor().getDefaultColor());
    }
}
