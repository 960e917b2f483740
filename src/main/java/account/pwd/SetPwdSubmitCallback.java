/*
 * Handles the reply to a new-password submission, mirroring ResetPwdCallback except that
 * AthenaImpl.resetFinish is reported only when the presenter's flow is 1. Every handler does
 * nothing unless hasDelegate() is true. Success closes the prompt and calls onPasswordSaved, and a
 * retry goes back through submitPassword.
 */
package account.pwd;

import account.network.ApiCallback;

import com.syretro.nebula.R;
import com.transsion.xuanniao.account.comm.mvpbase.BaseData;
import com.transsion.xuanniao.account.model.data.BaseEncryptRes;
import com.transsion.xuanniao.account.pwd.view.SetPwdActivity;

import tech.belraria.lib.athena.AthenaImpl;

public final class SetPwdSubmitCallback extends ApiCallback {
   public final SetPwdPresenter presenter;

   public SetPwdSubmitCallback(SetPwdPresenter presenter, SetPwdActivity activity) {
      super(activity, BaseEncryptRes.class);
      this.presenter = presenter;
   }

   @Override
   public final void onSuccess(Object result, String message) {
      BaseEncryptRes response = (BaseEncryptRes) result;
      SetPwdPresenter presenter = this.presenter;
      if (presenter.hasDelegate()) {
         presenter.getActivity().dismissPromptDialog();
         SetPwdActivity activity = (SetPwdActivity) presenter.view;
         activity.onPasswordSaved();
         // Only the reset flow reports completion; with flow 0, for example, the password is saved
         // and nothing is reported.
         if (presenter.flow == 1) {
            AthenaImpl athena = AthenaImpl.getInstance(presenter.getActivity());
            athena.resetFinish(1, "");
         }
      }

   }

   @Override
   public final void onRetry() {
      SetPwdPresenter presenter = this.presenter;
      if (presenter.hasDelegate()) {
         // submitPassword reads flow again and builds a new callback, which is a ResetPwdCallback
         // when flow is 1.
         presenter.submitPassword();
      }

   }

   @Override
   public final void onError(BaseData data, String message) {
      SetPwdPresenter presenter = this.presenter;
      if (presenter.hasDelegate()) {
         // The failure report carries the numeric code as text; for example, code 400416 is
         // reported as "400416".
         if (presenter.flow == 1) {
            AthenaImpl athena = AthenaImpl.getInstance(presenter.getActivity());
            int resultCode = data.code;
            String result = String.valueOf(resultCode);
            athena.resetFinish(0, result);
         }

         String text;
         int code = data.code;
         // Codes not listed here fall through to ApiCallback.onError. For 400009, the entered text
         // is saved as originalPassword after the save button is disabled.
         if (code == 400009) {
            presenter.getActivity().dismissPromptDialog();
            SetPwdActivity activity = (SetPwdActivity) presenter.view;
            activity.formatView.setError(1);
            activity.findViewById(R.id.savePwdBtn).setEnabled(false);
            activity.originalPassword = activity.newPwdInput.getText();
         } else if (code == 400416) {
            presenter.getActivity().dismissPromptDialog();
            text = presenter.getActivity().getString(R.string.xn_pwd_too_weak);
            presenter.getActivity().showToast(text);
         } else if (code == 400108) {
            presenter.getActivity().dismissPromptDialog();
            text = presenter.getActivity().getString(R.string.xn_frequent_operation_pwd);
            presenter.getActivity().showToast(text);
         } else {
            super.onError(data, message);
         }
      }

   }
}
