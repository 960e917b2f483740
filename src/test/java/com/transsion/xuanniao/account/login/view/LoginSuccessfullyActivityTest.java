package com.transsion.xuanniao.account.login.view;

import static com.syretro.nebula.start.Waits.await;
import static com.transsion.xuanniao.account.AccountPages.server;
import static com.transsion.xuanniao.account.AccountPages.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.syretro.nebula.R;
import com.syretro.nebula.start.Words;
import com.transsion.palmsdk.PalmAuthParam;
import com.transsion.palmsdk.account.ManagerHolder;
import com.transsion.palmsdk.auth.IPalmAuthResponse;
import com.transsion.widgetslib.dialog.PromptDialog;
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
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.net.HttpURLConnection;
import java.net.URL;

import app.palm.util.AccountStore;

/**
 * Signing in with Google in the browser logs in to the account that Google account is
 * linked to, and the merge notice lists that account's third-party links. This app's own login page
 * offers no third-party sign-in (PalmIdHelper sets the account SDK up without it): the login page
 * shows it when another app asks the account service to authorise it with third-party sign-in (its LINE button reads
 * LINE).
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.transsion.xuanniao.account")
public class LoginSuccessfullyActivityTest {

    @ClassRule
    public static final ExternalResource SERVER = AccountPages.server();

    @Before
    public void online() {
        AccountPages.signedAndOnline();
        JsonArray links = new JsonArray();
        links.add(link(2, "Lee G"));
        links.add(link(1, "Lee F"));
        server.account("u-14", "700140580", "lee@example.com", "Pass-w0rd").add("tripartite", links);
    }

    private static JsonObject link(int type, String name) {
        JsonObject link = new JsonObject();
        link.addProperty("thirdType", type);
        link.addProperty("displayName", name);
        return link;
    }

    @After
    public void stopKoin() {
        GlobalContext.INSTANCE.stopKoin();
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // the LINE button's word is read from its pixels
    public void googleSignInShowsTheMergeNotice() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AccountStore.client.markKeyUploaded(app);
        assertTrue(await(() -> ManagerHolder.manager.accountProvider != null)); // the app's start has set up the SDK
        PalmAuthParam param = new PalmAuthParam.Builder().setAppid("other-app")
                .setScopes(new String[]{"id.info.profile"}).setShowTPLogin(true).build();
        AccountPages.authorizeFor(param, new IPalmAuthResponse.PalmAuthResponseStub() {
            @Override
            public void onResult(Bundle bundle) {
            }

            @Override
            public void onCancel() {
            }
        });
        Intent[] login = new Intent[1];
        assertTrue(await(() -> (login[0] = shadowOf(app).getNextStartedActivity()) != null
                && LoginActivity.class.getName().equals(login[0].getComponent().getClassName())));
        ActivityController<LoginActivity> controller = Robolectric.buildActivity(LoginActivity.class, login[0]).setup();
        LoginActivity page = controller.get();
        assertTrue(Words.carriesWord(page.findViewById(R.id.otherLogin)));
        page.agreementCheck.setChecked(true);
        tap(page.findViewById(R.id.googleLogin));
        ((PromptDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Intent[] started = new Intent[1];
        assertTrue(await(() -> (started[0] = shadowOf(page).getNextStartedActivity()) != null));
        assertEquals(Intent.ACTION_VIEW, started[0].getAction());

        // The browser's page: the user signs in to Google as "Lee G", and the page sends the app back.
        Uri bindPage = started[0].getData();
        URL url = new URL(System.getProperty("nebula.account.host") + bindPage.getPath() + "?"
                + bindPage.getEncodedQuery() + "&thirdName=Lee%20G");
        HttpURLConnection browser = (HttpURLConnection) url.openConnection();
        assertEquals(200, browser.getResponseCode());
        controller.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("palmid://auth?status=1")));

        assertTrue(await(() -> (started[0] = shadowOf(page).getNextStartedActivity()) != null));
        assertEquals("u-14", server.tokens.get(AccountStore.client.getToken(page)));
        LoginSuccessfullyActivity notice = Robolectric.buildActivity(LoginSuccessfullyActivity.class, started[0]).setup().get();
        String listed = ((TextView) notice.findViewById(R.id.oldAccounts)).getText().toString();
        assertTrue(listed, listed.contains("Lee G") && listed.contains("Lee F"));

        // The login page waits under the notice, and hands back its result once the notice closes.
        assertFalse(page.isFinishing());
        tap(notice.findViewById(R.id.okButton));
        assertTrue(notice.isFinishing());
        shadowOf(page).receiveResult(started[0], Activity.RESULT_CANCELED, null);
        assertTrue(page.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
    }
}
