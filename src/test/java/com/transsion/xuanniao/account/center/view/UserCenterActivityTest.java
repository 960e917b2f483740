/*
 * Robolectric tests of the account centre, reached from the main activity's Me tab, with both the
 * account server and a cloud gateway server running. signedIn creates account u-4 on the account
 * server and signs the Me module in through UserInfoHelperTest. The sign-out test waits for the Me
 * tab to store the account id, opens the centre from the tab's header and runs the clear-data page
 * for its result. It then checks local account state, the palm SDK manager and the gateway's
 * recorded logout call. The second test only checks the centre's rows and logout button against
 * the window's height.
 */
package com.transsion.xuanniao.account.center.view;

import static com.syretro.nebula.family.ui.fragment.FamilyMainFragmentTest.store;
import static com.syretro.nebula.start.Waits.await;
import static com.transsion.xuanniao.account.AccountPages.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.syretro.mine.helper.UserInfoHelperTest;
import com.syretro.nebula.R;
import com.syretro.nebula.activity.MainActivity;
import com.syretro.nebula.librarybase.utils.DataStoreUtil;
import com.transsion.palmsdk.account.ManagerHolder;
import com.transsion.xuanniao.account.AccountPages;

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
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import app.palm.util.AccountStore;
import cloudgw.CloudGatewayServer;
import cloudgw.GatewayStore;

import java.util.List;

/**
 * From the Me tab's account centre, signing out first lets the user choose which cloud data to
 * clear; the account is then forgotten on this device and the cloud's user is signed out by the account's id,
 * which the Me tab kept from the account's profile.
 * Its own sandbox: the Me module's account helpers start once a sandbox.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = {"com.transsion.xuanniao.account", "com.syretro.mine.helper.PalmIdHelper"})
public class UserCenterActivityTest {

    // Account server resource, run once around the class.
    @ClassRule
    public static final ExternalResource SERVER = AccountPages.server();

    // A second class rule that only calls CloudGatewayServer.shared() before the class. Its
    // recorded calls are read later through FamilyMainFragmentTest.store().
    @ClassRule
    public static final ExternalResource GATEWAY = new ExternalResource() {
        @Override
        protected void before() throws Throwable {
            CloudGatewayServer.shared();
        }
    };

    @Before
    public void signedIn() {
        // Creates u-4 with nickname Di on the account server, then signs in the Me module's side
        // as well.
        AccountPages.signedInAs("u-4", "700444555", "di@example.com").addProperty("nickname", "Di");
        UserInfoHelperTest.signedIn();
    }

    @After
    public void stopKoin() {
        // Stops Koin so the next test's application can start it again.
        GlobalContext.INSTANCE.stopKoin();
    }

    @Test
    public void signsOutAfterChoosingTheDataToClearAndSignsOutTheCloudUser() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        MainActivity main = UserInfoHelperTest.meTab();
        AccountPages.signedAndOnline(); // the account pages look for a Wi-Fi, cellular, VPN or ethernet link
        // The Me tab keeps the account's id in DataStore under xuanniao_id. The logout call
        // checked at the end must carry this id, u-4, so the test waits for it to be stored.
        assertTrue(await(() -> "u-4".equals(DataStoreUtil.INSTANCE.output(app, "xuanniao_id", ""))));
        // Clicking the Me tab's header background starts the account centre.
        main.findViewById(R.id.iv_user_info_bg).performClick();
        // One-element array so the polling lambda can keep the intent. getNextStartedActivity
        // takes the intent off the shadow's queue, so it cannot be fetched a second time.
        Intent[] centre = new Intent[1];
        assertTrue(await(() -> (centre[0] = shadowOf(main).getNextStartedActivity()) != null));
        UserCenterActivity page = Robolectric.buildActivity(UserCenterActivity.class, centre[0]).setup().get();
        // The centre is used only once the account client holds the account's info for it.
        assertTrue(await(() -> AccountStore.client.getAccountInfo(page) != null));

        // The logout button sits in the action bar's custom view and starts ClearDataActivity for
        // a result.
        page.getActionBar().getCustomView().findViewById(R.id.menu_action).performClick();
        ShadowActivity.IntentForResult choose = shadowOf(page).getNextStartedActivityForResult();
        ClearDataActivity clear = Robolectric.buildActivity(ClearDataActivity.class, choose.intent).setup().get();
        // Tapping next on the clear-data page, with its choices as they open, finishes that page
        // with a result code.
        tap(clear.findViewById(R.id.next));
        assertTrue(clear.isFinishing());
        // That result code is handed to the centre as the answer to its request, which triggers
        // the actual sign-out.
        shadowOf(page).receiveResult(choose.intent, shadowOf(clear).getResultCode(), null);

        assertTrue(page.isFinishing());
        assertNull(AccountStore.client.getAccountInfo(page));
        // The default passed here is true, so the check fails if is_logged_in is missing as well
        // as if it is true.
        assertFalse(page.getSharedPreferences("AccountPrefs", 0).getBoolean("is_logged_in", true));
        assertFalse(ManagerHolder.manager.isLogged(page));
        GatewayStore gateway = store();
        // The gateway records each call. The sign-out succeeds once any recorded path ends with
        // the user-logout path followed by the account id.
        assertTrue(await(() -> gateway.calls().stream()
                .anyMatch(c -> c.get("path").getAsString().endsWith("user/sync/user/logout/info/u-4"))));
    }

    /** The centre's rows and its logout button (in the action bar) show inside the window, the button with its text. */
    @Test
    public void rowsAndLogoutButtonShowInsideTheWindow() {
        // Built straight from the class, not through the Me tab; signedIn has still run.
        UserCenterActivity page = Robolectric.buildActivity(UserCenterActivity.class).setup().get();
        View logout = page.getActionBar().getCustomView().findViewById(R.id.menu_action);
        assertEquals(page.getString(R.string.xn_logout), ((TextView) logout).getText().toString());
        // The decor view's height is the window's height. Every view's bottom, in window
        // coordinates, must fall at or above it.
        int window = page.getWindow().getDecorView().getHeight();
        for (View view : List.of(page.findViewById(R.id.infoL), page.findViewById(R.id.safeCenterL),
                page.findViewById(R.id.privacyCenterL), logout)) {
            int[] at = new int[2];
            view.getLocationInWindow(at);
            // A view with zero height would pass the bounds check without showing, so a positive
            // height is required too.
            assertTrue(view.getHeight() > 0 && at[1] + view.getHeight() <= window);
        }
    }
}
