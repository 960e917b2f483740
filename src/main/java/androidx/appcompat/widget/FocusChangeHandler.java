/*
 * Restyles an input widget when its focus changes, and passes some focus changes on to the screen
 * that owns the widget. Each instance holds a target object and an integer id. Every onFocusChange
 * call switches on that id, casts the target to the type its branch expects, and recolours an
 * underline: xn_line_s on gain, xn_line on loss. Several branches also tint a logo drawable, close
 * a suggestion popup, or copy the focus state into a flag or timestamp on an owning activity or
 * presenter. The account and SMS branches send an AthenaImpl analytics event when focus leaves a
 * filled field.
 */
package androidx.appcompat.widget;

import app.account.ui.EditAddressContactListener;
import app.account.ui.EditAddressPhoneListener;
import app.account.verify.SetPwdInputListener;
import account.login.LoginPresenter;
import app.login.listeners.AccountInputHolder;
import app.login.listeners.SmsCodeInputHolder;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.syretro.nebula.R;
import com.transsion.xuanniao.account.comm.mvpbase.BaseActivity;
import com.transsion.xuanniao.account.comm.widget.AccountIdInput;
import com.transsion.xuanniao.account.comm.widget.AccountInput;
import com.transsion.xuanniao.account.comm.widget.CaptchaCodeInput;
import com.transsion.xuanniao.account.comm.widget.ContactInput;
import com.transsion.xuanniao.account.comm.widget.EmailInput;
import com.transsion.xuanniao.account.comm.widget.EditFocusListener;
import com.transsion.xuanniao.account.comm.widget.AccountInput$EditFocusListener;
import com.transsion.xuanniao.account.comm.widget.FocusChangeListener;
import com.transsion.xuanniao.account.comm.widget.FocusListener;
import com.transsion.xuanniao.account.comm.widget.ContactInput$ContactEditFocusListener;
import com.transsion.xuanniao.account.comm.widget.NickNameInput;
import com.transsion.xuanniao.account.comm.widget.NormalInput;
import com.transsion.xuanniao.account.comm.widget.PasswordInput;
import com.transsion.xuanniao.account.comm.widget.PhoneInput;
import com.transsion.xuanniao.account.comm.widget.SmsCodeInput;
import com.transsion.xuanniao.account.login.view.LoginActivity;
import com.transsion.xuanniao.account.pwd.view.SetPwdActivity;

import app.account.ui.EditDialogHolder;

import tech.belraria.lib.athena.AthenaImpl;

/**
 * One focus listener shared by many widgets. `classId` picks the branch and fixes what type
 * `target` must be. A target of the wrong type for its id fails with ClassCastException on its
 * first focus change. Any id above 13 is handled as an SmsCodeInput.
 */
public final class FocusChangeHandler implements View.OnFocusChangeListener {
    /**
     * Picks the switch branch in onFocusChange. Ids 0 and 3 to 13 have their own case. Every other
     * value, including 1, 2 and negatives, goes to the SmsCodeInput default branch.
     */
    public final int classId;
    /**
     * The widget or holder that the id's branch casts to. The type is only checked by that cast,
     * which runs on each focus change, not when the handler is built.
     */
    public final Object target;

    /**
     * Stores both values as given. Note the argument order: target first, then id.
     */
    public FocusChangeHandler(Object target, int classId) {
        this.classId = classId;
        this.target = target;
    }

