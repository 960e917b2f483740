/*
 * Handles the send-code reply for the email and account verification pages, routing each callback
 * by the presenter's runtime type. On success the loading prompt closes and a "sent" toast
 * appears. The code input then starts its countdown with get-code disabled, and the send time is
 * saved in AccountPrefs. The presenter keeps the returned ticket, and the email page also saves it
 * as ems_ticket. On retry the send runs again. On error, fixed codes show daily or monthly limit
 * dialogs or inline messages. Most error paths then call the presenter's resendEmailCode or
 * loadCaptcha.
 */
package Elvotor;

import account.network.ApiCallback;
import account.pwd.VerifyPresenter;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import com.syretro.nebula.R;
import com.transsion.widgetslib.dialog.PromptDialog;
import com.transsion.widgetslib.dialog.PromptParams;
import com.transsion.xuanniao.account.comm.mvpbase.BaseData;
import com.transsion.xuanniao.account.model.data.AcquireCodeRes;
import com.transsion.xuanniao.account.verify.view.VerifyAccountActivity;
import com.transsion.xuanniao.account.verify.view.VerifyEmailActivity;

/**
 * The answer of a verification step for the e-mail (VerifyPresenter), account (VerifyAccountPresenter)
 * and phone (VerifyPhonePresenter) verification pages; each handler does nothing once the page is
 * detached.
 */
public final class SendCodeCallback extends ApiCallback {
    /** A VerifyPresenter, VerifyAccountPresenter or VerifyPhonePresenter. */
    public final Object presenter;

    /**
     * Both constructors give ApiCallback the page activity and AcquireCodeRes.class, the type
     * onSuccess casts the reply to.
     */
    public SendCodeCallback(VerifyPresenter presenter, VerifyEmailActivity activity) {
        super(activity, AcquireCodeRes.class);
        this.presenter = presenter;
    }

    public SendCodeCallback(VerifyAccountPresenter presenter, VerifyAccountActivity activity) {
        super(activity, AcquireCodeRes.class);
        this.presenter = presenter;
    }

    /**
     * There are only two branches because the constructors only accept the email and account
     * presenters.
     */
    @Override
    public final void onSuccess(Object response, String tag) {
        if (this.presenter instanceof VerifyPresenter) {
            onSuccessEmail(response, tag);
        } else if (this.presenter instanceof VerifyAccountPresenter) {
            onSuccessAccount(response, tag);
        }
    }

    private void onSuccessEmail(Object response, String tag) {
        AcquireCodeRes acquireCodeRes = (AcquireCodeRes) response;
        VerifyPresenter verifyPresenter = ((VerifyPresenter) this.presenter);
        if (!verifyPresenter.hasDelegate()) {
            return;
        }
        verifyPresenter.getVerifyEmailActivity().dismissPromptDialog();
        VerifyEmailActivity verifyEmailActivity = (VerifyEmailActivity) ( verifyPresenter.view);
        verifyEmailActivity.showToast(verifyEmailActivity.getString(R.string.xn_sent));
        // The countdown starts and the code field takes focus, so input goes straight to the code.
        // Get-code is then disabled.
        verifyEmailActivity.smsCodeInput.startCountDown();
        verifyEmailActivity.smsCodeInput.getEdit().requestFocus();
        verifyEmailActivity.smsCodeInput.setGetCodeEnable(false);
        SharedPreferences sharedPreferences = verifyEmailActivity.getApplicationContext().getSharedPreferences("AccountPrefs", Context.MODE_PRIVATE);
        // The send moment is saved as epoch milliseconds under key_verify_email.
        long currentTimeMillis = System.currentTimeMillis();
        SharedPreferences.Editor edit = sharedPreferences.edit();
        edit.putLong("key_verify_email", currentTimeMillis);
        edit.apply();
        // The ticket is set on the presenter first and then read back from it for saving, so
        // ems_ticket equals presenter.ticket when this handler ends.
        verifyPresenter.ticket = acquireCodeRes.getTicket();
        SharedPreferences ticketPreferences = verifyPresenter.getVerifyEmailActivity().getApplicationContext().getSharedPreferences("AccountPrefs", Context.MODE_PRIVATE);
        String ticket = verifyPresenter.ticket;
        SharedPreferences.Editor ticketEdit = ticketPreferences.edit();
        ticketEdit.putString("ems_ticket", ticket);
        if (ticketEdit != null) {
            ticketEdit.apply();
        }
        ((VerifyEmailActivity) ( verifyPresenter.view)).setNotExistVisible(false);
    }

