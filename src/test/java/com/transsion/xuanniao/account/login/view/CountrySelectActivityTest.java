/*
 * Runs the country picker against its own AccountServer, seeded with two countries, instead of the
 * AccountPages server. The class rule starts and stops that server, signedAndOnline runs before
 * each test, and Koin is stopped after. The test waits for the SDK's client id and for the list to
 * fill from the server. It binds the second row by hand, clicks it, and checks that the picker
 * finishes with that row's dial code and name.
 */
package com.transsion.xuanniao.account.login.view;

import static com.syretro.nebula.start.Waits.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import accounthost.AccountServer;
import app.auth.result.SdkConstants;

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

/** The country picker lists the countries the account server gives and returns the one tapped. */
@RunWith(RobolectricTestRunner.class)
public class CountrySelectActivityTest {

    /**
     * Static so the anonymous class rule and the test method share the one server. The test also
     * reads its recorded requests.
     */
    static AccountServer account;

    @ClassRule
    public static final ExternalResource SERVER = new ExternalResource() {
        @Override
        protected void before() throws Throwable {
            account = AccountServer.start();
            // The test expects the list in this order, so Nigeria is the row at index 1.
            account.country("+254", "KE", "Kenya");
            account.country("+234", "NG", "Nigeria");
        }

        @Override
        protected void after() {
            // Stops the server after the whole class.
            account.stop();
        }
    };

    @Before
    public void signedAndOnline() {
        // Puts the device into the online, signed state the account pages need before each test.
        AccountPages.signedAndOnline();
    }

    @After
    public void stopKoin() {
        // Stops Koin after each test so the next application can start it again.
        GlobalContext.INSTANCE.stopKoin();
    }

    @Test
    public void listsTheServersCountriesAndReturnsTheOneTapped() throws Exception {
        // The app's start initialises the account SDK in the background (its client id included).
        await(() -> SdkConstants.DEFAULT_CONFIG.clientId != null);
        CountrySelectActivity page = Robolectric.buildActivity(CountrySelectActivity.class).setup().get();
        RecyclerView list = page.findViewById(R.id.listView2);
        // The adapter is set and filled after the server answers, so the test polls for both the
        // adapter and its two items.
        assertTrue(await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2));
        // The picker's rows must come from a request to the server's country-list path.
        assertTrue(account.requests.stream().anyMatch(r -> "/app/country/list".equals(r.get("path").getAsString())));

        // The second row as the list binds it (the test window gives the list no height to lay rows out in).
        RecyclerView.Adapter adapter = list.getAdapter();
        // A holder for position 1 is created with that position's view type and bound through the
        // adapter. This gives the same row view the list would show.
        RecyclerView.ViewHolder row = adapter.createViewHolder(list, adapter.getItemViewType(1));
        adapter.bindViewHolder(row, 1);
        // Clicking the bound row sets the picker's result and finishes it.
        row.itemView.performClick();

        assertTrue(page.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
        Intent result = shadowOf(page).getResultIntent();
        // The dial code comes back with its plus sign, as the server gave it, and the name is the
        // country's display name.
        assertEquals("+234", result.getStringExtra("key_cc"));
        assertEquals("Nigeria", result.getStringExtra("key_name"));
    }
}
