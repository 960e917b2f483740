/*
 * Handles the response to a verification code request for a phone or mail account. On success it
 * clears the captcha ticket and reports analytics with the login type: "Phone" when the account
 * input type is 3, otherwise "Mail". It then confirms with a toast, clears the code input, starts
 * its countdown and disables the get-code button. Finally it records the send time in AccountPrefs
 * and, for phone accounts only, an incremented request count. Errors report failure, request a new
 * captcha, and show a daily or monthly limit dialog or a captcha error, passing other codes to the
 * base handler.
 */
package account.login;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;

import com.syretro.nebula.R;
import com.transsion.widgetslib.dialog.PromptDialog;
import com.transsion.widgetslib.dialog.PromptParams;
import com.transsion.xuanniao.account.comm.mvpbase.BaseData;
import com.transsion.xuanniao.account.login.view.LoginActivity;
import com.transsion.xuanniao.account.model.data.AcquireCodeRes;

import app.support.ValueHelpers;

import account.network.ApiCallback;

import tech.belraria.lib.athena.AthenaImpl;

public final class SmsCodeCallback extends ApiCallback {
    public final LoginPresenter presenter;

    public SmsCodeCallback(LoginPresenter presenter, LoginActivity activity) {
        super(activity, AcquireCodeRes.class);
        this.presenter = presenter;
    }

    @Override
    public final void onSuccess(Object data, String tag) {
        AcquireCodeRes res = (AcquireCodeRes) data;
        if (!presenter.hasDelegate()) return;
        presenter.getActivity().dismissPromptDialog();
        SharedPreferences.Editor editor = null;
        presenter.captchaTicket = null;
        boolean isPhone = ((LoginActivity)presenter.view).accountInput.getType() == 3;
        String loginType = isPhone ? "Phone" : "Mail";
        AthenaImpl athena = AthenaImpl.getInstance(presenter.getActivity());
        Bundle bundle = new Bundle();
        bundle.putString("login_type", loginType);
        athena.trackAccountEvent(bundle, "sms_sent_show");
        AthenaImpl.getInstance(presenter.getActivity()).getSmsResult(1, presenter.lastRequestTime, "", loginType);
        LoginActivity loginActivity = (LoginActivity)presenter.view;
        loginActivity.showToast(loginActivity.getString(R.string.xn_sent));
        loginActivity.smsCodeInput.setText("");
        loginActivity.smsCodeInput.startCountDown();
        loginActivity.smsCodeInput.setGetCodeEnable(false);
        SharedPreferences prefs = loginActivity.getApplicationContext()
                .getSharedPreferences("AccountPrefs", Context.MODE_PRIVATE);
        if (loginActivity.accountInput.getType() == 3) {
            // The count defaults to 1 when missing, so the first stored value is 2; a stored 3
            // becomes 4.
            int requestCount = prefs.getInt("sms_req_count", 1) + 1;
            editor = prefs.edit();
            editor.putInt("sms_req_count", requestCount);
        }
        long now = System.currentTimeMillis();
        // One editor is shared so the phone count and the timestamp go out in a single apply; it
        // is created here only for non-phone accounts.
        if (editor == null) {
            editor = prefs.edit();
        }
        // key_login_count holds the send time in milliseconds, not a count.
        editor.putLong("key_login_count", now);
        editor.apply();
    }

    @Override
    public final void onRetry() {
        if (!presenter.hasDelegate()) return;
        presenter.getSmsCode();
    }

    @Override
    public final void onError(BaseData baseData, String extend) {
        if (!presenter.hasDelegate()) return;
        // isPhone is read once before the switch and reused for analytics in each branch.
        boolean isPhone = ((LoginActivity)presenter.view).accountInput.getType() == 3;
        AthenaImpl.getInstance(presenter.getActivity()).getSmsResult(0, presenter.lastRequestTime,
                String.valueOf(baseData.code), isPhone ? "Phone" : "Mail");
        presenter.getActivity().dismissPromptDialog();
        presenter.requestAction(null);
        switch (baseData.code) {
            // 400408 and 400409 differ only in the message, the daily or the monthly limit text;
            // both track sms_exceed_show first.
            case 400408: {
                ValueHelpers.track(AthenaImpl.getInstance(presenter.getActivity()),
                        "login_type",
                        isPhone ? "Phone" : "Mail",
                        "sms_exceed_show");
                LoginActivity dialogActivity = (LoginActivity)presenter.view;
                PromptDialog.Builder builder = new PromptDialog.Builder(dialogActivity, R.style.dialog_soft_input);
                PromptParams params = builder.P;
                params.mTitle = dialogActivity.getString(R.string.xn_frequent_operation);
                params.mMessage = dialogActivity.getString(R.string.xn_limit_day);
                builder.setPositiveButton(dialogActivity.getString(R.string.xn_confirm), null);
                builder.show();
                break;
            }
            case 400409: {
                ValueHelpers.track(AthenaImpl.getInstance(presenter.getActivity()),
                        "login_type",
                        isPhone ? "Phone" : "Mail",
                        "sms_exceed_show");
                LoginActivity dialogActivity = (LoginActivity)presenter.view;
                PromptDialog.Builder builder = new PromptDialog.Builder(dialogActivity, R.style.dialog_soft_input);
                PromptParams params = builder.P;
                params.mTitle = dialogActivity.getString(R.string.xn_frequent_operation);
                params.mMessage = dialogActivity.getString(R.string.xn_limit_month);
                builder.setPositiveButton(dialogActivity.getString(R.string.xn_confirm), null);
                builder.show();
                break;
            }
            case 400100:
                AthenaImpl.getInstance(presenter.getActivity()).trackAccountEvent(null, "pic_verify_wrong_show");
                LoginActivity loginActivity = (LoginActivity)presenter.view;
                // The captcha error is shown on codeError only in password mode. The entered
                // captcha text is stored as a tag under R.id.captchaInput.
                if (loginActivity.codeError != null && loginActivity.presenter.usePassword) {
                    loginActivity.codeError.setVisibility(View.VISIBLE);
                    loginActivity.codeError.setErrorText(loginActivity.getString(R.string.xn_captcha_error));
                    loginActivity.codeError.setTag(R.id.captchaInput, loginActivity.captchaCodeInput.getText());
                }
                break;
            default:
                super.onError(baseData, extend);
                break;
        }
    }
}
