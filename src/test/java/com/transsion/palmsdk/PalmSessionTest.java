/*
 * Drives one signed-in PalmID facade through a whole session. It opens the account centre from a
 * bare host activity, logs out against the account server, and authorises again through
 * LoginActivity. The login form is filled in and submitted by tapping real views. Listener results
 * arrive on the SDK's own threads and are collected in atomic slots that the test polls. The
 * authorisation step relies on the logout before it having left the facade signed out.
 */
package com.transsion.palmsdk;

import static com.syretro.nebula.start.Waits.await;
import static com.transsion.xuanniao.account.AccountPages.server;
import static com.transsion.xuanniao.account.AccountPages.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.syretro.nebula.R;
import com.transsion.palmsdk.data.PalmAuthResult;
import com.transsion.xuanniao.account.AccountPages;
import com.transsion.xuanniao.account.center.view.UserCenterActivity;
import com.transsion.xuanniao.account.login.view.LoginActivity;

import org.junit.After;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.koin.core.context.GlobalContext;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.concurrent.atomic.AtomicReference;

import app.palm.util.AccountStore;

/**
 * The host app's account facade opens the account centre, logs out (its listener told
 * once the server has ended the session) and, signed out, authorises again through the login page.
 */
@RunWith(RobolectricTestRunner.class)
// A sandbox of its own: the SDK's instance keeps the context of the first test that started it.
@Config(instrumentedPackages = {"com.transsion.xuanniao.account", "com.transsion.palmsdk", "com.syretro.mine", "com.transsion.palmsdk.auth"})
public class PalmSessionTest {

    @ClassRule
    public static final ExternalResource SERVER = AccountPages.server();

    @After
    public void stopKoin() {
        GlobalContext.INSTANCE.stopKoin();
    }

    @Test
    public void opensTheCentreLogsOutAndAuthorisesAgain() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        PalmID palm = AccountPages.signedInFacade();
        // A plain Activity is enough as the host; Robolectric records the activities it starts,
        // and getNextStartedActivity reads them back.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        palm.openPalmCenter(host);
        // Only the started intent's component is checked; the centre activity itself is never
        // built.
        assertEquals(UserCenterActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());

        // Success stores the Boolean and failure the int code, so the assertEquals(true, ...)
        // below fails if a code arrives.
        AtomicReference<Object> loggedOut = new AtomicReference<>();
        palm.logout(new PalmID.IPalmApiListener<Boolean>() {
            @Override
            public void onSuccess(Boolean done) {
                loggedOut.set(done);
            }

            @Override
            public void onFailure(int code, String message) {
                loggedOut.set(code);
            }
        });
        assertTrue(await(() -> loggedOut.get() != null));
        assertEquals(true, loggedOut.get());
        assertFalse(palm.isLoggedIn());
        // The server logs each request with its path; this shows that logout reached the server
        // rather than only clearing local state.
        assertTrue(server.requests.stream().anyMatch(r -> r.get("path").getAsString().equals("/sdk/login/logout")));

        // Signed out, an authorisation goes through the login page, whose sign-in answers the host.
        AccountStore.client.markKeyUploaded(app);
        AtomicReference<PalmAuthResult> authorised = new AtomicReference<>();
        palm.authorize(host, new PalmID.IPalmAuthListener() {
            @Override
            public void onCancel() {
            }

            @Override
            public void onFailure(int code, String message) {
            }

            @Override
            public void onSuccess(PalmAuthResult result) {
                authorised.set(result);
            }
        });
        // A one-element array lets the lambda keep the intent it polled. Each poll consumes the
        // next started activity, so earlier intents for other components are skipped until
        // LoginActivity appears.
        Intent[] login = new Intent[1];
        assertTrue(await(() -> (login[0] = shadowOf((Application) app).getNextStartedActivity()) != null
                && login[0].getComponent() != null && LoginActivity.class.getName().equals(login[0].getComponent().getClassName())));
        // Built from the captured intent, so the login page runs with exactly the intent the SDK
        // started.
        LoginActivity page = Robolectric.buildActivity(LoginActivity.class, login[0]).setup().get();
        tap(page.findViewById(R.id.switchLoginMode));
        page.accountInput.setText("max@example.com");
        page.passwordInput.setText("Pass-w0rd");
        page.agreementCheck.setChecked(true);
        // Given the server, typeCaptcha fills in the page's captcha before the form is submitted.
        AccountPages.typeCaptcha(page, server);
        tap(page.findViewById(R.id.loginOrRegister));
        assertTrue(await(() -> authorised.get() != null));
        // The access token passed to the host listener belongs to u-12 in the server's token
        // table.
        assertEquals("u-12", server.tokens.get(authorised.get().getAccessToken()));
        assertTrue(palm.isLoggedIn());
    }
}
