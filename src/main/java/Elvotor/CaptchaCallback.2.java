package Elvotor;

import android.content.Context;
import android.content.SharedPreferences;

import account.network.ApiCallback;
import com.syretro.nebula.R;
import com.transsion.xuanniao.account.comm.mvpbase.BaseData;
import com.transsion.xuanniao.account.model.data.CaptchaRes;
import com.transsion.xuanniao.account.verify.view.VerifyAccountActivity;
import app.storage.Base64ImageUtil;

/**
 * Callback for captcha requests; every handler returns early once the presenter has no delegate,
 * so nothing touches a view after it is gone.
 */
public final class CaptchaCallback extends ApiCallback {
  public final VerifyAccountPresenter owner;
  
  public CaptchaCallback(VerifyAccountPresenter presenter, VerifyAccountActivity activity) {
    super(activity, CaptchaRes.class);
    this.owner = presenter;
  }
  
  @Override
  public final void onSuccess(Object result, String message) {
    CaptchaRes data = (CaptchaRes) result;
    VerifyAccountPresenter verifyAccountPresenter = this.owner;
    if (!verifyAccountPresenter.hasDelegate())
      return; 
    verifyAccountPresenter.getActivity().hideLoading();
    // The ticket must be stored with the image, because sendCode sends it back together with the
    // typed captcha text.
    verifyAccountPresenter.captchaTicket = data.getCaptchaTicket();
    ((VerifyAccountActivity)(VerifyView)verifyAccountPresenter.delegate).captchaInput.setImageBitmap(Base64ImageUtil.decodeBase64(data.getCaptchaBase64()));
  }
  
  @Override
  public final void onFinish() {
    VerifyAccountPresenter verifyAccountPresenter = this.owner;
    if (!verifyAccountPresenter.hasDelegate())
      return; 
    verifyAccountPresenter.loadCaptcha();
  }
  
  @Override
  public final void onError(BaseData data, String message) {
    VerifyAccountPresenter verifyAccountPresenter = this.owner;
    if (!verifyAccountPresenter.hasDelegate())
      return; 
    verifyAccountPresenter.getActivity().hideLoading();
    if (data.code == 400407) {
      if (data.errorExtend != null) {
        Context context = (verifyAccountPresenter.getActivity()).getApplicationContext();
        String str = "AccountPrefs";
        SharedPreferences sp = context.getSharedPreferences(str, 0);
        // getEndTime is unboxed for putLong, so it must be non-null whenever errorExtend is
        // present.
        long l = data.errorExtend.getEndTime();
        SharedPreferences.Editor editor = sp.edit();
        String str1 = "key_captcha_limit_verify";
        editor.putLong(str1, l);
        if (editor != null)
          editor.apply(); 
        // The same end time is saved and counted down, so the stored value and the running
        // countdown agree.
        verifyAccountPresenter.startCountdown(data.errorExtend.getEndTime().longValue());
      } 
    } else {
      super.onError(data, message);
    } 
    ((VerifyAccountActivity)(VerifyView)verifyAccountPresenter.delegate).captchaInput.setImageResource(R.drawable.xn_reduction);
  }
}
