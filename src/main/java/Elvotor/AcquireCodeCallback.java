/*
 * Handles the reply to the SMS code request sent by VerifyPhonePresenter.sendSmsCode and updates
 * the verify-phone screen through the presenter's view. Each callback first checks hasDelegate and
 * does nothing when it is false. On success it closes the loading prompt and starts the code
 * input's countdown. It also stores the send time and the returned ticket in the AccountPrefs
 * preferences and keeps the ticket on the presenter for verifyCode. On error it turns several
 * server codes into dialogs or inline errors, and for every code except the two dialog cases it
 * fetches a new captcha.
 */
package Elvotor;

import android.content.Context;
import android.content.SharedPreferences;

import account.network.ApiCallback;

import android.view.View;
import com.syretro.nebula.R;
import com.transsion.widgetslib.dialog.PromptDialog;
import com.transsion.widgetslib.dialog.PromptParams;
import com.transsion.xuanniao.account.comm.mvpbase.BaseData;
import com.transsion.xuanniao.account.model.data.AcquireCodeRes;
import com.transsion.xuanniao.account.verify.view.VerifyPhoneActivity;

public final class AcquireCodeCallback extends ApiCallback {
    public final VerifyPhonePresenter presenter;

    public AcquireCodeCallback(VerifyPhonePresenter verifyPhonePresenter, VerifyPhoneActivity verifyPhoneActivity) {
        // onSuccess casts its data to AcquireCodeRes, which matches the class given to the base
        // class here.
        super(verifyPhoneActivity, AcquireCodeRes.class);
        this.presenter = verifyPhonePresenter;
    }

    @Override // account.network.ApiCallback
    public final void onSuccess(Object data, String requestTag) {
        AcquireCodeRes acquireCodeRes = (AcquireCodeRes) data;
        VerifyPhonePresenter verifyPhonePresenter = this.presenter;
        if (verifyPhonePresenter.hasDelegate()) {
            verifyPhonePresenter.getActivity().dismissPromptDialog();
            VerifyPhoneActivity activity = (VerifyPhoneActivity) verifyPhonePresenter.view;
            activity.showToast(activity.getString(R.string.xn_sent));
            // The get-code control is turned off and the countdown started together, so the user
            // cannot ask for another code while the countdown runs.
            activity.smsCodeInput.setGetCodeEnable(false);
            activity.smsCodeInput.startCountDown();
            activity.smsCodeInput.getEdit().requestFocus();
            // Remember when the code was sent
            SharedPreferences sharedPreferences = activity.getApplicationContext().getSharedPreferences("AccountPrefs", Context.MODE_PRIVATE);
            long currentTimeMillis = System.currentTimeMillis();
            SharedPreferences.Editor editor = sharedPreferences.edit();
            // The send time is stored in epoch milliseconds under key_verify_phone, in the same
            // AccountPrefs file that later holds the ticket.
            editor.putLong("key_verify_phone", currentTimeMillis);
            editor.apply();
            // The ticket is kept both in memory and under sms_ticket. When the field is empty,
            // verifyCode falls back to the stored copy, so a presenter that lost its field can
            // still verify.
            this.presenter.ticket = acquireCodeRes.getTicket();
            SharedPreferences ticketPreferences = this.presenter.getActivity().getApplicationContext().getSharedPreferences("AccountPrefs", Context.MODE_PRIVATE);
            String ticket = this.presenter.ticket;
            SharedPreferences.Editor ticketEditor = ticketPreferences.edit();
            ticketEditor.putString("sms_ticket", ticket);
            if (ticketEditor != null) {
                ticketEditor.apply();
            }
            ((VerifyPhoneActivity) this.presenter.view).setNotExistVisible(false);
        }
    }

    @Override // account.network.ApiCallback
    public final void onRetry() {
        VerifyPhonePresenter verifyPhonePresenter = this.presenter;
        if (!verifyPhonePresenter.hasDelegate()) {
            return;
        }
        // A retry resends through sendSmsCode, which reads the current captcha and phone text
        // again rather than reusing the old request.
        verifyPhonePresenter.sendSmsCode();
    }

    @Override // account.network.ApiCallback
    public final void onError(BaseData baseData, String requestTag) {
        VerifyPhonePresenter verifyPhonePresenter = this.presenter;
        if (!verifyPhonePresenter.hasDelegate()) {
            return;
        }
        // The loading prompt from sendSmsCode is closed before any error branch, so no error path
        // leaves it on screen.
        verifyPhonePresenter.getActivity().dismissPromptDialog();
        int code = baseData.code;
        // The 400408 and 400409 branches differ only in their message resource. Neither branch
        // requests a new captcha, so the current captcha stays in place.
        if (code == 400408) {
            Context context = (VerifyPhoneActivity) this.presenter.view;
            PromptDialog.Builder builder = new PromptDialog.Builder(context, R.style.dialog_soft_input);
            String title = context.getString(R.string.xn_frequent_operation);
            PromptParams params = builder.P;
            params.mTitle = title;
            params.mMessage = context.getString(R.string.xn_limit_day);
            builder.setPositiveButton(context.getString(R.string.xn_confirm), null);
            builder.show();
        } else if (code == 400409) {
            Context context = (VerifyPhoneActivity) this.presenter.view;
            PromptDialog.Builder builder = new PromptDialog.Builder(context, R.style.dialog_soft_input);
            String title = context.getString(R.string.xn_frequent_operation);
            PromptParams params = builder.P;
            params.mTitle = title;
            params.mMessage = context.getString(R.string.xn_limit_month);
            builder.setPositiveButton(context.getString(R.string.xn_confirm), null);
            builder.show();
        } else if (code == 400100) {
            VerifyPhoneActivity activity = (VerifyPhoneActivity) this.presenter.view;
            activity.errorView.setErrorText(activity.getString(R.string.xn_captcha_error));
            activity.errorView.setVisibility(View.VISIBLE);
            activity.errorView.setTag(R.id.captchaInput, activity.getCaptchaText());
            // After a captcha error a fresh captcha is requested, and CaptchaCallback handles the
            // reply.
            this.presenter.requestCaptcha();
        } else if (code == 400000) {
            // The 400000 case depends on the is_logged_in flag, which counts as false when it is
            // absent. A logged-in user gets an inline error tagged with the phone text, while
            // anyone else gets the not-exist notice.
            if (this.presenter.getActivity().getApplicationContext().getSharedPreferences("AccountPrefs", Context.MODE_PRIVATE).getBoolean("is_logged_in", false)) {
                VerifyPhoneActivity activity = (VerifyPhoneActivity) this.presenter.view;
                activity.errorView.setErrorText(activity.getString(R.string.xn_not_exist));
                activity.errorView.setVisibility(View.VISIBLE);
                activity.errorView.setTag(R.id.accountInput, activity.getPhoneText());
            } else {
                ((VerifyPhoneActivity) this.presenter.view).setNotExistVisible(true);
            }
            this.presenter.requestCaptcha();
        } else {
            // Codes not listed above go to the base class handling, and a new captcha is then
            // requested.
            super.onError(baseData, requestTag);
            this.presenter.requestCaptcha();
        }
    }
}
