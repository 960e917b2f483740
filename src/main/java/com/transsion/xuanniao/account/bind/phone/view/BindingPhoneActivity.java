/*
 * Lets the user bind a phone number to an account by entering the number, a captcha and an SMS
 * code, with a country picker for the dialing prefix. The activity acts as the presenter's view:
 * onCreate builds the presenter, fills its models and account id, requests a captcha, starts the
 * country load and resumes any countdowns stored in preferences, and the presenter calls back into
 * methods such as showFrequentError and showCannotBindDialog. The typed inputs and the country
 * code survive recreation through the instance state. onDestroy detaches the presenter from the
 * activity and stops its timer. EventBus is registered only between onStart and onStop, so SMS
 * code events are handled only while the screen is started.
 */
package com.transsion.xuanniao.account.bind.phone.view;

import app.handler.BackgroundTask;
import app.palm.bind.BindPhoneView;
import app.palm.bind.BindPhonePresenter;
import app.palm.bind.CountryCallback;
import app.palm.util.AccountStore;
import app.storage.PwdApi;
import app.support.ActionDispatcher;
import account.helper.AccountApiHelper;
import account.helper.TableQuery;
import BrideVik.MultiTypeDelegate;
import mifi.dialog.InputWatcher;
import oneid.DispatchWrapper;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.syretro.nebula.R;
import com.transsion.widgetslib.dialog.PromptDialog;
import com.transsion.widgetslib.dialog.PromptParams;
import com.transsion.widgetslib.view.OverBoundNestedScrollView;
import com.transsion.xuanniao.account.comm.mvpbase.BaseActivity;
import com.transsion.xuanniao.account.comm.widget.AccountInput;
import com.transsion.xuanniao.account.comm.widget.ClickDispatcher;
import com.transsion.xuanniao.account.comm.widget.CaptchaCodeInput;
import com.transsion.xuanniao.account.comm.widget.ErrorView;
import com.transsion.xuanniao.account.comm.widget.PhoneInput;
import com.transsion.xuanniao.account.comm.widget.SmsCodeInput;
import com.transsion.xuanniao.account.model.data.AccountRes;
import com.transsion.xuanniao.account.model.data.SmsCodeEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import tech.belraria.lib.athena.AthenaImpl;

public class BindingPhoneActivity extends BaseActivity implements BindPhoneView {
    public BindPhonePresenter presenter;
    public PhoneInput phoneInput;
    public SmsCodeInput smsCodeInput;
    public CaptchaCodeInput captchaCodeInput;
    public ErrorView errorView;

    public final int countryRequestCode = 1001;

