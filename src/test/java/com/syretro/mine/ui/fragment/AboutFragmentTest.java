/*
 * Robolectric tests of the Me tab's About page and of the update prompt the app raises at start,
 * run against a cloud gateway fake and an update server fake that a class rule starts once for the
 * whole class. Before each test the network is marked online, the update server's release and
 * recorded queries are cleared, and two static flags of the OS update helper are reset, since
 * static fields outlive a single test in a shared sandbox. After each test Koin is stopped so the
 * next test's application can start it again. Each test restores the home screen on its Me tab,
 * then either opens About and waits for the view intent a click fires, or waits for the update
 * SDK's dialog and checks its buttons.
 */
package com.syretro.mine.ui.fragment;

import static com.syretro.nebula.start.Waits.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import cloudgw.CloudGatewayServer;
import cloudgw.GatewayStore;

import com.google.gson.JsonObject;
import com.syretro.mine.helper.AppUpdateHelper;
import com.syretro.mine.helper.OsAppUpdateHelper;
import com.syretro.nebula.R;
import com.syretro.nebula.activity.MainActivity;
import com.syretro.nebula.start.StartApp;
import com.transsion.widgetslib.dialog.PromptDialog;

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
import org.robolectric.shadows.ShadowDialog;

import java.util.Locale;

import tupdate.UpdateServer;

/**
 * The About page shows the app version and opens the agreement link the gateway gives.
 * The questionnaire of the system language opens from the About page.
 * At start the update SDK asks the version server and prompts a newer release (forced:
 * no way to dismiss it); an optional release the user chose to ignore is not prompted again;
 * updating an optional release closes the prompt and opens the release's link (the app store); the About page made
 * again while the gateway's update prompt showed asks the gateway's version check again and shows its release.
 */
@RunWith(RobolectricTestRunner.class)
public class AboutFragmentTest {

    /**
     * Shared by every test: the class rule sets it, and tests change its release, its query log
     * and its update link, so each test must undo what it sets.
     */
    static UpdateServer updates;

    /**
     * Runs once for the class, not per test, so both fakes stay up across all tests; only the
     * update server is stopped afterwards.
     */
    @ClassRule
    public static final ExternalResource SERVERS = new ExternalResource() {
        @Override
        protected void before() throws Throwable {
            // Makes the shared gateway exist before any activity starts asking it.
            CloudGatewayServer.shared();
            updates = UpdateServer.start();
        }

        @Override
        protected void after() {
            // Stops the update server started in before(), once all tests have run.
            updates.stop();
        }
    };

    @Before
    public void onlineWithNoReleaseYet() {
        // The pages check that the active network is validated before they ask a server.
        StartApp.online();
        // No release yet: a test that wants a prompt must call release() itself.
        updates.latestVersion = null;
        // Cleared so assertions on the queries see only the current test's requests.
        updates.queries.clear();
        // Both helper flags are static and would keep the previous test's prompt state.
        OsAppUpdateHelper.mIsPreUpdated = false;
        OsAppUpdateHelper.mIsShowed = false;
    }

    @After
    public void stopKoin() {
        GlobalContext.INSTANCE.stopKoin();
    }

