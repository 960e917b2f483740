/*
 * Handles the reply to a captcha request during phone binding. On success it stores the returned
 * captcha ticket on the presenter and shows the Base64-decoded image in the activity's captcha
 * input. Error code 400407 with an errorExtend saves that end time to AccountPrefs and starts the
 * presenter's countdown to it, while other codes go to ApiCallback. After any handled error the
 * captcha image is replaced by the xn_reduction drawable, and onRetry requests the captcha again.
 */
package app.palm.bind;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;

import account.network.ApiCallback;
import app.storage.Base64ImageUtil;

import com.syretro.nebula.R;
import com.transsion.xuanniao.account.bind.phone.view.BindingPhoneActivity;
import com.transsion.xuanniao.account.comm.mvpbase.BaseData;
import com.transsion.xuanniao.account.model.data.CaptchaRes;

public final class CaptchaCallback extends ApiCallback {

    public final BindPhonePresenter presenter;

    public CaptchaCallback(BindPhonePresenter bindPhonePresenter, BindingPhoneActivity activity) {
        super(activity, CaptchaRes.class);
        this.presenter = bindPhonePresenter;
    }

    @Override
    public final void onSuccess(Object data, String extend) {
        CaptchaRes bindPhoneRes = (CaptchaRes) data;
        if (!this.presenter.hasDelegate()) {
            return;
        }
        this.presenter.getActivity().dismissPromptDialog();
        BindPhonePresenter bindPhonePresenter = this.presenter;
        // captchaTicket is overwritten on every successful load, so only the ticket of the most
        // recently shown image is kept.
        bindPhonePresenter.captchaTicket = bindPhoneRes.getCaptchaTicket();
        Bitmap bitmap = Base64ImageUtil.decodeBase64(bindPhoneRes.getCaptchaBase64());
        BindingPhoneActivity activity = (BindingPhoneActivity) bindPhonePresenter.view;
        activity.captchaCodeInput.setImageBitmap(bitmap);
    }

    @Override
    public final void onRetry() {
        if (!this.presenter.hasDelegate()) {
            return;
        }
        this.presenter.requestCaptcha();
    }

    @Override
    public final void onError(BaseData baseData, String requestTag) {
        if (!this.presenter.hasDelegate()) {
            return;
        }
        this.presenter.getActivity().dismissPromptDialog();
        if (baseData.code == 400407) {
            // When 400407 arrives without errorExtend, nothing is stored and no countdown starts,
            // but the placeholder image below is still set.
            if (baseData.errorExtend != null) {
                SharedPreferences sharedPreferences = this.presenter.getActivity().getApplicationContext().getSharedPreferences("AccountPrefs", Context.MODE_PRIVATE);
                long endTime = baseData.errorExtend.getEndTime();
                SharedPreferences.Editor editor = sharedPreferences.edit();
                // The end time goes into the AccountPrefs file under key_captcha_limit_bind, and
                // the same value drives the countdown started just after.
                editor.putLong("key_captcha_limit_bind", endTime);
                if (editor != null) {
                    editor.apply();
                }
                this.presenter.startCountdown(baseData.errorExtend.getEndTime());
            }
        } else {
            super.onError(baseData, requestTag);
        }
        ((BindingPhoneActivity) this.presenter.view).captchaCodeInput.setImageResource(R.drawable.xn_reduction);
    }
}
