/*
 * Handles the captcha-image reply for three verification pages, routing onSuccess, onRetry and
 * onError by the presenter's runtime type to a matching private handler. On success the loading
 * prompt closes, the presenter's captchaTicket is replaced, and the Base64 image is decoded into
 * the page's captchaInput. On retry each presenter's own reload method runs. On error, code 400407
 * with an end time saves that time in AccountPrefs and starts the presenter's countdown. Other
 * codes go to the base handler. In both error cases captchaInput is then reset to the xn_reduction
 * drawable.
 */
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
import com.transsion.xuanniao.account.verify.view.VerifyAccountActivity;
import com.transsion.xuanniao.account.verify.view.VerifyEmailActivity;
import com.transsion.xuanniao.account.verify.view.VerifyPhoneActivity;

/**
 * The answer of a verification step for the e-mail (VerifyPresenter), account (VerifyAccountPresenter)
 * and phone (VerifyPhonePresenter) verification pages; each handler does nothing once the page is
 * detached.
 */
public final class CaptchaCallback extends ApiCallback {
    /** A VerifyPresenter, VerifyAccountPresenter or VerifyPhonePresenter. */
    public final Object presenter;

    /**
     * Each constructor hands the page activity and CaptchaRes.class to ApiCallback, and onSuccess
     * later casts the response to that type.
     */
    public CaptchaCallback(VerifyPresenter presenter, VerifyEmailActivity activity) {
        super(activity, CaptchaRes.class);
        this.presenter = presenter;
    }

    public CaptchaCallback(VerifyAccountPresenter presenter, VerifyAccountActivity activity) {
        super(activity, CaptchaRes.class);
        this.presenter = presenter;
    }

    public CaptchaCallback(VerifyPhonePresenter presenter, VerifyPhoneActivity activity) {
        super(activity, CaptchaRes.class);
        this.presenter = presenter;
    }

    /**
     * The first matching instanceof test picks the handler, and the constructors only ever store
     * one of these three presenter types.
     */
    @Override
    public final void onSuccess(Object response, String tag) {
        if (this.presenter instanceof VerifyPresenter) {
            onSuccessEmail(response, tag);
        } else if (this.presenter instanceof VerifyAccountPresenter) {
            onSuccessAccount(response, tag);
        } else if (this.presenter instanceof VerifyPhonePresenter) {
            onSuccessPhone(response, tag);
        }
    }

    private void onSuccessEmail(Object response, String tag) {
        CaptchaRes captchaRes = (CaptchaRes) response;
        VerifyPresenter verifyPresenter = ((VerifyPresenter) this.presenter);
        // Returning here leaves captchaTicket untouched, so a reply arriving after detachment
        // changes no presenter state.
        if (!verifyPresenter.hasDelegate()) {
            return;
        }
        verifyPresenter.getVerifyEmailActivity().dismissPromptDialog();
        // The ticket and the image come from the same response, so the stored ticket belongs to
        // the picture the user is shown.
        verifyPresenter.captchaTicket = captchaRes.getCaptchaTicket();
        Object iView = verifyPresenter.view;
        String base64 = captchaRes.getCaptchaBase64();
        Bitmap bitmap = Base64ImageUtil.decodeBase64(base64);
        VerifyEmailActivity verifyEmailActivity = (VerifyEmailActivity) iView;
        verifyEmailActivity.captchaInput.setImageBitmap(bitmap);
    }

    /**
     * Follows the same steps as the email handler, but reaches the activity through getActivity
     * and sets the decoded image in one chained call.
     */
    private void onSuccessAccount(Object result, String tag) {
    CaptchaRes data = (CaptchaRes) result;
    VerifyAccountPresenter verifyAccountPresenter = ((VerifyAccountPresenter) this.presenter);
    if (!verifyAccountPresenter.hasDelegate())
      return; 
    verifyAccountPresenter.getActivity().dismissPromptDialog();
    verifyAccountPresenter.captchaTicket = data.getCaptchaTicket();
    ((VerifyAccountActivity)verifyAccountPresenter.view).captchaInput.setImageBitmap(Base64ImageUtil.decodeBase64(data.getCaptchaBase64()));
    }

    private void onSuccessPhone(Object result, String tag) {
        CaptchaRes captchaRes = (CaptchaRes) result;
        VerifyPhonePresenter verifyPhonePresenter = ((VerifyPhonePresenter) this.presenter);
        // Wraps its work in the positive hasDelegate check instead of returning early; the result
        // matches the other two handlers.
        if (verifyPhonePresenter.hasDelegate()) {
            verifyPhonePresenter.getActivity().dismissPromptDialog();
            ((VerifyPhonePresenter) this.presenter).captchaTicket = captchaRes.getCaptchaTicket();
            VerifyPhoneActivity activity = (VerifyPhoneActivity) ((VerifyPhonePresenter) this.presenter).view;
            Bitmap bitmap = Base64ImageUtil.decodeBase64(captchaRes.getCaptchaBase64());
            activity.captchaInput.setImageBitmap(bitmap);
        }
    }

    /**
     * Retries go through different presenter methods: resendEmailCode for email, loadCaptcha for
     * account and requestCaptcha for phone.
     */
    @Override
    public final void onRetry() {
        if (this.presenter instanceof VerifyPresenter) {
            onRetryEmail();
        } else if (this.presenter instanceof VerifyAccountPresenter) {
            onRetryAccount();
        } else if (this.presenter instanceof VerifyPhonePresenter) {
            onRetryPhone();
        }
    }

