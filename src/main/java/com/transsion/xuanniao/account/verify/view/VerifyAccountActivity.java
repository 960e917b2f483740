/*
 * Verifies a user's phone or email by collecting the account text, an image captcha and an SMS
 * code. A VerifyAccountPresenter holds the country code, the countdown and the view reference.
 * onCreate builds the presenter, loads the captcha, starts a background country lookup, binds the
 * inputs to listeners and restores stored countdowns from the AccountPrefs preferences. The static
 * helpers checkAccountMatches and updateGetCodeState read this activity's fields directly, so the
 * views must be bound in onCreate first. SMS codes arrive as EventBus events only between onStart
 * and onStop, while this activity is registered.
 */
package com.transsion.xuanniao.account.verify.view;

import android.app.Activity;
import android.content.Context;
import app.palm.util.AccountStore;

import app.support.MultiRoleHandler;
import app.support.TypedDispatcher;

import app.account.ui.MultiPurposeHandler;

import app.storage.PwdApi;

import account.helper.TableQuery;

import Elvotor.VerifyView;
import Elvotor.VerifyAccountCountryCallback;
import Elvotor.VerifyAccountPresenter;

import app.handler.BackgroundTask;

import mifi.dialog.InputWatcher;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.syretro.nebula.R;
import com.transsion.widgetslib.view.OverBoundNestedScrollView;
import com.transsion.xuanniao.account.comm.mvpbase.BaseActivity;
import com.transsion.xuanniao.account.comm.widget.ClickDispatcher;
import com.transsion.xuanniao.account.comm.widget.AccountInput;
import com.transsion.xuanniao.account.comm.widget.CaptchaCodeInput;
import com.transsion.xuanniao.account.comm.widget.ErrorView;
import com.transsion.xuanniao.account.comm.widget.PhoneInput;
import com.transsion.xuanniao.account.comm.widget.SmsCodeInput;
import com.transsion.xuanniao.account.model.data.AccountRes;
import com.transsion.xuanniao.account.model.data.SmsCodeEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import tech.belraria.lib.athena.AthenaImpl;

public class VerifyAccountActivity extends BaseActivity implements VerifyView {
    public AccountInput accountInput;
    public CaptchaCodeInput captchaInput;
    public SmsCodeInput smsCodeInput;
    public ErrorView errorView;
    /**
     * onActivityResult checks for this code before it accepts a returned country code.
     */
    public final int requestCode = 1001;
    /**
     * Set in onStop when the association popup was showing and got dismissed. onResume then
     * reopens the popup once and clears the flag.
     */
    public boolean pendingFocus = false;

    public VerifyAccountPresenter presenter;


    // Compares the entered phone or email with the signed-in account and shows an error on mismatch
    public static boolean checkAccountMatches(VerifyAccountActivity activity) {
        // When no account info is stored, both comparisons are skipped and the method returns
        // true.
        AccountRes res = AccountStore.client.getAccountInfo(activity);
        if (res != null) {
            // For type 3, the stored phone is compared with the country code, a hyphen and the
            // text; for example, code "44" and text "1234" give "44-1234". Any other type compares
            // the stored email with the raw text.
            if (activity.accountInput.getType() == 3) {
                if (!TextUtils.equals(res.phone, activity.presenter.getCountryCode() + "-" + activity.accountInput.getText())) {
                    activity.showNotExistError();
                    return false;
                }
            } else if (!TextUtils.equals(res.email, activity.accountInput.getText())) {
                activity.showNotExistError();
                return false;
            }
        }
        return true;
    }

    public static void updateGetCodeState(VerifyAccountActivity activity) {
        boolean validAccount = false;
        if (activity.smsCodeInput.counting) {
            activity.smsCodeInput.setGetCodeEnable(false);
        } else {
            if (activity.accountInput.getType() == 3) {
                if (AccountInput.isNumericAccount(activity.accountInput.getText())) {
                      validAccount = true;
                }
            } else {
                boolean matches = activity.accountInput.getText().matches("^([A-Za-z0-9_\\-.])+@([A-Za-z0-9_\\-])+\\.(([A-Za-z])+\\.)?([A-Za-z]{2,6})$");
                if (matches){
                    validAccount =true;
                }
            }
            activity.smsCodeInput.setGetCodeEnable(validAccount && activity.captchaInput.getText().length() >= 4);
        }
    }

