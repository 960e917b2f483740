/*
 * Serves two screens chosen by classId. With 0 it checks the user's password on VerifyPwdActivity
 * through PasswordHelper, and with 1 it runs the email route on VerifyEmailActivity through
 * TableQuery. The api field is typed Object and is cast in each method, so the method called must
 * match the classId given to the constructor. On the email route, resendEmailCode asks for a
 * captcha, submit asks for an emailed code using the captcha text and captchaTicket, and
 * verifyEmailCode checks the typed code against ticket. Replies go to CaptchaCallback,
 * SendCodeCallback and VerifyCodeCallback, and both screens share the countdownTimer started by
 * startCountdown.
 */
package account.pwd;

import android.content.Context;
import android.view.View;
import app.storage.PasswordEncoder;

import account.helper.PasswordHelper;
import account.helper.TableQuery;

import Elvotor.CaptchaCallback;
import Elvotor.SendCodeCallback;
import Elvotor.VerifyCodeCallback;

import android.text.TextUtils;

import app.support.TypedDispatcher;
import app.ui.listeners.CountdownHelper;

import com.syretro.nebula.R;
import com.transsion.xuanniao.account.model.data.AcquireCodeReq;
import com.transsion.xuanniao.account.model.data.VerifyCodeReq;
import com.transsion.xuanniao.account.pwd.view.VerifyPwdActivity;
import com.transsion.xuanniao.account.verify.view.VerifyEmailActivity;

import com.transsion.xuanniao.account.comm.mvpbase.BasePresenter;

import oneid.DispatchWrapper;

public final class VerifyPresenter extends BasePresenter {
   /**
    * Holds a TableQuery when classId is 1, and a PasswordHelper for any other value.
    */
   public final Object api;
   public String captchaTicket;
   public CountdownHelper countdownTimer;
   /**
    * The ticket that verifyEmailCode checks against; when it is empty, it is refilled from the
    * ems_ticket preference and kept for later calls.
    */
   public String ticket;
   public final int classId;

   public VerifyPresenter(int classId) {
      super(13);
      this.classId = classId;
      if (classId == 1) {
         this.api = new TableQuery("RESET_PASSWORD", 0);
      } else {
         this.api = new PasswordHelper(0);
      }

   }

   /**
    * Both screens follow the same timing rule: endTime = now + 60000, for example, starts a 60000
    * ms timer. Only the dispatcher given to CountdownHelper differs: TypedDispatcher for classId
    * 0, DispatchWrapper otherwise.
    */
   public final void startCountdown(long endTime) {
      switch (this.classId) {
         case 0: {
            long remaining = endTime - System.currentTimeMillis();
            if (remaining > 0L) {
               CountdownHelper timer = this.countdownTimer;
               // Cancelling first leaves a single active timer.
               if (timer != null) {
                  timer.cancel();
               }

               CountdownHelper newTimer = new CountdownHelper(new TypedDispatcher(this, 3));
               this.countdownTimer = newTimer;
               newTimer.intervalMillis = remaining;
               newTimer.start();
            }

            return;
         }
         default: {
            long remaining = endTime - System.currentTimeMillis();
            if (remaining > 0L) {
               CountdownHelper timer = this.countdownTimer;
               if (timer != null) {
                  timer.cancel();
               }

               CountdownHelper newTimer = new CountdownHelper(new DispatchWrapper(this, 3));
               this.countdownTimer = newTimer;
               newTimer.intervalMillis = remaining;
               newTimer.start();
            }

         }
      }
   }

   public final VerifyPwdActivity getVerifyPwdActivity() {
      return (VerifyPwdActivity) this.view;
   }

   public final void submit() {
      switch (this.classId) {
         case 0:
            try {
               this.getVerifyPwdActivity().showPrompt(this.getVerifyPwdActivity().getString(R.string.xn_loading));
               // The typed password is encoded before sending; any exception while building or
               // sending the request closes the prompt and shows the network-unavailable toast.
               String password = PasswordEncoder.encode(((VerifyPwdActivity) this.view).passwordInput.getText());
               PasswordHelper helper = (PasswordHelper) this.api;
               VerifyPwdActivity activity = this.getVerifyPwdActivity();
               VerifyPwdCallback callback = new VerifyPwdCallback(this, this.getVerifyPwdActivity());
               helper.verifyPassword(activity, password, callback);
            } catch (Exception e) {
               e.printStackTrace();
               this.getVerifyPwdActivity().dismissPromptDialog();
               String text = this.getVerifyPwdActivity().getString(R.string.xn_net_unavailable);
               this.getVerifyPwdActivity().showToast(text);
            }

            return;
         default:
            // Asks for an emailed code; the captcha text typed by the user and captchaTicket are
            // sent along with the email.
            this.getVerifyEmailActivity().showPrompt(this.getVerifyEmailActivity().getString(R.string.xn_loading));
            AcquireCodeReq request = new AcquireCodeReq();
            request.setCaptchaCode(((VerifyEmailActivity) this.view).getCaptchaText());
            request.setCaptchaTicket(this.captchaTicket);
            request.setEmail(((VerifyEmailActivity) this.view).getEmail());
            ((TableQuery) this.api).requestCode(this.getVerifyEmailActivity(), request, new SendCodeCallback(this, this.getVerifyEmailActivity()));
      }
   }

   public final VerifyEmailActivity getVerifyEmailActivity() {
      return (VerifyEmailActivity) this.view;
   }

   public final void verifyEmailCode() {
      if (TextUtils.isEmpty(this.ticket)) {
         // Fall back to the ticket stored in preferences
         this.ticket = this.getVerifyEmailActivity().getApplicationContext().getSharedPreferences("AccountPrefs", Context.MODE_PRIVATE).getString("ems_ticket", "");
         // When no ticket is stored either, the code is rejected on the device: the error text is
         // shown, the captcha text is tagged on errorView, and no request is sent.
         if (TextUtils.isEmpty(this.ticket)) {
            VerifyEmailActivity activity = (VerifyEmailActivity) this.view;
            activity.errorView.setErrorText(activity.getString(R.string.xn_code_error));
            activity.errorView.setVisibility(View.VISIBLE);
            activity.errorView.setTag(R.id.smsCodeInput, activity.getCaptchaText());
            return;
         }
      }

      this.getVerifyEmailActivity().showPrompt(this.getVerifyEmailActivity().getString(R.string.xn_loading_verify_account));
      VerifyCodeReq request = new VerifyCodeReq();
      request.setEmail(((VerifyEmailActivity) this.view).getEmail());
      request.setTicket(this.ticket);
      // The typed code is trimmed, so surrounding spaces are ignored; for example, " 1234 " is
      // sent as "1234".
      request.setVerificationCode(((VerifyEmailActivity) this.view).smsCodeInput.getText().trim());

      // Only the send is guarded; if it fails, the prompt closes and the network-unavailable toast
      // is shown.
      try {
         ((TableQuery) this.api).verifyCode(this.getVerifyEmailActivity(), request, new VerifyCodeCallback(this, this.getVerifyEmailActivity()));
      } catch (Exception e) {
         e.printStackTrace();
         this.getVerifyEmailActivity().dismissPromptDialog();
         String text = this.getVerifyEmailActivity().getString(R.string.xn_net_unavailable);
         this.getVerifyEmailActivity().showToast(text);
      }

   }

   /**
    * Asks for a new captcha, whose reply CaptchaCallback handles; no loading prompt is shown.
    */
   public final void resendEmailCode() {
      ((TableQuery) this.api).requestCaptcha(this.getVerifyEmailActivity(), new CaptchaCallback(this, this.getVerifyEmailActivity()));
   }
}
