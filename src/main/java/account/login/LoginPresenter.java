/*
 * Drives the login screen's network flows: password, verification-code and third-party sign-in,
 * captcha and SMS/email code requests, key and token application, policy fetch, and two countdown
 * timers. Every flow reads its input from the LoginActivity held in view, shows a loading prompt,
 * and hands a request plus a callback object to TableQuery, ResultNotifier or NetworkProxy, so the
 * outcome is handled in those callbacks. Counters for attempts and code requests persist across
 * calls and feed the AthenaImpl loginStart events. Country code, captcha ticket and app hash are
 * cached in fields and filled lazily on first use. startLogin first calls applyKey while the
 * device key is not uploaded and a network is available, and only afterwards signs in.
 */
package account.login;

import android.view.View;
import app.palm.util.AccountStore;

import app.storage.BrowserUtil;
import app.storage.PasswordEncoder;
import app.storage.SafeCenterView;
import app.storage.StorageChecker;

import account.helper.ComposerEmptyMarker;
import account.helper.ResultNotifier;
import account.helper.TableQuery;

import account.network.MutableStateFactory;
import account.network.NetworkProxy;
import account.network.RouteBuilder;

import BrideVik.MultiTypeDelegate;

import app.support.ActionDispatcher;

import app.ui.listeners.CountdownHelper;

import app.auth.result.LogHelper;


import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.Signature;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.syretro.nebula.R;
import com.transsion.xuanniao.account.login.view.LoginActivity;
import com.transsion.xuanniao.account.model.data.AcquireCodeReq;
import com.transsion.xuanniao.account.model.data.ApplyKeyReq;
import com.transsion.xuanniao.account.model.data.ApplyTokenReq;
import com.transsion.xuanniao.account.model.data.CountryData;
import com.transsion.xuanniao.account.model.data.LoginByCodeReq;
import com.transsion.xuanniao.account.model.data.LoginCaptchaReq;
import com.transsion.xuanniao.account.model.data.LoginRes;
import com.transsion.xuanniao.account.model.data.ThirdLoginReq;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

import mifi.request.DeviceApiClient;
import com.transsion.xuanniao.account.comm.mvpbase.BasePresenter;

import oneid.DispatchWrapper;

import org.json.JSONObject;

import tech.belraria.lib.athena.AthenaImpl;

public final class LoginPresenter extends BasePresenter {
    public boolean enabled;
    /**
     * Exactly one of resendTimer and expireTimer runs at a time, because each scheduling method
     * cancels both before starting its own.
     */
    public CountdownHelper resendTimer;
    public CountdownHelper expireTimer;
    public String countryName;
    public String captchaTicket;
    public String captchaCode;
    public String googleHashCode;
    /**
     * Incremented on every getSmsCode call, before the network check, for phone and email alike.
     */
    public int smsCodeCount;
    /**
     * Incremented only when getSmsCode actually builds an email code request, so smsCodeCount
     * minus emailCodeCount is what the analytics calls report as the second loginStart argument.
     */
    public int emailCodeCount;
    /**
     * Incremented on each captcha request made through requestAction.
     */
    public int loginAttemptCount;
    public boolean inProgress;
    public CountryData countryData;
    public TableQuery apiClient;
    public ResultNotifier loginApi;
    public long lastRequestTime;
    public String countryCode;
    /**
     * Caps the automatic captcha requests in getSmsCode; it is never reset here, so once it passes
     * 3 later calls stop requesting captchas.
     */
    public int codeRetryCount;
    public ComposerEmptyMarker loginTracker;
    /**
     * When true, startLogin routes to loginByVerificationCode and getLoginType reports a "V" code;
     * when false the password path runs.
     */
    public boolean usePassword;
    
    /**
     * Reports only the expiry countdown; a running resend timer does not count.
     */
    public final boolean isCountingDown() {
        final CountdownHelper c = this.expireTimer;
        return c != null && c.running;
    }
    
