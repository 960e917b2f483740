/*
 * Handles the captcha reply for email binding. A success stores the ticket on the presenter, where
 * requestEmailCode reads it, and shows the decoded image. An error resets the image to a
 * placeholder drawable. For the lock code with errorExtend present, it also saves the lock end
 * time under key_captcha_limit_bind and starts the presenter's countdown.
 */
package emailbind;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;

import com.syretro.nebula.R;
import com.transsion.xuanniao.account.bind.email.view.BindingEmailActivity;
import com.transsion.xuanniao.account.comm.mvpbase.BaseData;
import com.transsion.xuanniao.account.model.data.CaptchaRes;

import account.network.ApiCallback;

import app.storage.Base64ImageUtil;

public final class CaptchaCallback extends ApiCallback {

    public final EmailPresenter presenter;

    public CaptchaCallback(EmailPresenter presenter, BindingEmailActivity view) {
        super(view, CaptchaRes.class);
        this.presenter = presenter;
    }

    @Override
    public void onSuccess(Object o, String t) {
        CaptchaRes response = (CaptchaRes) o;
        if (presenter.hasDelegate()) {
            presenter.getActivity().dismissPromptDialog();
            // The ticket must be kept because the next code request sends it together with the
            // typed captcha text.
            presenter.captchaTicket = response.getCaptchaTicket();
            Bitmap bitmap = Base64ImageUtil.decodeBase64(response.getCaptchaBase64());
            presenter.getActivity().captchaInput.setImageBitmap(bitmap);
        }
    }

    @Override
    public void onRetry() {
        if (!presenter.hasDelegate()) {
            return;
        }
        presenter.loadCaptcha();
    }

    @Override
    public void onError(BaseData response, String msg) {
        presenter.getActivity().dismissPromptDialog();
        // For this code the base error handling is skipped; without errorExtend nothing is saved
        // and no countdown starts, and only the image is reset below.
        if (response.code == 400407) {
            if (response.errorExtend != null) {
                SharedPreferences sharedPreferences = presenter.getActivity().getApplicationContext().getSharedPreferences("AccountPrefs", Context.MODE_PRIVATE);
                long lockTime = response.errorExtend.getEndTime();
                SharedPreferences.Editor prefEditor = sharedPreferences.edit();
                prefEditor.putLong("key_captcha_limit_bind", lockTime);
                if (prefEditor != null) {
                    prefEditor.apply();
                }
                presenter.startCountdown(response.errorExtend.getEndTime());
            }
        } else {
            super.onError(response, msg);
        }
        // This runs for every error, so a failed load never leaves an earlier captcha image on
        // screen.
        presenter.getActivity().captchaInput.setImageResource(R.drawable.xn_reduction);
    }
}
