/*
 * A single TextWatcher shared by many input screens. Each callback switches on classId, casts
 * target to the type that id expects, and recomputes that screen's button enabled state, error
 * visibility, character counter or clear icon. If the id and target do not match, the first edit
 * throws ClassCastException. Ids 16 and 17 depend on callback order: beforeTextChanged stores the
 * old length in inputType so afterTextChanged can work out how much the edit changed it. An id
 * above 22 reaches the default branch, which in afterTextChanged casts target to
 * VerifyPhoneActivity.
 */
package mifi.dialog;

import app.ui.listeners.CountdownHelper;
import app.ui.listeners.NickNameHolder;

import app.storage.ComposeViewModels;
import app.storage.PwdApi;

import app.account.verify.AccountSecurityController;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;


import com.syretro.nebula.R;
import com.transsion.irSdk.utils.GlobalLogUtil;
import com.transsion.irSdk.utils.LogUtil;
import com.transsion.tslrouter.view.ClearEditText;
import com.transsion.widgetslib.dialog.InputDialog;
import com.transsion.xuanniao.account.bind.contact.view.BindingEmergencyContactActivity;
import com.transsion.xuanniao.account.bind.email.view.BindingEmailActivity;
import com.transsion.xuanniao.account.bind.phone.view.BindingPhoneActivity;
import com.transsion.xuanniao.account.center.view.EditAddressActivity;
import com.transsion.xuanniao.account.comm.widget.AccountIdInput;
import com.transsion.xuanniao.account.comm.widget.AccountInput;
import com.transsion.xuanniao.account.comm.widget.EmailInput;
import com.transsion.xuanniao.account.comm.widget.FormatView;
import com.transsion.xuanniao.account.comm.widget.NickNameInput;
import com.transsion.xuanniao.account.login.view.LoginActivity;
import com.transsion.xuanniao.account.pwd.view.VerifyPwdActivity;
import com.transsion.xuanniao.account.verify.view.VerifyAccountActivity;
import com.transsion.xuanniao.account.verify.view.VerifyEmailActivity;
import com.transsion.xuanniao.account.verify.view.VerifyPhoneActivity;

import app.account.ui.EditDialogHolder;

import java.util.Locale;

import kotlin.text.StringsKt;

/**
 * Shared text watcher; {@code classId} selects which screen or widget it serves
 * and {@code target} is the object it updates.
 */
public final class InputWatcher implements TextWatcher {
    /**
     * This is fixed at construction. Ids 0 to 22 select named branches, and any other value takes
     * the default branch of each switch.
     */
    public final int classId;
    /**
     * Stored as Object and cast inside each branch, so the caller must pair each id with the type
     * its branch casts to.
     */
    public final Object target;

    public InputWatcher(Object target, int classId) {
        this.classId = classId;
        this.target = target;
    }

