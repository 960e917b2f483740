package com.transsion.xuanniao.account.bind.third.view;

import static com.syretro.nebula.start.Waits.await;
import static com.transsion.xuanniao.account.AccountPages.server;
import static com.transsion.xuanniao.account.AccountPages.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.syretro.nebula.R;
import com.transsion.palmsdk.PalmDefaultImpl;
import com.transsion.palmsdk.PalmID;
import com.transsion.widgetslib.dialog.PromptDialog;
import com.transsion.xuanniao.account.AccountPages;
import com.transsion.xuanniao.account.center.view.SafeCenterActivity;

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
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.shadows.ShadowDialog;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * The third-party links: a Google link is unbound, a Facebook bind opens the account host's bind page with a
 * fresh token, and the link made there is listed.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.transsion.xuanniao.account")
public class TripartiteListActivityTest {

    @ClassRule
    public static final ExternalResource SERVER = AccountPages.server();

    @Before
    public void signedIn() {
        JsonObject google = new JsonObject();
        google.addProperty("thirdType", 2);
        google.addProperty("displayName", "Lee G");
        JsonObject account = AccountPages.signedInAs("u-11", "700110220", "lee@example.com");
        account.addProperty("username", "lee");
        account.add("tripartite", new com.google.gson.JsonArray());
        account.getAsJsonArray("tripartite").add(google);
    }

    @After
    public void stopKoin() {
        GlobalContext.INSTANCE.stopKoin();
    }

    /** The SDK, which outlives the test in the account tests' sandbox, is set up as this app sets it up again. */
    @After
    public void appsOwnSetUp() {
        if (PalmID.sInstance instanceof PalmDefaultImpl) {
            ReflectionHelpers.setField(((PalmDefaultImpl) PalmID.sInstance).mPalmAuthParam, "mShowTPLogin", false);
        }
    }

    @Test
    public void unbindsGoogleAndOpensTheFacebookBindPage() throws Exception {
        // This app sets the account SDK up without third-party sign-in and links (PalmIdHelper: setShowTPLogin(false)),
        // so its security page hides the third-party row: the SDK runs here as in a host that turns them on.
        assertTrue(await(() -> PalmID.sInstance instanceof PalmDefaultImpl)); // the app's start has set up the SDK
        ReflectionHelpers.setField(((PalmDefaultImpl) PalmID.sInstance).mPalmAuthParam, "mShowTPLogin", true);
        SafeCenterActivity security = AccountPages.safeCenter();
        Intent list = AccountPages.afterPassword(security, R.id.thirdL, "Pass-w0rd");
        TripartiteListActivity page = Robolectric.buildActivity(TripartiteListActivity.class, list).setup().get();
        assertTrue(await(page.bindState::hasGoogle));

        tap(page.findViewById(R.id.googleL));
        ((PromptDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(await(() -> !page.bindState.hasGoogle()));
        assertEquals(0, server.accounts.get("u-11").getAsJsonArray("tripartite").size());

        tap(page.findViewById(R.id.facebookL));
        ((PromptDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Intent[] browser = new Intent[1];
        assertTrue(await(() -> (browser[0] = shadowOf(page).getNextStartedActivity()) != null
                && Intent.ACTION_VIEW.equals(browser[0].getAction())));
        assertTrue(browser[0].getDataString().startsWith(System.getProperty("nebula.account.host")
                + "/auth-page/authBind?actionType=1&authType=1&authToken=" + page.thirdToken));

        // The browser's bind page: the user signs in to Facebook there; the page hands its status back to the app.
        HttpURLConnection bindPage = (HttpURLConnection) new URL(browser[0].getDataString() + "&thirdName=Lee%20F").openConnection();
        int status = JsonParser.parseString(new String(bindPage.getInputStream().readAllBytes(), StandardCharsets.UTF_8))
                .getAsJsonObject().get("status").getAsInt();
        page.onNewIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("palmid://authBind?status=" + status)));
        assertTrue(await(page.bindState::hasFacebook));
        assertEquals("Lee F", server.accounts.get("u-11").getAsJsonArray("tripartite").get(0).getAsJsonObject()
                .get("displayName").getAsString());
    }
}
