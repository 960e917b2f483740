/*
 * Processes a picture-captcha response for the login screen: it stores the ticket and code on the
 * presenter, shows the decoded image, and refreshes the login and get-code buttons. If the request
 * was tagged "getCode" while the presenter is in password mode, an SMS code request follows at
 * once. Error code 400407 clears the stored code; when the server sends an end time, that time is
 * persisted and an expiry is scheduled. Every error that passes the delegate check ends by
 * resetting the captcha image to a default drawable. Retry reissues presenter.requestAction with
 * the retry tag given at construction.
 */
package account.login;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;

import com.syretro.nebula.R;
import com.transsion.xuanniao.account.comm.mvpbase.BaseData;
import com.transsion.xuanniao.account.login.view.LoginActivity;
import com.transsion.xuanniao.account.model.data.CaptchaRes;

import app.storage.Base64ImageUtil;

import account.network.ApiCallback;

import tech.belraria.lib.athena.AthenaImpl;

public final class CaptchaCallback extends ApiCallback {
    public final LoginPresenter presenter;
    /**
     * Tag passed back to requestAction on retry; it is separate from the tag the base class
     * receives.
     */
    public final String retryTag;

    public CaptchaCallback(LoginPresenter presenter, LoginActivity activity, String tag, String retry) {
        super(activity, CaptchaRes.class, tag);
        this.presenter = presenter;
        this.retryTag = retry;
    }

    @Override
    public final void onSuccess(Object data, String tag) {
        CaptchaRes res = (CaptchaRes) data;
        if (!presenter.hasDelegate()) return;
        presenter.getActivity().dismissPromptDialog();
        if (res != null) {
            // Ticket and code are stored on the presenter before the SMS request below is started.
            presenter.captchaTicket = res.getCaptchaTicket();
            presenter.captchaCode = res.getCaptchaCode();
            if ("getCode".equals(tag) && presenter.usePassword) {
                presenter.getSmsCode();
            }
            LoginActivity loginActivity = (LoginActivity)presenter.view;
            String captchaCode = res.getCaptchaCode();
            Bitmap image = Base64ImageUtil.decodeBase64(res.getCaptchaBase64());
            loginActivity.captchaCodeInput.setImageBitmap(image);
            // An empty captcha code shows the captcha input; a non-empty one hides it.
            if (TextUtils.isEmpty(captchaCode)) {
                loginActivity.captchaCodeInput.setVisibility(View.VISIBLE);
            } else {
                loginActivity.captchaCodeInput.setVisibility(View.GONE);
            }
            // Reads the captcha code through the activity's presenter field; the pic_verify_show
            // event is tracked only when that code is null.
            if (loginActivity.presenter.captchaCode == null) {
                AthenaImpl.getInstance(loginActivity).trackAccountEvent(null, "pic_verify_show");
            }
            loginActivity.updateLoginButton();
            loginActivity.updateGetCodeState();
            // A successful fetch resets the code retry counter to zero.
            presenter.codeRetryCount = 0;
        }
    }

    @Override
    public final void onRetry() {
        if (!presenter.hasDelegate()) return;
        presenter.requestAction(retryTag);
    }

    @Override
    public final void onError(BaseData baseData, String extend) {
        if (!presenter.hasDelegate()) return;
        presenter.getActivity().dismissPromptDialog();
        if (baseData.code == 400407) {
            presenter.captchaCode = null;
            if (baseData.errorExtend != null) {
                SharedPreferences prefs = presenter.getActivity().getApplicationContext()
                        .getSharedPreferences("AccountPrefs", Context.MODE_PRIVATE);
                // The end time is saved under key_captcha_limit_login in AccountPrefs, then also
                // passed to scheduleExpiry.
                long endTime = baseData.errorExtend.getEndTime();
                SharedPreferences.Editor editor = prefs.edit();
                editor.putLong("key_captcha_limit_login", endTime);
                if (editor != null) {
                    editor.apply();
                }
                presenter.scheduleExpiry(baseData.errorExtend.getEndTime());
            }
        } else {
            super.onError(baseData, extend);
        }
        ((LoginActivity)presenter.view).captchaCodeInput.setImageResource(R.drawable.xn_reduction);
    }
}
