/*
 * Robolectric tests for the authorisation another app asks of the account service, run against the
 * class's fake account server. The first test seeds account u5 on the server and in the device's
 * account store, then waits for the app's start to install the SDK's account provider. It then
 * asks for authorisation and follows each started intent by hand: the PALM_ID_PREV intent builds
 * PalmPrevActivity, its continue button starts PalmAuthActivity2, and agreeing there hands a
 * Bundle to the caller's response stub. The second test registers a request itself and builds the
 * consent page with scopes that lack the request id, expecting the page to finish and fail that
 * request. Koin's global context is stopped after each test so that the next test's application
 * start does not find one left over.
 */
package com.transsion.xuanniao.account.auth.view;

import static com.syretro.nebula.start.Waits.await;
import static com.transsion.xuanniao.account.AccountPages.server;
import static com.transsion.xuanniao.account.AccountPages.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import com.syretro.nebula.R;
import com.transsion.palmsdk.PalmAuthParam;
import com.transsion.palmsdk.account.ManagerHolder;
import com.transsion.palmsdk.auth.IPalmAuthResponse;
import com.transsion.palmsdk.auth.PalmAuthManager;
import com.transsion.palmsdk.data.PalmAuthRequest;
import com.transsion.xuanniao.account.AccountPages;
import com.transsion.xuanniao.account.model.data.AccountRes;

import org.json.JSONObject;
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

import java.util.concurrent.atomic.AtomicReference;

import app.palm.util.AccountStore;

/**
 * Another app asks the account service to authorise it; the signed-in user continues on
 * the account page, consents to the scopes asked for, and the app gets an authorization code.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.transsion.xuanniao.account")
public class PalmPrevConsentTest {

    /**
     * Held for the whole class; the tests read the fake server's accounts, grants and outbox
     * through the statically imported server.
     */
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
    public void consentGivesTheCallerACode() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The server record gets the nickname Ann, and the profile saved below carries the same id
        // and nickname, so the server and the local store describe one user.
        server.account("u5", "86-1385", "u5@example.com", "Secret#5").addProperty("nickname", "Ann");
        AccountPages.signedIn("u5");
        AccountRes profile = new AccountRes();
        profile.xuanniaoId = "u5";
        profile.nickname = "Ann";
        AccountStore.client.saveAccount(app, profile);
        // The app's start installs the SDK's account provider.
        assertTrue(await(() -> ManagerHolder.manager.accountProvider != null));

        // Only one scope is asked for, and the last assertion looks for exactly that scope in the
        // grant recorded for u5 and other-app.
        PalmAuthParam param = new PalmAuthParam.Builder().setAppid("other-app")
                .setScopes(new String[]{"id.info.profile"}).build();
        // The response can arrive after this method has moved on, so an AtomicReference carries
        // the Bundle to the polling waits below.
        AtomicReference<Bundle> result = new AtomicReference<>();
        AccountPages.authorizeFor(param, new IPalmAuthResponse.PalmAuthResponseStub() {
            @Override
            public void onResult(Bundle bundle) {
                result.set(bundle);
            }

            @Override
            public void onCancel() {
                // A cancel still stores a Bundle so the wait ends at once; with no token_info in
                // it, the check below fails instead of the wait timing out.
                result.set(new Bundle());
            }
        });

        // A one-element array lets the polling lambda keep the intent it found, since a captured
        // local variable must be effectively final.
        Intent[] next = new Intent[1];
        assertTrue(await(() -> (next[0] = shadowOf(app).getNextStartedActivity()) != null));
        assertEquals("intent.action.PALM_ID_PREV", next[0].getAction());
        // The started intent itself builds the activity, so the page gets exactly the extras the
        // SDK sent.
        PalmPrevActivity prev = Robolectric.buildActivity(PalmPrevActivity.class, next[0]).setup().get();
        tap(prev.findViewById(R.id.btnLoginNow));
        assertTrue(await(() -> (next[0] = shadowOf(prev).getNextStartedActivity()) != null));
        // Continuing on the first page has to lead to the consent page, checked by the class name
        // of the started component.
        assertEquals(PalmAuthActivity2.class.getName(), next[0].getComponent().getClassName());
        PalmAuthActivity2 consent = Robolectric.buildActivity(PalmAuthActivity2.class, next[0]).setup().get();
        tap(consent.findViewById(R.id.btn_agree));

        assertTrue(await(() -> result.get() != null));
        // token_info is a JSON string, and the auth_code the fake server issues begins with "ac-".
        assertTrue(new JSONObject(result.get().getString("token_info")).getString("auth_code").startsWith("ac-"));
        // The server keys its grants by user id and app id joined with a space.
        assertTrue(server.grants.get("u5 other-app").contains("id.info.profile"));
    }

    @Test
    public void scopesWithoutARequestIdFailTheCallersRequest() {
        Application app = RuntimeEnvironment.getApplication();
        AccountPages.signedIn("u5");
        PalmAuthParam param = new PalmAuthParam.Builder().setAppid("other-app")
                .setScopes(new String[]{"id.info.profile"}).build();
        param.setupApp(app);
        AtomicReference<Bundle> result = new AtomicReference<>();
        // The request is made and registered with PalmAuthManager here, so the consent page can
        // look it up by the id in its intent and fail it.
        PalmAuthRequest request = new PalmAuthRequest(param, true, new IPalmAuthResponse.PalmAuthResponseStub() {
            @Override
            public void onResult(Bundle bundle) {
                result.set(bundle);
            }

            @Override
            public void onCancel() {
                result.set(new Bundle());
            }
        });
        PalmAuthManager.getInstance(app).addAuthRequest(request);

        // The scopes as the account host lists them, but without the authorization request id.
        Intent intent = new Intent(app, PalmAuthActivity2.class)
                .putExtra("auth_request", request.getAuthRequestId())
                .putExtra("scopes", "{\"scopes\":[{\"title\":\"Profile\",\"scope\":\"id.info.profile\",\"required\":false}]}");
        // setup() runs the page's creation, where it has to reject the scopes without a request id
        // before any tap.
        PalmAuthActivity2 consent = Robolectric.buildActivity(PalmAuthActivity2.class, intent).setup().get();

        assertTrue(consent.isFinishing());
        // No wait is used, so the failure has to be delivered to the caller before setup()
        // returns.
        assertNotNull(result.get());
        assertEquals(40104, result.get().getInt("error_code"));
    }
}
