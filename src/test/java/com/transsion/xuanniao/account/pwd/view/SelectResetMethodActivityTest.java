/*
 * Walks the forgot-password path across four activities: the login page, the reset-method choice,
 * email verification, and the new-password page. Robolectric does not launch the next activity by
 * itself, so each hop reads the intent its predecessor started from the shadow and builds the
 * activity from it. Each child's result is handed back with receiveResult, so the choice page
 * reacts as it would on a device. The AccountPages server supplies the captcha answer and the
 * emailed code, and holds the stored password that the last checks read.
 */
package com.transsion.xuanniao.account.pwd.view;

import static com.syretro.nebula.start.Waits.await;
import static com.transsion.xuanniao.account.AccountPages.server;
import static com.transsion.xuanniao.account.AccountPages.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.graphics.ColorUtils;

import com.syretro.nebula.R;
import com.syretro.nebula.family.ui.fragment.FamilySettingFragmentTest;
import com.transsion.xuanniao.account.AccountPages;
import com.transsion.xuanniao.account.login.view.LoginActivity;
import com.transsion.xuanniao.account.verify.view.VerifyEmailActivity;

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

import java.time.Duration;
import java.time.Instant;

import app.palm.util.AccountStore;
import app.storage.PasswordEncoder;

/** A forgotten password is reset by a code sent to the account's email (behind an image captcha). */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.transsion.xuanniao.account")
public class SelectResetMethodActivityTest {

    @ClassRule
    public static final ExternalResource SERVER = AccountPages.server();

    @Before
    public void online() {
        AccountPages.signedAndOnline();
        // The account's email is the address typed on the verification page and the key of the
        // server's outbox; its id "u-7" is where the new password is read at the end.
        server.account("u-7", "700777888", "hal@example.com", "Forgot-it1");
    }

    @After
    public void stopKoin() {
        // Koin's global context outlives the Application that Robolectric replaces between tests,
        // so it is stopped after each one.
        GlobalContext.INSTANCE.stopKoin();
    }

    @Test
    public void resetsThePasswordWithTheEmailedCode() throws Exception {
        // The device's clock reads the present: the page takes a clock near 0 for a code sent a moment ago and counts down.
        SystemClock.setCurrentTimeMillis(Instant.now().toEpochMilli());
        AccountStore.client.markKeyUploaded(RuntimeEnvironment.getApplication());
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class)).setup().get();
        // "Forgot password?" shows in the password sign-in, which the user switches to first.
        tap(login.findViewById(R.id.switchLoginMode));
        tap(login.findViewById(R.id.forgotPwd));
        // Forgot-password starts the choice page for a result, so the intent is taken from
        // getNextStartedActivityForResult; the same request is answered later with receiveResult.
        SelectResetMethodActivity select = Robolectric.buildActivity(SelectResetMethodActivity.class,
                shadowOf(login).getNextStartedActivityForResult().intent).setup().get();
        tap(select.findViewById(R.id.emailButton));
        ShadowActivity.IntentForResult byEmail = shadowOf(select).getNextStartedActivityForResult();
        VerifyEmailActivity verify = Robolectric.buildActivity(VerifyEmailActivity.class, byEmail.intent).setup().get();
        // server.captchas is keyed by this ticket, so the answer can only be looked up once the
        // presenter holds it.
        assertTrue(await(() -> verify.presenter.captchaTicket != null));

        // Typing offers e-mail suggestions, whose typed part and domain read on their dark pop-up.
        tap(verify.emailInput.editText);
        for (char typed : "hal@gm".toCharArray()) {
            verify.emailInput.editText.append(String.valueOf(typed));
        }
        // Runs 300 ms of main-looper time after the last typed character, so the suggestion pop-up
        // exists and its ListView has a first row to read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        TextView item = ((ListView) verify.emailInput.associationWindow.getContentView()).getChildAt(0).findViewById(R.id.item);
        assertTrue(FamilySettingFragmentTest.contrast(item) >= 4.5);
        // The domain's colour is the first ForegroundColorSpan in the row's text; the next lines
        // blend it over the pop-up's fill before the 4.5:1 check, so a translucent span is judged
        // as it is seen.
        int domain = ((Spanned) item.getText()).getSpans(0, item.length(), ForegroundColorSpan.class)[0].getForegroundColor();
        // The pop-up's background is a GradientDrawable, and its fill is the default colour of the
        // ColorStateList that getColor returns.
        int popUp = ((GradientDrawable) verify.emailInput.associationWindow.getBackground()).getColor().getDefaultColor();
        assertTrue(ColorUtils.calculateContrast(ColorUtils.compositeColors(domain, popUp), popUp) >= 4.5);
        // Replaces the partial "hal@gm" with the account's full address, which must match the
        // server's record for a code to be mailed.
        verify.emailInput.setText("hal@example.com");
        verify.captchaInput.setText(server.captchas.get(verify.presenter.captchaTicket));
        tap(verify.smsCodeInput.findViewById(R.id.getCode));
        assertTrue(await(() -> server.outbox.containsKey("hal@example.com")));
        // The outbox filling shows only the server side; this second wait makes sure the presenter
        // has stored the ticket from the reply before the code is entered.
        assertTrue(await(() -> verify.presenter.ticket != null));
        verify.smsCodeInput.setText(server.outbox.get("hal@example.com"));
        tap(verify.findViewById(R.id.next));
        assertTrue(await(verify::isFinishing));

        // Gives the choice page the verification page's own result code and intent as the answer
        // to byEmail; that is what makes the choice page start the next page read below.
        shadowOf(select).receiveResult(byEmail.intent, shadowOf(verify).getResultCode(), shadowOf(verify).getResultIntent());
        ShadowActivity.IntentForResult set = shadowOf(select).getNextStartedActivityForResult();
        SetPwdActivity page = Robolectric.buildActivity(SetPwdActivity.class, set.intent).setup().get();
        page.newPwdInput.setText("Found-it22");
        page.confirmPwdInput.setText("Found-it22");
        tap(page.findViewById(R.id.savePwdBtn));
        assertTrue(await(page::isFinishing));
        // The server stores the password in PasswordEncoder's form, so the expected value is
        // encoded the same way.
        assertEquals(PasswordEncoder.encode("Found-it22"), server.accounts.get("u-7").get("password").getAsString());
        // Returning the set-password page's result to the choice page should finish it with
        // RESULT_OK, which the last assertion checks.
        shadowOf(select).receiveResult(set.intent, shadowOf(page).getResultCode(), null);
        assertEquals(Activity.RESULT_OK, shadowOf(select).getResultCode());
    }
}
