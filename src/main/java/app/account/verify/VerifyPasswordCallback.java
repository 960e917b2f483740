/*
 * Receives the server reply to submitPassword for its controller. Success logs the result, closes
 * the loading prompt and reloads account info. Failure logs the code, then shows a wrong-password
 * error, records a lock, or falls back to the base handling, and finally reshows the password
 * dialog with focus.
 */
package app.account.verify;

import android.app.Activity;

import account.network.ApiCallback;

import android.view.View;
import app.account.ui.PersonInfoHolder;

import app.prefs.PreferenceHelper;

import com.syretro.nebula.R;
import com.transsion.xuanniao.account.comm.mvpbase.BaseActivity;
import com.transsion.xuanniao.account.comm.mvpbase.BaseData;
import com.transsion.xuanniao.account.comm.widget.ErrorView;
import com.transsion.xuanniao.account.comm.widget.PasswordInput;
import com.transsion.xuanniao.account.model.data.BaseEncryptRes;

import tech.belraria.lib.athena.AthenaImpl;

public final class VerifyPasswordCallback extends ApiCallback {

  public final AccountSecurityController controller;

  @Override
  public final void onRetry() {
    AccountSecurityController controller = this.controller;
    // A retry resends only while the controller still has a host activity.
    if ((Activity) controller.hostActivity == null) {
      return;
    }
    controller.submitPassword();
  }

  @Override
  public final void onSuccess(Object response, String requestTag) {
    AccountSecurityController controller = this.controller;
    Activity activity = (Activity) controller.hostActivity;
    if (activity != null) {
      AthenaImpl.getInstance(activity).verifyPasswordResult(1, "");
      ((BaseActivity) ((Activity) controller.hostActivity)).dismissPromptDialog();
      // accountIdInput is read as a PersonInfoHolder; the reload is skipped when it is null.
      PersonInfoHolder showPersonInfoDialog = ((PersonInfoHolder) controller.accountIdInput);
      if (showPersonInfoDialog != null) {
        showPersonInfoDialog.activity.presenter.loadAccountInfo("");
      }
    }
  }

  @Override
  public final void onError(BaseData baseData, String requestTag) {
    AccountSecurityController controller = this.controller;

    Activity activity = (Activity) controller.hostActivity;
    if (activity == null) {
      return;
    }
    // Failure is reported as 0 with the numeric error code as text, while success uses 1 and an
    // empty string.
    AthenaImpl.getInstance(activity).verifyPasswordResult(0, String.valueOf(baseData.code));
    ((BaseActivity) ((Activity) controller.hostActivity)).dismissPromptDialog();
    int code = baseData.code;
    if (code == 400003) {
      // Wrong password: remember the rejected text so the error stays visible until it changes
      ((ErrorView) controller.errorView).setVisibility(View.VISIBLE);
      ((ErrorView) controller.errorView).setErrorText(((Activity) controller.hostActivity).getString(R.string.xn_pwd_error));

      ((ErrorView) controller.errorView).setTag(R.id.passwordInput, ((PasswordInput) controller.passwordInput).getText());
    } else if (code == 400411) {
      // Too many attempts: persist the lock end time and start the countdown
      if (baseData.errorExtend != null) {
        // Stored under key_verify_pwd_limit, the key showVerifyPasswordDialog reads to resume a
        // lock when reopened.
        PreferenceHelper h = PreferenceHelper.getInstance((Activity) controller.hostActivity);
        h.putLong(baseData.errorExtend.getEndTime().longValue(), "key_verify_pwd_limit");
        h.apply();
        controller.startLockCountdown(baseData.errorExtend.getEndTime().longValue());
      }
    } else {
      // Any other code gets ApiCallback's default error handling.
      super.onError(baseData, requestTag);
    }
    // Runs after every branch and needs accountIdInput to hold a PersonInfoHolder; the dialog was
    // dismissed on confirm, so this brings it back through the holder's model.
    PersonInfoHolder showPersonInfoDialog = ((PersonInfoHolder) controller.accountIdInput);
    showPersonInfoDialog.model.showVerifyPasswordDialog(showPersonInfoDialog.activity);
    ((PasswordInput) showPersonInfoDialog.model.passwordInput).getEdit().requestFocus();
  }

  public VerifyPasswordCallback(AccountSecurityController controller, Activity activity) {
    // Replies are parsed as BaseEncryptRes.
    super(activity, BaseEncryptRes.class);
    this.controller = controller;
  }
}