    public final void requestAction(final String s) {
        if (!this.hasDelegate()) {
            return;
        }
        // Counted before the request, so the number includes captcha requests that later fail.
        ++this.loginAttemptCount;
        // The same string goes into both tag slots of CaptchaCallback, e.g. "getCode" from
        // getSmsCode.
        this.apiClient.requestCaptcha(this.getActivity(), new CaptchaCallback(this, this.getActivity(), s, s));
    }
    
    /**
     * The tag s travels in SessionCheckCallback, so the caller can resume its flow; startLogin
     * passes "TAG_LOGIN".
     */
    public final void applyKey(final String s) {
        if (!this.hasDelegate()) {
            return;
        }
        final ApplyKeyReq req = new ApplyKeyReq();
        final DeviceApiClient instance = AccountStore.client;
        // The request carries the app signature in Base64, a signature hash as key id, and the
        // device id.
        req.publicKey1061 = instance.getSignatureBase64(this.getActivity());
        req.keyId = instance.getSignatureHash(this.getActivity());
        final LoginActivity activity2 = this.getActivity();
        final LoginActivity activity3 = this.getActivity();
        final SessionCheckCallback sessionCheckCallback = new SessionCheckCallback(this, activity3, s);
        req.deviceId = MutableStateFactory.getDeviceId(activity2);
        final ActionDispatcher dispatcher = LogHelper.dispatcher;
        if (ActionDispatcher.isNetworkAvailable(activity2)) {
            NetworkProxy.postJson(activity2, RouteBuilder.buildUrl("/sdk/config/apply-key"), req, sessionCheckCallback);
        }
        else {
            // With no network the prompt opened by the caller is closed here, since no callback
            // will ever run to close it.
            activity2.dismissPromptDialog();
            dispatcher.showNoNetworkDialog(activity2);
        }
    }
    
    /**
     * Calling getClass on the cast view throws NullPointerException when view is null, so callers
     * guard with hasDelegate first.
     */
    public final LoginActivity getActivity() {
        final LoginActivity activity = (LoginActivity) this.view;
        activity.getClass();
        return activity;
    }
    
    /**
     * Returns the dial form with a leading plus, e.g. a cached code "44" yields "+44"; when no
     * code can be found it returns the empty or null value unchanged. Unlike loadCountryCode it
     * never fills countryName.
     */
    public final String getDialCode() {
        if (TextUtils.isEmpty((CharSequence)this.countryCode)) {
            final CountryData countryData = this.countryData;
            if (countryData != null && countryData.countries != null) {
                final LoginActivity activity = (LoginActivity) this.view;
                activity.getClass();
                this.countryCode = CountryData.getCountryCode(activity, this.countryData.countries);
            }
        }
        if (TextUtils.isEmpty((CharSequence)this.countryCode)) {
            return this.countryCode;
        }
        return new StringBuilder("+").append(this.countryCode).toString();
    }
    
    /**
     * Lazily resolves countryCode from countryData once; countryName is read from the
     * "AccountPrefs" file, key "country_name", only in that same first fill, defaulting to "".
     */
    public final String loadCountryCode() {
        if (TextUtils.isEmpty((CharSequence)this.countryCode)) {
            final CountryData countryData = this.countryData;
            if (countryData != null && countryData.countries != null) {
                final LoginActivity activity = (LoginActivity) this.view;
                activity.getClass();
                this.countryCode = CountryData.getCountryCode(activity, this.countryData.countries);
                this.countryName = this.getActivity().getApplicationContext().getSharedPreferences("AccountPrefs", Context.MODE_PRIVATE).getString("country_name", "");
            }
        }
        return this.countryCode;
    }
    
