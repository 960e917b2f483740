/*
 * Handles the server reply to the password-reset request that SetPwdPresenter.submitPassword sends
 * when flow is 1. Each handler does nothing unless the presenter's hasDelegate() is true.
 * Otherwise it drives SetPwdActivity and reports the outcome through AthenaImpl.resetFinish: 1
 * with an empty text on success, and 0 with the numeric error code on failure. A retry goes back
 * into submitPassword, which builds a new request and a new callback.
 */
package account.pwd;

import account.network.ApiCallback;

import com.syretro.nebula.R;
import com.transsion.xuanniao.account.comm.mvpbase.BaseData;
import com.transsion.xuanniao.account.model.data.BaseEncryptRes;
import com.transsion.xuanniao.account.pwd.view.SetPwdActivity;

import tech.belraria.lib.athena.AthenaImpl;

public final class ResetPwdCallback extends ApiCallback {
   public final SetPwdPresenter presenter;

   public ResetPwdCallback(SetPwdPresenter presenter, SetPwdActivity activity) {
      // The reply body is parsed as BaseEncryptRes, and the parsed object reaches onSuccess as
      // result.
      super(activity, BaseEncryptRes.class);
      this.presenter = presenter;
   }

   @Override
   public final void onSuccess(Object result, String message) {
      BaseEncryptRes response = (BaseEncryptRes) result;
      SetPwdPresenter presenter = this.presenter;
      if (presenter.hasDelegate()) {
         presenter.getActivity().dismissPromptDialog();
         ((SetPwdActivity) presenter.view).onPasswordSaved();
         AthenaImpl athena = AthenaImpl.getInstance(presenter.getActivity());
         athena.resetFinish(1, "");
      }

   }

   /**
    * Resubmits through the presenter, so the password is read and encoded again from the input
    * field at retry time.
    */
   @Override
   public final void onRetry() {
      SetPwdPresenter presenter = this.presenter;
      if (presenter.hasDelegate()) {
         presenter.submitPassword();
      }

   }

   @Override
   public final void onError(BaseData data, String message) {
      SetPwdPresenter presenter = this.presenter;
      if (presenter.hasDelegate()) {
         AthenaImpl athena = AthenaImpl.getInstance(presenter.getActivity());
         int resultCode = data.code;
         String text = String.valueOf(resultCode);
         athena.resetFinish(0, text);
         int code = data.code;
         // Only codes 400009, 400416 and 400108 are handled here, and any other code goes to
         // ApiCallback.onError. For 400009 the format view enters its error state, saving is
         // disabled and the rejected text is kept in originalPassword.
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
