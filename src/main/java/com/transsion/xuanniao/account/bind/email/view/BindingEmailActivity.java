/*
 * Page that binds an e-mail address to the account, with EmailPresenter as its logic. onCreate
 * wires the presenter's API helpers and sets this page as its view, then loads the first captcha.
 * One text watcher over the e-mail, captcha and code fields recomputes both buttons on each edit.
 * updateGetCodeButton is also rerun when the presenter reports a rate limit through
 * showFrequentError. onDestroy stops the presenter's countdown and drops its reference to this
 * page.
 */
package com.transsion.xuanniao.account.bind.email.view;

import account.helper.AccountApiHelper;
import account.helper.TableQuery;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;

import app.holder.TypedHolder;
import app.storage.PwdApi;

import com.syretro.nebula.R;
import com.transsion.widgetslib.dialog.PromptDialog;
import com.transsion.widgetslib.dialog.PromptParams;
import com.transsion.xuanniao.account.comm.mvpbase.BaseActivity;
import com.transsion.xuanniao.account.comm.widget.CaptchaCodeInput;
import com.transsion.xuanniao.account.comm.widget.ClickDispatcher;
import com.transsion.xuanniao.account.comm.widget.EmailInput;
import com.transsion.xuanniao.account.comm.widget.ErrorView;
import com.transsion.xuanniao.account.comm.widget.SmsCodeInput;

import emailbind.EmailPresenter;
import emailbind.EmailView;

/**
 * Screen for binding an e-mail address to the account: e-mail, image captcha and the e-mail code.
 * It is EmailPresenter's view, and the presenter's callbacks report back into it.
 */
public class BindingEmailActivity extends BaseActivity implements EmailView {
    private static final String EMAIL_PATTERN = "^([A-Za-z0-9_\\-.])+@([A-Za-z0-9_\\-])+\\.(([A-Za-z])+\\.)?([A-Za-z]{2,6})$";

    public EmailPresenter presenter;
    public EmailInput emailInput;
    public CaptchaCodeInput captchaInput;
    public SmsCodeInput codeInput;
    public ErrorView errorView;

    /**
     * The get-code button is enabled only while no code countdown and no request limit run, for a
     * valid e-mail and a captcha of at least 4 characters.
     */
    public static void updateGetCodeButton(BindingEmailActivity activity) {
        // Static and given the activity, so the watcher, showFrequentError and onCreate all share
        // one rule.
        SmsCodeInput codeInput = activity.codeInput;
        if (codeInput.counting
                || (activity.presenter.countdownTimer != null && activity.presenter.countdownTimer.running)) {
            codeInput.setGetCodeEnable(false);
        } else {
            codeInput.setGetCodeEnable(activity.emailInput.getText().matches(EMAIL_PATTERN)
                    && activity.captchaInput.getText().length() >= 4);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.xn_activity_binding_email);
        // The helpers and the view are set before anything calls the presenter; loadCaptcha at the
        // end of onCreate relies on this wiring.
        presenter = new EmailPresenter(13);
        presenter.bindApi = new AccountApiHelper();
        presenter.verifyApi = new TableQuery("BIND", 0);
        presenter.view = this;
        getActionBar().setTitle(getString(R.string.xn_bind_email));
        getActionBar().setDisplayHomeAsUpEnabled(true);

        emailInput = findViewById(R.id.emailInput);
        captchaInput = findViewById(R.id.captchaCodeInput);
        codeInput = findViewById(R.id.smsCodeInput);
        errorView = findViewById(R.id.errorView);
        findViewById(R.id.bindBtn).setOnClickListener(new ClickDispatcher(this, 2));

        // A tap on the captcha image asks for a new one; the code input reports its countdown end
        // and its get-code taps through TypedHolder.
        captchaInput.setCaptchaListener(() -> presenter.loadCaptcha());
        // The captcha image asks the presenter for a new captcha, and TypedHolder receives the
        // code input's events.
        codeInput.setSmsCodeListener(new TypedHolder(this, 0));
        // One watcher serves all three fields, so any edit hides the error text and re-checks both
        // buttons.
        TextWatcher watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                errorView.setVisibility(View.GONE);
                updateGetCodeButton(BindingEmailActivity.this);
                // Binding needs a valid e-mail and a code of at least 4 characters after trimming;
                // the captcha is not checked here. Example: " 12 " trims to "12" and keeps the
                // button disabled.
                findViewById(R.id.bindBtn).setEnabled(emailInput.getText().matches(EMAIL_PATTERN)
                        && codeInput.getText().trim().length() >= 4);
            }
        };
        emailInput.getEdit().addTextChangedListener(watcher);
        captchaInput.getEdit().addTextChangedListener(watcher);
        codeInput.getEdit().addTextChangedListener(watcher);
        // The watcher runs only on edits, so both buttons get their first state here by hand.
        findViewById(R.id.bindBtn).setEnabled(false);
        updateGetCodeButton(this);
        // Called last, after the presenter, views and listeners exist.
        presenter.loadCaptcha();
    }

    /**
     * left is the time remaining on the limit, shown through PwdApi.formatDuration. Both branches
     * end by re-checking the get-code button, so it follows the presenter's countdown state.
     */
    public final void showFrequentError(long left, boolean show) {
        if (show) {
            errorView.setErrorText(getFormattedString(R.string.xn_frequent_count, PwdApi.formatDuration(left)));
            errorView.setVisibility(View.VISIBLE);
        } else {
            errorView.setVisibility(View.GONE);
        }
        updateGetCodeButton(this);
    }

    public final void showCannotBindDialog() {
        // The title and message are written straight into the builder's params before the dialog
        // is shown.
        PromptDialog.Builder builder = new PromptDialog.Builder(this, R.style.dialog_soft_input);
        PromptParams params = builder.P;
        params.mTitle = getString(R.string.xn_cannot_bind);
        params.mMessage = getFormattedString(R.string.xn_cannot_bind_note, getString(R.string.xn_email_middle));
        // The button only dismisses the dialog.
        builder.setPositiveButton(getString(R.string.xn_got_it), null);
        builder.show();
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The countdown is cancelled so it stops running after the page is gone, and the view is
        // cleared so the presenter no longer holds this activity.
        if (presenter.countdownTimer != null) {
            presenter.countdownTimer.cancel();
        }
        presenter.view = null;
    }
}