    /**
     * The tag records the account text that failed, under R.id.accountInput, next to the visible
     * error.
     */
    public final void showNotExistError() {
        errorView.setErrorText(getString(R.string.xn_not_exist));
        errorView.setVisibility(View.VISIBLE);
        errorView.setTag(R.id.accountInput, accountInput.getText());
    }

    /**
     * When restriction is true, the frequency limit text is shown with time formatted by
     * PwdApi.formatDuration. Otherwise the view is hidden, but its text is kept.
     */
    public final void updateFrequencyLimit(long time, boolean restriction) {
        if (restriction) {
            errorView.setErrorText(getFormattedString(R.string.xn_frequent_count, PwdApi.formatDuration(time)));
            errorView.setVisibility(View.VISIBLE);
        } else {
            errorView.setVisibility(View.GONE);
        }
    }

    @Override
    public final boolean isTouchOutsideEditText(View view, MotionEvent motionEvent) {
        return !BaseActivity.isEventInsideView(accountInput.getEdit(), motionEvent) &&
                !BaseActivity.isEventInsideView(captchaInput.getEdit(), motionEvent) &&
                !BaseActivity.isEventInsideView(smsCodeInput.getEdit(), motionEvent);
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.xn_activity_verify_account);
        VerifyAccountPresenter verifyPresenter = new VerifyAccountPresenter(13);
        verifyPresenter.repository = new TableQuery("VERIFY", 0);
        this.presenter = verifyPresenter;
        verifyPresenter.view = this;
        verifyPresenter.loadCaptcha();
        VerifyAccountPresenter presenter2 = presenter;
        VerifyAccountActivity activity = presenter2.getActivity();
        // The country lookup runs on a new plain thread. Its callback receives the presenter and
        // the activity returned by presenter.getActivity().
        new Thread(new BackgroundTask(1, activity, new VerifyAccountCountryCallback(presenter2, presenter2.getActivity()))).start();
        getActionBar().setTitle(getString(R.string.xn_verify_account));
        getActionBar().setDisplayHomeAsUpEnabled(true);
        TextView noteTV = (TextView) findViewById(R.id.note);
        int operation = getIntent().getIntExtra("operation", -1);
        if (operation != -1) {
            getString(operation);
        }
        // The account ID extra, which may be null, is used only to fill the note text.
        String accountIdStr = getIntent().getStringExtra("accountId");
        noteTV.setText(getFormattedString(R.string.xn_verify_account_note, accountIdStr));
        this.accountInput = (AccountInput) findViewById(R.id.accountInput);
        this.captchaInput = (CaptchaCodeInput) findViewById(R.id.captchaCodeInput);
        this.smsCodeInput = (SmsCodeInput) findViewById(R.id.smsCodeInput);
        this.errorView = (ErrorView) findViewById(R.id.errorView);

        this.accountInput.setCc(this.presenter.getFullCountryCode());
        this.accountInput.setInputListener(new MultiRoleHandler(this, 4));
        this.captchaInput.setCaptchaListener(new TypedDispatcher(this, 4));
        this.smsCodeInput.setSmsCodeListener(new MultiPurposeHandler(this, 4));
        // A single watcher instance is shared by all three edit fields.
        InputWatcher textWatcher = new InputWatcher(this, 21);
        this.accountInput.editText.addTextChangedListener(textWatcher);
        this.captchaInput.editText.addTextChangedListener(textWatcher);
        this.smsCodeInput.smsEdit.addTextChangedListener(textWatcher);

