package Elvotor;

import android.content.SharedPreferences;
import android.graphics.Bitmap;

import account.network.ApiCallback;
import app.storage.Base64ImageUtil;

import com.syretro.nebula.R;
import com.transsion.xuanniao.account.comm.mvpbase.BaseData;
import com.transsion.xuanniao.account.model.data.CaptchaRes;
import com.transsion.xuanniao.account.verify.view.VerifyPhoneActivity;

/**
 * Handles the captcha response for the phone verification screen. Every handler does nothing once
 * the view is detached.
 */
public final class CaptchaCallback extends ApiCallback {
    public final VerifyPhonePresenter presenter;

    public CaptchaCallback(VerifyPhonePresenter verifyPhonePresenter, VerifyPhoneActivity verifyPhoneActivity) {
        super(verifyPhoneActivity, CaptchaRes.class);
        this.presenter = verifyPhonePresenter;
    }

    @Override // account.network.ApiCallback
    public final void onSuccess(Object obj, String str) {
        CaptchaRes captchaRes = (CaptchaRes) obj;
        VerifyPhonePresenter verifyPhonePresenter = this.presenter;
        if (verifyPhonePresenter.isViewAttached()) {
            verifyPhonePresenter.getActivity().dismissLoading();
            // The ticket is stored before the image is shown, so the next SMS request pairs the
            // typed text with the ticket of the image on screen.
            this.presenter.captchaTicket = captchaRes.getCaptchaTicket();
            VerifyPhoneActivity activity = (VerifyPhoneActivity) this.presenter.value;
            Bitmap bitmap = Base64ImageUtil.decodeBase64(captchaRes.getCaptchaBase64());
            activity.captchaInput.setImageBitmap(bitmap);
        }
    }

    @Override // account.network.ApiCallback
    public final void onFinish() {
        VerifyPhonePresenter verifyPhonePresenter = this.presenter;
        if (!verifyPhonePresenter.isViewAttached()) {
            return;
        }
        verifyPhonePresenter.requestCaptcha();
    }

    @Override // account.network.ApiCallback
    public final void onError(BaseData baseData, String str) {
        VerifyPhonePresenter verifyPhonePresenter = this.presenter;
        if (!verifyPhonePresenter.isViewAttached()) {
            return;
        }
        verifyPhonePresenter.getActivity().dismissLoading();
        int i = baseData.code;
        // For this code the end time is saved under "key_captcha_limit_reset_pwd" and the
        // countdown starts from it. With no errorExtend, neither happens.
        if (i == 400407) {
            if (baseData.errorExtend != null) {
                SharedPreferences sharedPreferences = this.presenter.getActivity().getApplicationContext().getSharedPreferences("AccountPrefs", 0);
                long endTime = baseData.errorExtend.getEndTime();
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putLong("key_captcha_limit_reset_pwd", endTime);
                if (editor != null) {
                    editor.apply();
                }
                this.presenter.startCountdown(baseData.errorExtend.getEndTime().longValue());
            }
        } else {
            super.onError(baseData, str);
        }
        ((VerifyPhoneActivity) this.presenter.value).captchaInput.setImageResource(R.drawable.xn_reduction);
    }
}
