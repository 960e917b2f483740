/*
 * Drives the set-password screen: it can check the old password, then submits the new one, and it
 * runs a countdown when the server imposes a wait. verifyOldPassword sends the encoded old
 * password, and on success SetPwdVerifyCallback has the activity's presenter call submitPassword.
 * When flow is 1, submitPassword sends a reset request carrying email, phone, ticket and
 * verificationCode, which must already be set. For any other flow it sends a plain new-password
 * submission. An exception raised while sending closes the prompt and shows a network-unavailable
 * toast.
 */
package account.pwd;

import app.storage.PasswordEncoder;

import account.helper.PasswordHelper;

import app.support.MultiRoleHandler;
import app.ui.listeners.CountdownHelper;

import com.syretro.nebula.R;
import com.transsion.xuanniao.account.model.data.ResetPwdReq;
import com.transsion.xuanniao.account.pwd.view.SetPwdActivity;

import com.transsion.xuanniao.account.comm.mvpbase.BasePresenter;

public final class SetPwdPresenter extends BasePresenter {
   public PasswordHelper api;
   public CountdownHelper countdownTimer;
   public String email;
   /**
    * A value of 1 selects the reset path in submitPassword and the completion report in
    * SetPwdSubmitCallback; any other value selects the plain submission.
    */
   public int flow;
   public String phone;
   public String ticket;
   public String verificationCode;

   /**
    * endTime is an absolute epoch-millisecond time. For example, endTime = now + 30000 gives a
    * 30000 ms countdown, while an endTime in the past leaves any running timer untouched.
    */
   public final void startCountdown(long endTime) {
      long remaining = endTime - System.currentTimeMillis();
      if (remaining > 0L) {
         CountdownHelper timer = this.countdownTimer;
         // Cancelling first keeps only one countdown running when a new wait arrives.
         if (timer != null) {
            timer.cancel();
         }

         CountdownHelper newTimer = new CountdownHelper(new MultiRoleHandler(this, 3));
         this.countdownTimer = newTimer;
         newTimer.intervalMillis = remaining;
         newTimer.start();
      }

   }

   public final SetPwdActivity getActivity() {
      return (SetPwdActivity) this.view;
   }

   public final void submitPassword() {
      int flow = this.flow;
      PasswordHelper api = this.api;
      if (flow == 1) {
         try {
            if (this.hasDelegate()) {
               this.getActivity().showPrompt(this.getActivity().getString(R.string.xn_loading));
               ResetPwdReq request = new ResetPwdReq();
               request.email = this.email;
               request.phone = this.phone;
               request.ticket = this.ticket;
               request.verificationCode = this.verificationCode;
               // The new password is encoded with PasswordEncoder before it goes on the request;
               // an exception here lands in the catch below, just like a network failure.
               request.password = PasswordEncoder.encode(((SetPwdActivity) this.view).newPwdInput.getText());
               SetPwdActivity activity = this.getActivity();
               ResetPwdCallback callback = new ResetPwdCallback(this, this.getActivity());
               api.resetPassword(activity, request, callback);
            }
         } catch (Exception e) {
            e.printStackTrace();
            this.getActivity().dismissPromptDialog();
            String text = this.getActivity().getString(R.string.xn_net_unavailable);
            this.getActivity().showToast(text);
         }
      } else {
         String password;
         try {
            password = PasswordEncoder.encode(((SetPwdActivity) this.view).newPwdInput.getText());
            SetPwdActivity activity = this.getActivity();
            SetPwdSubmitCallback callback = new SetPwdSubmitCallback(this, this.getActivity());
            api.submitNewPassword(activity, password, callback);
         } catch (Exception e) {
            e.printStackTrace();
            this.getActivity().dismissPromptDialog();
            password = this.getActivity().getString(R.string.xn_net_unavailable);
            this.getActivity().showToast(password);
         }
      }
   }

   public final void verifyOldPassword() {
      try {
         this.getActivity().showPrompt(this.getActivity().getString(R.string.xn_loading));
         String password = PasswordEncoder.encode(((SetPwdActivity) this.view).oldPwdInput.getText());
         PasswordHelper api = this.api;
         SetPwdActivity activity = this.getActivity();
         SetPwdVerifyCallback callback = new SetPwdVerifyCallback(this, this.getActivity());
         api.verifyPassword(activity, password, callback);
      } catch (Exception e) {
         e.printStackTrace();
         this.getActivity().dismissPromptDialog();
         String text = this.getActivity().getString(R.string.xn_net_unavailable);
         this.getActivity().showToast(text);
      }

   }

   public SetPwdPresenter(int type) {
      super(type);
   }
}
