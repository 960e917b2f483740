package Elvotor;

import android.content.SharedPreferences;

import account.network.ApiCallback;
import com.syretro.nebula.R;
import com.transsion.widgetslib.dialog.PromptDialog;
import com.transsion.widgetslib.dialog.PromptParams;
import com.transsion.xuanniao.account.comm.mvpbase.BaseData;
import com.transsion.xuanniao.account.model.data.AcquireCodeRes;
import com.transsion.xuanniao.account.verify.view.VerifyAccountActivity;

/**
 * Callback for the send-code request; on success it saves the send time and the ticket that
 * verifyCode needs.
 */
public final class SendCodeCallback extends ApiCallback {
  public final VerifyAccountPresenter owner;
  
  public SendCodeCallback(VerifyAccountPresenter presenter, VerifyAccountActivity activity) {
    super(activity, AcquireCodeRes.class);
    this.owner = presenter;
  }
  
  @Override
  public final void onSuccess(Object result, String message) {
    AcquireCodeRes data = (AcquireCodeRes) result;
    VerifyAccountPresenter verifyAccountPresenter = this.owner;
    if (!verifyAccountPresenter.hasDelegate())
      return; 
    verifyAccountPresenter.getActivity().hideLoading();
    VerifyAccountActivity activity = (VerifyAccountActivity)(VerifyView)verifyAccountPresenter.delegate;
    String str1 = activity.getString(R.string.xn_sent);
    activity.showToast(str1);
    activity.smsCodeInput.clearInput();
    activity.smsCodeInput.moveCursorToEnd();
    // Get-code stays disabled after a successful send; nothing in this callback turns it back on.
    activity.smsCodeInput.setGetCodeEnable(false);
    String str = "AccountPrefs";
    SharedPreferences sp = activity.getApplicationContext().getSharedPreferences(str, 0);
    // The send time is written in milliseconds under key_verify_account in AccountPrefs.
    long l = System.currentTimeMillis();
    String key = "key_verify_account";
    SharedPreferences.Editor editor = sp.edit();
    editor.putLong(key, l);
    editor.apply();
    // Replaces any earlier ticket, so verifyCode always uses the ticket from the latest successful
    // send.
    verifyAccountPresenter.ticket = data.getTicket();
  }
  
  @Override
  public final void onFinish() {
    VerifyAccountPresenter verifyAccountPresenter = this.owner;
    if (!verifyAccountPresenter.hasDelegate())
      return; 
    verifyAccountPresenter.sendCode();
  }
  
  @Override
  public final void onError(BaseData data, String message) {
    VerifyAccountPresenter verifyAccountPresenter = this.owner;
    if (!verifyAccountPresenter.hasDelegate())
      return; 
    verifyAccountPresenter.getActivity().hideLoading();
    VerifyAccountActivity verifyAccountActivity = (VerifyAccountActivity)(VerifyView)verifyAccountPresenter.delegate;
    // The default, 400000 and 400100 branches all call loadCaptcha, which fetches a new image and
    // replaces captchaTicket. The two dialog branches do not.
    switch (data.code) {
      default:
        super.onError(data, message);
        verifyAccountPresenter.loadCaptcha();
        break;
      case 400000:
        verifyAccountActivity.onParamError();
        verifyAccountPresenter.loadCaptcha();
        break;
      case 400100:
        message = verifyAccountActivity.getString(R.string.xn_captcha_error);
        verifyAccountActivity.errorView.setErrorText(message);
        verifyAccountActivity.errorView.setVisibility(0);
        // The error view is tagged with the captcha text that was rejected, keyed by the
        // captchaInput id.
        verifyAccountActivity.errorView.setTag(R.id.captchaInput, verifyAccountActivity.captchaInput.getText());
        verifyAccountPresenter.loadCaptcha();
        break;
      // 400409 and 400408 differ only in the dialog message. The confirm button has no listener,
      // so it only dismisses the dialog.
      case 400409: {
        PromptDialog.Builder builder = new PromptDialog.Builder(verifyAccountActivity, R.style.dialog_soft_input);
        String title = verifyAccountActivity.getString(R.string.xn_frequent_operation);
        PromptParams params = builder.P;
        params.mTitle = title;
        params.mMessage = verifyAccountActivity.getString(R.string.xn_limit_month);
        builder.setPositiveButton(verifyAccountActivity.getString(R.string.xn_confirm), null);
        builder.show();
        break;
      }
      case 400408: {
        PromptDialog.Builder builder = new PromptDialog.Builder(verifyAccountActivity, R.style.dialog_soft_input);
        String title = verifyAccountActivity.getString(R.string.xn_frequent_operation);
        PromptParams params = builder.P;
        params.mTitle = title;
        params.mMessage = verifyAccountActivity.getString(R.string.xn_limit_day);
        builder.setPositiveButton(verifyAccountActivity.getString(R.string.xn_confirm), null);
        builder.show();
        break;
      }
    } 
  }
}
