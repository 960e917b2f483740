/*
 * Robolectric tests that run the address list page and the address editor against the account
 * server from AccountPages. signedIn gives the signed-in account one default address, so the list
 * always starts with one row. The first test goes from the list to the editor, fakes the region
 * picker's answer and saves. It then checks the server's stored array before handing the editor's
 * result back to the list, which must then show two rows. The second test adds another address on
 * the server before the list opens and follows that row's edit button into the editor.
 */
package com.transsion.xuanniao.account.center.view;

import static com.syretro.nebula.start.Waits.await;
import static com.transsion.xuanniao.account.AccountPages.server;
import static com.transsion.xuanniao.account.AccountPages.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.syretro.nebula.R;
import com.syretro.nebula.start.Finger;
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
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;

/** The address list shows the server's addresses; a new one is saved there and listed; a listed one opens for editing. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.transsion.xuanniao.account")
public class MyAddressActivityTest {

    /**
     * Held as a class rule, so the server resource's before and after run once around the whole
     * class. The tests reach its state through the static server field imported from AccountPages.
     */
    @ClassRule
    public static final ExternalResource SERVER = AccountPages.server();

    @Before
    public void signedIn() {
        // One address in the shape the server keeps. defaultFlag true makes it the account's
        // default, and it has no label.
        JsonObject address = new JsonObject();
        address.addProperty("id", "a-1");
        address.addProperty("userName", "Cy");
        address.addProperty("address", "1 Main St");
        address.addProperty("phone", "254-700111222");
        address.addProperty("country", "Kenya");
        address.addProperty("defaultFlag", true);
        // signedInAs returns the account's JSON object. Appending to its addresses array here is
        // what gives the list its single row in every test.
        AccountPages.signedInAs("u-3", "700333444", "cy@example.com").getAsJsonArray("addresses").add(address);
    }

    @After
    public void stopKoin() {
        // The app's start brings up Koin's global context. Stopping it after each test lets the
        // next test's fresh application start it again.
        GlobalContext.INSTANCE.stopKoin();
    }

    @Test
    public void listsTheAddressesAndAddsOne() throws Exception {
        // setup takes the activity through create, start and resume. The adapter is filled once
        // the server answers, so the test polls until it exists and holds the one seeded address.
        MyAddressActivity list = Robolectric.buildActivity(MyAddressActivity.class).setup().get();
        assertTrue(await(() -> list.adapter != null && list.adapter.getItemCount() == 1));

        // The add button starts the editor for a result. The shadow hands back that intent so the
        // editor can be built from it, and so its result can later be routed back to this same
        // request.
        tap(list.findViewById(R.id.addAddress));
        ShadowActivity.IntentForResult add = shadowOf(list).getNextStartedActivityForResult();
        EditAddressActivity edit = Robolectric.buildActivity(EditAddressActivity.class, add.intent).setup().get();
        edit.contactInput.setText("Dee");
        edit.phoneInput.setText("700999888");
        edit.addressDetailInput.setText("2 Side Rd");
        // The region row starts a picker for a result. Instead of running the picker, the test
        // feeds the editor an OK result with the name and country-code extras it reads.
        tap(edit.findViewById(R.id.regionL));
        ShadowActivity.IntentForResult region = shadowOf(edit).getNextStartedActivityForResult();
        shadowOf(edit).receiveResult(region.intent, Activity.RESULT_OK,
                new Intent().putExtra("key_name", "Kenya").putExtra("key_cc", "KE"));
        // Save is an options menu item, so it is clicked through the shadow rather than as a view.
        shadowOf(edit).clickMenuItem(R.id.save);

        // The editor finishes only after the save has gone through, so the server's list is
        // checked after that.
        assertTrue(await(edit::isFinishing));
        JsonArray saved = server.accounts.get("u-3").getAsJsonArray("addresses");
        // The seeded address keeps index 0 and the new one is appended at index 1, making the size
        // 2.
        assertEquals(2, saved.size());
        assertEquals("2 Side Rd", saved.get(1).getAsJsonObject().get("address").getAsString());
        // The editor's result code is passed to the list as the answer to the add request. The
        // list then reloads, and the test waits for its count to reach 2.
        shadowOf(list).receiveResult(add.intent, shadowOf(edit).getResultCode(), null);
        assertTrue(await(() -> list.adapter.getItemCount() == 2));
    }

    /**
     * Both rows show whole in the list, and the second row's edit opens the editor on that address, whose region and
     * label read on the dark page.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // the rows measured with real text, as on the screen
    public void showsTwoAddressesAndEditsTheSecond() throws Exception {
        // A second address with a label and no defaultFlag. It is added to the server's account
        // before the list is built, so the first fetch already returns both.
        JsonObject second = new JsonObject();
        second.addProperty("id", "a-2");
        second.addProperty("userName", "Dee");
        second.addProperty("address", "2 Side Rd");
        second.addProperty("phone", "254-700999888");
        second.addProperty("country", "Kenya");
        second.addProperty("label", "Home");
        server.accounts.get("u-3").getAsJsonArray("addresses").add(second);
        // Native graphics mode lays the rows out with real text measurements, which the visibility
        // check below depends on.
        MyAddressActivity list = Robolectric.buildActivity(MyAddressActivity.class).setup().get();
        RecyclerView rows = list.findViewById(R.id.addressListView2);
        Rect shown = new Rect();
        // The check is polled every 20 ms. It passes once two rows exist and the second row's
        // on-screen rectangle is as tall as the row itself, meaning no part of it is clipped.
        assertTrue(await(Duration.ofMillis(20), () -> rows.getChildCount() == 2 && rows.getChildAt(1).getGlobalVisibleRect(shown)
                && shown.height() == rows.getChildAt(1).getHeight()));

        // A finger tap on the second row's edit button starts the editor for a result. Its intent
        // is taken from the shadow and used to build the editor.
        Finger.tap(rows.getChildAt(1).findViewById(R.id.edit));
        EditAddressActivity edit = Robolectric.buildActivity(EditAddressActivity.class,
                shadowOf(list).getNextStartedActivityForResult().intent).setup().get();
        // The editor shows the second address's contact and detail, not the default first one's.
        assertEquals("Dee", edit.contactInput.getText());
        assertEquals("2 Side Rd", edit.addressDetailInput.getText());
        // The region row reads back the country name, and the label row reads the label only this
        // address has.
        TextView region = edit.findViewById(R.id.region);
        TextView label = edit.findViewById(R.id.label);
        assertEquals("Kenya", region.getText().toString());
        assertEquals("Home", label.getText().toString());
        // Both texts are then checked with AccountPageContentTest.assertReads.
        AccountPageContentTest.assertReads(region);
        AccountPageContentTest.assertReads(label);
    }
}
