/*
 * Shows a password check screen for one account and drives it through a VerifyPresenter that is
 * created in onCreate and linked back through its view field. initViews fills the presenter from
 * intent extras and starts its countdown from a stored limit. The presenter's countdownTimer then
 * decides, in updateNextButton, whether the error text shows and whether the next button is
 * enabled. updateLimit switches the error view between the limit message and a cleared state.
 * onDestroy cancels the timer and clears the presenter's view reference.
 */
package com.transsion.xuanniao.account.pwd.view;

import account.pwd.PwdVerifyListener;
import account.pwd.VerifyPresenter;

import android.app.Activity;
import android.content.Context;
import app.storage.BrowserUtil;
import app.storage.PwdApi;

import app.ui.listeners.CountdownHelper;

import mifi.dialog.InputWatcher;
import mifi.logging.DisplayUtils;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syretro.nebula.R;
import com.transsion.widgetslib.view.OverBoundNestedScrollView;
import com.transsion.xuanniao.account.comm.mvpbase.BaseActivity;
import com.transsion.xuanniao.account.comm.widget.ClickDispatcher;
import com.transsion.xuanniao.account.comm.widget.ErrorView;
import com.transsion.xuanniao.account.comm.widget.PasswordInput;
import com.transsion.xuanniao.account.comm.widget.PhoneInput;

import tech.belraria.lib.athena.AthenaImpl;

/**
 * Password check screen for the account ID passed in the "accountId" extra. On success it finishes
 * with RESULT_OK.
 */
public class VerifyPwdActivity extends BaseActivity implements PwdVerifyListener {
    /**
     * Created in onCreate before initViews runs, because initViews writes captchaTicket and ticket
     * into it and starts its countdown.
     */
    public VerifyPresenter presenter;

    public PasswordInput passwordInput;

    /**
     * Besides its text, this view holds a tag under R.id.passwordInput. updateNextButton compares
     * that tag with the typed password, and updateLimit resets it to "-1".
     */
    public ErrorView errorView;

    /**
     * onActivityResult checks for this request code. Only a result carrying it together with
     * RESULT_OK finishes this screen.
     */
    public final int requestCode = 1001;

    /**
     * Read from the launching intent on each call. It is null when the extra is absent, and that
     * null then flows into the note text and the presenter's ticket.
     */
    public String getAccountId() {
        return getIntent().getStringExtra("accountId");
    }

    /**
     * When show is true, the error view gets the limit text, with time formatted by
     * PwdApi.formatDuration. When show is false, the error is cleared, hidden and untagged, and
     * the button state is recomputed.
     */
    public final void updateLimit(long time, boolean show) {
        if (show) {
            if (errorView != null) {
                errorView.setErrorText(getFormattedString(R.string.xn_pwd_limit, PwdApi.formatDuration(time)));
                errorView.setVisibility(View.VISIBLE);
            }
        } else {
            if (errorView != null) {
                // After the reset to "-1", the typed password no longer equals the stored tag in
                // updateNextButton, unless the user typed exactly "-1".
                errorView.setTag(R.id.passwordInput, "-1");
                errorView.setErrorText("");
                errorView.setVisibility(View.GONE);
            }
            updateNextButton();
        }
    }

