/*
 * Account page that shows the bound e-mail address and returns a changed one to its caller.
 * onCreate restores the address and draws it through refreshEmailViews, which switches between the
 * empty and bound states. The button opens the binding page. When that page returns OK,
 * onActivityResult sets emailChanged, stores the address and redraws. The home button and back
 * both call returnResult first, and the flag and address are saved so a change survives
 * recreation.
 */
package com.transsion.xuanniao.account.bind.email.view;

import android.content.Intent;
import android.os.Bundle;
import android.text.BidiFormatter;
import android.text.TextDirectionHeuristics;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import app.storage.PwdApi;

import com.syretro.nebula.R;
import com.transsion.xuanniao.account.comm.mvpbase.BaseActivity;
import com.transsion.xuanniao.account.comm.widget.ClickDispatcher;

/**
 * Shows the bound e-mail address, or an empty state with a bind button; the button opens
 * BindingEmailActivity. A changed address (the binding page already stored it in the account) is
 * handed back to the caller as the result.
 */
public class ManageEmailActivity extends BaseActivity {
    /**
     * requestCode starts the binding page and identifies its answer, so both uses must stay equal;
     * emailChanged decides whether any result is set.
     */
    public String email, accountId;
    public final int requestCode = 1001;
    public boolean emailChanged;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // Read from saved state so a change made before recreation is still reported.
        emailChanged = savedInstanceState != null && savedInstanceState.getBoolean("emailChanged");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.xn_activity_manage_email);
        accountId = getIntent().getStringExtra("accountId");
        getActionBar().setTitle(getString(R.string.xn_email));
        getActionBar().setDisplayHomeAsUpEnabled(true);
        // The saved state wins over the intent extra.
        if (savedInstanceState != null && savedInstanceState.containsKey("email")) {
            email = savedInstanceState.getString("email");
        }
        // Only a non-empty address is ever saved, so an empty or missing saved value falls back to
        // the intent extra.
        if (TextUtils.isEmpty(email)) {
            email = getIntent().getStringExtra("email");
        }
        refreshEmailViews(email);
    }

    /** Rebuilds the bound / empty state, the button and the texts from the given address. */
    public final void refreshEmailViews(String email) {
        boolean empty = TextUtils.isEmpty(email);
        findViewById(R.id.emptyL).setVisibility(empty ? View.VISIBLE : View.GONE);
        Button bindBtn = (Button) findViewById(R.id.bindBtn);
        // The listener is replaced on every redraw, so repeated refreshes leave only one
        // ClickDispatcher on the button.
        bindBtn.setOnClickListener(new ClickDispatcher(this, 3));
        // Empty shows a primary-coloured "bind" button, and bound shows a gray "change" button
        // with the other colour selector.
        if (empty) {
            bindBtn.setText(R.string.xn_bind_email);
            bindBtn.setTextColor(getColorStateList(R.color.os_button_on_color_selector));
            bindBtn.setBackgroundResource(R.drawable.os_btn_big);
        } else {
            bindBtn.setText(R.string.xn_change);
            bindBtn.setTextColor(getColorStateList(R.color.os_platform_basic_color_selector));
            bindBtn.setBackgroundResource(R.drawable.os_btn_big_gray);
        }
        TextView titleText = (TextView) findViewById(R.id.title);
        // The bound-title string is filled with a single space as its argument.
        titleText.setText(getFormattedString(R.string.xn_bound, " "));
        titleText.setVisibility(empty ? View.GONE : View.VISIBLE);
        TextView emailText = (TextView) findViewById(R.id.email);
        emailText.setVisibility(empty ? View.GONE : View.VISIBLE);
        // The masked address is wrapped as left-to-right text. It is set even in the empty state,
        // where the view is hidden.
        emailText.setText(BidiFormatter.getInstance().unicodeWrap(PwdApi.maskEmail(email), TextDirectionHeuristics.LTR));
        findViewById(R.id.tips).setVisibility(empty ? View.GONE : View.VISIBLE);
        ((TextView) findViewById(R.id.unboundTips)).setText(getFormattedString(R.string.xn_unbind_tips,
                getString(R.string.xn_email_middle)));
        ((TextView) findViewById(R.id.tips)).setText(getFormattedString(R.string.xn_bind_tips,
                getString(R.string.xn_email_middle)));
    }

    @Override
    public final void onResume() {
        super.onResume();
        // The placeholder is resized to getNavigationBarHeight() on every resume, not only once in
        // onCreate.
        View placeholder = findViewById(R.id.placeholder);
        ViewGroup.LayoutParams params = placeholder.getLayoutParams();
        params.height = getNavigationBarHeight();
        placeholder.setLayoutParams(params);
    }

    private void returnResult() {
        // Without a change no result is set, so the caller gets the default RESULT_CANCELED.
        if (emailChanged) {
            Intent intent = new Intent();
            intent.putExtra("email", email);
            setResult(RESULT_OK, intent);
        }
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            returnResult();
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("emailChanged", emailChanged);
        // An empty address is not saved, which is why onCreate falls back to the intent extra.
        if (!TextUtils.isEmpty(email)) {
            outState.putString("email", email);
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any OK answer with data counts as a change, even without an "email" extra. The address
        // then becomes null and the empty state is drawn.
        if (requestCode == this.requestCode && resultCode == RESULT_OK && data != null) {
            emailChanged = true;
            email = data.getStringExtra("email");
            refreshEmailViews(email);
        }
    }

    @Override
    public final void onBackPressed() {
        // The result is set before super.onBackPressed() finishes the page.
        returnResult();
        super.onBackPressed();
    }
}
