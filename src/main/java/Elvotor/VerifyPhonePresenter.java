/*
 * Drives phone verification against the server through apiClient: it fetches a captcha, sends an
 * SMS code and checks the code the user typed. sendSmsCode builds a request from the captcha text,
 * captchaTicket and a "countryCode-phone" string, adds a hash of the app's package name and
 * signing certificate, and passes the reply to AcquireCodeCallback, which fills ticket. verifyCode
 * then sends the phone, the ticket and the typed code, and VerifyCodeCallback handles the reply.
 * The country code is looked up once and cached in countryCode. apiClient must be set before any
 * request method, because it is used without a null check.
 */
package Elvotor;

import account.helper.TableQuery;
import android.view.View;
import app.auth.result.LogHelper;
import app.support.ActionDispatcher;
import app.ui.listeners.CountdownHelper;

import android.content.Context;
import android.content.pm.Signature;
import android.text.TextUtils;
import android.util.Base64;

import com.syretro.nebula.R;
import com.transsion.xuanniao.account.model.data.AcquireCodeReq;
import com.transsion.xuanniao.account.model.data.CountryData;
import com.transsion.xuanniao.account.model.data.VerifyCodeReq;
import com.transsion.xuanniao.account.verify.view.VerifyPhoneActivity;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;

import com.transsion.xuanniao.account.comm.mvpbase.BasePresenter;

public final class VerifyPhonePresenter extends BasePresenter {
    public VerifyPhonePresenter(int i) {
        super(i);
    }

    /**
     * The hash is computed on the first send and reused after that. It stays empty when no
     * signature yields a hash, and in that case it is computed again on the next send.
     */
    public String googleHashCode;
    public TableQuery apiClient;
    public String captchaTicket;
    /**
     * The ticket is set by AcquireCodeCallback on a successful send, and verifyCode requires it.
     */
    public String ticket;
    public String phone;
    /**
     * Holds the digits without a plus sign. It is filled lazily by getCountryCode or
     * getFullCountryCode, whichever runs first.
     */
    public String countryCode;
    public CountdownHelper countdownTimer;
    public CountryData countryData;

    /**
     * endTime is an absolute end time in epoch millis. An end of 1,000,060,000 with now at 1,000,000,000
     * leaves 60,000 ms. A past or current end time starts nothing. Any running timer is cancelled
     * first, so only one runs.
     */
    public final void startCountdown(long endTime) {
        long currentTimeMillis = endTime - System.currentTimeMillis();
        if (currentTimeMillis > 0) {
            CountdownHelper countdownHelper = this.countdownTimer;
            if (countdownHelper != null) {
                countdownHelper.cancel();
            }
            // The new timer is handed an ActionDispatcher built with this presenter. The old timer
            // is already cancelled, so two countdowns never drive the screen at once.
            CountdownHelper countdownHelper2 = new CountdownHelper(new ActionDispatcher(this, 5));
            this.countdownTimer = countdownHelper2;
            countdownHelper2.intervalMillis = currentTimeMillis;
            countdownHelper2.start();
        }
    }

    public final void requestCaptcha() {
        this.apiClient.requestCaptcha(getActivity(), new CaptchaCallback(this, getActivity()));
    }

