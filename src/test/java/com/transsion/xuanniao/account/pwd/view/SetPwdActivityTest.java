/*
 * Two tests of the security page, each starting from an account server where u-6 is signed in. The
 * first submits the password form twice. With a wrong old password the page stays open and shows
 * its error. With the right one the page finishes and the stored hash changes. The second follows
 * the code-verification branch and checks that get-code is disabled once a code is sent and
 * enabled again after fake time passes the countdown.
 */
package com.transsion.xuanniao.account.pwd.view;

import static com.syretro.nebula.start.Waits.await;
import static com.transsion.xuanniao.account.AccountPages.server;
import static com.transsion.xuanniao.account.AccountPages.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.View;

import com.syretro.nebula.R;
import com.transsion.xuanniao.account.AccountPages;
import com.transsion.xuanniao.account.center.view.SafeCenterActivity;
import com.transsion.xuanniao.account.verify.view.VerifyAccountActivity;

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

import java.time.Duration;
import java.time.Instant;

import app.storage.PasswordEncoder;

/**
 * Changing the password from the security page; a wrong old password is refused. The password check
 * offers verification by a code instead.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.transsion.xuanniao.account")
public class SetPwdActivityTest {

    @ClassRule
    public static final ExternalResource SERVER = AccountPages.server();

    @Before
    public void signedIn() {
        AccountPages.signedAndOnline();
        // The account record gets a username property after creation; only the email is typed
        // later in this class.
        server.account("u-6", "700666777", "gus@example.com", "Old-Pass1").addProperty("username", "gus");
        // Signs in as u-6, so the security page opened in each test belongs to that account.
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
        // The refusal comes back from the server asynchronously, so the error view is awaited
        // rather than checked at once; the page must not have finished.
        assertTrue(await(() -> page.errorView.getVisibility() == View.VISIBLE));
        assertFalse(page.isFinishing());

        // All three fields are typed again, so the second attempt does not depend on what the page
        // kept or cleared after the error.
        page.oldPwdInput.setText("Old-Pass1");
        page.newPwdInput.setText("New-Pass22");
        page.confirmPwdInput.setText("New-Pass22");
        tap(page.findViewById(R.id.savePwdBtn));
        assertTrue(await(page::isFinishing));
        // Compared in PasswordEncoder's form, as the server stores it.
        assertEquals(PasswordEncoder.encode("New-Pass22"), server.accounts.get("u-6").get("password").getAsString());
    }

    @Test
    public void getCodeComesBackAfterTheCountdownOfASentCode() throws Exception {
        // The device's clock reads the present: with a clock near 0 the page takes a code sent a moment ago and counts down.
        SystemClock.setCurrentTimeMillis(Instant.now().toEpochMilli());
        SafeCenterActivity security = AccountPages.safeCenter();
        // Two hops via AccountPages.opens: from the email row to the password check, then from its
        // verify-by-code control to the verification page.
        VerifyPwdActivity verifyPwd = AccountPages.opens(security, R.id.emailL, VerifyPwdActivity.class);
        VerifyAccountActivity page = AccountPages.opens(verifyPwd, R.id.verifyCode, VerifyAccountActivity.class);
        assertTrue(await(() -> page.presenter.captchaTicket != null));
        page.accountInput.setText("gus@example.com");
        page.captchaInput.setText(server.captchas.get(page.presenter.captchaTicket));
        tap(page.smsCodeInput.getCodeView);
        // The presenter's ticket marks the send as answered; only then are the outbox and the
        // disabled button checked.
        assertTrue(await(() -> page.presenter.ticket != null));
        assertTrue(server.outbox.containsKey("gus@example.com"));
        assertFalse(page.smsCodeInput.getCodeView.isEnabled());

        // The countdown runs 60 s (SmsCodeInput: the cloud config's count, 60 by default); then a code can be asked again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        // 61 s of main-looper time is one second past the 60 s count, so the countdown has ended
        // and get-code is enabled again.
        assertTrue(page.smsCodeInput.getCodeView.isEnabled());
    }
}
