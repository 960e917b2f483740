package com.transsion.xuanniao.account.login.view;

import static com.syretro.nebula.start.Waits.await;
import static com.transsion.xuanniao.account.AccountPages.server;
import static com.transsion.xuanniao.account.AccountPages.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.syretro.nebula.R;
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

import java.time.Instant;

import account.login.LoginState;
import app.palm.util.AccountStore;

/**
 * Signing in with an email and password; a wrong password is refused and shown.
 * A phone sign-in on the first open carries the dial code of the list the page fetched; a later
 * start reads the kept list, and a sign-in carries the country picked from it.
 */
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
        // The fields show the layout's hints (InputView), not what a pooled attribute array held.
        assertEquals(page.getString(R.string.xn_email_phone_hint), page.accountInput.editText.getHint().toString());
        assertEquals(page.getString(R.string.xn_password), page.passwordInput.passwordView.getHint().toString());
        tap(page.findViewById(R.id.switchLoginMode));
        assertFalse(page.presenter.usePassword);
        page.accountInput.setText("ann@example.com");
        page.passwordInput.setText("wrong-Pass1");
        page.agreementCheck.setChecked(true);
        AccountPages.typeCaptcha(page, server);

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

    /** A loading layout set for the login page is what its prompt shows. */
    @Test
    public void showsTheConfiguredLoadingLayoutAsThePrompt() {
        LoginActivity page = AccountPages.loginPage().get();
        page.sConfig = new UiConfig(true, true, 0, R.layout.os_dialog_loading_mask, false, 0, 0, 0, 0, 0, 0);
        page.showPrompt("");
        assertTrue(page.promptDialog.isShowing());
        assertNotNull(page.promptDialog.findViewById(R.id.osLoading));
    }

    /**
     * Both modes: the page starts right below the action bar (no band between them, nothing under the bar), the
     * fields and buttons get room, and each can be scrolled fully into the window.
     */
    @Test
    public void givesTheFieldsAndButtonsRoomInBothModes() {
        LoginActivity page = AccountPages.loginPage().get();
        shadowOf(Looper.getMainLooper()).idle();
        int[] top = new int[2];
        page.findViewById(R.id.scrollView).getLocationInWindow(top);
        assertEquals(page.getActionBar().getHeight(), top[1]);
        int[][] modes = {{R.id.accountInput, R.id.codeInput, R.id.loginOrRegister, R.id.switchLoginMode},
                {R.id.accountInput, R.id.passwordInput, R.id.forgotPwd, R.id.loginOrRegister, R.id.switchLoginMode}};
        for (int[] mode : modes) {
            for (int id : mode) {
                View view = page.findViewById(id);
                view.requestRectangleOnScreen(new Rect(0, 0, view.getWidth(), view.getHeight()), true);
                shadowOf(Looper.getMainLooper()).idle();
                Rect shown = new Rect();
                String name = page.getResources().getResourceEntryName(id);
                assertTrue(name, view.isShown() && view.getHeight() > 0 && view.getGlobalVisibleRect(shown));
                assertEquals(name, view.getHeight(), shown.height());
                assertTrue(name, shown.bottom <= page.getWindow().getDecorView().getHeight());
            }
            page.findViewById(R.id.switchLoginMode).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void signsInByPhoneWithTheFetchedListsCodeThenWithAPickedCountryByCodeOnALaterStart() throws Exception {
        SystemClock.setCurrentTimeMillis(Instant.now().toEpochMilli());
        server.country("254", "KE", "Kenya");
        server.country("234", "NG", "Nigeria");
        server.country("1", "US", "United States");
        server.account("u-6", "8031234567", "", "s3cret-Pass").addProperty("countryCode", "234");
        server.account("u-7", "2025550123", "", "s3cret-Pass").addProperty("countryCode", "1");
        // A first start: no country list is kept yet and none is picked; the page fetches the list, whose
        // entry for the phone's region (US) gives the dial code the phone sign-in goes out with.
        LoginActivity page = AccountPages.loginPage().get();
        assertTrue(await(() -> page.accountInput.ccText.getText().toString().contains("+1")));
        tap(page.findViewById(R.id.switchLoginMode));
        page.accountInput.setText("2025550123");
        page.passwordInput.setText("s3cret-Pass");
        page.agreementCheck.setChecked(true);
        AccountPages.typeCaptcha(page, server);
        tap(page.findViewById(R.id.loginOrRegister));
        assertTrue(await(page::isFinishing));
        assertEquals("u-7", server.tokens.get(AccountStore.client.getToken(page)));

        // A later start, signed out: the kept list and the last sign-in fill in the country code and number;
        // the country code opens the picker on the kept list; with the country picked, a code signs in.
        LoginState.clear(page);
        LoginActivity again = AccountPages.loginPage().get();
        assertTrue(await(() -> "2025550123".equals(again.accountInput.getText())));
        assertTrue(again.accountInput.ccText.getText().toString().contains("+1"));
        tap(again.accountInput.findViewById(R.id.cc));
        Intent pick = shadowOf(again).getNextStartedActivityForResult().intent;
        CountrySelectActivity picker = Robolectric.buildActivity(CountrySelectActivity.class, pick).setup().get();
        RecyclerView list = picker.findViewById(R.id.listView2);
        assertTrue(await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 3));
        RecyclerView.ViewHolder row = list.getAdapter().createViewHolder(list, list.getAdapter().getItemViewType(1));
        list.getAdapter().bindViewHolder(row, 1);
        row.itemView.performClick();
        shadowOf(again).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        assertTrue(again.accountInput.ccText.getText().toString().contains("+234"));
        again.accountInput.setText("8031234567");
        if (!again.presenter.usePassword) {
            tap(again.findViewById(R.id.switchLoginMode));
        }
        again.agreementCheck.setChecked(true);
        AccountPages.typeCaptcha(again, server);
        tap(again.smsCodeInput.findViewById(R.id.getCode));
        // The page clears the code field when it hears that the code went out: the code is typed after that.
        assertTrue(await(() -> server.outbox.containsKey("234-8031234567") && again.smsCodeInput.counting));
        again.smsCodeInput.setText(server.outbox.get("234-8031234567"));
        tap(again.findViewById(R.id.loginOrRegister));
        assertTrue(await(again::isFinishing));
        assertEquals("u-6", server.tokens.get(AccountStore.client.getToken(again)));
    }
}