    public final void startLogin() {
        if (!this.hasDelegate()) {
            return;
        }
        // Without an uploaded key and with a network, login is deferred to applyKey and nothing
        // else runs in this call; with no network it falls through and the later checks show the
        // no-network dialog.
        final boolean keyUploaded = AccountStore.client.isKeyUploaded(this.getActivity());
        final ActionDispatcher dispatcher = LogHelper.dispatcher;
        if (!keyUploaded && ActionDispatcher.isNetworkAvailable(this.getActivity())) {
            this.applyKey("TAG_LOGIN");
            return;
        }
        if (this.usePassword) {
            // usePassword selects the code-based login, matching the "V" codes getLoginType
            // returns for that flag.
            this.loginByVerificationCode();
        }
        else if (this.hasDelegate()) {
            if (!ActionDispatcher.isNetworkAvailable(this.getActivity())) {
                dispatcher.showNoNetworkDialog(this.getActivity());
            }
            else {
                final AthenaImpl instance = AthenaImpl.getInstance(this.getActivity());
                final String loginType = this.getLoginType();
                final int loginAttemptCount = this.loginAttemptCount;
                final int smsCodeCount = this.smsCodeCount;
                final int emailCodeCount = this.emailCodeCount;
                // Example: smsCodeCount 5 and emailCodeCount 2 report 3 as the second argument and
                // 2 as the third.
                instance.loginStart(loginAttemptCount, smsCodeCount - emailCodeCount, emailCodeCount, loginType);
                this.getActivity().showPrompt(this.getActivity().getString(R.string.xn_loading_verify_account));
                this.loginByPassword();
            }
        }
    }
    
    // Tracking code: P/E/I = phone, email or id account; V = verification code, P = password
    public final String getLoginType() {
        // Account type 3 counts as phone and 2 as email; any other type is treated as an id only
        // on the password branch. Example: usePassword false with type 2 gives "EP", while
        // usePassword true with type 2 or any non-phone type gives "EV".
        final boolean usePassword = this.usePassword;
        final int type = ((LoginActivity) this.view).accountInput.getType();
        final int n = 0;
        int n2;
        if (type == 3) {
            n2 = 1;
        }
        else {
            n2 = 0;
        }
        int n3;
        if (((LoginActivity) this.view).accountInput.getType() == 2) {
            n3 = 1;
        }
        else {
            n3 = n;
        }
        if (usePassword) {
            if (n2 != 0) {
                return "PV";
            }
            return "EV";
        }
        else {
            if (n2 != 0) {
                return "PP";
            }
            if (n3 != 0) {
                return "EP";
            }
            return "IP";
        }
    }
    
    public final void loginByPassword() {
        try {
            final LoginCaptchaReq loginCaptchaReq = new LoginCaptchaReq();
            // A shown captcha field means the user typed the code, which is
            // flagged with captchaV2 "1"; otherwise the code kept from the captcha flow is sent.
            // The ticket goes in either case.
            if (((LoginActivity) this.view).captchaCodeInput.getVisibility() == View.VISIBLE) {
                loginCaptchaReq.captchaCode = ((LoginActivity) this.view).captchaCodeInput.getText();
                loginCaptchaReq.captchaV2 = "1";
            }
            else {
                loginCaptchaReq.captchaCode = this.captchaCode;
            }
            loginCaptchaReq.captchaTicket = this.captchaTicket;
            loginCaptchaReq.extraInfo = 1;
            // s is the account string also handed to the callback; for phone it is countryCode, a
            // dash and the typed number, e.g. "44" and "7700" give "44-7700".
            String s;
            if (((LoginActivity) this.view).accountInput.getType() == 3) {
                s = this.loadCountryCode() + "-" + ((LoginActivity) this.view).accountInput.getText();
                loginCaptchaReq.phone = s;
            }
            else if (((LoginActivity) this.view).accountInput.getType() == 2) {
                s = ((LoginActivity) this.view).accountInput.getText();
                loginCaptchaReq.email = s;
            }
            else {
                s = ((LoginActivity) this.view).accountInput.getText();
                loginCaptchaReq.username = s;
            }
            // The password is never sent as typed; it goes through PasswordEncoder.encode first.
            loginCaptchaReq.password = PasswordEncoder.encode(((LoginActivity) this.view).passwordInput.getText());
            Log.d("com.palm.id.log", "loginByPwdWithCaptcha");
            final ResultNotifier loginApi = this.loginApi;
            final LoginActivity activity = this.getActivity();
            final LoginAttemptCallback loginAttemptCallback = new LoginAttemptCallback(this, this.getActivity(), s);
            loginApi.getClass();
            ResultNotifier.login(activity, loginCaptchaReq, loginAttemptCallback);
        }
        catch (Exception ex) {
            Log.d("com.palm.id.log", Log.getStackTraceString((Throwable)ex));
            if (!this.hasDelegate()) {
                return;
            }
            this.getActivity().dismissPromptDialog();
            this.getActivity().showToast(this.getActivity().getString(R.string.xn_net_unavailable));
        }
    }
    
