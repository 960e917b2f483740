/*
 * Account page that shows one emergency contact and reports changes to it back to its caller.
 * onCreate restores the contact from saved state or the intent and draws it with showContact. The
 * button starts the binding page for a result, and onActivityResult takes the new contact, sets
 * contactChanged and redraws. Both the home button and back call returnResult before the page
 * closes, so a changed contact is returned. contactChanged and the contact are saved across
 * recreation, so a change made before rotation is still reported.
 */
package com.transsion.xuanniao.account.bind.contact.view;

import android.content.Intent;
import android.os.Bundle;
import android.text.BidiFormatter;
import android.text.TextDirectionHeuristics;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import app.storage.PwdApi;

import com.syretro.nebula.R;
import com.transsion.xuanniao.account.comm.mvpbase.BaseActivity;
import com.transsion.xuanniao.account.model.data.EmergencyListRes;

import java.io.Serializable;

/**
 * Shows the account's emergency contact (name, phone, e-mail), or an empty state; the button opens
 * BindingEmergencyContactActivity to add or edit it. A changed contact is handed back to the
 * caller as the result ("emergency").
 */
public class ManageEmergencyContactActivity extends BaseActivity {
    /**
     * The same value starts the binding page and identifies its answer in onActivityResult, so the
     * two must stay equal.
     */
    public final int requestCode = 1001;
    public EmergencyListRes.Emergency emergency;
    public String accountId;
    /**
     * Set only when the binding page returns a contact. returnResult checks it, so an unchanged
     * page sets no result at all.
     */
    public boolean contactChanged;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.xn_activity_manage_emergency_contact);
        getActionBar().setTitle(getString(R.string.xn_emergency_contact));
        getActionBar().setDisplayHomeAsUpEnabled(true);
        accountId = getIntent().getStringExtra("accountId");
        // Restored before the intent is read, so a change made before recreation is not lost.
        contactChanged = savedInstanceState != null && savedInstanceState.getBoolean("contactChanged");
        // The saved contact wins over the intent extra. If neither holds an Emergency, the type
        // check below leaves emergency null and the empty state shows.
        Serializable extra = savedInstanceState != null ? savedInstanceState.getSerializable("emergency") : null;
        if (extra == null) {
            extra = getIntent().getSerializableExtra("emergency");
        }
        if (extra instanceof EmergencyListRes.Emergency) {
            emergency = (EmergencyListRes.Emergency) extra;
        }
        findViewById(R.id.bindBtn).setOnClickListener(v -> {
            Intent intent = new Intent(this, BindingEmergencyContactActivity.class);
            // With no contact, the binding page gets no "emergency" extra, only the account id.
            if (emergency != null) {
                intent.putExtra("emergency", emergency);
            }
            intent.putExtra("accountId", accountId);
            startActivityForResult(intent, requestCode);
        });
        showContact();
    }

    /**
     * One flag drives both layouts and the button label: null shows the empty layout with "add",
     * otherwise the contact layout with "edit".
     */
    public final void showContact() {
        boolean empty = emergency == null;
        findViewById(R.id.emptyL).setVisibility(empty ? View.VISIBLE : View.GONE);
        findViewById(R.id.contactL).setVisibility(empty ? View.GONE : View.VISIBLE);
        ((Button) findViewById(R.id.bindBtn)).setText(empty ? R.string.xn_add : R.string.xn_edit);
        if (!empty) {
            // Phone and e-mail are masked, then wrapped as left-to-right text, so their characters
            // keep their order in a right-to-left layout. An empty value is shown as "" and is
            // never masked.
            BidiFormatter bidi = BidiFormatter.getInstance();
            ((TextView) findViewById(R.id.fullName)).setText(emergency.userName);
            ((TextView) findViewById(R.id.phone)).setText(TextUtils.isEmpty(emergency.phone) ? ""
                    : bidi.unicodeWrap(PwdApi.maskPhone(emergency.phone), TextDirectionHeuristics.LTR));
            ((TextView) findViewById(R.id.email)).setText(TextUtils.isEmpty(emergency.email) ? ""
                    : bidi.unicodeWrap(PwdApi.maskEmail(emergency.email), TextDirectionHeuristics.LTR));
        }
    }

    /**
     * Without a change no result is set, so the caller gets the default RESULT_CANCELED.
     */
    private void returnResult() {
        if (contactChanged) {
            Intent intent = new Intent();
            intent.putExtra("emergency", emergency);
            setResult(RESULT_OK, intent);
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // All three checks must hold; an answer whose "emergency" extra is missing or of another
        // type is ignored and leaves contactChanged as it was.
        if (requestCode == this.requestCode && resultCode == RESULT_OK && data != null) {
            Serializable result = data.getSerializableExtra("emergency");
            if (result instanceof EmergencyListRes.Emergency) {
                emergency = (EmergencyListRes.Emergency) result;
                contactChanged = true;
                showContact();
            }
        }
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saving the flag keeps the pending result across recreation; a null contact is simply not
        // stored.
        outState.putBoolean("contactChanged", contactChanged);
        if (emergency != null) {
            outState.putSerializable("emergency", emergency);
        }
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        // The home button reports the result the same way back does, then finishes.
        if (item.getItemId() == android.R.id.home) {
            returnResult();
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public final void onBackPressed() {
        // The result is set before super.onBackPressed(), which finishes the page; a later
        // setResult would not reach the caller.
        returnResult();
        super.onBackPressed();
    }
}
