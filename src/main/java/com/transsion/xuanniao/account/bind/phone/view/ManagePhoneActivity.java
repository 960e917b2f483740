/*
 * Shows the account's bound phone number, masked, or an empty state when there is none, with a
 * single button whose label and style switch between bind and change. The number is taken from
 * saved state first and from the intent otherwise. When the change screen returns an OK result for
 * request code 1001, the new number is written to the stored account, phoneChanged is set and the
 * views are redrawn. Leaving through home or back returns the new number to the caller with
 * RESULT_OK only if phoneChanged is set. Both phoneChanged and the number survive recreation
 * through the instance state.
 */
package com.transsion.xuanniao.account.bind.phone.view;

import app.palm.util.AccountStore;

import app.storage.PwdApi;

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

import com.syretro.nebula.R;
import com.transsion.widgetslib.view.OverBoundNestedScrollView;
import com.transsion.xuanniao.account.comm.mvpbase.BaseActivity;
import com.transsion.xuanniao.account.comm.widget.ClickDispatcher;
import com.transsion.xuanniao.account.comm.widget.PhoneInput;
import com.transsion.xuanniao.account.model.data.AccountRes;

public class ManagePhoneActivity extends BaseActivity {
    public String phone, accountId;
    public BidiFormatter bidiFormatter;
    public final int requestCodeChangePhone = 1001;
    public boolean phoneChanged;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // The flag is reset before super.onCreate, so every new instance starts with no pending
        // change unless one is restored from the saved state.
        phoneChanged = savedInstanceState != null && savedInstanceState.getBoolean("phoneChanged");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.xn_activity_manage_phone);
        accountId = getIntent().getStringExtra("accountId");
        getActionBar().setTitle(getString(R.string.xn_phone_num));
        getActionBar().setDisplayHomeAsUpEnabled(true);

        // A number saved in the instance state takes precedence; the intent extra is used only
        // when no saved value exists or it is empty.
        if (savedInstanceState != null && savedInstanceState.containsKey("phone")) {
            phone = savedInstanceState.getString("phone");
        }
        if (TextUtils.isEmpty(phone)) {
            phone = getIntent().getStringExtra("phone");
        }

        refreshPhoneViews(phone);
    }

    public final void refreshPhoneViews(String phone) {
        // An empty phone shows the empty layout and hides the title, number and tips; a non-empty
        // phone does the opposite.
        int nullPhoneVisible = TextUtils.isEmpty(phone) ? View.VISIBLE : View.GONE;
        int otherPhoneVisible = TextUtils.isEmpty(phone) ? View.GONE : View.VISIBLE;
        findViewById(R.id.emptyL).setVisibility(nullPhoneVisible);

        Button bindBtn = (Button) findViewById(R.id.bindBtn);
        // The click listener is attached again on every refresh, replacing the earlier one.
        bindBtn.setOnClickListener(new ClickDispatcher(this, 5));
        if (TextUtils.isEmpty(phone)) {
            bindBtn.setText(R.string.xn_bind_phone);
            bindBtn.setTextColor(getColorStateList(R.color.os_button_on_color_selector));
            bindBtn.setBackgroundResource(R.drawable.os_btn_big);
        } else {
            bindBtn.setText(R.string.xn_change);
            bindBtn.setTextColor(getColorStateList(R.color.os_platform_basic_color_selector));
            bindBtn.setBackgroundResource(R.drawable.os_btn_big_gray);
        }

        TextView titleText = (TextView) findViewById(R.id.title);
        bidiFormatter = BidiFormatter.getInstance();
        titleText.setText(getFormattedString(R.string.xn_bound, " "));
        titleText.setVisibility(otherPhoneVisible);
        TextView phoneText = (TextView) findViewById(R.id.phone);
        phoneText.setVisibility(otherPhoneVisible);
        // The masked number is wrapped as left-to-right so its digits keep their order in
        // right-to-left locales. It is set even when the number is empty, although the view is
        // then hidden.
        phoneText.setText(bidiFormatter.unicodeWrap(PwdApi.maskPhone(phone),
                TextDirectionHeuristics.LTR));
        findViewById(R.id.tips).setVisibility(otherPhoneVisible);

        ((TextView) findViewById(R.id.unboundTips)).setText(getFormattedString(R.string.xn_unbind_tips,
                getString(R.string.xn_phone_middle)));
        ((TextView) findViewById(R.id.tips)).setText(getFormattedString(R.string.xn_bind_tips,
                getString(R.string.xn_phone_middle)));

        OverBoundNestedScrollView scrollView = (OverBoundNestedScrollView) findViewById(R.id.scrollView);
        scrollView.setUpOverScroll();
    }

    @Override
    public final void onResume() {
        super.onResume();

        View placeholder = findViewById(R.id.placeholder);
        ViewGroup.LayoutParams params = placeholder.getLayoutParams();
        params.height = getNavigationBarHeight();
        placeholder.setLayoutParams(params);
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // setResult is called before finish so the caller receives the changed number.
            if (phoneChanged) {
                Intent intent = new Intent();
                intent.putExtra("phone", phone);
                setResult(RESULT_OK, intent);
            }
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("phoneChanged", phoneChanged);
        // An empty number is not saved, so after recreation onCreate falls back to the intent
        // extra.
        if (!TextUtils.isEmpty(phone)) {
            outState.putString("phone", phone);
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == requestCodeChangePhone && resultCode == RESULT_OK) {
            if (data != null) {
                phoneChanged = true;
                // The stored account is updated and saved only when one exists; the screen is
                // refreshed either way with the returned number, which may be null.
                phone = data.getStringExtra("phone");
                AccountRes accountRes = AccountStore.client.getAccountInfo(this);
                if (accountRes != null) {
                    accountRes.phone = phone;
                    AccountStore.client.saveAccount(this, accountRes);
                }
                refreshPhoneViews(this.phone);
            }
        }
    }

    @Override
    public final void onBackPressed() {
        // The result has to be set before super.onBackPressed, which finishes the activity.
        if (phoneChanged) {
            Intent intent = new Intent();
            intent.putExtra("phone", phone);
            setResult(RESULT_OK, intent);
        }
        super.onBackPressed();
    }
}
