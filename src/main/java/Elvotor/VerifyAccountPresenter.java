/*
 * Drives a verify-account screen: it builds code-request and code-verification requests from the
 * activity's inputs and hands them to the repository with callbacks that report back to the
 * activity. sendCode and verifyCode each show a loading prompt first. Each then sends either a
 * phone number prefixed by the country code or an email, depending on the account input's type.
 * The country code and the signing-certificate hash are resolved lazily and cached in fields, so
 * later calls reuse them. startCountdown cancels the previous timer before starting a new one.
 */
package Elvotor;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.text.TextUtils;
import android.util.Base64;

import com.syretro.nebula.R;
import com.transsion.xuanniao.account.model.data.AcquireCodeReq;
import com.transsion.xuanniao.account.model.data.CountryData;
import com.transsion.xuanniao.account.model.data.VerifyCodeReq;
import com.transsion.xuanniao.account.verify.view.VerifyAccountActivity;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;

import BrideVik.MultiTypeDelegate;
import com.transsion.xuanniao.account.comm.mvpbase.BasePresenter;
import account.helper.TableQuery;
import app.ui.listeners.CountdownHelper;
import app.auth.result.LogHelper;

public final class VerifyAccountPresenter extends BasePresenter {
  /**
   * Country list consulted when resolving countryCode; when it is null, null is passed on as the
   * list.
   */
  public CountryData countryData;
  
  public String countryCode;
  
  public TableQuery repository;
  
  /**
   * Sent with verifyCode; nothing in this class assigns it.
   */
  public String ticket;
  
  /**
   * Sent with sendCode alongside the captcha text typed by the user.
   */
  public String captchaTicket;
  
  public CountdownHelper countdownTimer;
  
  /**
   * Cached after the first successful computation in sendCode, so the package signatures are read
   * again only while it is still empty.
   */
  public String googleHashCode;
  
  public VerifyAccountPresenter(int i) {
    super(i);
  }
  
  /**
   * endTime is an absolute wall-clock time in milliseconds: now plus 60000 gives a 60000 ms
   * countdown, while a time already passed starts nothing and leaves any running timer untouched.
   */
  public final void startCountdown(long endTime) {
    long interval = endTime - System.currentTimeMillis();
    if (interval > 0L) {
      // Cancelling first keeps an earlier timer from ticking alongside the new one.
      if (this.countdownTimer != null)
        this.countdownTimer.cancel(); 
      this.countdownTimer = new CountdownHelper(new MultiTypeDelegate(this, 6));
      CountdownHelper countdownHelper = this.countdownTimer;
      countdownHelper.intervalMillis = interval;
      countdownHelper.start();
    } 
  }
  
  public final void loadCaptcha() {
    this.repository.requestCaptcha(getActivity(), new CaptchaCallback(this, getActivity()));
  }
  
  public final void sendCode() {
    getActivity().showPrompt(getActivity().getString(R.string.xn_loading));
    AcquireCodeReq req = new AcquireCodeReq();
    req.setCaptchaCode(((VerifyAccountActivity) this.view).captchaInput.getText());
    req.setCaptchaTicket(this.captchaTicket);
    // Type 3 sends a phone number in "code-number" form, e.g. "44-12345"; every other type sends
    // the input text as an email.
    if (((VerifyAccountActivity) this.view).accountInput.getType() == 3) {
      req.setPhone(getCountryCode() + "-" + ((VerifyAccountActivity) this.view).accountInput.getText());
      if (TextUtils.isEmpty(this.googleHashCode)) {
        // Hash of the package name and signing certificate, sent along with phone requests
        Context context = getActivity().getApplicationContext();
        ArrayList<String> hashList = new ArrayList<>();
        try {
          String pkgName = context.getPackageName();
          PackageManager pManager = context.getPackageManager();
          // Flag 64 is GET_SIGNATURES, which fills packageInfo.signatures.
          PackageInfo packageInfo = pManager.getPackageInfo(pkgName, 64);
          Signature[] arrayOfSignature = packageInfo.signatures;
          int i = arrayOfSignature.length;
          int b = 0;
          while (b < i) {
            String appInfo = pkgName + " " + arrayOfSignature[b].toCharsString();
            String hashCode = null;
            try {
              MessageDigest messageDigest = MessageDigest.getInstance("SHA-256");
              messageDigest.update(appInfo.getBytes(StandardCharsets.UTF_8));
              // Keeps the first 9 bytes of the SHA-256 digest; Base64 flag 3 combines NO_PADDING
              // and NO_WRAP, so 9 bytes become 12 characters, then cut to 11.
              byte[] digest = Arrays.copyOfRange(messageDigest.digest(), 0, 9);
              hashCode = Base64.encodeToString(digest, 3).substring(0, 11);
            } catch (NoSuchAlgorithmException noSuchAlgorithmException) {
            } 
            if (hashCode != null)
              hashList.add("" + hashCode); 
            b++;
          } 
        } catch (Exception exception) {
          exception.printStackTrace();
        } 
        // With several signatures only the hash of the first is kept.
        if (hashList.size() > 0)
          this.googleHashCode = hashList.get(0); 
      } 
      req.setGoogleHashCode(this.googleHashCode);
    } else {
      req.setEmail(((VerifyAccountActivity) this.view).accountInput.getText());
    } 
    this.repository.requestCode(getActivity(), req, new SendCodeCallback(this, getActivity()));
  }
  
  public final VerifyAccountActivity getActivity() {
    return (VerifyAccountActivity) this.view;
  }
  
  /**
   * Same lookup as getCountryCode, but prefixes a plus sign, so "44" becomes "+44"; an unresolved
   * empty or null code is returned without the prefix.
   */
  public final String getFullCountryCode() {
    if (TextUtils.isEmpty(this.countryCode)) {
      VerifyAccountActivity verifyAccountActivity = (VerifyAccountActivity) this.view;
      this.countryCode = CountryData.getCountryCode(verifyAccountActivity, ((this.countryData == null) ? null : this.countryData.countries));
    } 
    if (TextUtils.isEmpty(this.countryCode))
      return this.countryCode; 
    return new StringBuilder("+").append(this.countryCode).toString();
  }
  
  public final String getCountryCode() {
    if (TextUtils.isEmpty(this.countryCode)) {
      VerifyAccountActivity verifyAccountActivity = (VerifyAccountActivity) this.view;
      this.countryCode = CountryData.getCountryCode(verifyAccountActivity, ((this.countryData == null) ? null : this.countryData.countries));
    } 
    return this.countryCode;
  }
  
  public final void verifyCode() {
    getActivity().showPrompt(getActivity().getString(R.string.xn_loading_verify_account));
    VerifyCodeReq req = new VerifyCodeReq();
    if (((VerifyAccountActivity) this.view).accountInput.getType() == 3) {
      req.setPhone(getCountryCode() + "-" + ((VerifyAccountActivity) this.view).accountInput.getText());
    } else {
      req.setEmail(((VerifyAccountActivity) this.view).accountInput.getText());
    } 
    req.setTicket(this.ticket);
    req.setVerificationCode(((VerifyAccountActivity) this.view).smsCodeInput.getText());
    // Only exceptions thrown while sending are caught here; they dismiss the loading prompt shown
    // above and report the network as unavailable.
    try {
      this.repository.verifyCode(getActivity(), req, new VerifyCodeCallback(this, getActivity()));
    } catch (Exception exception) {
      exception.printStackTrace();
      getActivity().dismissPromptDialog();
      String netUnavailable = getActivity().getString(R.string.xn_net_unavailable);
      getActivity().showToast(netUnavailable);
    } 
  }
}
