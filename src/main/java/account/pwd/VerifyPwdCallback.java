/*
 * Handles the reply to VerifyPresenter.submit on the password screen. Success reports 1 to
 * AthenaImpl.verifyPasswordResult, closes the prompt, and tells the view, as a PwdVerifyListener,
 * that verification passed. Failure reports 0 and closes the prompt before handling the error
 * code. Nothing runs unless hasDelegate() is true.
 */
package account.pwd;

import account.network.ApiCallback;
import android.content.Context;
import android.content.SharedPreferences;

import android.view.View;
import com.syretro.nebula.R;
import com.transsion.xuanniao.account.comm.mvpbase.BaseData;
import com.transsion.xuanniao.account.pwd.view.VerifyPwdActivity;

import tech.belraria.lib.athena.AthenaImpl;

public final class VerifyPwdCallback extends ApiCallback {
   public final VerifyPresenter presenter;

   public VerifyPwdCallback(VerifyPresenter presenter, VerifyPwdActivity activity) {
      super(activity, BaseData.class);
      this.presenter = presenter;
   }

   @Override
   public final void onSuccess(Object result, String message) {
      BaseData data = (BaseData) result;
      VerifyPresenter presenter = this.presenter;
      if (presenter.hasDelegate()) {
         AthenaImpl athena = AthenaImpl.getInstance(presenter.getVerifyPwdActivity());
         athena.verifyPasswordResult(1, "");
         presenter.getVerifyPwdActivity().dismissPromptDialog();
         ((PwdVerifyListener) presenter.view).onSuccess();
      }

   }

   @Override
   public final void onRetry() {
      VerifyPresenter presenter = this.presenter;
      if (presenter.hasDelegate()) {
         // A retry goes through submit, which reads and encodes the password field again.
         presenter.submit();
      }

   }

   @Override
   public final void onError(BaseData data, String message) {
      VerifyPresenter presenter = this.presenter;
      if (presenter.hasDelegate()) {
         AthenaImpl athena = AthenaImpl.getInstance(presenter.getVerifyPwdActivity());
         String result = String.valueOf(data);
         athena.verifyPasswordResult(0, result);
         presenter.getVerifyPwdActivity().dismissPromptDialog();
         int code = data.code;
         // Code 400003 shows the wrong-password text and tags errorView with the entered password.
         // Code 400411 with errorExtend saves the end time under key_verify_pwd_limit and starts
         // the countdown. Any other code goes to ApiCallback.onError.
         if (code == 400003) {
            VerifyPwdActivity activity = (VerifyPwdActivity) presenter.view;
            activity.errorView.setErrorText(activity.getString(R.string.xn_pwd_error));
            activity.errorView.setVisibility(View.VISIBLE);
            activity.errorView.setTag(R.id.passwordInput, activity.passwordInput.getText());
         } else if (code == 400411) {
            // Without errorExtend, a 400411 reply produces only the report and the closed prompt.
            if (data.errorExtend != null) {
               SharedPreferences preferences = presenter.getVerifyPwdActivity().getApplicationContext().getSharedPreferences("AccountPrefs", Context.MODE_PRIVATE);
               long endTime = data.errorExtend.getEndTime();
               SharedPreferences.Editor editor = preferences.edit();
               editor.putLong("key_verify_pwd_limit", endTime);
               if (editor != null) {
                  editor.apply();
               }

               presenter.startCountdown(data.errorExtend.getEndTime());
            }
         } else {
            super.onError(data, message);
         }
      }

   }
}