    @Override // android.text.TextWatcher
    public final void afterTextChanged(Editable s) {
        switch (this.classId) {
            // With no validator, the tip color and confirm state are left as they were. Confirm
            // then stays disabled, as the EditTextDialog constructor set it.
            case 0:
                EditTextDialog editTextDialog = (EditTextDialog) this.target;
                TextValidator textValidator = editTextDialog.validator;
                if (textValidator != null) {
                    // A pass restores the normal tip color and enables confirm. A fail turns the
                    // tip to the error color and disables confirm. The underline that
                    // setErrorStyle also recolors is not touched here.
                    if (textValidator.validate(s)) {
                        int tipColor = editTextDialog.getContext().getColor(R.color.tsl_dialog_tip_text_color);
                        editTextDialog.tipView.setTextColor(tipColor);
                        editTextDialog.confirmView.setEnabled(true);
                        return;
                    } else {
                        int errorColor = editTextDialog.getContext().getColor(R.color.tsl_error_tip);
                        editTextDialog.tipView.setTextColor(errorColor);
                        editTextDialog.confirmView.setEnabled(false);
                        return;
                    }
                }
                return;
            case 1:
                NickNameHolder nickNameHolder = (NickNameHolder) this.target;
                ((Button) nickNameHolder.confirmButton).setEnabled(((NickNameInput) nickNameHolder.input).getText().length() > 0);
                return;
            case 2:
                ((AccountSecurityController) this.target).refreshConfirmState();
                return;
            case 3:
                return;
            case 4:
            case 5:
                // Library watchers (material's clear icon, TextInputLayout): see InputWatcher.2.java.
                return;
            // The positive button is enabled only when the text is neither empty nor whitespace
            // only, so "  " leaves it disabled. The full text is logged on every edit.
            case 6:
                GlobalLogUtil logUtil = LogUtil.INSTANCE;
                logUtil.i("InputDialog addTextChangedListener:" + ((Object) s));
                boolean confirmEnable = !TextUtils.isEmpty(s) && !StringsKt.isBlank(s);
                logUtil.i("InputDialog confirmEnable:" + confirmEnable);
                // -1 is DialogInterface.BUTTON_POSITIVE.
                Button button = ((InputDialog) this.target).mBuilder.getDialog().getButton(-1);
                // The button can be null before the dialog is shown. In that case nothing changes
                // until the next edit after it exists.
                if (button != null) {
                    if (!confirmEnable) {
                        // Same blue as the enabled color, but with the lower alpha byte 0x66
                        // instead of 0xFF.
                        button.setTextColor(0x66359FFF /* BaseColor.blueDisable */);
                        button.setEnabled(false);
                        return;
                    } else {
                        button.setTextColor(0xFF359FFF /* BaseColor.bluePrimary */);
                        button.setEnabled(true);
                        return;
                    }
                }
                return;
            case 7:
                // Non-empty text shows b once and sets t, so later non-empty edits skip the
                // VISIBLE call until t is reset.
                if (s.length() > 0) {
                    ClearEditText clearEditText = (ClearEditText) this.target;
                    if (!clearEditText.t) {
                        clearEditText.b.setVisibility(View.VISIBLE);
                        clearEditText.t = true;
                    }
                } else {
                    s.length();
                }
                // Empty text hides b only while u is false. The hide sets u and clears t, so the
                // next non-empty text shows b again. onTextChanged clears u again on non-empty
                // text.
                if (!(s.length() == 0) || ((ClearEditText) this.target).u) {
                    return;
                }
                ClearEditText clearEditText2 = (ClearEditText) this.target;
                clearEditText2.b.setVisibility(View.GONE);
                clearEditText2.u = true;
                clearEditText2.t = false;
                return;
            case 8:
                BindingEmergencyContactActivity bindingEmergencyContactActivity = (BindingEmergencyContactActivity) this.target;
                bindingEmergencyContactActivity.findViewById(R.id.bindBtn).setEnabled(bindingEmergencyContactActivity.nameInput.getText().trim().length() > 0 && (bindingEmergencyContactActivity.phoneInput.getText().matches("^[0-9]{6,15}$") || bindingEmergencyContactActivity.emailInput.getText().trim().matches("^([A-Za-z0-9_\\-.])+@([A-Za-z0-9_\\-])+\\.(([A-Za-z])+\\.)?([A-Za-z]{2,6})$")));
                return;
            case 9:
                BindingEmailActivity bindingEmailActivity = (BindingEmailActivity) this.target;
                // The error view stays visible while an input still matches its tagged error or a countdown runs
                boolean emailErrorVisible;
                // A tag that was never set is null, and String.equals(null) is false, so an
                // untagged field never keeps the error shown.
                if (bindingEmailActivity.captchaInput.getText().equals(bindingEmailActivity.errorView.getTag(R.id.captchaInput)) || bindingEmailActivity.emailInput.getText().equals(bindingEmailActivity.errorView.getTag(R.id.phoneInput)) || bindingEmailActivity.codeInput.getText().equals(bindingEmailActivity.errorView.getTag(R.id.smsCodeInput))) {
                    emailErrorVisible = true;
                } else {
                    CountdownHelper countdown = bindingEmailActivity.presenter.countdownTimer;
                    emailErrorVisible = countdown != null && countdown.running;
                }
                bindingEmailActivity.errorView.setVisibility(emailErrorVisible ? View.VISIBLE : View.GONE);
                // The get-code button is refreshed after the error view, and the bind button last.
                BindingEmailActivity.updateGetCodeButton(bindingEmailActivity);
                // The email is matched untrimmed here, while the code must reach 4 characters
                // after trimming, so "12 3" has only 4 characters and passes.
                bindingEmailActivity.findViewById(R.id.bindBtn).setEnabled(bindingEmailActivity.emailInput.getText().matches("^([A-Za-z0-9_\\-.])+@([A-Za-z0-9_\\-])+\\.(([A-Za-z])+\\.)?([A-Za-z]{2,6})$") && bindingEmailActivity.codeInput.getText().trim().length() >= 4);
                return;
            case 10:
                BindingPhoneActivity bindingPhoneActivity = (BindingPhoneActivity) this.target;
                boolean phoneErrorVisible;
                // The phone error is matched against the full number from getFullPhoneNumber, but
                // the bind check below validates only the text of phoneInput.
                if (bindingPhoneActivity.captchaCodeInput.getText().equals(bindingPhoneActivity.errorView.getTag(R.id.captchaInput)) || bindingPhoneActivity.getFullPhoneNumber().equals(bindingPhoneActivity.errorView.getTag(R.id.phoneInput)) || bindingPhoneActivity.smsCodeInput.getText().equals(bindingPhoneActivity.errorView.getTag(R.id.smsCodeInput))) {
                    phoneErrorVisible = true;
                } else {
                    CountdownHelper countdown = bindingPhoneActivity.presenter.countdownTimer;
                    phoneErrorVisible = countdown != null && countdown.running;
                }
                bindingPhoneActivity.errorView.setVisibility(phoneErrorVisible ? View.VISIBLE : View.GONE);
                BindingPhoneActivity.updateGetCodeEnable(bindingPhoneActivity);
                bindingPhoneActivity.findViewById(R.id.bindBtn).setEnabled(ComposeViewModels.isValidPhone(bindingPhoneActivity.phoneInput.getText()) && bindingPhoneActivity.smsCodeInput.getText().trim().length() >= 4);
                return;
            case 11:
                EditAddressActivity editAddressActivity = (EditAddressActivity) this.target;
                // Each focus flag is checked on its own, so both errors can be hidden by one edit.
                // INVISIBLE keeps the space they take in the layout.
                if (editAddressActivity.contactFocused) {
                    editAddressActivity.contactError.setVisibility(View.INVISIBLE);
                }
                if (editAddressActivity.phoneFocused) {
                    editAddressActivity.phoneError.setVisibility(View.INVISIBLE);
                    return;
                }
                return;
            case 12:
                AccountSecurityController accountSecurityController = (AccountSecurityController) this.target;
                // errorView holds a String in this controller. When the text equals it, the format
                // error is reset with 0 and confirm stays disabled until the text changes.
                if (((AccountIdInput) accountSecurityController.accountIdInput).getText().equals((String) accountSecurityController.errorView)) {
                    ((FormatView) accountSecurityController.hostActivity).setError(0);
                    ((Button) accountSecurityController.confirmButton).setEnabled(false);
                    return;
                } else {
                    String text = ((AccountIdInput) accountSecurityController.accountIdInput).getText();
                    int checkFormat = PwdApi.checkFormat(text);
                    ((FormatView) accountSecurityController.hostActivity).setError(checkFormat);
                    ((Button) accountSecurityController.confirmButton).setEnabled(checkFormat == -1 && !TextUtils.equals(text, (String) accountSecurityController.lockTimer));
                    return;
                }
            case 13:
                // This only writes the label. With 12 characters it shows "12 / 50" in digits of
                // the default locale. Nothing in this branch limits the length.
                TextView textView = (TextView) ((EditDialogHolder) this.target).serviceConfigParser;
                Locale locale = Locale.getDefault();
                Integer valueOf = Integer.valueOf(s.toString().length());
                Integer num = 50;
                textView.setText(String.format(locale, "%d / %d", valueOf, num));
                return;
            case 14:
                // Same counter as id 13, on the same kind of holder.
                TextView textView2 = (TextView) ((EditDialogHolder) this.target).serviceConfigParser;
                Locale locale2 = Locale.getDefault();
                Integer valueOf2 = Integer.valueOf(s.toString().length());
                Integer num2 = 50;
                textView2.setText(String.format(locale2, "%d / %d", valueOf2, num2));
                return;
            case 15:
                // The count comes from the widget's own getText rather than from s.
                TextView textView3 = ((AccountIdInput) this.target).numberText;
                Locale locale3 = Locale.getDefault();
                Integer valueOf3 = Integer.valueOf(((AccountIdInput) this.target).getText().length());
                Integer num3 = 50;
                textView3.setText(String.format(locale3, "%d / %d", valueOf3, num3));
                return;
            case 16:
                AccountInput accountInput = (AccountInput) this.target;
                // The difference from the length saved in beforeTextChanged: typing one character
                // from 3 gives 1, pasting "abc" into "xy" gives 3, and deleting one character
                // gives -1.
                accountInput.updateInputStyle(s.length() - accountInput.inputType);
                return;
            case 17:
                // Suggestions show only for a net change of at most 1 while the field has focus.
                // Typing from 4 to 5 characters shows them, and any deletion gives a negative
                // value that also qualifies. A paste taking 4 characters to 10 does not.
                if (s.length() - ((EmailInput) this.target).inputType <= 1 && ((EmailInput) this.target).editText.hasFocus()) {
                    ((EmailInput) this.target).showAssociation();
                    return;
                }
                return;
            case 18:
                // Same "n / 50" counter, written into the view with id num inside the widget.
                TextView textView4 = (TextView) ((NickNameInput) this.target).findViewById(R.id.num);
                Locale locale4 = Locale.getDefault();
                Integer valueOf4 = Integer.valueOf(s.toString().length());
                Integer num4 = 50;
                textView4.setText(String.format(locale4, "%d / %d", valueOf4, num4));
                return;
            case 19:
                LoginActivity loginActivity = (LoginActivity) this.target;
                // Order matters only inside the activity. All three are called on every edit,
                // whatever the change.
                loginActivity.updateLoginButton();
                loginActivity.updateErrorViews();
                loginActivity.updateGetCodeState();
                return;
            case 20:
                VerifyPwdActivity verifyPwdActivity = (VerifyPwdActivity) this.target;
                verifyPwdActivity.updateNextButton();
                return;
            case 21:
                VerifyAccountActivity verifyAccountActivity = (VerifyAccountActivity) this.target;
                boolean accountErrorVisible;
                // The same tag rule as the binding screens, here keyed by the captcha, account and
                // SMS code ids.
                if (verifyAccountActivity.captchaInput.getText().equals(verifyAccountActivity.errorView.getTag(R.id.captchaInput)) || verifyAccountActivity.accountInput.getText().equals(verifyAccountActivity.errorView.getTag(R.id.accountInput)) || verifyAccountActivity.smsCodeInput.getText().equals(verifyAccountActivity.errorView.getTag(R.id.smsCodeInput))) {
                    accountErrorVisible = true;
                } else {
                    CountdownHelper countdown = verifyAccountActivity.presenter.countdownTimer;
                    accountErrorVisible = countdown != null && countdown.running;
                }
                verifyAccountActivity.errorView.setVisibility(accountErrorVisible ? View.VISIBLE : View.GONE);
                VerifyAccountActivity.updateGetCodeState(verifyAccountActivity);
                // Next needs a trimmed, non-empty account and a trimmed SMS code of at least 4
                // characters. The captcha is not checked here.
                verifyAccountActivity.findViewById(R.id.next).setEnabled(verifyAccountActivity.accountInput.getText().trim().length() > 0 && verifyAccountActivity.smsCodeInput.getText().trim().length() >= 4);
                return;
            case 22:
                VerifyEmailActivity verifyEmailActivity = (VerifyEmailActivity) this.target;
                boolean verifyEmailErrorVisible;
                // This screen keys its tags by captchaCodeInput and emailInput, and trims the SMS
                // code before comparing it.
                if (verifyEmailActivity.getCaptchaText().equals(verifyEmailActivity.errorView.getTag(R.id.captchaCodeInput)) || verifyEmailActivity.getEmail().equals(verifyEmailActivity.errorView.getTag(R.id.emailInput)) || verifyEmailActivity.smsCodeInput.getText().trim().equals(verifyEmailActivity.errorView.getTag(R.id.smsCodeInput))) {
                    verifyEmailErrorVisible = true;
                } else {
                    CountdownHelper countdown = verifyEmailActivity.presenter.countdownTimer;
                    verifyEmailErrorVisible = countdown != null && countdown.running;
                }
                verifyEmailActivity.errorView.setVisibility(verifyEmailErrorVisible ? View.VISIBLE : View.GONE);
                VerifyEmailActivity.updateGetCodeState(verifyEmailActivity);
                // Next needs a matching email, a captcha of at least 4 characters and a trimmed
                // SMS code of at least 4.
                verifyEmailActivity.findViewById(R.id.next).setEnabled(verifyEmailActivity.getEmail().matches("^([A-Za-z0-9_\\-.])+@([A-Za-z0-9_\\-])+\\.(([A-Za-z])+\\.)?([A-Za-z]{2,6})$") && verifyEmailActivity.getCaptchaText().length() >= 4 && verifyEmailActivity.smsCodeInput.getText().trim().length() >= 4);
                return;
            default:
                // Reached for id 23 and any other id not listed.
                VerifyPhoneActivity verifyPhoneActivity = (VerifyPhoneActivity) this.target;
                boolean verifyPhoneErrorVisible;
                if (verifyPhoneActivity.getCaptchaText().equals(verifyPhoneActivity.errorView.getTag(R.id.captchaInput)) || verifyPhoneActivity.getPhoneText().equals(verifyPhoneActivity.errorView.getTag(R.id.phoneInput)) || verifyPhoneActivity.smsCodeInput.getText().equals(verifyPhoneActivity.errorView.getTag(R.id.smsCodeInput))) {
                    verifyPhoneErrorVisible = true;
                } else {
                    CountdownHelper countdown = verifyPhoneActivity.presenter.countdownTimer;
                    verifyPhoneErrorVisible = countdown != null && countdown.running;
                }
                verifyPhoneActivity.errorView.setVisibility(verifyPhoneErrorVisible ? View.VISIBLE : View.GONE);
                VerifyPhoneActivity.updateGetCodeEnable(verifyPhoneActivity);
                // The phone must be 6 to 15 digits only, so "12345678" passes and "+1234567"
                // fails. The captcha and the untrimmed SMS code each need at least 4 characters.
                verifyPhoneActivity.findViewById(R.id.next).setEnabled(verifyPhoneActivity.getPhoneText().matches("^[0-9]{6,15}$") && verifyPhoneActivity.getCaptchaText().length() >= 4 && verifyPhoneActivity.smsCodeInput.getText().length() >= 4);
                return;
        }
    }

