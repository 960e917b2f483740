/*
 * A Robolectric test that adds and then edits the one emergency contact of account u-5. It opens
 * the management page from the security page and then the binding page, fills in name and email,
 * and submits. It then checks the contacts array on the fake server and the name the management
 * page shows once it receives the binding page's result. The second round changes only the name,
 * and there must still be one contact. Koin is stopped after the test so the next test starts
 * without it.
 */
package com.transsion.xuanniao.account.bind.contact.view;

import static com.syretro.nebula.start.Waits.await;
import static com.transsion.xuanniao.account.AccountPages.server;
import static com.transsion.xuanniao.account.AccountPages.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;

import com.google.gson.JsonArray;
import com.syretro.nebula.R;
import com.transsion.xuanniao.account.AccountPages;

import org.junit.After;
import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.koin.core.context.GlobalContext;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * After the password check: adding an emergency contact from the security page, and editing it
 * right after (the account keeps one contact).
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.transsion.xuanniao.account")
public class BindingEmergencyContactActivityTest {

    @ClassRule
    public static final ExternalResource SERVER = AccountPages.server();

    @Before
    public void signedIn() {
        AccountPages.signedInAs("u-5", "700555666", "ed@example.com").addProperty("username", "ed");
    }

    @After
    public void stopKoin() {
        GlobalContext.INSTANCE.stopKoin();
    }

    @Test
    public void addsAContactAfterThePasswordCheck() throws Exception {
        ManageEmergencyContactActivity contact = AccountPages.managePage(R.id.emergencyContactL, ManageEmergencyContactActivity.class);
        BindingEmergencyContactActivity edit = AccountPages.opens(contact, R.id.bindBtn, BindingEmergencyContactActivity.class);
        edit.nameInput.setText("Fay");
        edit.emailInput.setText("fay@example.com");
        // Submitting sends the contact to the server; the page finishes only when the save
        // succeeds, which the wait below relies on.
        tap(edit.findViewById(R.id.bindBtn));

        assertTrue(await(edit::isFinishing));
        // The same array object is checked again after the edit, so the server has to update it in
        // place, replacing the one entry rather than appending a second.
        JsonArray saved = server.accounts.get("u-5").getAsJsonArray("contacts");
        assertEquals(1, saved.size());
        assertEquals("Fay", saved.get(0).getAsJsonObject().get("userName").getAsString());
        // The binding page's result code and intent are handed back to the management page by hand
        // with receiveResult; its fullName row then shows the saved name.
        shadowOf(contact).receiveResult(edit.getIntent(), shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
        assertEquals("Fay", ((TextView) contact.findViewById(R.id.fullName)).getText().toString());

        // With a contact already bound, the same button opens the binding page again; only the
        // name is changed, and the email field keeps what it had.
        BindingEmergencyContactActivity again = AccountPages.opens(contact, R.id.bindBtn, BindingEmergencyContactActivity.class);
        again.nameInput.setText("Fay Lin");
        tap(again.findViewById(R.id.bindBtn));
        assertTrue(await(again::isFinishing));
        assertEquals(1, saved.size());
        assertEquals("Fay Lin", saved.get(0).getAsJsonObject().get("userName").getAsString());
        shadowOf(contact).receiveResult(again.getIntent(), shadowOf(again).getResultCode(), shadowOf(again).getResultIntent());
        assertEquals("Fay Lin", ((TextView) contact.findViewById(R.id.fullName)).getText().toString());
    }
}
