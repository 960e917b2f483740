/*
 * Presenter for the phone binding page. It requests a captcha, then sends a code request carrying
 * the captcha answer, the ticket and an app hash. It also runs a countdown and submits the phone
 * number with the received code. Requests go through captchaModel and bindModel with callbacks
 * holding this presenter, and every use of view casts it to BindingPhoneActivity, so the view must
 * be that activity.
 */
package app.palm.bind;

import account.helper.AccountApiHelper;
import account.helper.TableQuery;
import app.holder.TypedHolder;
import app.ui.listeners.CountdownHelper;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.text.TextUtils;
import android.util.Base64;

import com.syretro.nebula.R;
import com.transsion.xuanniao.account.bind.phone.view.BindingPhoneActivity;
import com.transsion.xuanniao.account.model.data.AcquireCodeReq;
import com.transsion.xuanniao.account.model.data.BindReq;
import com.transsion.xuanniao.account.model.data.CountryData;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import com.transsion.xuanniao.account.comm.mvpbase.BasePresenter;

public final class BindPhonePresenter extends BasePresenter {
   
   public AccountApiHelper bindModel;
   public CountdownHelper countdownTimer;
   public TableQuery captchaModel;
   public String countryCode;
   public String googleHashCode;
   public CountryData countryData;
   public String verificationCode;



   public String phoneNumber;
   public String captchaTicket;
   /** The account being bound (shown in the page's tips) and the chosen country's English name. */
   public String accountId;
   public String countryName;



   /**
    * endTimeMillis is an absolute wall-clock time. For example, an end of now + 60000 starts a
    * fresh 60000 ms timer and replaces any running one, while an end already past leaves the
    * current timer alone.
    */
   public final void startCountdown(long endTimeMillis) {

      long remainingMillis = endTimeMillis - System.currentTimeMillis();
      if (remainingMillis > 0) {
         if (countdownTimer != null) countdownTimer.cancel();
         countdownTimer = new CountdownHelper(new TypedHolder(this, 2));
         countdownTimer.intervalMillis = remainingMillis;
         countdownTimer.start();
      }
   }

   public final void requestCaptcha() {
      captchaModel.requestCaptcha(getActivity(), new CaptchaCallback(this, getActivity()));
   }

   /**
    * Also shows a loading prompt. The captcha answer is read from the view, and the ticket is
    * taken from captchaTicket as it is currently set.
    */
   public final void sendVerificationCode() {
      getActivity().showPrompt(getActivity().getString(R.string.xn_loading));
      AcquireCodeReq codeRequest = new AcquireCodeReq();
      codeRequest.setCaptchaCode(((BindingPhoneActivity) view).captchaCodeInput.getText());
      codeRequest.setCaptchaTicket(captchaTicket);
      codeRequest.setPhone(((BindingPhoneActivity) view).getFullPhoneNumber());
      // The hash is computed once and cached in googleHashCode. If nothing could be computed, the
      // field stays empty, the request carries that value, and the next call tries again.
      if (TextUtils.isEmpty(googleHashCode)) {
         // Hash of the package name and each signing certificate, sent with the code request
         Context context = getActivity().getApplicationContext();
         List<String> list1 = new ArrayList<>();
         try {
            String appPackage = context.getPackageName();
            PackageInfo packageInfo =
                  context.getPackageManager().getPackageInfo(appPackage, PackageManager.GET_SIGNATURES);
            // Each signing certificate is hashed, but only the first hash is kept.
            for (Signature signature : packageInfo.signatures) {
               String appSignature = appPackage + " " + signature.toCharsString();
               String hash = null;
               try {
                  MessageDigest messageDigest = MessageDigest.getInstance("SHA-256");
                  messageDigest.update(appSignature.getBytes(StandardCharsets.UTF_8));
                  byte[] hashSignature = messageDigest.digest();
                  // SHA-256 of "package signature" cut to 9 bytes (72 bits) gives 12 Base64
                  // characters under flags 3, which mean no padding and no wrap. The first 11
                  // characters are kept.
                  byte[] truncatedSignature = Arrays.copyOfRange(hashSignature, 0, 9);
                  String base64Hash = Base64.encodeToString(truncatedSignature, 3);
                  hash = base64Hash.substring(0, 11);
               } catch (NoSuchAlgorithmException ignored) {

               }

               if (null != hash) {
                  list1.add(hash + "");
               }
            }
         } catch (Exception exp) {
            exp.printStackTrace();
         }
         if (list1.size() > 0) {
            googleHashCode = list1.get(0);
         }
      }
      codeRequest.setGoogleHashCode(googleHashCode);
      captchaModel.requestCode(getActivity(), codeRequest, new AcquireCodeCallback(this, getActivity()));
   }

   public final BindingPhoneActivity getActivity() {
      return (BindingPhoneActivity) view;
   }

   /**
    * Caches the code derived from the loaded country list. Before the list is loaded it returns ""
    * without caching, so a later call tries again.
    */
   public final String getCountryCode() {
      if (TextUtils.isEmpty(countryCode)) {
         if (countryData == null || countryData.countries == null) return "";
         countryCode = CountryData.getCountryCode((BindingPhoneActivity) view, countryData.countries);
      }
      return countryCode;
   }

   /**
    * Shows a loading prompt and sends the full phone number with the typed code, and the result
    * arrives through EncryptCallback. If sending throws, the prompt is hidden and the
    * network-unavailable toast is shown.
    */
   public final void submitBinding() {
      getActivity().showPrompt(getActivity().getString(R.string.xn_loading));
      BindReq bindRequest = new BindReq();
      bindRequest.setPhone(((BindingPhoneActivity) view).getFullPhoneNumber());
      bindRequest.setVerificationCode(((BindingPhoneActivity) view).smsCodeInput.getText());
      try {
         bindModel.bindPhoneEmail(getActivity(), bindRequest, new EncryptCallback(this, getActivity()));
      } catch (Exception exp) {
         exp.printStackTrace();
         getActivity().dismissPromptDialog();
         getActivity().showToast(getActivity().getString(R.string.xn_net_unavailable));
      }
   }

   /**
    * For example, code 44 gives "+44", and an unknown code gives "" instead of a bare "+".
    */
   public final String getDialPrefix() {
      if (TextUtils.isEmpty(getCountryCode())) return "";
      return "+" + getCountryCode();
   }

   public BindPhonePresenter(int authMode) {
      super(authMode);
   }
}
