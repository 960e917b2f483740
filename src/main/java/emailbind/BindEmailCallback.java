/*
 * Handles the server reply to the bind request that EmailPresenter.bindEmail sends. On success it
 * records the bind end, writes the typed email into the locally saved account, and finishes the
 * activity with RESULT_OK and the email in the "email" extra. On error it shows an inline code
 * error, the cannot-bind dialog, or the base handling. Every path first checks that the presenter
 * still has its view.
 */
package emailbind;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.syretro.nebula.R;
import com.transsion.xuanniao.account.bind.email.view.BindingEmailActivity;
import com.transsion.xuanniao.account.comm.mvpbase.BaseData;
import com.transsion.xuanniao.account.model.data.AccountRes;
import com.transsion.xuanniao.account.model.data.EncryptRes;

import account.network.ApiCallback;

import app.palm.util.AccountStore;

import mifi.request.DeviceApiClient;

import tech.belraria.lib.athena.AthenaImpl;

public final class BindEmailCallback extends ApiCallback {

    public final EmailPresenter presenter;

    public BindEmailCallback(EmailPresenter presenter, BindingEmailActivity view) {
        super(view, EncryptRes.class);
        this.presenter = presenter;
    }

    @Override
    public void onSuccess(Object o, String t) {
        EncryptRes response = (EncryptRes) o;

        if (presenter.hasDelegate()) {
            presenter.getActivity().dismissPromptDialog();
            BindingEmailActivity activity = presenter.getActivity();
            // The stored account is read, only its email is replaced with the field text, and it
            // is saved back before the activity closes, so the saved account matches what was
            // bound.
            AthenaImpl.getInstance(activity).bindEnd(1, 1, "email");
            DeviceApiClient client = AccountStore.client;
            AccountRes account = client.getAccountInfo(activity);
            account.email = activity.emailInput.getText();
            client.saveAccount(activity, account);
            Intent intent = new Intent();
            intent.putExtra("email", activity.emailInput.getText());
            activity.setResult(Activity.RESULT_OK, intent);
            activity.finish();
        }
    }

    @Override
    public void onRetry() {
        if (!presenter.hasDelegate()) {
            return;
        }
        presenter.bindEmail();
    }

    @Override
    public void onError(BaseData response, String msg) {
        if (!presenter.hasDelegate()) {
            return;
        }
        presenter.getActivity().dismissPromptDialog();
        // For a rejected verification code, the entered code is kept as a tag under the
        // smsCodeInput id while the error view shows; unlike the code request, no new captcha is
        // loaded here.
        if (response.code == 400100) {
            BindingEmailActivity activity = presenter.getActivity();
            activity.errorView.setErrorText(activity.getString(R.string.xn_code_error));
            activity.errorView.setVisibility(View.VISIBLE);
            activity.errorView.setTag(R.id.smsCodeInput, activity.codeInput.getText());
        } else if (response.code == 400001){
            presenter.getActivity().showCannotBindDialog();
        } else {
            super.onError(response, msg);
        }
    }
}
