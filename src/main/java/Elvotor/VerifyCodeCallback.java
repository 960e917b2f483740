package Elvotor;

import account.network.ApiCallback;
import account.pwd.VerifyPresenter;

import android.content.Intent;

import com.syretro.nebula.R;
import com.transsion.xuanniao.account.comm.mvpbase.BaseData;
import com.transsion.xuanniao.account.model.data.VerifyCodeRes;
import com.transsion.xuanniao.account.verify.view.VerifyEmailActivity;

public final class VerifyCodeCallback extends ApiCallback {
    public final VerifyPresenter presenter;

    @Override
    public final void onSuccess(Object response, String tag) {
        VerifyCodeRes verifyCodeRes = (VerifyCodeRes) response;
        VerifyPresenter verifyPresenter = this.presenter;
        // Results arriving after the delegate is gone are ignored.
        if (!verifyPresenter.hasDelegate()) {
            return;
        }
        VerifyEmailActivity verifyEmailActivity = (VerifyEmailActivity) ((EmailVerifyView) verifyPresenter.view);
        Intent intent = new Intent();
        intent.putExtra("email", verifyEmailActivity.getEmail());
        // Trimmed, so surrounding whitespace from the input is not returned.
        intent.putExtra("verification_code", verifyEmailActivity.smsCodeInput.getText().trim());
        intent.putExtra("ticket", verifyEmailActivity.presenter.ticket);
        // -1 is Activity.RESULT_OK; the caller receives the email, the trimmed code and the ticket
        // from the send step.
        verifyEmailActivity.setResult(-1, intent);
        verifyEmailActivity.finish();
    }

    @Override
    public final void onRetry() {
        VerifyPresenter verifyPresenter = this.presenter;
        if (!verifyPresenter.hasDelegate()) {
            return;
        }
        // onFinish calls verifyEmailCode while the delegate is present.
        verifyPresenter.verifyEmailCode();
    }

    @Override
    public final void onError(BaseData baseData, String tag) {
        VerifyPresenter verifyPresenter = this.presenter;
        if (!verifyPresenter.hasDelegate()) {
            return;
        }
        verifyPresenter.getVerifyEmailActivity().dismissPromptDialog();
        // Only 400100 gets the inline code-error message; every other code falls back to the
        // default error handling.
        if (baseData.code == 400100) {
            VerifyEmailActivity verifyEmailActivity = (VerifyEmailActivity) ((EmailVerifyView) verifyPresenter.view);
            verifyEmailActivity.errorView.setErrorText(verifyEmailActivity.getString(R.string.xn_code_error));
            verifyEmailActivity.errorView.setVisibility(0);
            verifyEmailActivity.errorView.setTag(R.id.smsCodeInput, verifyEmailActivity.getCaptchaText());
        } else {
            super.onError(baseData, tag);
        }
    }

    public VerifyCodeCallback(VerifyPresenter verifyPresenter, VerifyEmailActivity verifyEmailActivity) {
        super(verifyEmailActivity, VerifyCodeRes.class);
        this.presenter = verifyPresenter;
    }
}
