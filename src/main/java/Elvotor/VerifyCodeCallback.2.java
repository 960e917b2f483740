package Elvotor;

import account.network.ApiCallback;
import com.syretro.nebula.R;
import com.transsion.xuanniao.account.comm.mvpbase.BaseData;
import com.transsion.xuanniao.account.model.data.VerifyCodeRes;
import com.transsion.xuanniao.account.verify.view.VerifyAccountActivity;

/**
 * Callback for the code check; on success it closes the activity with a result.
 */
public final class VerifyCodeCallback extends ApiCallback {
  public final VerifyAccountPresenter owner;
  
  public VerifyCodeCallback(VerifyAccountPresenter presenter, VerifyAccountActivity activity) {
    super(activity, VerifyCodeRes.class);
    this.owner = presenter;
  }
  
  @Override
  public final void onSuccess(Object result, String message) {
    VerifyAccountPresenter verifyAccountPresenter = this.owner;
    if (!verifyAccountPresenter.hasDelegate())
      return; 
    verifyAccountPresenter.getActivity().hideLoading();
    VerifyAccountActivity activity = (VerifyAccountActivity)(VerifyView)verifyAccountPresenter.delegate;
    // -1 is Activity.RESULT_OK, which tells the caller that verification passed.
    activity.setResult(-1);
    activity.finish();
  }
  
  @Override
  public final void onFinish() {
    VerifyAccountPresenter verifyAccountPresenter = this.owner;
    if (!verifyAccountPresenter.hasDelegate())
      return; 
    verifyAccountPresenter.verifyCode();
  }
  
  @Override
  public final void onError(BaseData data, String message) {
    VerifyAccountPresenter verifyAccountPresenter = this.owner;
    if (!verifyAccountPresenter.hasDelegate())
      return; 
    verifyAccountPresenter.getActivity().hideLoading();
    // Only 400100 gets the inline error view; every other code goes to the base handler.
    switch (data.code) {
      default:
        super.onError(data, message);
        break;
      case 400100:
        VerifyAccountActivity verifyAccountActivity = (VerifyAccountActivity)(VerifyView)verifyAccountPresenter.delegate;
        message = verifyAccountActivity.getString(R.string.xn_code_error);
        verifyAccountActivity.errorView.setErrorText(message);
        verifyAccountActivity.errorView.setVisibility(0);
        // The error view is tagged with the code text that was rejected, keyed by the smsCodeInput
        // id.
        verifyAccountActivity.errorView.setTag(R.id.smsCodeInput, verifyAccountActivity.smsCodeInput.getText());
        break;
    } 
  }
}
