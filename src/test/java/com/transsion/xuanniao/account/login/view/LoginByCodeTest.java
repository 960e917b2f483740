package com.transsion.xuanniao.account.login.view;

import static com.syretro.nebula.start.Waits.await;
import static com.transsion.xuanniao.account.AccountPages.server;
import static com.transsion.xuanniao.account.AccountPages.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.View;

import com.google.gson.JsonObject;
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

import java.time.Instant;

import app.palm.util.AccountStore;

/** Job 2.2: an unknown email registers and signs in with the code sent to it, once the image captcha is answered. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.transsion.xuanniao.account")
public class LoginByCodeTest {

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
    public void registersWithTheEmailedCode() throws Exception {
        // The device's clock reads the present: the page takes a clock near 0 for a code sent a moment ago and counts down.
        SystemClock.setCurrentTimeMillis(Instant.now().toEpochMilli());
        LoginActivity page = AccountPages.loginPage().get();
        page.accountInput.setText("new@example.com");
        page.agreementCheck.setChecked(true);

        // The page shows a captcha as it opens; get-code is enabled once its text is typed.
        View getCode = page.smsCodeInput.findViewById(R.id.getCode);
        assertTrue(await(() -> page.captchaCodeInput.getVisibility() == View.VISIBLE
                && page.presenter.captchaTicket != null
                && server.captchas.containsKey(page.presenter.captchaTicket)));
        page.captchaCodeInput.setText(server.captchas.get(page.presenter.captchaTicket));
        assertTrue(getCode.isEnabled());
        tap(getCode);
        assertTrue(await(() -> server.outbox.containsKey("new@example.com") && page.smsCodeInput.counting));

        page.smsCodeInput.setText(server.outbox.get("new@example.com"));
        tap(page.findViewById(R.id.loginOrRegister));
        assertTrue(await(page::isFinishing));
        JsonObject account = server.accounts.get(server.tokens.get(AccountStore.client.getToken(page)));
        assertEquals("new@example.com", account.get("email").getAsString());
        assertTrue(page.getSharedPreferences("AccountPrefs", 0).getBoolean("is_logged_in", false));
    }
}
