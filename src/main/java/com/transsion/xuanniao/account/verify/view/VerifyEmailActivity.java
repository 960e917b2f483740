/*
 * Runs the email reset form, which collects an email, an image captcha and an emailed code. It is
 * backed by a VerifyPresenter created with argument 1, whose view is this activity. onCreate binds
 * the inputs to listeners that share one text watcher, restores stored countdowns from
 * AccountPrefs, and calls presenter.resendEmailCode as its last step. updateGetCodeState drives
 * the get-code button and updateFrequencyLimit drives the error view. pendingFocus carries the
 * association popup state from onStop to onResume, and saved state holds the three trimmed inputs.
 */
package com.transsion.xuanniao.account.verify.view;

import android.content.Context;
import app.holder.TypedHolder;

import app.storage.PwdApi;

import account.pwd.VerifyPresenter;

import Elvotor.EmailVerifyView;

import BrideVik.MultiTypeHolder;

import mifi.dialog.InputWatcher;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.syretro.nebula.R;
import com.transsion.widgetslib.view.OverBoundNestedScrollView;
import com.transsion.xuanniao.account.comm.mvpbase.BaseActivity;
import com.transsion.xuanniao.account.comm.widget.ClickDispatcher;
import com.transsion.xuanniao.account.comm.widget.CaptchaCodeInput;
import com.transsion.xuanniao.account.comm.widget.EmailInput;
import com.transsion.xuanniao.account.comm.widget.ErrorView;
import com.transsion.xuanniao.account.comm.widget.PhoneInput;
import com.transsion.xuanniao.account.comm.widget.SmsCodeInput;

import tech.belraria.lib.athena.AthenaImpl;

public class VerifyEmailActivity extends BaseActivity implements EmailVerifyView  {
    public EmailInput emailInput;
    public CaptchaCodeInput captchaInput;
    public SmsCodeInput smsCodeInput;
    public ErrorView errorView;
    public VerifyPresenter presenter;
    public boolean pendingFocus = false;