    @Override // android.text.TextWatcher
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // Only ids 16 and 17 act here. TextWatcher calls this before afterTextChanged for the same
        // edit, so inputType always holds the length from before that edit.
        switch (this.classId) {
            case 16:
                AccountInput accountInput = (AccountInput) this.target;
                // This is read from the widget, not from s, and still gives the length before the
                // edit.
                accountInput.inputType = accountInput.getText().length();
                return;
            case 17:
                EmailInput emailInput = (EmailInput) this.target;
                emailInput.inputType = emailInput.getText().length();
                return;
            default:
                return;
        }
    }

    /**
     * Only ids 7, 13, 14, 15 and 18 act here (id 3, SearchView's watcher, is in InputWatcher.2.java); every other id does nothing.
     */
    @Override // android.text.TextWatcher
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        switch (this.classId) {
            default:
                return;
            case 7:
                // Clearing u on non-empty text lets the next change to empty text hide b again in
                // afterTextChanged.
                if (s.length() > 0) {
                    ((ClearEditText) this.target).u = false;
                    return;
                }
                return;
            case 13:
                // Whitespace-only text counts as empty and hides the control. INVISIBLE keeps
                // its space in the layout.
                if (count < 0 || s.toString().trim().length() <= 0) {
                    ((View) ((EditDialogHolder) this.target).channelLogger).setVisibility(View.INVISIBLE);
                    return;
                } else {
                    ((View) ((EditDialogHolder) this.target).channelLogger).setVisibility(View.VISIBLE);
                    return;
                }
            case 14:
                // Same rule as id 13: "  " hides the control and " a " shows it.
                if (count < 0 || s.toString().trim().length() <= 0) {
                    ((View) ((EditDialogHolder) this.target).channelLogger).setVisibility(View.INVISIBLE);
                    return;
                } else {
                    ((View) ((EditDialogHolder) this.target).channelLogger).setVisibility(View.VISIBLE);
                    return;
                }
            case 15:
                // The delete-all button follows the same rule, so whitespace-only ids hide it.
                if (count < 0 || s.toString().trim().length() <= 0) {
                    ((AccountIdInput) this.target).deleteAllButton.setVisibility(View.INVISIBLE);
                    return;
                } else {
                    ((AccountIdInput) this.target).deleteAllButton.setVisibility(View.VISIBLE);
                    return;
                }
            case 18:
                // Same visibility rule for the delete-all view of the nickname input.
                if (count < 0 || s.toString().trim().length() <= 0) {
                    ((NickNameInput) this.target).deleteAllView.setVisibility(View.INVISIBLE);
                    return;
                } else {
                    ((NickNameInput) this.target).deleteAllView.setVisibility(View.VISIBLE);
                    return;
                }
        }
    }
}
