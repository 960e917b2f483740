package com.transsion.xuanniao.account.login.view;

import static com.syretro.nebula.start.Waits.await;
import static com.transsion.xuanniao.account.AccountPages.server;
import static com.transsion.xuanniao.account.AccountPages.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.os.SystemClock;
import android.view.View;

import androidx.core.graphics.ColorUtils;

import com.google.gson.JsonObject;
import com.syretro.nebula.R;
import com.syretro.nebula.start.Words;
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
import org.robolectric.annotation.GraphicsMode;

import java.time.Instant;

import app.palm.util.AccountStore;

/** An unknown email registers and signs in with the code sent to it, once the image captcha is answered. */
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
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // the field icons as drawn
    public void registersWithTheEmailedCode() throws Exception {
        // The device's clock reads the present: the page takes a clock near 0 for a code sent a moment ago and counts down.
        SystemClock.setCurrentTimeMillis(Instant.now().toEpochMilli());
        LoginActivity page = AccountPages.loginPage().get();

        // The page shows a captcha as it opens; get-code is enabled once its text is typed.
        View getCode = page.smsCodeInput.findViewById(R.id.getCode);
        assertTrue(await(() -> page.captchaCodeInput.getVisibility() == View.VISIBLE
                && page.presenter.captchaTicket != null
                && server.captchas.containsKey(page.presenter.captchaTicket)));
        // The image-code and code icons show on the dark page (3:1), the image code's in a colour of its own while
        // its field has the focus.
        tap(page.captchaCodeInput.findViewById(R.id.edit));
        int[] focused = drawn(page.findViewById(R.id.captchaLogo));
        tap(page.smsCodeInput.findViewById(R.id.smsEdit));
        int[] captcha = drawn(page.findViewById(R.id.captchaLogo));
        int[] code = drawn(page.findViewById(R.id.smsLogo));
        for (int[] logo : new int[][] {focused, captcha, code}) {
            assertTrue(ColorUtils.calculateContrast(logo[0], logo[1]) >= 3);
        }
        assertNotEquals(focused[0], captcha[0]);
        page.accountInput.setText("new@example.com");
        page.agreementCheck.setChecked(true);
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

    /** The icon's colour at its centre and the page's beside it, as the window draws them. */
    private static int[] drawn(View icon) {
        Bitmap drawn = Words.drawn(icon.getRootView());
        int[] at = new int[2];
        icon.getLocationInWindow(at);
        int y = at[1] + icon.getHeight() / 2;
        return new int[] {drawn.getPixel(at[0] + icon.getWidth() / 2, y), drawn.getPixel(at[0] - 4, y)};
    }
}