    @Override
    public final void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.xn_activity_binding_phone);
        presenter = new BindPhonePresenter(13);
        presenter.bindModel = new AccountApiHelper();
        presenter.captchaModel = new TableQuery("BIND", 0);
        presenter.view = this;
        // When the intent extra is null or empty, the stored account's username is used instead;
        // if no account is stored, accountId stays as it came from the intent.
        String accountId = getIntent().getStringExtra("accountId");
        if (TextUtils.isEmpty(accountId)) {
            AccountRes account = AccountStore.client.getAccountInfo(this);
            if (account != null) {
                accountId = account.username;
            }
        }
        presenter.accountId = accountId;
        presenter.requestCaptcha();
        // Country list is loaded on a background thread
        BindingPhoneActivity activity = presenter.getActivity();
        CountryCallback callback = new CountryCallback(presenter, presenter.getActivity());
        new Thread(new BackgroundTask(1, activity, callback)).start();
        getActionBar().setTitle(getString(R.string.xn_bind_phone));
        getActionBar().setDisplayHomeAsUpEnabled(true);
        TextView tips = findViewById(R.id.tips);
        // The tips line shows presenter.accountId as set above, which can still be null when
        // neither source supplies one.
        tips.setText(getFormattedString(R.string.xn_binding_for,
                getString(R.string.xn_phone_middle), presenter.accountId));
        phoneInput = (PhoneInput) findViewById(R.id.phoneInput);
        captchaCodeInput = (CaptchaCodeInput) findViewById(R.id.captchaCodeInput);
        smsCodeInput = (SmsCodeInput) findViewById(R.id.smsCodeInput);
        errorView = findViewById(R.id.errorView);
        findViewById(R.id.bindBtn)
                .setOnClickListener(new ClickDispatcher(this, 4));

        // The same watcher instance is attached to all three fields, so an edit in any of them is
        // handled in one place.
        InputWatcher inputWatcher = new InputWatcher(this, 10);
        phoneInput.editText.addTextChangedListener(inputWatcher);
        // The prefix shown here comes from the presenter's current country and is set again
        // whenever the country code changes, on restore or from the picker.
        phoneInput.setCc(presenter.getDialPrefix());
        captchaCodeInput.editText.addTextChangedListener(inputWatcher);
        smsCodeInput.smsEdit.addTextChangedListener(inputWatcher);
        phoneInput.setInputListener(new DispatchWrapper(this, 1));
        captchaCodeInput.setCaptchaListener(new MultiTypeDelegate(this, 3));
        smsCodeInput.setSmsCodeListener(new ActionDispatcher(this, 2));

        SharedPreferences sp = getApplicationContext().getSharedPreferences(
                "AccountPrefs", MODE_PRIVATE);
        // A stored value of 0, which is also the default when the key is absent, means no limit;
        // only a positive value such as 45 starts the presenter countdown with 45.
        long limitedSeconds = sp.getLong("key_captcha_limit_bind", 0);
        if (limitedSeconds > 0) {
            presenter.startCountdown(limitedSeconds);
        }
        // The SMS countdown is resumed from a separate preference key and defaults to 0 when that
        // key is absent.
        smsCodeInput
                .resumeCountDown(getApplicationContext().getSharedPreferences("AccountPrefs", MODE_PRIVATE)
                        .getLong("key_binding_phone_count", 0));

        OverBoundNestedScrollView scrollView = (OverBoundNestedScrollView) findViewById(R.id.scrollView);
        scrollView.setUpOverScroll();
    }

    @Override
    public final void onResume() {
        super.onResume();

        // On every resume the placeholder is sized to the navigation bar height so the bottom
        // content clears the bar.
        View placeholder = findViewById(R.id.placeholder);
        ViewGroup.LayoutParams params = placeholder.getLayoutParams();
        params.height = getNavigationBarHeight();
        placeholder.setLayoutParams(params);
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        // Home finishes the activity, but the item is still passed to super.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // All four values are written here; onRestoreInstanceState reads each one only if its key
        // is present.
        outState.putString("phone", phoneInput.getText());
        outState.putString("smsCode", smsCodeInput.getText());
        outState.putString("countryCode", presenter.getCountryCode());
        outState.putString("captchaCode", captchaCodeInput.getText());
    }

    @Override
    public final void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        if (savedInstanceState.containsKey("phone")) {
            phoneInput.setText(savedInstanceState.getString("phone"));
        }
        if (savedInstanceState.containsKey("smsCode")) {
            smsCodeInput.setText(savedInstanceState.getString("smsCode"));
        }
        if (savedInstanceState.containsKey("countryCode")) {
            // The country code is restored first so that the prefix computed by getDialPrefix
            // matches it.
            presenter.countryCode = savedInstanceState.getString("countryCode");
            phoneInput.setCc(presenter.getDialPrefix());
        }
        if (savedInstanceState.containsKey("captchaCode")) {
            captchaCodeInput.setText(savedInstanceState.getString("captchaCode"));
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // The null check covers a destroy that happens before onCreate has built the presenter;
        // clearing view stops the presenter from holding the destroyed activity.
        if (presenter != null) {
            presenter.view = null;
            if (presenter.countdownTimer != null) {
                presenter.countdownTimer.cancel();
            }
        }
        smsCodeInput.resetCountDown();
    }

    @Override
    public final boolean isTouchOutsideEditText(View v, MotionEvent ev) {
        // Returns true only when the touch lies outside all three edit fields; a touch inside any
        // one of them gives false.
        return !BaseActivity.isEventInsideView(phoneInput.getEdit(), ev)
                && !BaseActivity.isEventInsideView(smsCodeInput.getEdit(), ev)
                && !BaseActivity.isEventInsideView(captchaCodeInput.getEdit(), ev);
    }

    public final String getFullPhoneNumber() {
        // For a country code "86" and typed text "13800000000" this returns "86-13800000000".
        return presenter.getCountryCode() + "-" + phoneInput.getText();
    }

    // The get-code button is only enabled while no countdown runs and phone and captcha are valid
    public static void updateGetCodeEnable(BindingPhoneActivity activity) {
        SmsCodeInput smsCodeInput = activity.smsCodeInput;
        // Either countdown, the SMS input's own or the presenter's timer, disables the button.
        // Otherwise it is enabled only for a numeric phone and at least 4 captcha characters, so a
        // captcha of "abc" keeps it disabled.
        if (smsCodeInput.counting ||
                (activity.presenter.countdownTimer != null && activity.presenter.countdownTimer.running)) {
            smsCodeInput.setGetCodeEnable(false);
        } else {
            smsCodeInput.setGetCodeEnable(AccountInput.isNumericAccount(activity.phoneInput.getText())
                    && activity.captchaCodeInput.getText().length() >= 4);
        }
    }

    public final void showFrequentError(long left, boolean show) {
        // When show is false the error view is hidden and left is ignored.
        if (show) {
            errorView.setErrorText(getFormattedString(R.string.xn_frequent_count, PwdApi.formatDuration(left)));
            errorView.setVisibility(View.VISIBLE);
        } else {
            errorView.setVisibility(View.GONE);
        }
    }

    public final void showCannotBindDialog() {
        PromptDialog.Builder builder = new PromptDialog.Builder(this, R.style.dialog_soft_input);
        PromptParams params = builder.P;
        params.mTitle = getString(R.string.xn_cannot_bind);
        params.mMessage = getFormattedString(R.string.xn_cannot_bind_note,
                getString(R.string.xn_phone_middle));
        builder.setPositiveButton(getString(R.string.xn_got_it), null);
        builder.show();
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only an OK result for the country request code is handled; a cancelled picker leaves the
        // current country unchanged.
        if (requestCode == countryRequestCode && resultCode == RESULT_OK) {
            if (data != null) {
                // The code is stored before setCc so the new prefix is shown; the name is taken
                // from the "key_name_en" extra.
                presenter.countryCode = data.getStringExtra("key_cc");
                phoneInput.setCc(presenter.getDialPrefix());
                presenter.countryName = data.getStringExtra("key_name_en");
            }
        }
    }

    @Override
    public final void onBackPressed() {
        super.onBackPressed();
        // The analytics end event is sent only when an account is stored; its second argument is 1
        // if that account has an email and 0 otherwise.
        AccountRes account = AccountStore.client.getAccountInfo(this);
        if (account != null) {
            AthenaImpl.getInstance(this).bindEnd(0, TextUtils.isEmpty(account.email) ? 0 : 1, "phone");
        }
    }

    @Subscribe
    public void onSmsCodeReceived(SmsCodeEvent event) {
        Log.d("com.palm.id.log", "onSmsCodeReceived BindingPhoneActivity");
        // A received code fills the field only while the SMS countdown runs, that is after a code
        // has been requested; any other event is ignored.
        if (smsCodeInput != null && smsCodeInput.counting) {
            smsCodeInput.setText(event.code);
            AthenaImpl.getInstance(this).autoFill("BindingPhoneActivity");
        }
    }

    @Override
    public final void onStart() {
        super.onStart();
        // Registering here and unregistering in onStop limits SMS event delivery to the time the
        // activity is started.
        EventBus.getDefault().register(this);
    }

    @Override
    public final void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }
}