    public final void loginByVerificationCode() {
        if (!this.hasDelegate()) {
            return;
        }
        final ActionDispatcher dispatcher = LogHelper.dispatcher;
        if (!ActionDispatcher.isNetworkAvailable(this.getActivity())) {
            dispatcher.showNoNetworkDialog(this.getActivity());
            // The no-network case is tracked here with "network_invalid_show", which startLogin's
            // password path does not do.
            AthenaImpl.getInstance(this.getActivity()).trackAccountEvent(null, "network_invalid_show");
            return;
        }
        final AthenaImpl instance = AthenaImpl.getInstance(this.getActivity());
        final String loginType = this.getLoginType();
        final int loginAttemptCount = this.loginAttemptCount;
        final int smsCodeCount = this.smsCodeCount;
        final int emailCodeCount = this.emailCodeCount;
        instance.loginStart(loginAttemptCount, smsCodeCount - emailCodeCount, emailCodeCount, loginType);
        this.getActivity().showPrompt(this.getActivity().getString(R.string.xn_loading_verify_account));
        final LoginByCodeReq loginByCodeReq = new LoginByCodeReq();
        loginByCodeReq.setExtraInfo(1);
        String s;
        if (((LoginActivity) this.view).accountInput.getType() == 3) {
            s = this.loadCountryCode() + "-" + ((LoginActivity) this.view).accountInput.getText();
            loginByCodeReq.setPhone(s);
        }
        else {
            s = ((LoginActivity) this.view).accountInput.getText();
            loginByCodeReq.setEmail(s);
        }
        loginByCodeReq.setVerificationCode(((LoginActivity) this.view).smsCodeInput.getText());
        try {
            Log.d("com.palm.id.log", "loginByVerificationCode");
            final ResultNotifier loginApi = this.loginApi;
            final LoginActivity activity = this.getActivity();
            final LoginCallback loginCallback = new LoginCallback(this, this.getActivity(), s);
            loginApi.getClass();
            ResultNotifier.login(activity, loginByCodeReq, loginCallback);
        }
        catch (Exception ex) {
            Log.d("com.palm.id.log", Log.getStackTraceString((Throwable)ex));
            this.getActivity().dismissPromptDialog();
        }
    }
    
    public final void fetchPolicy(final String s) {
        if (!this.hasDelegate()) {
            return;
        }
        this.getActivity().showPrompt(this.getActivity().getString(R.string.xn_loading));
        final LoginActivity activity = this.getActivity();
        final String language = SafeCenterView.getLanguage(this.getActivity());
        String policyType;
        // The policy type is "palmId" only when the host package name equals that fixed literal;
        // every other host asks for "sdk".
        if (TextUtils.equals((CharSequence)this.getActivity().getPackageName(), (CharSequence)"tech.belraria.id")) {
            policyType = "palmId";
        }
        else {
            policyType = "sdk";
        }
        final LoginActivity activity2 = this.getActivity();
        final PolicyCallback policyCallback = new PolicyCallback(this, activity2, s, s);
        final HashMap<String, String> params = new HashMap<String, String>();
        params.put("type", policyType);
        // Plus signs in the language tag become dashes, e.g. "ab+CD" is sent as "ab-CD".
        params.put("language", language.replaceAll("\\+", "-"));
        params.put("brand", StorageChecker.getBrand());
        final ActionDispatcher dispatcher = LogHelper.dispatcher;
        if (ActionDispatcher.isNetworkAvailable(activity)) {
            NetworkProxy.getAsync(activity, RouteBuilder.buildUrl("/app/policy/get"), params, policyCallback);
        }
        else {
            activity.dismissPromptDialog();
            dispatcher.showNoNetworkDialog(activity);
        }
    }
    
