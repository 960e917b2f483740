package com.transsion.xuanniao.account.pwd.view;

import static com.syretro.nebula.start.Waits.await;
import static com.transsion.xuanniao.account.AccountPages.server;
import static com.transsion.xuanniao.account.AccountPages.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import com.syretro.nebula.R;
import com.transsion.xuanniao.account.AccountPages;
import com.transsion.xuanniao.account.center.view.SafeCenterActivity;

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

import app.storage.PasswordEncoder;

/** Job 2.12: changing the password from the security page; a wrong old password is refused. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.transsion.xuanniao.account")
public class SetPwdActivityTest {

    @ClassRule
    public static final ExternalResource SERVER = AccountPages.server();

    @Before
    public void signedIn() {
        AccountPages.signedAndOnline();
        server.account("u-6", "700666777", "gus@example.com", "Old-Pass1").addProperty("username", "gus");
        AccountPages.signedIn("u-6");
    }

    @After
    public void stopKoin() {
        GlobalContext.INSTANCE.stopKoin();
    }

    @Test
    public void changesThePasswordOnceTheOldOneIsRight() throws Exception {
        SafeCenterActivity security = AccountPages.safeCenter();
        tap(security.findViewById(R.id.pwdL));
        SetPwdActivity page = Robolectric.buildActivity(SetPwdActivity.class,
                shadowOf(security).getNextStartedActivity()).setup().get();
        page.oldPwdInput.setText("Wrong-Pass1");
        page.newPwdInput.setText("New-Pass22");
        page.confirmPwdInput.setText("New-Pass22");
        tap(page.findViewById(R.id.savePwdBtn));
        assertTrue(await(() -> page.errorView.getVisibility() == View.VISIBLE));
        assertFalse(page.isFinishing());

        page.oldPwdInput.setText("Old-Pass1");
        page.newPwdInput.setText("New-Pass22");
        page.confirmPwdInput.setText("New-Pass22");
        tap(page.findViewById(R.id.savePwdBtn));
        assertTrue(await(page::isFinishing));
        assertEquals(PasswordEncoder.encode("New-Pass22"), server.accounts.get("u-6").get("password").getAsString());
    }
}