    private void onSuccessAccount(Object result, String message) {
    AcquireCodeRes data = (AcquireCodeRes) result;
    VerifyAccountPresenter verifyAccountPresenter = ((VerifyAccountPresenter) this.presenter);
    if (!verifyAccountPresenter.hasDelegate())
      return; 
    verifyAccountPresenter.getActivity().dismissPromptDialog();
    VerifyAccountActivity activity = (VerifyAccountActivity)verifyAccountPresenter.view;
    String sentText = activity.getString(R.string.xn_sent);
    activity.showToast(sentText);
    // Unlike the email page, the account page clears any earlier code text before the countdown.
    // It then puts the cursor at the end of the empty field.
    activity.smsCodeInput.setText("");
    activity.smsCodeInput.startCountDown();
    activity.smsCodeInput.getEdit().setSelection(activity.smsCodeInput.getEdit().length());
    // Get-code is disabled during the countdown; nothing in this callback turns it back on.
    activity.smsCodeInput.setGetCodeEnable(false);
    String prefsName = "AccountPrefs";
    SharedPreferences sp = activity.getApplicationContext().getSharedPreferences(prefsName, Context.MODE_PRIVATE);
    long l = System.currentTimeMillis();
    // Account sends are timed under key_verify_account, separate from the email page's key.
    String key = "key_verify_account";
    SharedPreferences.Editor editor = sp.edit();
    editor.putLong(key, l);
    editor.apply();
    // The account ticket is kept only on the presenter and, unlike the email ticket, is not
    // written to preferences.
    verifyAccountPresenter.ticket = data.getTicket();
    }

    /**
     * A retry repeats the send: submit for the email page, sendCode for the account page.
     */
    @Override
    public final void onRetry() {
        if (this.presenter instanceof VerifyPresenter) {
            onRetryEmail();
        } else if (this.presenter instanceof VerifyAccountPresenter) {
            onRetryAccount();
        }
    }

    private void onRetryEmail() {
        VerifyPresenter verifyPresenter = ((VerifyPresenter) this.presenter);
        if (!verifyPresenter.hasDelegate()) {
            return;
        }
        verifyPresenter.submit();
    }

    private void onRetryAccount() {
    VerifyAccountPresenter verifyAccountPresenter = ((VerifyAccountPresenter) this.presenter);
    if (!verifyAccountPresenter.hasDelegate())
      return; 
    verifyAccountPresenter.sendCode();
    }

    @Override
    public final void onError(BaseData data, String tag) {
        if (this.presenter instanceof VerifyPresenter) {
            onErrorEmail(data, tag);
        } else if (this.presenter instanceof VerifyAccountPresenter) {
            onErrorAccount(data, tag);
        }
    }

