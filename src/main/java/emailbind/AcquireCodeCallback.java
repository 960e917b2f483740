/*
 * Handles the server reply to the email verification-code request that
 * EmailPresenter.requestEmailCode sends. On success it stores the send time in the AccountPrefs
 * preferences, shows a sent toast, and starts the code field's countdown with its get-code button
 * disabled. On failure it reacts to the response code: a frequent-operation dialog, an inline
 * captcha error followed by a fresh captcha, the cannot-bind dialog, or the base error handling
 * plus a fresh captcha. A retry rebuilds and re-sends the code request.
 */
package emailbind;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;

import com.syretro.nebula.R;
import com.transsion.widgetslib.dialog.PromptDialog;
import com.transsion.widgetslib.dialog.PromptParams;
import com.transsion.xuanniao.account.bind.email.view.BindingEmailActivity;
import com.transsion.xuanniao.account.comm.mvpbase.BaseData;
import com.transsion.xuanniao.account.model.data.AcquireCodeRes;

import account.network.ApiCallback;

public final class AcquireCodeCallback extends ApiCallback {

    public final EmailPresenter presenter;

    public AcquireCodeCallback(EmailPresenter presenter, BindingEmailActivity view) {
        super(view, AcquireCodeRes.class);
        this.presenter = presenter;
    }

    @Override
    public void onSuccess(Object o, String t) {
        AcquireCodeRes response = (AcquireCodeRes) o;
        presenter.getActivity().dismissPromptDialog();
        BindingEmailActivity activity = presenter.getActivity();
        // The value saved under key_binding_email_count is the send time in milliseconds, not a
        // counter; apply writes it without blocking this callback.
        SharedPreferences sharedPreferences = activity.getApplicationContext().getSharedPreferences("AccountPrefs", Context.MODE_PRIVATE);
        long currentTimeMillis = System.currentTimeMillis();
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putLong("key_binding_email_count", currentTimeMillis);
        editor.apply();
        activity.showToast(activity.getString(R.string.xn_sent));
        // Focus moves to the code field and its countdown starts; the get-code button is then
        // disabled.
        activity.codeInput.getEdit().requestFocus();
        activity.codeInput.startCountDown();
        activity.codeInput.setGetCodeEnable(false);
    }

    @Override
    public void onRetry() {
        // A retry does nothing once the presenter has no view attached; otherwise the request is
        // rebuilt from the current field values, not replayed.
        if (!presenter.hasDelegate()) {
            return;
        }
        presenter.requestEmailCode();
    }

    @Override
    public void onError(BaseData response, String msg) {
        if (!presenter.hasDelegate()) {
            return;
        }
        presenter.getActivity().dismissPromptDialog();
        // The next two branches differ only in their message string, xn_limit_day here and
        // xn_limit_month below; each dialog has a single confirm button with no listener.
        if (response.code == 400408) {
            //每天限制次数
            Context context = presenter.getActivity();
            PromptDialog.Builder builder = new PromptDialog.Builder(context, R.style.dialog_soft_input);
            String title = context.getString(R.string.xn_frequent_operation);
            PromptParams params = builder.P;
            params.mTitle = title;
            params.mMessage = context.getString(R.string.xn_limit_day);
            builder.setPositiveButton(context.getString(R.string.xn_confirm), null);
            builder.show();
        } else if (response.code == 400409) {
            //每月限制次数
            Context context = presenter.getActivity();
            PromptDialog.Builder builder = new PromptDialog.Builder(context, R.style.dialog_soft_input);
            String title = context.getString(R.string.xn_frequent_operation);
            PromptParams params = builder.P;
            params.mTitle = title;
            params.mMessage = context.getString(R.string.xn_limit_month);
            builder.setPositiveButton(context.getString(R.string.xn_confirm), null);
            builder.show();
        } else if (response.code == 400100) {
            //验证码校验未通过
            BindingEmailActivity activity = presenter.getActivity();
            activity.errorView.setErrorText(activity.getString(R.string.xn_captcha_error));
            activity.errorView.setVisibility(View.VISIBLE);
            activity.errorView.setTag(R.id.captchaInput, activity.captchaInput.getText());
            presenter.loadCaptcha();
        } else if (response.code == 400001) {
            presenter.getActivity().showCannotBindDialog();
        } else {
            // Any other code goes to the base handling and also loads a new captcha, so the next
            // code request carries a fresh ticket.
            super.onError(response, msg);
            presenter.loadCaptcha();
        }
    }
}
