/*
 * Robolectric test of the first start's privacy agreement, driven through the real launch path:
 * the package's launch intent builds the splash, whose next started intent builds the home screen.
 * A class rule brings up the cloud gateway fake, and the test stores agreement links for the
 * default language before launching. It waits for the agreement dialog and for the loaded version,
 * clicks consent, then waits until both the consent and its version are stored and the dialog is
 * gone.
 */
package com.syretro.mine.ui.fragment;

import static com.syretro.nebula.start.Waits.await;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.google.gson.JsonObject;
import com.syretro.mine.util.AgreementUtil;
import com.syretro.nebula.activity.MainActivity;
import com.syretro.nebula.activity.SplashActivity;
import com.syretro.nebula.librarybase.utils.DataStoreUtil;
import com.syretro.nebula.start.StartApp;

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

import java.util.Locale;

import cloudgw.CloudGatewayServer;

/**
 * At the first start the privacy agreement is asked for; the consent and its version are kept.
 * Its own sandbox: the app's DataStore and agreement state are static and outlive a test in a shared one.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.syretro.mine.util")
public class AgreementDialogFragmentTest {

    /**
     * Only ensures the shared gateway exists; it is not stopped here.
     */
    @ClassRule
    public static final ExternalResource GATEWAY = new ExternalResource() {
        @Override
        protected void before() throws Throwable {
            CloudGatewayServer.shared();
        }
    };

    /**
     * Koin is started by the app's start-up, so it is stopped after each test to let the next
     * start it again.
     */
    @After
    public void stopKoin() {
        GlobalContext.INSTANCE.stopKoin();
    }

    @Test
    public void firstStartAsksForTheAgreementAndKeepsTheConsent() throws Exception {
        // The app asks the gateway only on a validated network.
        StartApp.online();
        JsonObject links = new JsonObject();
        links.addProperty("privacyPolicy", "https://links.example/policy");
        links.addProperty("userAgreementUrl", "https://links.example/terms");
        // Version "3.1" is the value the consent must later store.
        links.addProperty("agreementVersion", "3.1");
        CloudGatewayServer.shared().store().put("privacy_agreement", Locale.getDefault().getLanguage(), links);
        Application app = RuntimeEnvironment.getApplication();
        // The launcher activity declared for the package, the same intent a home-screen icon would
        // send.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        // The home screen is built from the intent the splash started, so it starts exactly as the
        // splash hands it off.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, shadowOf(splash).getNextStartedActivity()).setup().get();

        assertTrue(await(() -> main.getSupportFragmentManager().findFragmentByTag("agreement_dialog") != null));
        // Waiting for the loaded version before the click means the consent can store the version
        // just served.
        assertTrue(await(() -> "3.1".equals(AgreementUtil.INSTANCE.getMLinkBean().getAgreementVersion())));
        Fragment dialog = main.getSupportFragmentManager().findFragmentByTag("agreement_dialog");
        ((AgreementDialogFragment) dialog).getMBinding().tvPositive.performClick();

        // The consent and its version are two writes: wait for both.
        assertTrue(await(() -> "3.1".equals(DataStoreUtil.INSTANCE.output(app, "agreement_version", ""))
                && Boolean.TRUE.equals(DataStoreUtil.INSTANCE.output(app, "agreement_agree", false))));
        // The dialog removes itself once both writes are done or soon after; waiting avoids a race
        // with its dismissal.
        assertTrue(await(() -> !dialog.isAdded()));
    }
}