    public final void sendSmsCode() {
        // The loading prompt is shown before the request, and AcquireCodeCallback closes it on
        // both success and error.
        getActivity().showPrompt(getActivity().getString(R.string.xn_loading));
        AcquireCodeReq acquireCodeReq = new AcquireCodeReq();
        acquireCodeReq.setCaptchaCode(((VerifyPhoneActivity) this.view).getCaptchaText());
        acquireCodeReq.setCaptchaTicket(this.captchaTicket);
        // A country code "234" and phone "8012345678" produce "234-8012345678". verifyCode builds
        // the same format, so both requests name the same number.
        acquireCodeReq.setPhone(getCountryCode() + "-" + ((VerifyPhoneActivity) this.view).getPhoneText());
        if (TextUtils.isEmpty(this.googleHashCode)) {
            // 11-character hash of the package name and signing certificate
            Context applicationContext = getActivity().getApplicationContext();
            ArrayList arrayList = new ArrayList();
            try {
                String packageName = applicationContext.getPackageName();
                // Reads the signatures of the app's own package. Any exception here leaves the
                // list empty and googleHashCode unset.
                Signature[] signatureArr = applicationContext.getPackageManager().getPackageInfo(packageName, 64).signatures;
                for (Signature signature : signatureArr) {
                    String appInfoText = packageName + " " + signature.toCharsString();
                    String appHash = null;
                    try {
                        MessageDigest instance = MessageDigest.getInstance("SHA-256");
                        instance.update(appInfoText.getBytes(StandardCharsets.UTF_8));
                        // Hashes the text "package signature" with SHA-256 and keeps the first 9
                        // bytes. Nine bytes are 72 bits, which encode to exactly 12 Base64
                        // characters, and flag 3 asks for no padding and no line wrap. substring
                        // then keeps 11 of those characters.
                        appHash = Base64.encodeToString(Arrays.copyOfRange(instance.digest(), 0, 9), 3).substring(0, 11);
                    } catch (NoSuchAlgorithmException unused) {
                    }
                    if (appHash != null) {
                        arrayList.add("" + appHash);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Only the first signature's hash is used. With no hash, the request carries whatever
            // value googleHashCode already holds.
            if (arrayList.size() > 0) {
                this.googleHashCode = (String) arrayList.get(0);
            }
        }
        acquireCodeReq.setGoogleHashCode(this.googleHashCode);
        this.apiClient.requestCode(getActivity(), acquireCodeReq, new AcquireCodeCallback(this, getActivity()));
    }

    public final VerifyPhoneActivity getActivity() {
        return (VerifyPhoneActivity) this.view;
    }

    /**
     * Uses the same lookup as getCountryCode but adds a plus sign, so "234" becomes "+234". An
     * empty or null code is returned as it is, so the result is never a lone "+".
     */
    public final String getFullCountryCode() {
        if (TextUtils.isEmpty(this.countryCode)) {
            VerifyPhoneActivity activity = (VerifyPhoneActivity) this.view;
            CountryData countryData = this.countryData;
            // When countryData is not loaded, a null list is passed and CountryData.getCountryCode
            // resolves the code from the activity alone.
            this.countryCode = CountryData.getCountryCode(activity, countryData != null ? countryData.countries : null);
        }
        if (TextUtils.isEmpty(this.countryCode)) {
            return this.countryCode;
        }
        return new StringBuilder("+").append(this.countryCode).toString();
    }

    public final String getCountryCode() {
        if (TextUtils.isEmpty(this.countryCode)) {
            VerifyPhoneActivity activity = (VerifyPhoneActivity) this.view;
            CountryData countryData = this.countryData;
            this.countryCode = CountryData.getCountryCode(activity, countryData != null ? countryData.countries : null);
        }
        return this.countryCode;
    }

    public final void verifyCode() {
        if (TextUtils.isEmpty(this.ticket)) {
            // Falls back to the ticket saved by AcquireCodeCallback. If there is none, an error is
            // shown on errorView and no request is sent.
            this.ticket = getActivity().getApplicationContext().getSharedPreferences("AccountPrefs", Context.MODE_PRIVATE).getString("sms_ticket", "");
            if (TextUtils.isEmpty(this.ticket)) {
                VerifyPhoneActivity activity = (VerifyPhoneActivity) this.view;
                activity.errorView.setErrorText(activity.getString(R.string.xn_code_error));
                activity.errorView.setVisibility(View.VISIBLE);
                activity.errorView.setTag(R.id.smsCodeInput, activity.getCaptchaText());
                return;
            }
        }
        // The loading prompt goes up before the request. The catch below closes it itself and
        // shows a network-unavailable toast when verifyCode throws.
        getActivity().showPrompt(getActivity().getString(R.string.xn_loading_verify_account));
        VerifyCodeReq verifyCodeReq = new VerifyCodeReq();
        verifyCodeReq.setPhone(getCountryCode() + "-" + ((VerifyPhoneActivity) this.view).getPhoneText());
        verifyCodeReq.setTicket(this.ticket);
        // The code sent is whatever text smsCodeInput holds at this moment, with no length or
        // emptiness check here.
        verifyCodeReq.setVerificationCode(((VerifyPhoneActivity) this.view).smsCodeInput.getText());
        try {
            this.apiClient.verifyCode(getActivity(), verifyCodeReq, new VerifyCodeCallback(this, getActivity()));
        } catch (Exception e) {
            e.printStackTrace();
            getActivity().dismissPromptDialog();
            getActivity().showToast(getActivity().getString(R.string.xn_net_unavailable));
        }
    }
}