    /**
     * n is an absolute deadline in epoch milliseconds; the timer runs for what remains, e.g. now
     * plus 60000 gives a 60000 ms interval. A deadline already passed leaves both existing timers
     * untouched.
     */
    public final void scheduleExpiry(final long n) {
        final long n2 = n - System.currentTimeMillis();
        if (n2 > 0L) {
            final CountdownHelper resendTimer = this.resendTimer;
            if (resendTimer != null) {
                resendTimer.cancel();
            }
            final CountdownHelper expireTimer = this.expireTimer;
            if (expireTimer != null) {
                expireTimer.cancel();
            }
            (this.expireTimer = new CountdownHelper(new MultiTypeDelegate(this, 4))).intervalMillis = n2;
            this.expireTimer.start();
        }
    }
    
    /**
     * n is passed through to AuthBindCallback together with the activity; the request itself
     * carries package name, signature, device id and the current time.
     */
    public final void applyToken(final int n) {
        if (!this.hasDelegate()) {
            return;
        }
        final LoginActivity activity = this.getActivity();
        this.getActivity().showPrompt(activity.getString(R.string.xn_loading_verify_account));
        final ApplyTokenReq req = new ApplyTokenReq();
        req.setPkgName(activity.getPackageName());
        req.setSign(BrowserUtil.getSignature(activity));
        req.setDeviceId(MutableStateFactory.getDeviceId(activity));
        req.setApplyTime(System.currentTimeMillis());
        try {
            final ResultNotifier loginApi = this.loginApi;
            final AuthBindCallback authBindCallback = new AuthBindCallback(this, activity, n, activity);
            loginApi.getClass();
            // Sent through the static ResultNotifier.login; the getClass call above only checks
            // that loginApi is not null.
            ResultNotifier.login(activity, req, authBindCallback);
        }
        catch (Exception ex) {
            Log.d("com.palm.id.log", Log.getStackTraceString((Throwable)ex));
            if (!this.hasDelegate()) {
                return;
            }
            this.getActivity().dismissPromptDialog();
            this.getActivity().showToast(this.getActivity().getString(R.string.xn_net_unavailable));
        }
    }
    