        findViewById(R.id.next).setOnClickListener(new ClickDispatcher(this, 22));
        findViewById(R.id.verifyPwd).setOnClickListener(new ClickDispatcher(this, 22));
        // A captcha countdown restarts only for a positive stored start value. The default of 0
        // starts no timer.
        long startTs = getApplicationContext().getSharedPreferences("AccountPrefs", Context.MODE_PRIVATE).getLong("key_captcha_limit_verify", 0L);
        if (startTs > 0) {
            this.presenter.startCountdown(startTs);
        }
        // The password option is visible only when the user is logged in and the stored account
        // has a password. INVISIBLE keeps the option's space in the layout.
        findViewById(R.id.verifyPwd).setVisibility(getApplicationContext().getSharedPreferences("AccountPrefs", Context.MODE_PRIVATE).getBoolean("is_logged_in", false) && AccountStore.client.getAccountInfo(this).existPassword ? View.VISIBLE : View.INVISIBLE);
                // The SMS countdown resumes from the stored value, which defaults to 0 when the
                // key is missing.
                this.smsCodeInput.resumeCountDown(getApplicationContext().getSharedPreferences("AccountPrefs", Context.MODE_PRIVATE).getLong("key_verify_account", 0L));
        ((OverBoundNestedScrollView) findViewById(R.id.scrollView)).setUpOverScroll();
    }

    @Override
    public final void onActivityResult(int reqCode, int resultCode, Intent intent) {
        // A null intent is ignored. Otherwise the returned "key_cc" value replaces the presenter's
        // country code, and the input's prefix is refreshed from it.
        if (reqCode == this.requestCode && resultCode == Activity.RESULT_OK && intent != null) {
            String stringExtra = intent.getStringExtra("key_cc");
            VerifyAccountPresenter verifyPresenter = this.presenter;
            verifyPresenter.countryCode = stringExtra;
            this.accountInput.setCc(verifyPresenter.getFullCountryCode());
        }
    }


    @Override
    public final void onDestroy() {
        // Cancels the presenter's timer, drops its view reference and resets the SMS countdown.
        super.onDestroy();
        if (this.presenter != null) {
            VerifyAccountPresenter presenter = this.presenter;

            if (presenter.countdownTimer != null) {
                presenter.countdownTimer.cancel();
            }
            presenter.view=null;

        }
        this.smsCodeInput.resetCountDown();
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Sizes the placeholder to the navigation bar height. Then, if onStop closed the
        // association popup while the field of type 2 still has focus, it reopens the popup once.
        View placeholder = findViewById(R.id.placeholder);
        ViewGroup.LayoutParams params = placeholder.getLayoutParams();
        params.height = getNavigationBarHeight();
        placeholder.setLayoutParams(params);
        if (this.accountInput != null && this.accountInput.getEdit().hasFocus()
                && this.accountInput.getType() == 2 && this.pendingFocus) {
            this.pendingFocus = false;
            this.accountInput.showAssociationPopup();
        }
    }



    @Override
    public final boolean onOptionsItemSelected(MenuItem menuItem) {
        // A menu item with this fixed ID finishes the screen; the superclass still handles the
        // event.
        if (menuItem.getItemId() == 16908332) {
            finish();
        }
        return super.onOptionsItemSelected(menuItem);
    }


    @Override
    public final void onRestoreInstanceState(Bundle bundle) {
        super.onRestoreInstanceState(bundle);
        // Views are bound in onCreate, which runs before this, so the fields are not null here.
        // The country code goes straight to the presenter and refreshes the input prefix.
        this.accountInput.setText(bundle.getString("account"));
        this.presenter.countryCode = bundle.getString("countryCode");
        this.accountInput.setCc(this.presenter.getFullCountryCode());
        this.captchaInput.setText(bundle.getString("imageCaptcha"));
        this.smsCodeInput.setText(bundle.getString("verification"));
    }

    @Override
    public final void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        // The four saved keys match the ones read in onRestoreInstanceState. The country code is
        // taken from the presenter rather than from a view.
        bundle.putString("account", this.accountInput.getText());
        bundle.putString("countryCode", this.presenter.getCountryCode());
        bundle.putString("imageCaptcha", this.captchaInput.getText());
        bundle.putString("verification", this.smsCodeInput.getText());
    }

    @Subscribe
    public void onSmsCodeReceived(SmsCodeEvent smsCodeEvent) {
        // The received code fills the field only while the SMS countdown is counting, and the
        // autofill is then logged.
        Log.d("com.palm.id.log", "onSmsCodeReceived VerifyAccountActivity");
        if (this.smsCodeInput != null && this.smsCodeInput.counting) {
            this.smsCodeInput.setText(smsCodeEvent.code);
            AthenaImpl.getInstance(this).autoFill("VerifyAccountActivity");
        }
    }

    @Override
    public final void onStart() {
        super.onStart();
        // Registered here and unregistered in onStop, so SMS events reach this activity only while
        // it is started.
        EventBus.getDefault().register(this);
    }

    @Override
    public final void onStop() {
        super.onStop();
        // A visible association popup is closed and pendingFocus is set, so onResume can reopen
        // it.
        if (this.accountInput != null && this.accountInput.associationWindow != null && this.accountInput.associationWindow.isShowing()) {
            this.pendingFocus = true;
            this.accountInput.dismissAssociationPopup();
        }
        EventBus.getDefault().unregister(this);
    }

    @Override
    public final void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (this.accountInput != null) {
            // Popup display follows window focus, so no popup is shown while another window has
            // focus.
            this.accountInput.setCanShowPopView(hasFocus);
        }
    }
}
