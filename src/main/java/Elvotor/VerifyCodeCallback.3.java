package Elvotor;

import android.content.Intent;

import account.network.ApiCallback;

import com.syretro.nebula.R;
import com.transsion.xuanniao.account.comm.mvpbase.BaseData;
import com.transsion.xuanniao.account.model.data.VerifyCodeRes;
import com.transsion.xuanniao.account.verify.view.VerifyPhoneActivity;

/**
 * Handles SMS code verification. On success it returns the result to the caller and closes the
 * screen.
 */
public final class VerifyCodeCallback extends ApiCallback {
    public final VerifyPhonePresenter presenter;

    public VerifyCodeCallback(VerifyPhonePresenter verifyPhonePresenter, VerifyPhoneActivity verifyPhoneActivity) {
        super(verifyPhoneActivity, VerifyCodeRes.class);
        this.presenter = verifyPhonePresenter;
    }

    @Override // account.network.ApiCallback
    public final void onSuccess(Object obj, String str) {
        VerifyCodeRes verifyCodeRes = (VerifyCodeRes) obj;
        VerifyPhonePresenter verifyPhonePresenter = this.presenter;
        if (verifyPhonePresenter.isViewAttached()) {
            VerifyPhoneActivity verifyPhoneActivity = (VerifyPhoneActivity) verifyPhonePresenter.value;
            Intent intent = new Intent();
            // The phone is the country code, a dash and the number, without "+". For example, "44"
            // and "7700900123" give "44-7700900123", the same form the requests send.
            intent.putExtra("phone", verifyPhoneActivity.presenter.getCountryCode() + "-" + verifyPhoneActivity.getPhoneText());
            intent.putExtra("verification_code", verifyPhoneActivity.smsCodeInput.getText());
            intent.putExtra("ticket", verifyPhoneActivity.presenter.ticket);
            // -1 is Activity.RESULT_OK.
            verifyPhoneActivity.setResult(-1, intent);
            verifyPhoneActivity.finish();
        }
    }

    @Override // account.network.ApiCallback
    public final void onFinish() {
        VerifyPhonePresenter verifyPhonePresenter = this.presenter;
        if (!verifyPhonePresenter.isViewAttached()) {
            return;
        }
        verifyPhonePresenter.verifyCode();
    }

    @Override // account.network.ApiCallback
    public final void onError(BaseData baseData, String str) {
        VerifyPhonePresenter verifyPhonePresenter = this.presenter;
        if (!verifyPhonePresenter.isViewAttached()) {
            return;
        }
        verifyPhonePresenter.getActivity().dismissLoading();
        if (baseData.code == 400100) {
            VerifyPhoneActivity activity = (VerifyPhoneActivity) this.presenter.value;
            activity.errorView.setErrorText(activity.getString(R.string.xn_code_error));
            activity.errorView.setVisibility(0);
            activity.errorView.setTag(R.id.smsCodeInput, activity.getCaptchaText());
        } else {
            // Codes other than 400100 go to the base handler, and no new captcha is requested
            // here.
            super.onError(baseData, str);
        }
    }
}