    /**
     * Uses INVISIBLE rather than GONE, so the two parts keep their space and hiding them does not
     * shift the layout.
     */
    public final void setNotExistVisible(boolean visible) {
        if (visible) {
            findViewById(R.id.notExistPrefix).setVisibility(View.VISIBLE);
            findViewById(R.id.notExistSuffix).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.notExistPrefix).setVisibility(View.INVISIBLE);
            findViewById(R.id.notExistSuffix).setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public final boolean isTouchOutsideEditText(View view, MotionEvent motionEvent) {
        // Returns true only when the touch is outside all three edit fields.
        return !isEventInsideView(emailInput.getEdit(), motionEvent) &&
                !isEventInsideView(captchaInput.getEdit(), motionEvent) &&
                !isEventInsideView(smsCodeInput.getEdit(), motionEvent);
    }

    /**
     * Validation and saved state use the trimmed value, so surrounding spaces never count toward
     * the 4-character captcha minimum.
     */
    public final String getCaptchaText() {
        return captchaInput.getText().trim();
    }

    public final String getEmail() {
        return emailInput.getText().trim();
    }



    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.xn_activity_verify_email);
        // The show event is logged with no extra data.
        AthenaImpl.getInstance(this).trackAccountEvent(null, "reset_by_email_show");
        this.presenter = new VerifyPresenter(1);
        this.presenter.view = this;
        getActionBar().setTitle(getString(R.string.xn_forget_pwd_title));
        getActionBar().setDisplayHomeAsUpEnabled(true);
        this.emailInput = (EmailInput) findViewById(R.id.emailInput);
        this.captchaInput = (CaptchaCodeInput) findViewById(R.id.captchaCodeInput);
        this.smsCodeInput = (SmsCodeInput) findViewById(R.id.smsCodeInput);
        this.errorView = (ErrorView) findViewById(R.id.errorView);
        this.captchaInput.setCaptchaListener(new MultiTypeHolder(this, 0));
        this.smsCodeInput.setSmsCodeListener(new TypedHolder((Object) this, 5));
        // A single watcher instance is shared by the three edit fields.
        InputWatcher textWatcher = new InputWatcher(this, 22);
        this.captchaInput.editText.addTextChangedListener(textWatcher);
        this.emailInput.editText.addTextChangedListener(textWatcher);
        this.smsCodeInput.smsEdit.addTextChangedListener(textWatcher);
        // Only a positive stored start value restarts the captcha countdown; a missing key
        // defaults to 0.
        long startTime = getApplicationContext().getSharedPreferences("AccountPrefs", Context.MODE_PRIVATE).getLong("key_captcha_limit_reset_pwd", 0L);
        if (startTime > 0) {
            this.presenter.startCountdown(startTime);
        }
        this.smsCodeInput.resumeCountDown(getApplicationContext().getSharedPreferences("AccountPrefs", Context.MODE_PRIVATE).getLong("key_verify_email", 0L));
        ClickDispatcher clickDispatcher = new ClickDispatcher(this, 23);
        findViewById(R.id.next).setOnClickListener(clickDispatcher);
        findViewById(R.id.notExistSuffix).setOnClickListener(clickDispatcher);
        findViewById(R.id.container).setOnClickListener(clickDispatcher);
        ((OverBoundNestedScrollView) findViewById(R.id.scrollView)).setUpOverScroll();
        // Called last, after every view and listener in this method is bound.
        this.presenter.resendEmailCode();
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Drops the presenter's view reference and cancels its timer, then resets the SMS
        // countdown.
        if (this.presenter != null) {
            this.presenter.view = null;
            if (this.presenter.countdownTimer != null) {
                this.presenter.countdownTimer.cancel();
            }
        }
        this.smsCodeInput.resetCountDown();
    }

    @Override
    public final void onResume() {
        super.onResume();
        View placeholder = findViewById(R.id.placeholder);
        ViewGroup.LayoutParams params = placeholder.getLayoutParams();
        params.height = getNavigationBarHeight();
        placeholder.setLayoutParams(params);
        // The association list is reopened only once, and only if the email text is non-empty and
        // its field still has focus.
        if (this.emailInput != null && !TextUtils.isEmpty(this.emailInput.getText()) && this.emailInput.getEdit().hasFocus()
                && this.pendingFocus) {
            this.pendingFocus = false;
            this.emailInput.showAssociation();
        }
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem menuItem) {
        if (menuItem.getItemId() == 16908332) {
            finish();
        }
        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    public final void onRestoreInstanceState(Bundle bundle) {
        super.onRestoreInstanceState(bundle);
        this.emailInput.setText(bundle.getString("email"));
        this.captchaInput.setText(bundle.getString("imageCaptcha"));
        this.smsCodeInput.setText(bundle.getString("verification"));
    }

    @Override
    public final void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        // Values are stored trimmed, so restoring puts the text back without surrounding spaces.
        bundle.putString("email", getEmail());
        bundle.putString("imageCaptcha", getCaptchaText());
        bundle.putString("verification", this.smsCodeInput.getText().trim());
    }


    @Override
    public final void onStop() {
        super.onStop();
        // Closing a visible association popup sets pendingFocus, so onResume can reopen it.
        if (this.emailInput != null && this.emailInput.associationWindow != null && this.emailInput.associationWindow.isShowing()) {
            this.pendingFocus = true;
            this.emailInput.dismissAssociation();
        }
    }


    public static void updateGetCodeState(VerifyEmailActivity activity) {
        boolean enable = false;
        if (activity.smsCodeInput.counting) {
            activity.smsCodeInput.setGetCodeEnable(false);
        } else {
            boolean matches = activity.getEmail().matches("^([A-Za-z0-9_\\-.])+@([A-Za-z0-9_\\-])+\\.(([A-Za-z])+\\.)?([A-Za-z]{2,6})$");
            if (matches && activity.getCaptchaText().length() >= 4) {
                enable = true;
            }
            activity.smsCodeInput.setGetCodeEnable(enable);
        }
    }

    /**
     * When visible is true, the frequency limit text is shown with limit formatted by
     * PwdApi.formatDuration. Otherwise the text is cleared and the view hidden.
     */
    public final void updateFrequencyLimit(long limit, boolean visible) {
        if (visible) {
            errorView.setErrorText(getFormattedString(R.string.xn_frequent_count, PwdApi.formatDuration(limit)));
            errorView.setVisibility(View.VISIBLE);
        } else {
            errorView.setErrorText("");
            errorView.setVisibility(View.GONE);
        }
    }
}
