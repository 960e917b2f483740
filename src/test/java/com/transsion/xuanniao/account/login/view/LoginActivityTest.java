package com.transsion.xuanniao.account.login.view;

import static com.syretro.nebula.start.Waits.await;
import static com.transsion.xuanniao.account.AccountPages.server;
import static com.transsion.xuanniao.account.AccountPages.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;

import com.syretro.nebula.R;
import com.transsion.xuanniao.account.AccountPages;

import org.junit.After;
import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.koin.core.context.GlobalContext;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.palm.util.AccountStore;

/** Job 2.1: signing in with an email and password; a wrong password is refused and shown. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.transsion.xuanniao.account")
public class LoginActivityTest {

    @ClassRule
    public static final ExternalResource SERVER = AccountPages.server();

    @Before
    public void online() {
        AccountPages.signedAndOnline();
    }

    @After
    public void stopKoin() {
        GlobalContext.INSTANCE.stopKoin();
    }

    @Test
    public void signsInWithThePasswordAndRefusesAWrongOne() throws Exception {
        server.account("u-1", "700123456", "ann@example.com", "s3cret-Pass").addProperty("nickname", "Ann");
        LoginActivity page = AccountPages.loginPage().get();
        page.findViewById(R.id.switchLoginMode).performClick();
        assertFalse(page.presenter.usePassword);
        page.accountInput.setText("ann@example.com");
        page.passwordInput.setText("wrong-Pass1");
        page.agreementCheck.setChecked(true);

        tap(page.findViewById(R.id.loginOrRegister));
        assertTrue(await(() -> page.passwordError.getVisibility() == View.VISIBLE));
        assertFalse(page.isFinishing());

        page.passwordInput.setText("s3cret-Pass");
        tap(page.findViewById(R.id.loginOrRegister));
        assertTrue(await(page::isFinishing));
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
        String token = AccountStore.client.getToken(page);
        assertEquals("u-1", server.tokens.get(token));
        assertEquals("Ann", AccountStore.client.getAccountInfo(page).nickname);
        assertTrue(page.getSharedPreferences("AccountPrefs", 0).getBoolean("is_logged_in", false));
        // The password goes out as its digest, never as typed.
        String sent = server.requests.stream().filter(r -> r.get("path").getAsString().equals("/sdk/login/password"))
                .reduce((a, b) -> b).get().getAsJsonObject("body").get("password").getAsString();
        assertNotEquals("s3cret-Pass", sent);
    }
}