    @Override // android.view.View.OnFocusChangeListener
    public final void onFocusChange(View v, boolean hasFocus) {
        int colorSRes;
        View.OnFocusChangeListener onFocusChangeListener;
        Object target = this.target;
        // Login type for analytics. It stays "Mail" unless the account or SMS branch decides the
        // login is phone based, and only those two branches read it.
        String loginType = "Mail";
        // Unfocused logo tint. Case 7 reassigns it. Case 12 reads it unchanged for the eye icon.
        int logoColor = R.color.xn_input_logo_color;
        // Starts as the unfocused underline colour. Branches that use it switch it to xn_line_s
        // only when hasFocus, so a focus-loss call restores xn_line.
        int lineColor = R.color.xn_line;
        switch (this.classId) {
            case 0:
                // Only forwards the event to the SearchView's query-text focus listener, if one is
                // set. It passes the SearchView, not v, as the view. No styling happens in this
                // case.
                SearchView searchView = (SearchView) target;
                onFocusChangeListener = searchView.mOnQueryTextFocusChangeListener;
                if (onFocusChangeListener != null) {
                    onFocusChangeListener.onFocusChange(searchView, hasFocus);
                    return;
                }
                return;
            case 3:
                // Cases 3 and 4 both colour the holder's scheduledExecutorService view. They read
                // resources through executor, which case 3 casts to Context and case 4 casts to
                // BaseActivity.
                EditDialogHolder contextBuilder = (EditDialogHolder) target;
                if (hasFocus) {
                    lineColor = R.color.xn_line_s;
                }
                ((View) contextBuilder.scheduledExecutorService).setBackgroundColor(((Context) contextBuilder.executor).getResources().getColor(lineColor));
                return;
            case 4:
                EditDialogHolder activityBuilder = (EditDialogHolder) target;
                if (hasFocus) {
                    lineColor = R.color.xn_line_s;
                }
                ((View) activityBuilder.scheduledExecutorService).setBackgroundColor(((BaseActivity) activityBuilder.executor).getResources().getColor(lineColor));
                return;
            case 5:
                AccountIdInput accountIdInput = (AccountIdInput) target;
                View idLine = accountIdInput.findViewById(R.id.line);
                if (hasFocus) {
                    lineColor = R.color.xn_line_s;
                }
                idLine.setBackgroundColor(accountIdInput.getResources().getColor(lineColor));
                return;
            case 6:
                // Account field. Both underlines, line and line1, follow focus. Losing focus may
                // log a fill event and always dismisses the association popup.
                AccountInput accountInput = (AccountInput) target;
                View accountLine = accountInput.findViewById(R.id.line);
                if (hasFocus) {
                    lineColor = R.color.xn_line_s;
                }
                accountLine.setBackgroundColor(accountInput.getResources().getColor(lineColor));
                // The second underline gets the same colour as the first through its own variable.
                // For example, gaining focus gives xn_line_s on both.
                View accountSecondLine = accountInput.findViewById(R.id.line1);
                if (hasFocus) {
                    colorSRes = R.color.xn_line_s;
                } else {
                    colorSRes = R.color.xn_line;
                }
                accountSecondLine.setBackgroundColor(accountInput.getResources().getColor(colorSRes));
                if (!hasFocus) {
                    // The fill event is sent only when user-name mode is off and the field holds
                    // text. An empty field sends nothing, but its popup is still dismissed below.
                    if (!accountInput.supportUserName && !TextUtils.isEmpty(accountInput.getText())) {
                        // Text that isNumericAccount accepts is logged as "Phone", and any other
                        // text as "Mail". The event also carries the text's character count as
                        // length, for example 10 for a 10-character entry.
                        if (AccountInput.isNumericAccount(accountInput.getText())) {
                            loginType = "Phone";
                        }
                        int length = accountInput.getText().length();
                        AthenaImpl athenaImpl = AthenaImpl.getInstance(accountInput.getContext());
                        Bundle bundle = new Bundle();
                        bundle.putString("login_type", loginType);
                        bundle.putInt("length", length);
                        athenaImpl.trackAccountEvent(bundle, "account_fill_cl");
                    }
                    // Runs on every focus loss, whether or not an event was sent.
                    accountInput.dismissAssociationPopup();
                }
                // Logo colour follows the hasFocus flag on both gain and loss.
                accountInput.setLogoColor(hasFocus);
                AccountInput$EditFocusListener editFocusListener = accountInput.editFocusListener;
                // When a listener is attached, it must be an AccountInputHolder, or this cast
                // fails. The presenter's lastRequestTime is then set to the current time on every
                // focus change, gain or loss.
                if (editFocusListener != null) {
                    ((AccountInputHolder) editFocusListener).activity.presenter.lastRequestTime = System.currentTimeMillis();
                    return;
                }
                return;
            case 7:
                CaptchaCodeInput captchaCodeInput = (CaptchaCodeInput) target;
                View captchaLine = captchaCodeInput.findViewById(R.id.line);
                if (hasFocus) {
                    lineColor = R.color.xn_line_s;
                }
                captchaLine.setBackgroundColor(captchaCodeInput.getResources().getColor(lineColor));
                // Captcha logo tint is xn_input_logo_color_s when focused and xn_input_logo_color
                // otherwise. The call uses the two-argument getColor with a null theme.
                AppCompatImageView captchaLogo = (AppCompatImageView) captchaCodeInput.findViewById(R.id.captchaLogo);
                if (!hasFocus) {
                    logoColor = R.color.xn_input_logo_color;
                } else {
                    logoColor = R.color.xn_input_logo_color_s;
                }
                captchaLogo.getDrawable().setTint(captchaCodeInput.getResources().getColor(logoColor, null));
                return;
            case 8:
                ContactInput contactInput = (ContactInput) target;
                View contactLine = contactInput.findViewById(R.id.line);
                if (hasFocus) {
                    lineColor = R.color.xn_line_s;
                }
                contactLine.setBackgroundColor(contactInput.getResources().getColor(lineColor));
                ((AppCompatImageView) contactInput.findViewById(R.id.startLogo)).getDrawable().setTint(contactInput.getResources().getColor(hasFocus ? R.color.xn_input_logo_color_s : R.color.xn_input_logo_color, null));
                ContactInput$ContactEditFocusListener contactEditFocusListener = contactInput.editFocusListener;
                // With a listener attached, copies the current focus state into the owning
                // activity's contactFocused flag. The listener must be an
                // EditAddressContactListener.
                if (contactEditFocusListener != null) {
                    ((EditAddressContactListener) contactEditFocusListener).activity.contactFocused = hasFocus;
                    return;
                }
                return;
            case 9:
                EmailInput emailInput = (EmailInput) target;
                View emailLine = emailInput.findViewById(R.id.line);
                if (hasFocus) {
                    lineColor = R.color.xn_line_s;
                }
                emailLine.setBackgroundColor(emailInput.getResources().getColor(lineColor));
                // Email suggestions close only on focus loss. The logo tint below still follows
                // both states.
                if (!hasFocus) {
                    emailInput.dismissAssociation();
                }
                ((AppCompatImageView) emailInput.findViewById(R.id.logo)).getDrawable().setTint(emailInput.getResources().getColor(hasFocus ? R.color.xn_input_logo_color_s : R.color.xn_input_logo_color, null));
                return;
            // Nickname and normal inputs only recolour their underline, with no listener or logo
            // work.
            case 10:
                NickNameInput nickNameInput = (NickNameInput) target;
                View nickNameLine = nickNameInput.findViewById(R.id.line);
                if (hasFocus) {
                    lineColor = R.color.xn_line_s;
                }
                nickNameLine.setBackgroundColor(nickNameInput.getResources().getColor(lineColor));
                return;
            case 11:
                NormalInput normalInput = (NormalInput) target;
                View normalLine = normalInput.findViewById(R.id.line);
                if (hasFocus) {
                    lineColor = R.color.xn_line_s;
                }
                normalLine.setBackgroundColor(normalInput.getResources().getColor(lineColor));
                return;
            case 12:
                PasswordInput passwordInput = (PasswordInput) target;
                View pwdLine = passwordInput.findViewById(R.id.line);
                if (hasFocus) {
                    lineColor = R.color.xn_line_s;
                }
                pwdLine.setBackgroundColor(passwordInput.getResources().getColor(lineColor));
                // Password field. Besides recolouring, each focus change re-checks the password
                // pair on the owning SetPwdActivity, when a SetPwdInputListener is attached.
                FocusChangeListener focusChangeListener = passwordInput.focusChange;
                if (focusChangeListener != null) {
                    SetPwdActivity setPwdActivity = ((SetPwdInputListener) focusChangeListener).activity;
                    // Nothing is re-checked until the activity's confirmTyped flag is set, so
                    // before then the error view keeps whatever state it had.
                    if (setPwdActivity.confirmTyped) {
                        if (setPwdActivity.isPasswordMismatch()) {
                            // A mismatch also disables the save button.
                            setPwdActivity.errorView.setVisibility(View.VISIBLE);
                            setPwdActivity.errorView.setErrorText(setPwdActivity.getString(R.string.xn_pwd_not_same));
                            setPwdActivity.findViewById(R.id.savePwdBtn).setEnabled(false);
                        } else {
                            // INVISIBLE keeps the error view's layout space. This
                            // branch does not touch the save button.
                            setPwdActivity.errorView.setVisibility(View.INVISIBLE);
                        }
                    }
                }
                passwordInput.pwdLogo.getDrawable().setTint(passwordInput.getResources().getColor(hasFocus ? R.color.xn_input_logo_color_s : R.color.xn_input_logo_color, null));
                // logoColor is still xn_input_logo_color here, because this case never reassigns
                // it. The eye icon therefore gets the same two tints as the password logo.
                passwordInput.eyeView.getDrawable().setTint(passwordInput.getResources().getColor(hasFocus ? R.color.xn_input_logo_color_s : logoColor, null));
                return;
            case 13:
                PhoneInput phoneInput = (PhoneInput) target;
                View phoneLine = phoneInput.findViewById(R.id.line);
                // Phone field also has a country-code underline, ccLine, which gets the same
                // colour as the main line.
                View ccLine = phoneInput.findViewById(R.id.ccLine);
                if (hasFocus) {
                    lineColor = R.color.xn_line_s;
                }
                phoneLine.setBackgroundColor(phoneInput.getResources().getColor(lineColor));
                ccLine.setBackgroundColor(phoneInput.getResources().getColor(lineColor));
                // With an EditAddressPhoneListener attached, copies the focus state into the
                // owning activity's phoneFocused flag.
                FocusListener focusListener = phoneInput.focusListener;
                if (focusListener != null) {
                    ((EditAddressPhoneListener) focusListener).activity.phoneFocused = hasFocus;
                }
                // Country-code text uses font_black_14 while focused and font_black_14_t40
                // otherwise.
                phoneInput.countryCodeView.setTextAppearance(hasFocus ? R.style.font_black_14 : R.style.font_black_14_t40);
                return;
            default:
                // Reached by every id without its own case, so the target must be an SmsCodeInput
                // for all of those ids.
                SmsCodeInput smsCodeInput = (SmsCodeInput) target;
                // This widget's underline id is smsLine rather than line, and its colour goes
                // through colorSRes instead of lineColor.
                View smsLine = smsCodeInput.findViewById(R.id.smsLine);
                if (hasFocus) {
                    colorSRes = R.color.xn_line_s;
                } else {
                    colorSRes = R.color.xn_line;
                }
                smsLine.setBackgroundColor(smsCodeInput.getResources().getColor(colorSRes));
                ((AppCompatImageView) smsCodeInput.findViewById(R.id.smsLogo)).getDrawable().setTint(smsCodeInput.getResources().getColor(hasFocus ? R.color.xn_input_logo_color_s : R.color.xn_input_logo_color, null));
                // An event is logged only when this listener is set, focus is lost, and the login
                // screen's SMS code field is non-empty. Gaining focus only restyles.
                EditFocusListener smsFocusListener = smsCodeInput.editFocus;
                if (smsFocusListener != null) {
                    SmsCodeInputHolder smsCodeInputHolder = (SmsCodeInputHolder) smsFocusListener;
                    if (!hasFocus) {
                        LoginActivity loginActivity = smsCodeInputHolder.activity;
                        // Reads the text from the LoginActivity's own smsCodeInput field, not from
                        // this handler's target.
                        if (!TextUtils.isEmpty(loginActivity.smsCodeInput.getText())) {
                            LoginPresenter loginPresenter = loginActivity.presenter;
                            AthenaImpl smsAthena = AthenaImpl.getInstance(loginPresenter.getActivity());
                            // An account input type of 3 is logged as "Phone". Any other type
                            // keeps "Mail".
                            if (loginPresenter.getActivity().accountInput.getType() == 3) {
                                loginType = "Phone";
                            }
                            // sms_cnt carries the presenter's codeRetryCount as it stands at the
                            // moment focus is lost.
                            int smsCount = loginPresenter.codeRetryCount;
                            Bundle smsBundle = new Bundle();
                            smsBundle.putString("login_type", loginType);
                            smsBundle.putInt("sms_cnt", smsCount);
                            smsAthena.trackAccountEvent(smsBundle, "sms_fill_end");
                            return;
                        }
                        return;
                    }
                    return;
                }
                return;
        }
    }
}