    public final void getSmsCode() {
        if (!this.hasDelegate()) {
            return;
        }
        int n;
        if (((LoginActivity) this.view).accountInput.getType() == 3) {
            n = 1;
        }
        else {
            n = 0;
        }
        // Counted before the network check, so clicks made while offline are still included in the
        // event below.
        ++this.smsCodeCount;
        final AthenaImpl instance = AthenaImpl.getInstance(this.getActivity());
        String s;
        if (n != 0) {
            s = "Phone";
        }
        else {
            s = "Mail";
        }
        final int smsCodeCount = this.smsCodeCount;
        instance.getClass();
        final Bundle bundle = new Bundle();
        bundle.putString("login_type", s);
        bundle.putInt("sms_cnt", smsCodeCount);
        instance.trackAccountEvent(bundle, "get_sms_cl");
        final ActionDispatcher dispatcher = LogHelper.dispatcher;
        if (!ActionDispatcher.isNetworkAvailable(this.getActivity())) {
            dispatcher.showNoNetworkDialog(this.getActivity());
            return;
        }
        this.getActivity().showPrompt(this.getActivity().getString(R.string.xn_loading));
        // Without a captcha ticket no code is requested; a captcha is fetched instead, at most
        // four times in total since the count goes 0 to 4, and later clicks only close the prompt.
        if (TextUtils.isEmpty((CharSequence)this.captchaTicket)) {
            if (this.codeRetryCount <= 3) {
                ++this.codeRetryCount;
                this.requestAction("getCode");
            }
            else {
                this.getActivity().dismissPromptDialog();
            }
            return;
        }
        final AcquireCodeReq acquireCodeReq = new AcquireCodeReq();
        if (((LoginActivity) this.view).captchaCodeInput.getVisibility() == View.VISIBLE) {
            acquireCodeReq.setCaptchaCode(((LoginActivity) this.view).captchaCodeInput.getText());
            acquireCodeReq.setCaptchaV2("1");
        }
        else {
            acquireCodeReq.setCaptchaCode(this.captchaCode);
        }
        acquireCodeReq.setCaptchaTicket(this.captchaTicket);
        if (n != 0) {
            acquireCodeReq.setPhone(this.loadCountryCode() + "-" + ((LoginActivity) this.view).accountInput.getText());
        }
        else {
            acquireCodeReq.setEmail(((LoginActivity) this.view).accountInput.getText());
            // Only email requests raise emailCodeCount; phone requests use the
            // country-code-prefixed number instead.
            ++this.emailCodeCount;
        }
        // SMS retriever app hash: SHA-256 of "package signature", Base64, first 11 characters
        if (TextUtils.isEmpty((CharSequence)this.googleHashCode)) {
            final Context applicationContext = this.getActivity().getApplicationContext();
            final ArrayList<String> list = new ArrayList<String>();
            try {
                final String packageName = applicationContext.getPackageName();
                // Flag 64 is PackageManager.GET_SIGNATURES; every signature yields a candidate,
                // but only the first one kept is used below.
                for (final Signature signature : applicationContext.getPackageManager().getPackageInfo(packageName, 64).signatures) {
                    String substring = null;
                    final String packageSignature = packageName + " " + signature.toCharsString();
                    try {
                        final MessageDigest instance2 = MessageDigest.getInstance("SHA-256");
                        instance2.update(packageSignature.getBytes(StandardCharsets.UTF_8));
                        // Nine digest bytes encode to twelve Base64 characters; flag 3 combines
                        // NO_PADDING and NO_WRAP, and the first 11 characters are kept.
                        substring = Base64.encodeToString(Arrays.copyOfRange(instance2.digest(), 0, 9), 3).substring(0, 11);
                    }
                    catch (NoSuchAlgorithmException ex2) {}
                    if (substring != null) {
                        list.add("" + substring);
                    }
                }
            }
            catch (Exception ex) {
                ex.printStackTrace();
            }
            if (list.size() > 0) {
                this.googleHashCode = list.get(0);
            }
        }
        acquireCodeReq.setGoogleHashCode(this.googleHashCode);
        this.apiClient.requestCode(this.getActivity(), acquireCodeReq, new SmsCodeCallback(this, this.getActivity()));
    }
    
    /**
     * n selects the provider label: 1, 7 and 8 map to their codes and any other value falls back
     * to the last label. s is the provider token, sent in the request and also handed to the
     * callback with the label and n.
     */
    public final void loginThirdParty(final int n, final String s) {
        if (!this.hasDelegate()) {
            return;
        }
        final LoginActivity activity = this.getActivity();
        this.getActivity().showPrompt(activity.getString(R.string.xn_loading_verify_account));
        final ThirdLoginReq req = new ThirdLoginReq();
        req.setToken(s);
        String loginType;
        if (1 == n) {
            loginType = "FB";
        }
        else if (7 == n) {
            loginType = "LN";
        }
        else if (8 == n) {
            loginType = "VK";
        }
        else {
            loginType = "Google";
        }
        final AthenaImpl instance = AthenaImpl.getInstance(this.getActivity());
        final int loginAttemptCount = this.loginAttemptCount;
        final int smsCodeCount = this.smsCodeCount;
        final int emailCodeCount = this.emailCodeCount;
        instance.loginStart(loginAttemptCount, smsCodeCount - emailCodeCount, emailCodeCount, loginType);
        try {
            final ResultNotifier loginApi = this.loginApi;
            final String loginProvider = loginType;
            final int loginProviderType = n;
            final ThirdPartyLoginCallback thirdPartyLoginCallback = new ThirdPartyLoginCallback(this, activity, loginProvider, loginProviderType, activity, s);
            loginApi.getClass();
            final ActionDispatcher dispatcher = LogHelper.dispatcher;
            // The network check sits inside the try, so with no network the prompt is closed and a
            // dialog shown instead of the toast used for exceptions.
            if (ActionDispatcher.isNetworkAvailable(activity)) {
                NetworkProxy.postJson(activity, RouteBuilder.buildUrl("/app/third-accessor/login"), req, thirdPartyLoginCallback);
            }
            else {
                activity.dismissPromptDialog();
                dispatcher.showNoNetworkDialog(activity);
            }
        }
        catch (Exception ex) {
            Log.d("com.palm.id.log", Log.getStackTraceString((Throwable)ex));
            if (!this.hasDelegate()) {
                return;
            }
            this.getActivity().dismissPromptDialog();
            this.getActivity().showToast(this.getActivity().getString(R.string.xn_net_unavailable));
        }
    }
    
