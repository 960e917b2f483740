package Elvotor;

import account.network.ApiCallback;
import account.pwd.VerifyPresenter;

import android.content.Context;
import android.content.SharedPreferences;

import com.syretro.nebula.R;
import com.transsion.widgetslib.dialog.PromptDialog;
import com.transsion.widgetslib.dialog.PromptParams;
import com.transsion.xuanniao.account.comm.mvpbase.BaseData;
import com.transsion.xuanniao.account.model.data.AcquireCodeRes;
import com.transsion.xuanniao.account.verify.view.VerifyEmailActivity;

public final class SendCodeCallback extends ApiCallback {
    public final VerifyPresenter presenter;

    @Override
    public final void onSuccess(Object response, String tag) {
        AcquireCodeRes acquireCodeRes = (AcquireCodeRes) response;
        VerifyPresenter verifyPresenter = this.presenter;
        if (!verifyPresenter.hasDelegate()) {
            return;
        }
        verifyPresenter.getVerifyEmailActivity().dismissPromptDialog();
        VerifyEmailActivity verifyEmailActivity = (VerifyEmailActivity) ((EmailVerifyView) verifyPresenter.view);
        verifyEmailActivity.showToast(verifyEmailActivity.getString(R.string.xn_sent));
        // After a send, the countdown starts, focus moves to the code field and the get-code
        // button stays disabled.
        verifyEmailActivity.smsCodeInput.startCountDown();
        verifyEmailActivity.smsCodeInput.focusInput();
        verifyEmailActivity.smsCodeInput.setGetCodeEnable(false);
        SharedPreferences sharedPreferences = verifyEmailActivity.getApplicationContext().getSharedPreferences("AccountPrefs", Context.MODE_PRIVATE);
        // The send time in milliseconds is stored under "key_verify_email".
        long currentTimeMillis = System.currentTimeMillis();
        SharedPreferences.Editor edit = sharedPreferences.edit();
        edit.putLong("key_verify_email", currentTimeMillis);
        edit.apply();
        // The ticket is kept on the presenter, where VerifyCodeCallback reads it into its result,
        // and is persisted as "ems_ticket".
        verifyPresenter.ticket = acquireCodeRes.getTicket();
        SharedPreferences ticketPreferences = verifyPresenter.getVerifyEmailActivity().getApplicationContext().getSharedPreferences("AccountPrefs", Context.MODE_PRIVATE);
        String ticket = verifyPresenter.ticket;
        SharedPreferences.Editor ticketEdit = ticketPreferences.edit();
        ticketEdit.putString("ems_ticket", ticket);
        if (ticketEdit != null) {
            ticketEdit.apply();
        }
        ((VerifyEmailActivity) ((EmailVerifyView) verifyPresenter.view)).setNotExistVisible(false);
    }

    @Override
    public final void onRetry() {
        VerifyPresenter verifyPresenter = this.presenter;
        if (!verifyPresenter.hasDelegate()) {
            return;
        }
        // onFinish calls submit while the delegate is present.
        verifyPresenter.submit();
    }

    @Override
    public final void onError(BaseData baseData, String tag) {
        VerifyPresenter verifyPresenter = this.presenter;
        if (!verifyPresenter.hasDelegate()) {
            return;
        }
        verifyPresenter.getVerifyEmailActivity().dismissPromptDialog();
        VerifyEmailActivity iView = (VerifyEmailActivity) ((EmailVerifyView) verifyPresenter.view);
        int code = baseData.code;
        // 400408 and 400409 show the same dialog, differing only in the day or month limit
        // message; these are the only branches that skip resendEmailCode.
        if (code == 400408) {
            PromptDialog.Builder builder = new PromptDialog.Builder(iView, R.style.dialog_soft_input);
            PromptParams params = builder.P;
            params.mTitle = iView.getString(R.string.xn_frequent_operation);
            params.mMessage = iView.getString(R.string.xn_limit_day);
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
            VerifyEmailActivity verifyEmailActivity = (VerifyEmailActivity) iView;
            verifyEmailActivity.errorView.setErrorText(verifyEmailActivity.getString(R.string.xn_captcha_error));
            // 0 is View.VISIBLE.
            verifyEmailActivity.errorView.setVisibility(0);
            // The rejected captcha text is recorded on errorView under R.id.captchaInput.
            verifyEmailActivity.errorView.setTag(R.id.captchaInput, verifyEmailActivity.getCaptchaText());
            verifyPresenter.resendEmailCode();
        } else if (code == 400000) {
            // For 400000, a logged-in user gets the not-exist text in errorView, tagged with the
            // entered email; otherwise the separate not-exist view is shown instead.
            if (verifyPresenter.getVerifyEmailActivity().getApplicationContext().getSharedPreferences("AccountPrefs", Context.MODE_PRIVATE).getBoolean("is_logged_in", false)) {
                VerifyEmailActivity verifyEmailActivity = (VerifyEmailActivity) iView;
                verifyEmailActivity.errorView.setErrorText(verifyEmailActivity.getString(R.string.xn_not_exist));
                verifyEmailActivity.errorView.setVisibility(0);
                verifyEmailActivity.errorView.setTag(R.id.accountInput, verifyEmailActivity.getEmail());
            } else {
                ((VerifyEmailActivity) ((EmailVerifyView) verifyPresenter.view)).setNotExistVisible(true);
            }
            verifyPresenter.resendEmailCode();
        } else {
            // Unlisted codes get the default error handling, then resendEmailCode like the other
            // inline errors.
            super.onError(baseData, tag);
            verifyPresenter.resendEmailCode();
        }
    }

    public SendCodeCallback(VerifyPresenter verifyPresenter, VerifyEmailActivity verifyEmailActivity) {
        super(verifyEmailActivity, AcquireCodeRes.class);
        this.presenter = verifyPresenter;
    }
}
