/*
 * Sets, resets or changes the account password, driven by presenter.flow from the setPwdType
 * extra. Flow 1 is the reset flow fed by verification extras. Flow 2 is the change flow, with an
 * old-password field, a forgot-password button and a verify-limit countdown. Any other value sets
 * a password without either. Text watchers call updateSaveButton after each edit to recompute the
 * format hint, the mismatch error and the save button. updateVerifyLimit switches the buttons
 * between a locked state that shows the remaining time and a recomputed state. onPasswordSaved
 * marks the stored account as having a password and returns RESULT_OK.
 */
package com.transsion.xuanniao.account.pwd.view;

import android.content.Context;
import app.palm.util.AccountStore;

import app.ui.listeners.CountdownHelper;

import app.storage.BrowserUtil;
import app.storage.PwdApi;

import account.helper.PasswordHelper;

import account.pwd.PwdView;
import account.pwd.SetPwdPresenter;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.syretro.nebula.R;
import com.transsion.widgetslib.view.OverBoundNestedScrollView;
import com.transsion.xuanniao.account.comm.mvpbase.BaseActivity;
import com.transsion.xuanniao.account.comm.widget.ClickDispatcher;
import com.transsion.xuanniao.account.comm.widget.ErrorView;
import com.transsion.xuanniao.account.comm.widget.FormatView;
import com.transsion.xuanniao.account.comm.widget.PasswordInput;
import com.transsion.xuanniao.account.model.data.AccountRes;

import app.account.verify.SetPwdInputListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import mifi.logging.DisplayUtils;

import tech.belraria.lib.athena.AthenaImpl;

