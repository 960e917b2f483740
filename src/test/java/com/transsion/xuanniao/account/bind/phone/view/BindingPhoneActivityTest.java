/*
 * Robolectric tests for binding a phone number to account u-8, which starts with no phone. The
 * first test picks dial code 1 through a faked country-picker result and answers the captcha and
 * SMS code from the fake server's state. It then checks the number, stored as dial code and number
 * joined by a dash, both on the server and in the device's account store. The second test has the
 * management page receive a binding result after the stored account was cleared, and checks that
 * the page still takes the new number. Koin is stopped after each test.
 */
package com.transsion.xuanniao.account.bind.phone.view;

import static com.syretro.nebula.start.Waits.await;
import static com.transsion.xuanniao.account.AccountPages.server;
import static com.transsion.xuanniao.account.AccountPages.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;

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
import org.robolectric.shadows.ShadowActivity;

import java.time.Instant;

import app.palm.util.AccountStore;

/** Binding a phone number with the SMS code sent to it (behind an image captcha). */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.transsion.xuanniao.account")
public class BindingPhoneActivityTest {

    @ClassRule
    public static final ExternalResource SERVER = AccountPages.server();

    @Before
    public void signedIn() {
        AccountPages.signedInAs("u-8", "", "ivy@example.com").addProperty("username", "ivy");
    }

    @After
    public void stopKoin() {
        GlobalContext.INSTANCE.stopKoin();
    }

    @Test
    public void bindsThePhoneWithItsCode() throws Exception {
        // The device's clock reads the present: the page takes a clock near 0 for a code sent a moment ago and counts down.
        SystemClock.setCurrentTimeMillis(Instant.now().toEpochMilli());
        BindingPhoneActivity bind = AccountPages.opens(AccountPages.managePage(R.id.phoneL, ManagePhoneActivity.class),
                R.id.bindBtn, BindingPhoneActivity.class);
        assertTrue(await(() -> bind.presenter.captchaTicket != null));
        tap(bind.phoneInput.findViewById(R.id.cc));
        // Tapping the dial-code field starts a country picker for a result; the test answers it
        // with key_cc "1" instead of running the picker.
        ShadowActivity.IntentForResult country = shadowOf(bind).getNextStartedActivityForResult();
        shadowOf(bind).receiveResult(country.intent, Activity.RESULT_OK,
                new Intent().putExtra("key_cc", "1").putExtra("key_name_en", "United States"));

        bind.phoneInput.setText("5550100");
        // The captcha answer is the text the fake server holds for the presenter's ticket, so the
        // ticket must be set first, as awaited above.
        bind.captchaCodeInput.setText(server.captchas.get(bind.presenter.captchaTicket));
        tap(bind.smsCodeInput.findViewById(R.id.getCode));
        // The outbox keys a phone code as dial code, dash, number: "1" and "5550100" give
        // "1-5550100".
        assertTrue(await(() -> server.outbox.containsKey("1-5550100")));
        bind.smsCodeInput.setText(server.outbox.get("1-5550100"));
        tap(bind.findViewById(R.id.bindBtn));

        assertTrue(await(bind::isFinishing));
        assertEquals("1-5550100", server.accounts.get("u-8").get("phone").getAsString());
        // The device's account store has to carry the new number too, not only the server.
        assertEquals("1-5550100", AccountStore.client.getAccountInfo(bind).phone);
    }

    @Test
    public void aNewNumberIsShownWhenNoAccountIsStored() throws Exception {
        ManagePhoneActivity manage = AccountPages.managePage(R.id.phoneL, ManagePhoneActivity.class);
        tap(manage.findViewById(R.id.bindBtn));
        // Only the started intent is taken; the binding page itself is never built in this test.
        Intent bind = shadowOf(manage).getNextStartedActivityForResult().intent;
        // The stored account is gone (as an ended session leaves it) when the binding page answers.
        AccountStore.client.clearAccount(manage);
        shadowOf(manage).receiveResult(bind, Activity.RESULT_OK, new Intent().putExtra("phone", "1-5550100"));

        // The page's phone and phoneChanged fields come from the result's phone extra even though
        // no stored account is left.
        assertEquals("1-5550100", manage.phone);
        assertTrue(manage.phoneChanged);
    }
}
