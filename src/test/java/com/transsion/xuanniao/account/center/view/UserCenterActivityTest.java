package com.transsion.xuanniao.account.center.view;

import static com.syretro.nebula.start.Waits.await;
import static com.transsion.xuanniao.account.AccountPages.server;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;


import com.syretro.nebula.R;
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
import org.robolectric.annotation.Config;

import app.palm.util.AccountStore;

/** Job 2.14: signing out from the user centre forgets the account on this device. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.transsion.xuanniao.account")
public class UserCenterActivityTest {

    @ClassRule
    public static final ExternalResource SERVER = AccountPages.server();

    @Before
    public void signedIn() {
        AccountPages.signedInAs("u-4", "700444555", "di@example.com").addProperty("nickname", "Di");
    }

    @After
    public void stopKoin() {
        GlobalContext.INSTANCE.stopKoin();
    }

    @Test
    public void signsOutAndForgetsTheAccount() throws Exception {
        UserCenterActivity page = Robolectric.buildActivity(UserCenterActivity.class).setup().get();
        assertTrue(await(() -> AccountStore.client.getAccountInfo(page) != null));

        page.getActionBar().getCustomView().findViewById(R.id.menu_action).performClick();

        assertTrue(page.isFinishing());
        assertNull(AccountStore.client.getAccountInfo(page));
        assertFalse(page.getSharedPreferences("AccountPrefs", 0).getBoolean("is_logged_in", true));
        assertFalse(ManagerHolder.manager.isLogged(page));
    }
}