public class SetPwdActivity extends BaseActivity implements PwdView {
    public SetPwdPresenter presenter;
    public PasswordInput newPwdInput;
    public PasswordInput confirmPwdInput;
    public Button forgetPwdButton;
    public ErrorView errorView;
    public PasswordInput oldPwdInput;
    public FormatView formatView;
    /**
     * Gates the mismatch error in updateSaveButton: a differing confirmation is reported only once
     * this is true.
     */
    public boolean confirmTyped;
    /**
     * Compared with the new password to detect reuse; while it is null, that comparison is always
     * false.
     */
    public String originalPassword;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.xn_activity_set_pwd);
        // FLAG_SECURE keeps the window's contents out of screenshots and non-secure displays while
        // passwords are being typed.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        presenter = new SetPwdPresenter(13);
        presenter.api = new PasswordHelper(0);
        // Defaults to -1 when the extra is missing or reading it throws, and -1 selects the plain
        // set-password layout below.
        int type = -1;
        try {
            type = getIntent().getIntExtra("setPwdType", -1);
        } catch (Exception e) {
            e.printStackTrace();
        }
        presenter.flow = type;
        presenter.view = this;
        // Only the reset flow needs the contact, ticket and verification code handed over by the
        // verification screen.
        if (presenter.flow == 1) {
            String email = getIntentString("email");
            presenter.email = email;
            String phone = getIntentString("phone");
            presenter.phone = phone;
            String ticket = getIntentString("ticket");
            presenter.ticket = ticket;
            String verificationCode = getIntentString("verification_code");
            presenter.verificationCode = verificationCode;
        }
        BrowserUtil.setLightStatusBar(this, true);
        TextView titleTextView = findViewById(R.id.title);
        if (presenter.flow == 2) {
            titleTextView.setText(getString(R.string.xn_pwd_change));
        } else {
            titleTextView.setText(getString(R.string.xn_set_pwd));
        }
        getActionBar().setTitle("");
        getActionBar().setDisplayHomeAsUpEnabled(true);
        formatView = findViewById(R.id.formatView);
        // The format hint is a heading plus three rule lines, each rule prefixed with the same
        // R.string.xn_don text; updateSaveButton later marks the hint through formatView.setError.
        List<String> list = Arrays.asList(getString(R.string.xn_pwd_format),
                getString(R.string.xn_don) + getResources().getString(R.string.xn_pwd_format_list_1),
                getString(R.string.xn_don) + getResources().getString(R.string.xn_pwd_format_list_2),
                getString(R.string.xn_don) + getResources().getString(R.string.xn_pwd_format_list_3));
        ArrayList<String> arrayList = new ArrayList<>(list);
        formatView.setFormats(arrayList);
        errorView = findViewById(R.id.errorView);
        oldPwdInput = findViewById(R.id.oldPwdInput);
        newPwdInput = findViewById(R.id.newPwdInput);
        confirmPwdInput = findViewById(R.id.confirmPwdInput);
        oldPwdInput.setPwdLogoVisible(View.GONE);
        newPwdInput.setPwdLogoVisible(View.GONE);
        confirmPwdInput.setPwdLogoVisible(View.GONE);
        // Format checking is enabled only on the new and confirm fields, not on the old one.
        newPwdInput.setNeedCheck(true);
        confirmPwdInput.setNeedCheck(true);
        ClickDispatcher clickDispatcher = new ClickDispatcher(this, 20);
        forgetPwdButton = findViewById(R.id.forgetPwd);
        forgetPwdButton.setOnClickListener(clickDispatcher);
        findViewById(R.id.savePwdBtn).setOnClickListener(clickDispatcher);
        // One watcher with isNewPassword true serves both the new and confirm fields, so an edit
        // in either re-checks the format hint. The old-password watcher passes false and only
        // recomputes the buttons.
        PasswordTextWatcher newPasswordWatcher = new PasswordTextWatcher(this, true);
        if (presenter.flow == 2) {
            newPwdInput.getEdit().setHint(R.string.xn_new_pwd);
            oldPwdInput.setVisibility(View.VISIBLE);
            PasswordTextWatcher oldPwdWatcher = new PasswordTextWatcher(this, false);
            oldPwdInput.passwordView.addTextChangedListener(oldPwdWatcher);
            forgetPwdButton.setVisibility(View.VISIBLE);
            // Reads the saved verify-limit time, or 0 when none is stored, and hands it to the
            // presenter's countdown.
            SharedPreferences preferences = getApplicationContext().getSharedPreferences("AccountPrefs", Context.MODE_PRIVATE);
            long limitTime = preferences.getLong("key_verify_pwd_limit", 0L);
            presenter.startCountdown(limitTime);
        } else {
            newPwdInput.getEdit().setHint(R.string.xn_set_pwd);
            oldPwdInput.setVisibility(View.GONE);
            forgetPwdButton.setVisibility(View.INVISIBLE);
        }
        newPwdInput.passwordView.addTextChangedListener(newPasswordWatcher);
        confirmPwdInput.passwordView.addTextChangedListener(newPasswordWatcher);
        confirmPwdInput.setFocusChange(new SetPwdInputListener(this));
        OverBoundNestedScrollView scrollView = findViewById(R.id.scrollView);
        // In the is_oobe case the content is pushed down by 40dp of top padding.
        boolean isOobe = getIntent().getBooleanExtra("is_oobe", false);
        if (isOobe) {
            scrollView.setPadding(0, DisplayUtils.dip2px(40.0F), 0, 0);
        }
        scrollView.setUpOverScroll();
        // Only flows 1 and 2 send a show event.
        int type1 = presenter.flow;
        if (type1 == 1) {
            AthenaImpl.getInstance(this).trackAccountEvent(null, "reset_password_show");
        } else if (type1 == 2) {
            AthenaImpl.getInstance(this).trackAccountEvent(null, "change_pwd_show");
            SharedPreferences preferences = getApplicationContext().getSharedPreferences("AccountPrefs", Context.MODE_PRIVATE);
            long limitTime = preferences.getLong("key_verify_pwd_limit", 0L);
            presenter.startCountdown(limitTime);
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Clears the presenter's reference so the presenter no longer holds this destroyed
        // activity.
        if (presenter != null) {
            presenter.view = null;
        }
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Recomputes the save button from all three fields. checkFormat decides whether formatView's
     * hint is also updated, so old-password edits and updateVerifyLimit, which pass false, leave
     * the hint as it is.
     */
    public final void updateSaveButton(boolean checkFormat) {
        // Reuse of the old password wins over format. With originalPassword "abcd" and new text
        // "abcd", useful is 1 even though the length fits. "abc" gives 0 and "abcdefgh" gives -1,
        // because only 4 to 16 characters pass.
        boolean newMatchOld = newPwdInput.getText().equals(originalPassword);
        // 1: same as the old password, -1: valid format, 0: invalid format
        int useful = newMatchOld ? 1 : ((!TextUtils.isEmpty(newPwdInput.getText())) &&
                newPwdInput.getText().length() >= 4 && newPwdInput.getText().length() <= 16)
                ? -1 : 0;
        if (checkFormat) {
            formatView.setError(useful);
        }
        boolean condition;
        // A typed, differing confirmation disables save and shows the mismatch text; the enable
        // call at the end repeats the same false value.
        if (isPasswordMismatch() && confirmTyped) {
            condition = false;
            errorView.setVisibility(View.VISIBLE);
            errorView.setErrorText(getString(R.string.xn_pwd_not_same));
            findViewById(R.id.savePwdBtn).setEnabled(condition);
        } else {
            errorView.setVisibility(View.INVISIBLE);
            // Without a reported mismatch, save needs format code -1 and a non-empty confirmation,
            // and in the change flow a non-empty old password too.
            if (presenter.flow == 2) {
                condition = useful == -1 &&
                        !TextUtils.isEmpty(oldPwdInput.getText())
                        && !TextUtils.isEmpty(confirmPwdInput.getText());
            } else {
                condition = useful == -1 &&
                        !TextUtils.isEmpty(confirmPwdInput.getText());
            }
        }

        // A running countdown overrides everything above: save stays disabled, and the error view
        // is made visible again even if the branch above hid it.
        CountdownHelper countdownTimer = presenter.countdownTimer;
        if (countdownTimer != null && countdownTimer.running) {
            condition = false;
            errorView.setVisibility(View.VISIBLE);
        }
        findViewById(R.id.savePwdBtn).setEnabled(condition);
    }

    /**
     * True only when both fields are non-empty and differ; an empty field never counts as a
     * mismatch.
     */
    public final boolean isPasswordMismatch() {
        String password = newPwdInput.getText();
        String confirmPassword = confirmPwdInput.getText();
        return !TextUtils.isEmpty(password) && !TextUtils.isEmpty(confirmPassword)
                && !TextUtils.equals(password, confirmPassword);
    }

    @Override
    public final void onResume() {
        super.onResume();
    }

    /**
     * With onlyTimeUpdate true, both buttons are locked and the remaining time is shown, formatted
     * by PwdApi.formatDuration. With false, the buttons are unlocked, the error is cleared and its
     * passwordInput tag is set to "-1", and updateSaveButton(false) then decides the save button
     * from the fields.
     */
    public final void updateVerifyLimit(long limit, boolean onlyTimeUpdate) {
        if (onlyTimeUpdate) {
            findViewById(R.id.forgetPwd).setEnabled(false);
            findViewById(R.id.savePwdBtn).setEnabled(false);
            if (errorView != null) {
                errorView.setErrorText(getFormattedString(R.string.xn_pwd_limit, PwdApi.formatDuration(limit)));
                errorView.setVisibility(View.VISIBLE);
            }
        } else {
            findViewById(R.id.forgetPwd).setEnabled(true);
            findViewById(R.id.savePwdBtn).setEnabled(true);
            if (errorView != null) {
                errorView.setTag(R.id.passwordInput, "-1");
                errorView.setErrorText("");
                errorView.setVisibility(View.INVISIBLE);
            }
            // Runs after the unconditional enable, so the fields rather than the unlock set the
            // final save state; the forgot button stays enabled.
            updateSaveButton(false);
        }
    }

    @Override
    public final boolean isTouchOutsideEditText(View v, MotionEvent ev) {
        // True only when the touch lands outside all three password edit fields.
        return !BaseActivity.isEventInsideView(oldPwdInput.getEdit(), ev) &&
                !BaseActivity.isEventInsideView(newPwdInput.getEdit(), ev) &&
                !BaseActivity.isEventInsideView(confirmPwdInput.getEdit(), ev);
    }

    public final void onPasswordSaved() {
        // The stored account is updated only for a logged-in session with cached account info.
        // RESULT_OK is then what SelectResetMethodActivity handles for its 2003 request.
        if (getApplicationContext().getSharedPreferences("AccountPrefs", Context.MODE_PRIVATE).getBoolean("is_logged_in", false)) {
            AccountRes account = AccountStore.client.getAccountInfo(this);
            if (account != null) {
                account.existPassword = true;
                AccountStore.client.saveAccount(this, account);
            }
        }
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public final void onStop() {
        // Finishing on every stop means that returning to the app does not bring this screen back.
        super.onStop();
        finish();
    }
}