    /**
     * Persists a successful login: tokens through the shared client, then "last_login_req" as JSON
     * {"lt": n, "ac": s, "ct": n2}, stored as "" if building the JSON fails. It also sets the
     * logged-in flag and the refresh time. Country code and name are saved only when n is 0 and
     * the account type is phone.
     */
    public static void saveLoginResult(final LoginPresenter loginPresenter, final LoginRes loginRes, final int n, final String s, final int n2) {
        final DeviceApiClient instance = AccountStore.client;
        final LoginActivity activity = loginPresenter.getActivity();
        final LoginRes.SdkToken token = loginRes.token;
        instance.saveToken((Context)activity, token.accessToken, token.refreshToken);
        final SharedPreferences sharedPreferences = loginPresenter.getActivity().getApplicationContext().getSharedPreferences("AccountPrefs", Context.MODE_PRIVATE);
        String lastLoginReq = "";
        try {
            lastLoginReq = new JSONObject().put("lt", n).put("ac", (Object)s).put("ct", n2).toString();
        }
        catch (Exception ex) {}
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("last_login_req", lastLoginReq);
        if (editor == null) {
            editor = sharedPreferences.edit();
        }
        editor.putBoolean("is_logged_in", true);
        final long currentTimeMillis = System.currentTimeMillis();
        if (editor == null) {
            editor = sharedPreferences.edit();
        }
        editor.putLong("key_refresh_time", currentTimeMillis);
        if (n == 0 && ((LoginActivity) loginPresenter.view).accountInput.getType() == 3) {
            // loadCountryCode may fill countryName from preferences on first use, so it runs
            // before countryName is read.
            final String loadCountryCode = loginPresenter.loadCountryCode();
            if (editor == null) {
                editor = sharedPreferences.edit();
            }
            editor.putString("country_code", loadCountryCode);
            final String countryName = loginPresenter.countryName;
            if (editor == null) {
                editor = sharedPreferences.edit();
            }
            editor.putString("country_name", countryName);
        }
        if (editor != null) {
            // apply writes the preferences asynchronously, so a read straight afterwards may still
            // see the old values.
            editor.apply();
        }
    }
    
    /**
     * Same deadline rule as scheduleExpiry, but it starts the resend countdown; e.g. a deadline
     * already past starts nothing and cancels nothing.
     */
    public final void scheduleResendTimer(final long n) {
        final long n2 = n - System.currentTimeMillis();
        if (n2 > 0L) {
            final CountdownHelper resendTimer = this.resendTimer;
            if (resendTimer != null) {
                resendTimer.cancel();
            }
            final CountdownHelper expireTimer = this.expireTimer;
            if (expireTimer != null) {
                expireTimer.cancel();
            }
            (this.resendTimer = new CountdownHelper(new DispatchWrapper(this, 2))).intervalMillis = n2;
            this.resendTimer.start();
        }
    }

    /**
     * The int is passed unchanged to BasePresenter.
     */
    public LoginPresenter(final int i) {
        super(i);
    }
}
