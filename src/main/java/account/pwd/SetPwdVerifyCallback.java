/*
 * Handles the reply to the old-password check started by SetPwdPresenter.verifyOldPassword.
 * Success reports 1 to AthenaImpl.verifyPasswordResult and goes straight on to submitting the new
 * password. Failure reports 0 and closes the prompt. It then shows a wrong-password message,
 * stores a wait and counts it down, or defers to ApiCallback.onError.
 */
package account.pwd;

import account.network.ApiCallback;
import android.content.Context;
import android.content.SharedPreferences;

import android.view.View;
import com.syretro.nebula.R;
import com.transsion.xuanniao.account.comm.mvpbase.BaseData;
import com.transsion.xuanniao.account.pwd.view.SetPwdActivity;

import tech.belraria.lib.athena.AthenaImpl;

public final class SetPwdVerifyCallback extends ApiCallback {
   public final SetPwdPresenter presenter;

   public SetPwdVerifyCallback(SetPwdPresenter presenter, SetPwdActivity activity) {
      super(activity, BaseData.class);
      this.presenter = presenter;
   }

   @Override
   public final void onSuccess(Object result, String message) {
      BaseData data = (BaseData) result;
      SetPwdPresenter presenter = this.presenter;
      if (presenter.hasDelegate()) {
         AthenaImpl athena = AthenaImpl.getInstance(presenter.getActivity());
         athena.verifyPasswordResult(1, "");
         ((SetPwdActivity) presenter.view).presenter.submitPassword();
      }
   }

   @Override
   public final void onRetry() {
      SetPwdPresenter presenter = this.presenter;
      if (presenter.hasDelegate()) {
         // A retry repeats only the old-password check, not the submission.
         presenter.verifyOldPassword();
      }
   }

   @Override
   public final void onError(BaseData data, String message) {
      SetPwdPresenter presenter = this.presenter;
      if (presenter.hasDelegate()) {
         AthenaImpl athena = AthenaImpl.getInstance(presenter.getActivity());
         String result = String.valueOf(data);
         athena.verifyPasswordResult(0, result);
         presenter.getActivity().dismissPromptDialog();
         int code = data.code;
         if (code == 400003) {
            SetPwdActivity activity = (SetPwdActivity) presenter.view;
            activity.errorView.setErrorText(activity.getString(R.string.xn_pwd_error));
            activity.errorView.setVisibility(View.VISIBLE);
         } else if (code == 400411) {
            // The wait's end time is saved under key_verify_pwd_limit in AccountPrefs so that it
            // persists, and the countdown then starts from it. Without errorExtend nothing happens
            // beyond the report and the closed prompt.
            if (data.errorExtend != null) {
               SharedPreferences preferences = presenter.getActivity().getApplicationContext().getSharedPreferences("AccountPrefs", Context.MODE_PRIVATE);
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