    /**
     * The error stays visible when the typed text equals the error view's tag or the presenter's
     * countdown is running. Otherwise it is hidden. The button is enabled only for non-empty text
     * while no countdown runs. Example: text "abc", tag "-1" and a null timer give error GONE and
     * the button enabled; the same text with a running timer gives error VISIBLE and the button
     * disabled.
     */
    public final void updateNextButton() {
        boolean shouldDisplayError = false;

        boolean condition = true;
        if (!passwordInput.getText().equals(errorView.getTag(R.id.passwordInput))) {
            VerifyPresenter verifyPresenter = presenter;
            if (verifyPresenter.countdownTimer == null || (!verifyPresenter.countdownTimer.running)) {
                condition = false;
            }
            shouldDisplayError = condition;
        } else {
            shouldDisplayError = true;
        }
        int visibilityError = shouldDisplayError ? View.VISIBLE : View.GONE;
        boolean enable = false;
        errorView.setVisibility(visibilityError);

        View nextButton = findViewById(R.id.next);

        if (!TextUtils.isEmpty(passwordInput.getText())) {
            VerifyPresenter verifyPresenter = presenter;
            if (verifyPresenter.countdownTimer != null && verifyPresenter.countdownTimer.running) {
                enable = false;
            } else {
                enable = true;
            }
        }
        nextButton.setEnabled(enable);
    }



    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // The presenter must exist before initViews, which stores tickets into it and starts its
        // countdown.
        this.presenter = new VerifyPresenter(0);
        this.presenter.view = this;
        // Logs a show event. The source extra is added only when it is non-empty; otherwise an
        // empty bundle is sent.
        AthenaImpl athenaImpl = AthenaImpl.getInstance(this);
        String source = getIntent().getStringExtra("source");
        Bundle bundle2 = new Bundle();
        if (!TextUtils.isEmpty(source)) {
            bundle2.putString("source", source);
        }
        athenaImpl.trackAccountEvent(bundle2, "identity_verify_show");
        BrowserUtil.setLightStatusBar(this, true);
        initViews();
    }

    public void initViews() {
        setContentView(R.layout.xn_activity_verify_pwd);
        // captchaTicket receives the resolved operation label and ticket receives the account ID,
        // both taken from intent extras.
        this.presenter.captchaTicket = getOperationText();
        this.presenter.ticket = getAccountId();
        getActionBar().setTitle(getString(R.string.xn_verify_pwd));
        getActionBar().setDisplayHomeAsUpEnabled(true);
        this.passwordInput = (PasswordInput) findViewById(R.id.passwordInput);
        this.passwordInput.passwordView.addTextChangedListener(new InputWatcher(this, 20));
        ((TextView) findViewById(R.id.note)).setText(getFormattedString(R.string.xn_verify_pwd_note, this.presenter.ticket));
        TextView forgetPasswordTV = (TextView) findViewById(R.id.forgetPwd);
        forgetPasswordTV.setOnClickListener(new ClickDispatcher(this, 21));

        // When the havePhoneOrEmail extra is true, the verify-code link is shown. Otherwise the
        // forget-password link is moved relative to the error view with a 48dp top margin.
        if (getIntent().getBooleanExtra("havePhoneOrEmail", false)) {
            findViewById(R.id.verifyCode).setVisibility(View.VISIBLE);
            findViewById(R.id.verifyCode).setOnClickListener(new ClickDispatcher(this, 21));
        } else {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) forgetPasswordTV.getLayoutParams();
            layoutParams.topMargin = DisplayUtils.dip2px(48.0f);
            layoutParams.addRule(3, R.id.errorView);
            forgetPasswordTV.setLayoutParams(layoutParams);
        }
        findViewById(R.id.next).setOnClickListener(new ClickDispatcher(this, 21));

        this.errorView = (ErrorView) findViewById(R.id.errorView);
        // The stored limit defaults to 0 when the key is missing, and it is passed to the
        // presenter whatever its value.
        this.presenter.startCountdown(getApplicationContext().getSharedPreferences("AccountPrefs", Context.MODE_PRIVATE).getLong("key_verify_pwd_limit", 0L));
        ((OverBoundNestedScrollView) findViewById(R.id.scrollView)).setUpOverScroll();
    }

    /**
     * Returns "" when no operation resource ID was passed (-1). Otherwise the ID is resolved as a
     * string resource, and getString throws if no such resource exists.
     */
    public String getOperationText() {
        int intExtra = getIntent().getIntExtra("operation", -1);
        if (intExtra == -1) {
            return "";
        }
        return getString(intExtra);
    }

    @Override
    public final void onActivityResult(int reqCode, int resultCode, Intent data) {
        // Any other result leaves this screen open.
        if (reqCode == this.requestCode && resultCode == Activity.RESULT_OK) {
            onSuccess();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling the timer and clearing presenter.view leaves the presenter without a
        // reference to this activity.
        CountdownHelper timer = this.presenter.countdownTimer;
        if (timer != null) {
            timer.cancel();
        }
        this.presenter.view = null;
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Sizes the placeholder to the navigation bar height on each resume. Layouts without a
        // placeholder are skipped.
        View placeholder = findViewById(R.id.placeholder);
        if (placeholder != null) {
            ViewGroup.LayoutParams params = placeholder.getLayoutParams();
            params.height = getNavigationBarHeight();
            placeholder.setLayoutParams(params);
        }
    }

    @Override
    public void onSuccess() {
        // The caller learns of success only through RESULT_OK; no data intent is attached.
        setResult(Activity.RESULT_OK);
        finish();
    }


    @Override
    public final boolean onOptionsItemSelected(MenuItem menuItem) {
        // A menu item with this fixed ID finishes the screen. The event is still handed to the
        // superclass, and its return value is passed on.
        if (menuItem.getItemId() == 16908332) {
            finish();
        }
        return super.onOptionsItemSelected(menuItem);
    }


}