    /**
     * Restores the home screen on the Me tab (CURRENT_INDEX 1), delivers an intent with the same
     * index, then drains the main looper so the posted fragment transactions have run before the
     * caller looks up views.
     */
    private static MainActivity openMeTab() {
        Bundle saved = new Bundle();
        saved.putInt("CURRENT_INDEX", 1);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup(saved);
        MainActivity main = controller.get();
        controller.newIntent(new Intent(main, MainActivity.class).putExtra("CURRENT_INDEX", 1));
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    /** The update SDK's prompt among the dialogs shown, or null. */
    private static Dialog updatePrompt() {
        // getShownDialogs also lists dialogs already dismissed, so each is checked for isShowing;
        // the update prompt is told apart by containing the version text view, and the first match
        // wins.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && dialog.findViewById(R.id.updateVersionTv) != null) {
                return dialog;
            }
        }
        return null;
    }

    @Test
    public void aboutShowsTheVersionAndOpensTheUserAgreement() throws Exception {
        // Agreement links are keyed by the bare language code, so the page finds them whatever the
        // country of the default locale.
        JsonObject links = new JsonObject();
        links.addProperty("privacyPolicy", "https://links.example/policy");
        links.addProperty("userAgreementUrl", "https://links.example/terms");
        links.addProperty("agreementVersion", "2");
        CloudGatewayServer.shared().store().put("privacy_agreement", Locale.getDefault().getLanguage(), links);

        MainActivity main = openMeTab();
        // Opening About replaces the Me page in fl_container; the idle lets that transaction
        // finish.
        main.findViewById(R.id.item_view_about).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        Fragment page = main.getSupportFragmentManager().findFragmentById(R.id.fl_container);
        assertTrue(page instanceof AboutFragment);
        // The expected text is read from the installed package rather than written out, so a
        // version bump keeps the test passing.
        String versionName = main.getPackageManager().getPackageInfo(main.getPackageName(), 0).versionName;
        assertEquals(versionName, ((TextView) main.findViewById(R.id.tv_version)).getText().toString());

        // The link arrives from the gateway asynchronously, so the started activities are drained
        // until a view intent appears; the one-element array lets the lambda keep it.
        main.findViewById(R.id.tv_user_agreement).performClick();
        Intent[] opened = new Intent[1];
        assertTrue(await(() -> {
            Intent next = shadowOf(main).getNextStartedActivity();
            if (next != null && Intent.ACTION_VIEW.equals(next.getAction())) {
                opened[0] = next;
            }
            return opened[0] != null;
        }));
        // The user agreement URL, not the privacy policy, is what this row opens.
        assertEquals("https://links.example/terms", opened[0].getDataString());
    }

    @Test
    public void theLanguageItemOpensTheQuestionnaireOfTheSystemLanguage() throws Exception {
        JsonObject questionnaire = new JsonObject();
        questionnaire.addProperty("url", "https://links.example/questionnaire");
        // Unlike the agreement, the questionnaire is keyed by the full locale string: for English
        // in the US the key is "en_US" where the agreement used "en".
        CloudGatewayServer.shared().store().put("questionnaire", Locale.getDefault().toString(), questionnaire);

        MainActivity main = openMeTab();
        main.findViewById(R.id.item_view_about).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(R.id.tv_language).performClick();
        Intent[] opened = new Intent[1];
        assertTrue(await(() -> {
            Intent next = shadowOf(main).getNextStartedActivity();
            if (next != null && Intent.ACTION_VIEW.equals(next.getAction())) {
                opened[0] = next;
            }
            return opened[0] != null;
        }));
        assertEquals("https://links.example/questionnaire", opened[0].getDataString());
    }

    @Test
    public void aForcedReleaseIsPromptedAtStartWithoutAWayToDismissIt() throws Exception {
        // Version code Integer.MAX_VALUE is higher than any installed build, so the release always
        // counts as newer; true marks it forced.
        updates.release("9.9.9", Integer.MAX_VALUE, true);

        // Nothing is clicked: the check runs as the app starts.
        openMeTab();
        assertTrue(await(() -> updatePrompt() != null));

        Dialog prompt = updatePrompt();
        assertTrue(((TextView) prompt.findViewById(R.id.updateVersionTv)).getText().toString().contains("9.9.9"));
        // A forced prompt hides its negative button, leaving the user no way to decline.
        assertEquals(View.GONE, prompt.findViewById(R.id.updateNegativeBtn).getVisibility());
        // Shows the prompt came from a real query to the version server.
        assertFalse(updates.queries.isEmpty());
    }

    @Test
    public void updatingAnOptionalReleaseClosesThePromptAndOpensItsLink() throws Exception {
        // Same always-newer release, but optional (false), with a link to open on update.
        updates.release("9.9.9", Integer.MAX_VALUE, false);
        updates.updateUrl = "palmplay://update.example/app?id=nebula";
        try {
            MainActivity main = openMeTab();
            assertTrue(await(() -> updatePrompt() != null));
            Dialog prompt = updatePrompt();
            // An optional release keeps the negative button visible.
            assertEquals(View.VISIBLE, prompt.findViewById(R.id.updateNegativeBtn).getVisibility());

            prompt.findViewById(R.id.updatePositiveBtn).performClick();
            shadowOf(Looper.getMainLooper()).idle();

            // Intents started before the update click are skipped until the first view intent,
            // which must carry the release's link.
            assertFalse(prompt.isShowing());
            Intent opened = shadowOf(main).getNextStartedActivity();
            while (opened != null && !Intent.ACTION_VIEW.equals(opened.getAction())) {
                opened = shadowOf(main).getNextStartedActivity();
            }
            assertNotNull(opened);
            assertEquals("palmplay://update.example/app?id=nebula", opened.getDataString());
        } finally {
            // Restored in finally so later tests do not get this link even when an assertion
            // fails.
            updates.updateUrl = "";
        }
    }

    @Test
    public void anIgnoredOptionalReleaseIsNotPromptedAgain() throws Exception {
        updates.release("9.9.9", Integer.MAX_VALUE, false);
        // The ignore record for 9.9.9 is committed synchronously into the SDK's own preferences
        // before the app starts, so the SDK sees it at its first check.
        SharedPreferences sdkPrefs = RuntimeEnvironment.getApplication().getSharedPreferences("tupdate_sdk", Context.MODE_PRIVATE);
        sdkPrefs.edit().putString("ignore_upgrade_dialog", "9.9.9-true").commit();

        openMeTab();
        // The SDK records that the server offered a prompt just before it applies its rules.
        assertTrue(await(() -> sdkPrefs.getBoolean("show_dialog_flag", false)));
        // Runs any prompt the SDK posted after setting the flag, so the null check below is not
        // early.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(updatePrompt());
        // The first query carried the installed version code, showing a check really ran before
        // the prompt was withheld.
        assertNotNull(updates.queries.get(0).get("versioncode"));
    }

    @Test
    public void theAboutPageMadeAgainWhileTheGatewaysUpdatePromptShowedShowsItAgain() throws Exception {
        // The gateway's release record: version 99.0.0 with update type 1, stored under the key
        // the version check reads.
        JsonObject release = new JsonObject();
        release.addProperty("latestVer", "99.0.0");
        release.addProperty("updateType", 1);
        release.addProperty("fileSize", "12");
        release.addProperty("des", "Faster pairing");
        CloudGatewayServer.shared().store().put("app_release", "latest", release);
        Bundle saved = new Bundle();
        saved.putInt("CURRENT_INDEX", 1);
        // The controller is kept, unlike in openMeTab, because the test recreates the activity
        // later.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup(saved);
        MainActivity main = controller.get();
        controller.newIntent(new Intent(main, MainActivity.class).putExtra("CURRENT_INDEX", 1));
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(R.id.item_view_about).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // The prompt an earlier check put up shows as the screen turns.
        PromptDialog shown = new PromptDialog.Builder(main).setTitle(R.string.module_device_watch_find_new_version).create();
        // The dialog is shown and registered as the helper's current prompt before recreate(), as
        // a prompt left from an earlier check would be.
        shown.show();
        AppUpdateHelper.INSTANCE.setMUpdateDialog(shown);
        controller.recreate();

        GatewayStore gateway = CloudGatewayServer.shared().store();
        // The recreated About page must query the gateway's version check path again.
        assertTrue(await(() -> gateway.calls().stream()
                .anyMatch(c -> c.get("path").getAsString().endsWith("appliance/index/app/version/check"))));
        assertTrue(await(() -> AppUpdateHelper.INSTANCE.getMUpdateDialog() != null && AppUpdateHelper.INSTANCE.getMUpdateDialog().isShowing()));
        // A showing prompt that is not the registered one proves a fresh dialog was built rather
        // than the old one kept.
        assertNotSame(shown, AppUpdateHelper.INSTANCE.getMUpdateDialog());
    }
}
