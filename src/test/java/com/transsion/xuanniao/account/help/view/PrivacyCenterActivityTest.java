/*
 * One Robolectric test of the help and privacy page against the AccountPages server. signedIn
 * seeds the server's policy links under the key en and signs in account u-10. The test opens the
 * account centre, taps its privacy row and builds PrivacyCenterActivity from the started intent.
 * It then checks the url extra of each web page that page starts.
 */
package com.transsion.xuanniao.account.help.view;

import static com.syretro.nebula.start.Waits.await;
import static com.transsion.xuanniao.account.AccountPages.server;
import static com.transsion.xuanniao.account.AccountPages.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.google.gson.JsonObject;
import com.syretro.nebula.R;
import com.transsion.xuanniao.account.AccountPages;
import com.transsion.xuanniao.account.center.view.UserCenterActivity;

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

/** The help and privacy page opens the server's privacy policy and user agreement in the web view. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.transsion.xuanniao.account")
public class PrivacyCenterActivityTest {

    /**
     * Account server resource, run once around the class.
     */
    @ClassRule
    public static final ExternalResource SERVER = AccountPages.server();

    @Before
    public void signedIn() {
        // The policy links the server hands out under the key en. The url extras asserted below
        // are compared with these exact strings.
        JsonObject links = new JsonObject();
        links.addProperty("usageUrl", "https://policy.example/en/usage.html");
        links.addProperty("privacyUrl", "https://policy.example/en/privacy.html");
        links.addProperty("faqUrl", "https://policy.example/en/faq.html");
        server.policies.put("en", links);
        AccountPages.signedInAs("u-10", "700100200", "kay@example.com");
    }

    @After
    public void stopKoin() {
        // Stops Koin after each test so the next application can start it again.
        GlobalContext.INSTANCE.stopKoin();
    }

    @Test
    public void opensThePolicyAndTheAgreement() throws Exception {
        UserCenterActivity centre = Robolectric.buildActivity(UserCenterActivity.class).setup().get();
        tap(centre.findViewById(R.id.privacyCenterL));
        // The help page is built from the intent the centre started when its privacy row was
        // tapped.
        PrivacyCenterActivity help = Robolectric.buildActivity(PrivacyCenterActivity.class,
                shadowOf(centre).getNextStartedActivity()).setup().get();

        tap(help.findViewById(R.id.privacyPolicyL));
        // One-element array so the polling lambda can keep the started intent, which the shadow
        // hands out only once.
        Intent[] web = new Intent[1];
        assertTrue(await(() -> (web[0] = shadowOf(help).getNextStartedActivity()) != null));
        // The privacy row passes the policy's privacyUrl as the url extra.
        assertEquals("https://policy.example/en/privacy.html", web[0].getStringExtra("url"));

        tap(help.findViewById(R.id.userAgreementL));
        assertTrue(await(() -> (web[0] = shadowOf(help).getNextStartedActivity()) != null));
        // The agreement row starts WebViewActivity with usageUrl.
        assertEquals(WebViewActivity.class.getName(), web[0].getComponent().getClassName());
        assertEquals("https://policy.example/en/usage.html", web[0].getStringExtra("url"));
    }
}