    private void onRetryEmail() {
        VerifyPresenter verifyPresenter = ((VerifyPresenter) this.presenter);
        if (!verifyPresenter.hasDelegate()) {
            return;
        }
        verifyPresenter.resendEmailCode();
    }

    private void onRetryAccount() {
    VerifyAccountPresenter verifyAccountPresenter = ((VerifyAccountPresenter) this.presenter);
    if (!verifyAccountPresenter.hasDelegate())
      return; 
    verifyAccountPresenter.loadCaptcha();
    }

    private void onRetryPhone() {
        VerifyPhonePresenter verifyPhonePresenter = ((VerifyPhonePresenter) this.presenter);
        if (!verifyPhonePresenter.hasDelegate()) {
            return;
        }
        verifyPhonePresenter.requestCaptcha();
    }

    @Override
    public final void onError(BaseData data, String tag) {
        if (this.presenter instanceof VerifyPresenter) {
            onErrorEmail(data, tag);
        } else if (this.presenter instanceof VerifyAccountPresenter) {
            onErrorAccount(data, tag);
        } else if (this.presenter instanceof VerifyPhonePresenter) {
            onErrorPhone(data, tag);
        }
    }

    /**
     * The prompt is dismissed before the code is examined, so it closes for every error code.
     */
    private void onErrorEmail(BaseData baseData, String tag) {
        VerifyPresenter verifyPresenter = ((VerifyPresenter) this.presenter);
        if (!verifyPresenter.hasDelegate()) {
            return;
        }
        verifyPresenter.getVerifyEmailActivity().dismissPromptDialog();
        // Only code 400407 is handled here. If errorExtend is null, nothing is saved and no
        // countdown starts, but the captcha view is still reset afterwards.
        if (baseData.code == 400407) {
            if (baseData.errorExtend != null) {
                SharedPreferences sharedPreferences = verifyPresenter.getVerifyEmailActivity().getApplicationContext().getSharedPreferences("AccountPrefs", Context.MODE_PRIVATE);
                // getEndTime returns a boxed Long that is unboxed here, so a null end time would
                // throw NullPointerException.
                long endTime = baseData.errorExtend.getEndTime().longValue();
                SharedPreferences.Editor edit = sharedPreferences.edit();
                // The email and phone handlers both write key_captcha_limit_reset_pwd, so they
                // share one stored limit. The account handler writes key_captcha_limit_verify
                // instead.
                edit.putLong("key_captcha_limit_reset_pwd", endTime);
                if (edit != null) {
                    edit.apply();
                }
                // The countdown gets the same end time that was just saved.
                verifyPresenter.startCountdown(baseData.errorExtend.getEndTime().longValue());
            }
        } else {
            // Every code other than 400407 falls back to the base ApiCallback error handling
            // before the image reset.
            super.onError(baseData, tag);
        }
        ((VerifyEmailActivity) ( verifyPresenter.view)).captchaInput.setImageResource(R.drawable.xn_reduction);
    }

    private void onErrorAccount(BaseData data, String tag) {
    VerifyAccountPresenter verifyAccountPresenter = ((VerifyAccountPresenter) this.presenter);
    if (!verifyAccountPresenter.hasDelegate())
      return; 
    verifyAccountPresenter.getActivity().dismissPromptDialog();
    if (data.code == 400407) {
      if (data.errorExtend != null) {
        Context context = (verifyAccountPresenter.getActivity()).getApplicationContext();
        String prefsName = "AccountPrefs";
        SharedPreferences sp = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        long l = data.errorExtend.getEndTime();
        SharedPreferences.Editor editor = sp.edit();
        // The account page keeps its limit under its own key, apart from the email and phone
        // pages.
        String limitKey = "key_captcha_limit_verify";
        editor.putLong(limitKey, l);
        if (editor != null)
          editor.apply(); 
        verifyAccountPresenter.startCountdown(data.errorExtend.getEndTime().longValue());
      } 
    } else {
      super.onError(data, tag);
    } 
    ((VerifyAccountActivity)verifyAccountPresenter.view).captchaInput.setImageResource(R.drawable.xn_reduction);
    }

    private void onErrorPhone(BaseData baseData, String tag) {
        VerifyPhonePresenter verifyPhonePresenter = ((VerifyPhonePresenter) this.presenter);
        if (!verifyPhonePresenter.hasDelegate()) {
            return;
        }
        verifyPhonePresenter.getActivity().dismissPromptDialog();
        int i = baseData.code;
        // Same branching as the email handler: 400407 with errorExtend saves the end time and
        // starts the countdown, and any other code goes to the base handler.
        if (i == 400407) {
            if (baseData.errorExtend != null) {
                SharedPreferences sharedPreferences = ((VerifyPhonePresenter) this.presenter).getActivity().getApplicationContext().getSharedPreferences("AccountPrefs", Context.MODE_PRIVATE);
                long endTime = baseData.errorExtend.getEndTime();
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putLong("key_captcha_limit_reset_pwd", endTime);
                if (editor != null) {
                    editor.apply();
                }
                ((VerifyPhonePresenter) this.presenter).startCountdown(baseData.errorExtend.getEndTime().longValue());
            }
        } else {
            super.onError(baseData, tag);
        }
        ((VerifyPhoneActivity) ((VerifyPhonePresenter) this.presenter).view).captchaInput.setImageResource(R.drawable.xn_reduction);
    }

}
