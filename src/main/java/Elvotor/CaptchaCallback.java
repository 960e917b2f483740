package Elvotor;

import account.network.ApiCallback;
import account.pwd.VerifyPresenter;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;

import app.storage.Base64ImageUtil;

import com.syretro.nebula.R;
import com.transsion.xuanniao.account.comm.mvpbase.BaseData;
import com.transsion.xuanniao.account.model.data.CaptchaRes;
import com.transsion.xuanniao.account.verify.view.VerifyEmailActivity;

public final class CaptchaCallback extends ApiCallback {
    public final VerifyPresenter presenter;

    @Override
    public final void onSuccess(Object response, String tag) {
        CaptchaRes captchaRes = (CaptchaRes) response;
        VerifyPresenter verifyPresenter = this.presenter;
        if (!verifyPresenter.hasDelegate()) {
            return;
        }
        verifyPresenter.getVerifyEmailActivity().dismissPromptDialog();
        // The ticket is kept on the presenter for the following request, before the image is
        // decoded.
        verifyPresenter.captchaTicket = captchaRes.getCaptchaTicket();
        EmailVerifyView iView = (EmailVerifyView) verifyPresenter.view;
        String base64 = captchaRes.getCaptchaBase64();
        Bitmap bitmap = Base64ImageUtil.decodeBase64(base64);
        VerifyEmailActivity verifyEmailActivity = (VerifyEmailActivity) iView;
        verifyEmailActivity.captchaInput.setImageBitmap(bitmap);
    }

    @Override
    public final void onRetry() {
        VerifyPresenter verifyPresenter = this.presenter;
        if (!verifyPresenter.hasDelegate()) {
            return;
        }
        // onFinish always hands over to resendEmailCode while the delegate is present.
        verifyPresenter.resendEmailCode();
    }

    @Override
    public final void onError(BaseData baseData, String tag) {
        VerifyPresenter verifyPresenter = this.presenter;
        if (!verifyPresenter.hasDelegate()) {
            return;
        }
        verifyPresenter.getVerifyEmailActivity().dismissPromptDialog();
        // Whatever the code, the captcha image ends up reset to R.drawable.xn_reduction. For
        // 400407 without errorExtend nothing else is shown.
        if (baseData.code == 400407) {
            if (baseData.errorExtend != null) {
                SharedPreferences sharedPreferences = verifyPresenter.getVerifyEmailActivity().getApplicationContext().getSharedPreferences("AccountPrefs", Context.MODE_PRIVATE);
                // A null end time throws when unboxed.
                long endTime = baseData.errorExtend.getEndTime().longValue();
                SharedPreferences.Editor edit = sharedPreferences.edit();
                // Persists the limit end time under "key_captcha_limit_reset_pwd" and then counts
                // down to that same time.
                edit.putLong("key_captcha_limit_reset_pwd", endTime);
                if (edit != null) {
                    edit.apply();
                }
                verifyPresenter.startCountdown(baseData.errorExtend.getEndTime().longValue());
            }
        } else {
            super.onError(baseData, tag);
        }
        ((VerifyEmailActivity) ((EmailVerifyView) verifyPresenter.view)).captchaInput.setImageResource(R.drawable.xn_reduction);
    }

    public CaptchaCallback(VerifyPresenter verifyPresenter, VerifyEmailActivity verifyEmailActivity) {
        super(verifyEmailActivity, CaptchaRes.class);
        this.presenter = verifyPresenter;
    }
}