    /**
     * The prompt is dismissed first, so it closes for every code before the page reacts.
     */
    private void onErrorEmail(BaseData baseData, String tag) {
        VerifyPresenter verifyPresenter = ((VerifyPresenter) this.presenter);
        if (!verifyPresenter.hasDelegate()) {
            return;
        }
        verifyPresenter.getVerifyEmailActivity().dismissPromptDialog();
        VerifyEmailActivity iView = (VerifyEmailActivity) ( verifyPresenter.view);
        int code = baseData.code;
        // Codes 400408 and 400409 each show a one-button dialog titled as a frequent operation,
        // with the daily or monthly limit text. Neither calls resendEmailCode afterwards.
        if (code == 400408) {
            PromptDialog.Builder builder = new PromptDialog.Builder(iView, R.style.dialog_soft_input);
            // builder.P holds the dialog parameters, and title and message are written straight
            // into it before show.
            PromptParams params = builder.P;
            params.mTitle = iView.getString(R.string.xn_frequent_operation);
            params.mMessage = iView.getString(R.string.xn_limit_day);
            // The confirm button is given no click listener, so pressing it triggers no extra
            // action in this code.
            builder.setPositiveButton(iView.getString(R.string.xn_confirm), null);
            builder.show();
        } else if (code == 400409) {
            PromptDialog.Builder builder = new PromptDialog.Builder(iView, R.style.dialog_soft_input);
            PromptParams params = builder.P;
            params.mTitle = iView.getString(R.string.xn_frequent_operation);
            params.mMessage = iView.getString(R.string.xn_limit_month);
            builder.setPositiveButton(iView.getString(R.string.xn_confirm), null);
            builder.show();
        } else if (code == 400100) {
            VerifyEmailActivity verifyEmailActivity = iView;
            verifyEmailActivity.errorView.setErrorText(verifyEmailActivity.getString(R.string.xn_captcha_error));
            verifyEmailActivity.errorView.setVisibility(View.VISIBLE);
            // The entered captcha text is stored on errorView under the captchaInput id key before
            // a fresh resendEmailCode.
            verifyEmailActivity.errorView.setTag(R.id.captchaInput, verifyEmailActivity.getCaptchaText());
            verifyPresenter.resendEmailCode();
        } else if (code == 400000) {
            // For code 400000 the display depends on is_logged_in. Logged-in users see the
            // not-exist text on errorView, others get setNotExistVisible(true). Both then call
            // resendEmailCode.
            if (verifyPresenter.getVerifyEmailActivity().getApplicationContext().getSharedPreferences("AccountPrefs", Context.MODE_PRIVATE).getBoolean("is_logged_in", false)) {
                VerifyEmailActivity verifyEmailActivity = iView;
                verifyEmailActivity.errorView.setErrorText(verifyEmailActivity.getString(R.string.xn_not_exist));
                verifyEmailActivity.errorView.setVisibility(View.VISIBLE);
                verifyEmailActivity.errorView.setTag(R.id.accountInput, verifyEmailActivity.getEmail());
            } else {
                ((VerifyEmailActivity) ( verifyPresenter.view)).setNotExistVisible(true);
            }
            verifyPresenter.resendEmailCode();
        } else {
            // Any unlisted code goes to the base handler and still calls resendEmailCode.
            super.onError(baseData, tag);
            verifyPresenter.resendEmailCode();
        }
    }

    private void onErrorAccount(BaseData data, String message) {
    VerifyAccountPresenter verifyAccountPresenter = ((VerifyAccountPresenter) this.presenter);
    if (!verifyAccountPresenter.hasDelegate())
      return; 
    verifyAccountPresenter.getActivity().dismissPromptDialog();
    VerifyAccountActivity verifyAccountActivity = (VerifyAccountActivity)verifyAccountPresenter.view;
    // default is written first but only matches codes without their own case, so its position does
    // not change which branch runs.
    switch (data.code) {
      default:
        super.onError(data, message);
        verifyAccountPresenter.loadCaptcha();
        break;
      // Code 400000 shows the page's not-exist error and reloads the captcha, as the default
      // branch does after the base handler.
      case 400000:
        verifyAccountActivity.showNotExistError();
        verifyAccountPresenter.loadCaptcha();
        break;
      case 400100:
        message = verifyAccountActivity.getString(R.string.xn_captcha_error);
        verifyAccountActivity.errorView.setErrorText(message);
        verifyAccountActivity.errorView.setVisibility(View.VISIBLE);
        // The account page tags captchaInput's current text, where the email handler uses
        // getCaptchaText.
        verifyAccountActivity.errorView.setTag(R.id.captchaInput, verifyAccountActivity.captchaInput.getText());
        verifyAccountPresenter.loadCaptcha();
        break;
      // The limit dialogs match the email handler, and like it they skip the captcha reload.
      case 400409: {
        PromptDialog.Builder builder = new PromptDialog.Builder(verifyAccountActivity, R.style.dialog_soft_input);
        String title = verifyAccountActivity.getString(R.string.xn_frequent_operation);
        PromptParams params = builder.P;
        params.mTitle = title;
        params.mMessage = verifyAccountActivity.getString(R.string.xn_limit_month);
        builder.setPositiveButton(verifyAccountActivity.getString(R.string.xn_confirm), null);
        builder.show();
        break;
      }
      case 400408: {
        PromptDialog.Builder builder = new PromptDialog.Builder(verifyAccountActivity, R.style.dialog_soft_input);
        String title = verifyAccountActivity.getString(R.string.xn_frequent_operation);
        PromptParams params = builder.P;
        params.mTitle = title;
        params.mMessage = verifyAccountActivity.getString(R.string.xn_limit_day);
        builder.setPositiveButton(verifyAccountActivity.getString(R.string.xn_confirm), null);
        builder.show();
        break;
      }
    } 
    }

}
