/*
 * Handles the server's reply to a request for an SMS verification code while binding a phone, and
 * updates the BindingPhoneActivity that is the presenter's view. On success it dismisses the
 * prompt dialog, shows a "sent" toast, starts the SMS code countdown and records the send time in
 * the AccountPrefs preferences. On failure it maps specific error codes to dialogs or a captcha
 * error and hands every other code to ApiCallback. Each of the three callbacks does nothing unless
 * presenter.hasDelegate() is true, and onRetry sends the code again through the presenter.
 */
package app.palm.bind;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;

import account.network.ApiCallback;

import com.syretro.nebula.R;
import com.transsion.widgetslib.dialog.PromptDialog;
import com.transsion.widgetslib.dialog.PromptParams;
import com.transsion.xuanniao.account.bind.phone.view.BindingPhoneActivity;
import com.transsion.xuanniao.account.comm.mvpbase.BaseData;
import com.transsion.xuanniao.account.model.data.AcquireCodeRes;

public final class AcquireCodeCallback extends ApiCallback {

    public final BindPhonePresenter presenter;

    public AcquireCodeCallback(BindPhonePresenter bindPhonePresenter, BindingPhoneActivity activity) {
        super(activity, AcquireCodeRes.class);
        this.presenter = bindPhonePresenter;
    }

    @Override
    public final void onSuccess(Object data, String extend) {
        AcquireCodeRes acquireCodeRes = (AcquireCodeRes) data;
        // The payload is cast before this check, so a payload of the wrong type throws
        // ClassCastException even when the callback would otherwise ignore the reply.
        if (!this.presenter.hasDelegate()) {
            return;
        }
        this.presenter.getActivity().dismissPromptDialog();
        BindingPhoneActivity activity = (BindingPhoneActivity) this.presenter.view;
        activity.showToast(activity.getString(R.string.xn_sent));
        activity.smsCodeInput.startCountDown();
        activity.smsCodeInput.resetCountDown();
        activity.smsCodeInput.setGetCodeEnable(false);
        SharedPreferences sharedPreferences = activity.getApplicationContext().getSharedPreferences("AccountPrefs", Context.MODE_PRIVATE);
        // The value stored under key_binding_phone_count is the send time in epoch milliseconds
        // from System.currentTimeMillis, not a counter, so anything reading that key gets a
        // timestamp.
        long currentTimeMillis = System.currentTimeMillis();
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putLong("key_binding_phone_count", currentTimeMillis);
        editor.apply();
    }

    @Override
    public final void onRetry() {
        if (!this.presenter.hasDelegate()) {
            return;
        }
        this.presenter.sendVerificationCode();
    }

    @Override
    public final void onError(BaseData baseData, String requestTag) {
        if (!this.presenter.hasDelegate()) {
            return;
        }
        // The prompt dialog is dismissed first for every error code, including the codes handed to
        // super.onError.
        this.presenter.getActivity().dismissPromptDialog();
        BindPhonePresenter bindPhonePresenter = this.presenter;
        int i = baseData.code;
        // Codes 400408 and 400409 differ only in the dialog title (xn_limit_day or
        // xn_limit_month). Both show the same xn_frequent_operation_note message and a confirm
        // button with a null listener.
        if (i == 400408) {
            BindingPhoneActivity activity = (BindingPhoneActivity) bindPhonePresenter.view;
            PromptDialog.Builder builder = new PromptDialog.Builder(activity, R.style.dialog_soft_input);
            String string = activity.getString(R.string.xn_limit_day);
            PromptParams promptParams = builder.P;
            promptParams.mTitle = string;
            promptParams.mMessage = activity.getString(R.string.xn_frequent_operation_note);
            builder.setPositiveButton(activity.getString(R.string.xn_confirm), null);
            builder.show();
        } else if (i == 400409) {
            BindingPhoneActivity activity = (BindingPhoneActivity) bindPhonePresenter.view;
            PromptDialog.Builder builder = new PromptDialog.Builder(activity, R.style.dialog_soft_input);
            String string = activity.getString(R.string.xn_limit_month);
            PromptParams promptParams = builder.P;
            promptParams.mTitle = string;
            promptParams.mMessage = activity.getString(R.string.xn_frequent_operation_note);
            builder.setPositiveButton(activity.getString(R.string.xn_confirm), null);
            builder.show();
        } else if (i == 400100) {
            BindingPhoneActivity activity2 = (BindingPhoneActivity) bindPhonePresenter.view;
            activity2.errorView.setErrorText(activity2.getString(R.string.xn_captcha_error));
            activity2.errorView.setVisibility(View.VISIBLE);
            activity2.errorView.setTag(R.id.captchaInput, activity2.captchaCodeInput.getText());
            bindPhonePresenter.requestCaptcha();
        } else if (i == 400001) {
            ((BindingPhoneActivity) bindPhonePresenter.view).showCannotBindDialog();
        } else {
            // Every unlisted code gets ApiCallback's default handling followed by a fresh captcha,
            // whereas 400001 shows the cannot-bind dialog without refreshing the captcha.
            super.onError(baseData, requestTag);
            bindPhonePresenter.requestCaptcha();
        }
    }
}
