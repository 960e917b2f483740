/*
 * Handles the reply to the final phone-binding submission. On success it calls
 * AthenaImpl.bindEnd(1, 1, "phone"), writes the full phone number into the locally saved account
 * when one exists, and finishes BindingPhoneActivity with RESULT_OK and a phone extra. On error,
 * 400100 marks the SMS code as wrong, 400001 shows the cannot-bind dialog and other codes go to
 * ApiCallback. onRetry resubmits through presenter.submitBinding().
 */
package app.palm.bind;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import account.network.ApiCallback;
import app.palm.util.AccountStore;

import com.syretro.nebula.R;
import com.transsion.xuanniao.account.bind.phone.view.BindingPhoneActivity;
import com.transsion.xuanniao.account.comm.mvpbase.BaseData;
import com.transsion.xuanniao.account.model.data.AccountRes;
import com.transsion.xuanniao.account.model.data.EncryptRes;

import mifi.request.DeviceApiClient;

import tech.belraria.lib.athena.AthenaImpl;

public final class EncryptCallback extends ApiCallback {

    public final BindPhonePresenter presenter;

    public EncryptCallback(BindPhonePresenter bindPhonePresenter, BindingPhoneActivity activity) {
        super(activity, EncryptRes.class);
        this.presenter = bindPhonePresenter;
    }

    @Override
    public final void onSuccess(Object data, String extend) {
        EncryptRes userInfo = (EncryptRes) data;
        if (!this.presenter.hasDelegate()) {
            return;
        }
        this.presenter.getActivity().dismissPromptDialog();
        BindingPhoneActivity activity = (BindingPhoneActivity) this.presenter.view;
        AthenaImpl.getInstance(activity).bindEnd(1, 1, "phone");
        DeviceApiClient deviceClient = AccountStore.client;
        AccountRes accountRes = deviceClient.getAccountInfo(activity);
        // If getAccountInfo returns no account, the save is skipped, but the activity still
        // finishes with RESULT_OK and the phone number.
        if (accountRes != null) {
            accountRes.phone = activity.getFullPhoneNumber();
            deviceClient.saveAccount(activity, accountRes);
        }
        Intent intent = new Intent();
        // The caller receives the same getFullPhoneNumber() value that was written into the saved
        // account, under the "phone" extra.
        intent.putExtra("phone", activity.getFullPhoneNumber());
        activity.setResult(Activity.RESULT_OK, intent);
        activity.finish();
    }

    @Override
    public final void onRetry() {
        if (!this.presenter.hasDelegate()) {
            return;
        }
        this.presenter.submitBinding();
    }

    @Override
    public final void onError(BaseData baseData, String requestTag) {
        if (!this.presenter.hasDelegate()) {
            return;
        }
        this.presenter.getActivity().dismissPromptDialog();
        int i = baseData.code;
        // The rejected SMS code is kept as the error view's tag under R.id.smsCodeInput. Unlike
        // the captcha-error path of the code request, this branch requests nothing new.
        if (i == 400100) {
            BindingPhoneActivity activity = (BindingPhoneActivity) this.presenter.view;
            activity.errorView.setErrorText(activity.getString(R.string.xn_code_error));
            activity.errorView.setVisibility(View.VISIBLE);
            activity.errorView.setTag(R.id.smsCodeInput, activity.smsCodeInput.getText());
            return;
        }
        if (i == 400001) {
            ((BindingPhoneActivity) this.presenter.view).showCannotBindDialog();
            return;
        }
        super.onError(baseData, requestTag);
    }
}
