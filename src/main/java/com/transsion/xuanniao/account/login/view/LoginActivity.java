/*
 * Runs the account sign-in screen, by SMS code or by password, either for the device account
 * itself or for an app's PalmAuthRequest. onCreate reads UI options into sConfig, links a
 * LoginPresenter to this activity and, unless the account is already logged in, builds the form in
 * initViews. After that, updateLoginButton, updateErrorViews and updateGetCodeState recompute
 * button, error and get-code states from presenter.usePassword, the captcha state and the
 * presenter's timers. A successful login passes through onLoginSuccess to onLoginComplete, which
 * returns a result to the caller or opens the user centre, then finishes. stateRestored, set by
 * initViews and cleared by onLoginComplete, gates the lifecycle methods that touch views.
 */
package com.transsion.xuanniao.account.login.view;

import app.broadcast.PasswordBroadcast;

import app.support.ActionDispatcher;
import app.storage.StringResultCallback;

import account.helper.ComposerEmptyMarker;
import account.helper.ResultNotifier;
import account.helper.TableQuery;
import account.helper.PasswordHelper;
import account.helper.AccountApiHelper;

import BrideVik.MultiTypeDelegate;

import app.login.listeners.AccountInputHolder;
import app.login.listeners.AgreementCheckListener;
import app.login.listeners.DialogClickListener;
import app.login.listeners.LoginClickListener;
import app.login.listeners.LoginInputAction;
import app.login.listeners.LoginSmsAction;
import app.login.listeners.LoginTpOpenListener;
import app.login.listeners.PolicyOpenAction;
import app.login.listeners.SmsCodeInputHolder;

import account.login.CloudConfigCallback;
import account.login.LoginPresenter;
import account.login.CountryRepository;
import account.login.LoginPrefillCallback;
import account.login.LoginView;

import prefill.LoginPrefill;

import app.auth.result.LogHelper;

import app.palm.util.AccountStore;

import app.account.ui.MultiPurposeHandler;

import app.account.verify.AccountSecurityController;

import app.ui.listeners.AgreementClickSpan;
import app.ui.listeners.CountdownHelper;
import android.text.method.LinkMovementMethod;

import app.storage.StorageChecker;

import app.storage.PwdApi;
import utils.UiUtils;

import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.TypedArray;
import android.database.Cursor;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputType;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.DigitsKeyListener;
import android.util.Log;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.obdaza.tpms_sdk.DelegatorTask;
import com.syretro.nebula.R;
import com.transsion.athenacust.AthenaCust;
import com.transsion.effectengine.bounceeffect.OverScrollDecorHelper;
import com.transsion.palmsdk.PalmAuthParam;
import com.transsion.palmsdk.PalmDefaultImpl;
import com.transsion.palmsdk.PalmID;
import com.transsion.palmsdk.auth.PalmAuthManager;
import com.transsion.palmsdk.data.PalmAuthRequest;
import com.transsion.widgetslib.dialog.PromptDialog;
import com.transsion.widgetslib.dialog.PromptParams;
import com.transsion.xuanniao.account.center.view.UserCenterActivity;
import com.transsion.xuanniao.account.comm.mvpbase.BaseActivity;
import com.transsion.xuanniao.account.comm.widget.AccountInput;
import com.transsion.xuanniao.account.comm.widget.CaptchaCodeInput;
import com.transsion.xuanniao.account.comm.widget.ClickDispatcher;
import com.transsion.xuanniao.account.comm.widget.ErrorView;
import com.transsion.xuanniao.account.comm.widget.PasswordInput;
import com.transsion.xuanniao.account.comm.widget.SmsCodeInput;
import com.transsion.xuanniao.account.model.data.AccountRes;
import com.transsion.xuanniao.account.model.data.CloudConfigRes;
import com.transsion.xuanniao.account.model.data.CountryData;
import com.transsion.xuanniao.account.model.data.LoginRes;
import com.transsion.xuanniao.account.model.data.LoginThird;
import com.transsion.xuanniao.account.model.data.SmsCodeEvent;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

import mifi.dialog.InputWatcher;
import mifi.image.HoverRunnable;
import mifi.request.DeviceApiClient;


import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;


import router.WindowHelper;

import tech.belraria.lib.athena.AthenaImpl;

//登录页面
public class LoginActivity extends BaseActivity implements LoginView, CountryRepository {
    /**
     * Request codes passed to startActivityForResult and matched in onActivityResult; for
     * REQUEST_LOGIN_SUCCESS, the merge notice started by onLoginSuccess, onLoginComplete runs
     * whatever result code comes back.
     */
    public final int REQUEST_COUNTRY = 1101;
    public final int REQUEST_LOGIN_SUCCESS = 1102;
    public final int REQUEST_FIND_PASSWORD = 1103;
    public final int REQUEST_CLOSE = 1104;
    public final int REQUEST_RESTART = 1105;
    public LoginPresenter presenter;
    /**
     * View references filled by initViews; they stay null when onCreate closes at once for a
     * logged-in account, so several methods check them before use.
     */
    public AccountInput accountInput;
    public ErrorView codeError, passwordError;
    public PasswordInput passwordInput;
    public SmsCodeInput smsCodeInput;
    public CaptchaCodeInput captchaCodeInput;
    public Button loginButton, switchModeButton;
    public TextView forgotPwd;
    public CheckBox agreementCheck, agreementCheck2;
    public ViewGroup privacyLayout, privacyLayout2;
    public ScrollView scrollView;
    /**
     * Third-party login type and token, saved by onSaveInstanceState and restored by
     * onRestoreInstanceState; handleIntent uses them when a palmid deep link comes back, and does
     * nothing while thirdToken is null.
     */
    public int thirdType;
    public String thirdToken;
    /**
     * True only while the login views exist: initViews sets it, onLoginComplete clears it, and
     * onResume, onSaveInstanceState and onRestoreInstanceState skip their view work while it is
     * false.
     */
    public boolean stateRestored = false;
    /**
     * Appearance options read from the XNLoginUI style in onCreate; if reading the style throws, a
     * default UiConfig with every resource id 0 is used instead.
     */
    public UiConfig sConfig;
    /** Return the result to the caller once logged in, rather than opening the user centre. */
    public boolean finishAfterLogin;
    /** The last session ended by timing out (prefs is_login_time_out). */
    public boolean loginTimeout;
    /**
     * pwdLimitShown is set in onPwdLimit once the help link has been built, so the span is built
     * only once; updateErrorViews uses both flags to show the help tips of the current mode.
     */
    public boolean pwdLimitShown = false;
    public boolean codeLimitShown = false;

    /** True once the server has refused more codes for this account (error 400410). */
    public final boolean isSmsLimited() {
        return codeLimitShown;
    }
    /**
     * Own loading dialog, used only when sConfig.loadingRes is non-zero; showPrompt creates it
     * once and reuses it on later calls.
     */
    public AlertDialog promptDialog;
    public TextView pwdHelpTips, codeHelpTips;
    /**
     * Type for the otherLogin button: initViews sets 8 when VK login is supported, else 7, and
     * picks the matching icon; showThirdPartyDialog maps the same two values to its Line and VK
     * titles.
     */
    public int loginThirdType = 7;
    public PalmAuthRequest authRequest;
    /**
     * Set by onStop when it closes a showing association popup, so onResume reopens that popup
     * once.
     */
    public boolean resumeRefresh = false;

    /**
     * Reads sConfig, sets up the presenter, resolves the auth request, reports palmid_enter with
     * the login and sync state, then either closes at once for a logged-in account or builds the
     * form and handles the launch intent.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        try {
            int[] attrs = new int[]{
                    R.attr.actionbar_show_back,
                    R.attr.actionbar_show_faq,
                    R.attr.actionbar_title_res,
                    R.attr.loading_res,
                    R.attr.show_dialog_style,
                    R.attr.ext_agreement_res,
                    R.attr.ext_agreement_url,
                    R.attr.ext_privacy_res,
                    R.attr.ext_privacy_url,
                    R.attr.ext_developer_res,
                    R.attr.ext_developer_url,
            };
            // obtainStyledAttributes needs its attribute array in ascending order, hence the sort
            // before the call; the getters below therefore index the sorted array, not the order
            // written above.
            Arrays.sort(attrs);
            TypedArray array = obtainStyledAttributes(R.style.XNLoginUI, attrs);
            // indices refer to the sorted attribute array
            sConfig = new UiConfig(
                    array.getBoolean(0, true),
                    array.getBoolean(1, true),
                    array.getResourceId(2, 0),
                    array.getResourceId(9, 0),
                    array.getBoolean(10, false),
                    array.getResourceId(3, 0),
                    array.getResourceId(4, 0),
                    array.getResourceId(7, 0),
                    array.getResourceId(8, 0),
                    array.getResourceId(5, 0),
                    array.getResourceId(6, 0)
            );
            // The TypedArray is recycled once all values have been copied into sConfig, since it
            // must not be read after recycle.
            array.recycle();
        } catch (Exception e) {
            Log.d("com.palm.id.log", Log.getStackTraceString(e));
            // Fallback: back arrow and FAQ shown, action bar not hidden, every resource id 0,
            // which later code reads as not configured (app name as title, base loading dialog, no
            // extra agreement texts).
            sConfig = new UiConfig(true, true, 0, 0, false, 0, 0, 0, 0, 0, 0);
        }
        super.onCreate(savedInstanceState);
        // The presenter starts in code mode with an empty captcha code and zeroed counters; view
        // links it back to this activity, and onDestroy clears that link.
        LoginPresenter newPresenter = new LoginPresenter(13);
        // LoginPresenter.usePassword set means the code path runs.
        newPresenter.usePassword = true;
        newPresenter.captchaCode = "";
        newPresenter.loginAttemptCount = 0;
        newPresenter.smsCodeCount = 0;
        newPresenter.emailCodeCount = 0;
        newPresenter.codeRetryCount = 0;
        newPresenter.apiClient = new TableQuery("LOGIN", 0);
        newPresenter.loginApi = new ResultNotifier();
        presenter = newPresenter;
        newPresenter.view = this;
        // Any exception while reading the extra leaves finishDirectly false, so after login the
        // user centre opens instead of a result being returned.
        boolean finishDirectly = false;
        try {
            finishDirectly = getIntent().getBooleanExtra("isFinish", false);
        } catch (Exception e) {
        }
        finishAfterLogin = finishDirectly;
        loginTimeout = getApplicationContext().getSharedPreferences("AccountPrefs", Context.MODE_PRIVATE).getBoolean("is_login_time_out", false);
        // Cloud config is fetched only when needRefresh says so, the presenter has a delegate and
        // the network is up; the tracker is created lazily and kept on the presenter for later
        // calls.
        if (CloudConfigRes.needRefresh(this)) {
            LoginPresenter configPresenter = presenter;
            if (configPresenter.hasDelegate() && ActionDispatcher.isNetworkAvailable(configPresenter.getActivity())) {
                if (configPresenter.loginTracker == null) {
                    configPresenter.loginTracker = new ComposerEmptyMarker(0);
                }
                configPresenter.loginTracker.requestConfig(configPresenter.getActivity(),
                        new CloudConfigCallback(configPresenter, configPresenter.getActivity()));
            }
        }
        // The intent's auth_request id wins; the id saved by onSaveInstanceState is read only when
        // the intent carries none and a saved state exists.
        String _authRequestId = getIntent().getStringExtra("auth_request");
        if (savedInstanceState != null && TextUtils.isEmpty(_authRequestId)) {
            _authRequestId = savedInstanceState.getString("auth_request", null);
        }
        authRequest = PalmAuthManager.getInstance(this).getAuthRequest(_authRequestId);
        AthenaImpl athena = AthenaImpl.getInstance(this);
        String source = getSource();
        AccountRes accountRes = AccountStore.client.getAccountInfo(this);
        // login_status for palmid_enter: 0 when there is no stored account or is_logged_in is
        // false; 1 when the profile has nickname, avatar, password and a phone or email and at
        // least one sync category is on; 2 otherwise. Example: a complete profile whose only true
        // row is category 3 gives 1.
        int loginStatus;
        if (accountRes != null
                && getApplicationContext().getSharedPreferences("AccountPrefs", Context.MODE_PRIVATE).getBoolean("is_logged_in", false)) {
            if (!TextUtils.isEmpty(accountRes.nickname) && !TextUtils.isEmpty(accountRes.avatarUrl) && accountRes.existPassword
                    && (!TextUtils.isEmpty(accountRes.phone) || !TextUtils.isEmpty(accountRes.email))) {
                boolean contactsSync = false;
                boolean blockSync = false;
                boolean wlanSync = false;
                Cursor cursor = null;
                try {
                    // Boolean.valueOf gives true only for the text true in any letter case; a
                    // later row of the same category overwrites an earlier one, and the finally
                    // closes the cursor even if a column lookup throws.
                    cursor = WindowHelper.getAllCloudSyncState(this);
                    while (cursor != null && cursor.moveToNext()) {
                        if (1 == cursor.getInt(cursor.getColumnIndex("category"))) {
                            contactsSync = Boolean.valueOf(cursor.getString(cursor.getColumnIndex("sync_state")));
                        }
                        if (2 == cursor.getInt(cursor.getColumnIndex("category"))) {
                            blockSync = Boolean.valueOf(cursor.getString(cursor.getColumnIndex("sync_state")));
                        }
                        if (3 == cursor.getInt(cursor.getColumnIndex("category"))) {
                            wlanSync = Boolean.valueOf(cursor.getString(cursor.getColumnIndex("sync_state")));
                        }
                    }
                } finally {
                    if (cursor != null && !cursor.isClosed()) {
                        cursor.close();
                    }
                }
                loginStatus = contactsSync || blockSync || wlanSync ? 1 : 2;
            } else {
                loginStatus = 2;
            }
        } else {
            loginStatus = 0;
        }
        // A second pass builds the syn_status JSON: categories 1, 2 and 3 map to Contacts, Block
        // and WLAN, with 1 only for exactly true and 0 otherwise, e.g. Contacts 1 and WLAN 0 when
        // those two rows exist; other categories are dropped, and key order follows the HashMap.
        HashMap<String, Integer> syncStates = new HashMap<>();
        Cursor allCloudSyncState = WindowHelper.getAllCloudSyncState(this);
        if (allCloudSyncState != null) {
            while (allCloudSyncState.moveToNext()) {
                String state = allCloudSyncState.getString(allCloudSyncState.getColumnIndex("sync_state"));
                int category = Integer.parseInt(allCloudSyncState.getString(allCloudSyncState.getColumnIndex("category")));
                if (category == 1) {
                    syncStates.put("Contacts", "true".equals(state) ? 1 : 0);
                    continue;
                }
                if (category == 2) {
                    syncStates.put("Block", "true".equals(state) ? 1 : 0);
                    continue;
                }
                if (category == 3) {
                    syncStates.put("WLAN", "true".equals(state) ? 1 : 0);
                }
            }
            allCloudSyncState.close();
        }
        String syncStatus = new Gson().toJson(syncStates);
        Bundle enterParams = new Bundle();
        enterParams.putString("source", source);
        enterParams.putInt("login_status", loginStatus);
        enterParams.putString("syn_status", syncStatus);
        // palmid_enter is sent before the logged-in check, so it is recorded even when the screen
        // closes straight away.
        athena.trackAccountEvent(enterParams, "palmid_enter");
        // An already logged-in account skips the form: onLoginComplete finishes at once, so
        // initViews and handleIntent never run and stateRestored stays false.
        if (getApplicationContext().getSharedPreferences("AccountPrefs", Context.MODE_PRIVATE).getBoolean("is_logged_in", false)) {
            onLoginComplete();
        } else {
            initViews();
            handleIntent(getIntent());
        }
    }

    /**
     * Runs after a successful login. It refreshes cached account data, ends the screen through
     * onLoginComplete (after the merge notice, for an account with third-party links), broadcasts
     * the login, stores consent flags and reports the accepted versions.
     */
    public final void onLoginSuccess(LoginRes res) {
        DeviceApiClient client = AccountStore.client;
        AccountRes savedAccount = client.getAccountInfo(presenter.getActivity());
        if (TextUtils.isEmpty(savedAccount != null ? savedAccount.nickname : "")) {
            client.getAccountInfo(presenter.getActivity());
        } else {
            client.getAccountInfo(presenter.getActivity());
        }
        client.getToken(this);
        ArrayList<LoginRes.AuthorizeThird> loginedThird = res.loginedThird;
        if (loginedThird != null && loginedThird.size() > 0) {
            // An account that already had third-party links: the merge notice lists them, and
            // onActivityResult calls onLoginComplete once it closes.
            startActivityForResult(new Intent(this, LoginSuccessfullyActivity.class).putExtra("loginRes", res), REQUEST_LOGIN_SUCCESS);
        } else {
            onLoginComplete();
        }
        // notify and is_login go out in the password broadcast, after LogHelper's cache has been
        // reset.
        Bundle notifyBundle = new Bundle();
        notifyBundle.putBoolean("notify", true);
        notifyBundle.putBoolean("is_login", true);
        LogHelper.resetCache();
        PasswordBroadcast.sendPasswordBroadcast(this, notifyBundle);
        Context applicationContext = getApplicationContext();
        SharedPreferences accountPrefs = applicationContext.getSharedPreferences("AccountPrefs", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = accountPrefs.edit();
        // sms_req_count is put back to 1 after every successful login; the brand agreement is
        // recorded unless StorageChecker.skipBrandAgreement is set.
        editor.putInt("sms_req_count", 1);
        if (!StorageChecker.skipBrandAgreement) {
            editor.putBoolean("have_agree_brand", true);
        }
        editor.apply();
        AthenaImpl.getInstance(this);
        AthenaImpl.addHeadAccountId(res.account.xuanniaoId);
        SharedPreferences packagePrefs = getSharedPreferences(getPackageName(), Context.MODE_PRIVATE);
        // Versions for login_success: the ext_ values come from the package-named preferences and
        // default to empty, while pv and uav come from AccountPrefs, with the bundled string
        // resources as defaults.
        String extPrivacyVersion = packagePrefs.getString("ext_privacy_policy_version", "");
        String extAgreementVersion = packagePrefs.getString("ext_user_agreement_version", "");
        String extDeveloperVersion = packagePrefs.getString("ext_developer_policy_version", "");
        AthenaImpl athena = AthenaImpl.getInstance(this);
        String privacyVersion = accountPrefs.getString("privacy_version",
                applicationContext.getString(R.string.xn_privacy_version));
        String agreementVersion = accountPrefs.getString("user_agreement_version",
                applicationContext.getString(R.string.xn_user_agreement_version));
        Bundle versions = new Bundle();
        versions.putString("pv", privacyVersion);
        versions.putString("uav", agreementVersion);
        versions.putString("ext_pv", extPrivacyVersion);
        versions.putString("ext_uav", extAgreementVersion);
        versions.putString("ext_dpv", extDeveloperVersion);
        athena.trackAccountEvent(versions, "login_success");
        Context tpmsContext = getApplicationContext();
        // The security controller is created lazily on first use and given a DelegatorTask for
        // this package; any exception is only logged, so the login result already delivered
        // stands.
        try {
            if (AccountSecurityController.instance == null) {
                AccountSecurityController.init(tpmsContext);
            }
            AccountSecurityController manager = AccountSecurityController.instance;
            String packageName = tpmsContext.getPackageName();
            AccountApiHelper tpmsCallback = new AccountApiHelper();
            DelegatorTask task = new DelegatorTask(manager, packageName, tpmsCallback);
            manager.execute(task);
        } catch (Exception e) {
            Log.d("com.palm.id.log", Log.getStackTraceString(e));
        }
    }

    /**
     * Returns true only when the touch falls outside both agreement boxes, the captcha, account,
     * password and SMS edits, and both privacy layouts; an input that is null counts as not
     * containing the touch.
     */
    @Override
    public final boolean isTouchOutsideEditText(View v, MotionEvent event) {
        if (!isEventInsideView(agreementCheck, event) && !isEventInsideView(agreementCheck2, event)) {
            if (captchaCodeInput == null || !isEventInsideView(captchaCodeInput.getEdit(), event)) {
                if (accountInput == null || !isEventInsideView(accountInput.getEdit(), event)) {
                    if (passwordInput == null || !isEventInsideView(passwordInput.getEdit(), event)) {
                        if (smsCodeInput == null || !isEventInsideView(smsCodeInput.getEdit(), event)) {
                            if (!isEventInsideView(privacyLayout, event) && !isEventInsideView(privacyLayout2, event)) {
                                return true;
                            }
                        }
                    }
                }
            }
        }

        return false;
    }

    /**
     * Tells a pending auth request that the user cancelled, logging any exception it throws, and
     * finishes only when asked: onBackPressed passes false after super.onBackPressed has run, the
     * action-bar Up passes true.
     */
    public final void cancelAuth(boolean finishActivity) {
        if (authRequest != null) {
            try {
                authRequest.onCancel();
            } catch (Exception e) {
                Log.d("com.palm.id.log", Log.getStackTraceString(e));
            }
        }
        if (finishActivity) {
            finish();
        }
    }

    /**
     * Only views and hint texts change here. presenter.usePassword is left as is, and the update
     * calls at the end read it, so callers set it first, as onRestoreInstanceState does. INVISIBLE
     * rather than GONE keeps both inputs' space, so the layout doesn't jump when switching.
     */
    public final void switchLoginMode(boolean byCode) {
        // Relogin events fire only when the last session timed out; the mode-click event fires on
        // every call, including the call made from onRestoreInstanceState.
        boolean relogin = loginTimeout;
        if (byCode) {
            if (relogin) {
                AthenaImpl
                        .getInstance(LoginActivity.this)
                        .trackAccountEvent(null, "relogin_by_sms_show");
            }
            AthenaImpl
                    .getInstance(LoginActivity.this)
                    .trackAccountEvent(null, "login_by_sms_cl");
            passwordInput.setVisibility(View.INVISIBLE);
            smsCodeInput.setVisibility(View.VISIBLE);

            // Phone-only mode limits the account field to a phone keypad and the digits 0 to 9;
            // otherwise user names are switched off and the hint asks for an email or phone.
            if (isOnlyPhoneNumMode()) {
                accountInput.editText.setHint(R.string.xn_phone_num);
                accountInput.editText.setInputType(InputType.TYPE_CLASS_PHONE);
                accountInput.editText.setKeyListener(DigitsKeyListener.getInstance("0123456789"));
            } else {
                accountInput.setSupportUserName(false);
                accountInput.setHint(getString(R.string.xn_email_phone_hint));
            }
            if (forgotPwd != null) {
                forgotPwd.setVisibility(View.INVISIBLE);
            }
            if (loginButton != null) {
                loginButton.setText(getString(R.string.xn_login_or_register));
            }
            if (switchModeButton != null) {
                switchModeButton.setText(getString(R.string.xn_login_by_pwd));
            }
            UiUtils.applyMode(this, false);
        } else {
            if (relogin) {
                AthenaImpl
                        .getInstance(LoginActivity.this)
                        .trackAccountEvent(null, "relogin_by_password_show");
            }
            AthenaImpl
                    .getInstance(LoginActivity.this)
                    .trackAccountEvent(null, "login_by_password_cl");
            passwordInput.setVisibility(View.VISIBLE);
            smsCodeInput.setVisibility(View.INVISIBLE);
            accountInput.setSupportUserName(true);
            accountInput.setHint(getString(R.string.xn_account_hint));
            if (forgotPwd != null) {
                forgotPwd.setVisibility(View.VISIBLE);
            }
            if (loginButton != null) {
                loginButton.setText(getString(R.string.xn_login));
            }
            if (switchModeButton != null) {
                switchModeButton.setText(getString(R.string.xn_login_by_code));
            }
            // Password mode needs a captcha: one is requested only when the presenter holds
            // neither a code nor a ticket.
            if (presenter.captchaCode == null && presenter.captchaTicket == null) {
                Log.d("com.palm.id.log", "pwd x acquireCaptcha");
                presenter.requestAction(null);
            }
            UiUtils.applyMode(LoginActivity.this, true);
        }
        // Recomputing all three states here also makes updateErrorViews hide the error and help
        // views of the mode just left.
        accountInput.setLogoColor(false);
        updateLoginButton();
        updateErrorViews();
        updateGetCodeState();
    }

    /**
     * Shown only in code mode (usePassword true). The rejected SMS text is stored as a tag, and
     * updateErrorViews keeps the error up while the input still equals it. Example: code 1234
     * rejected, tag 1234; typing 1235 lets the error hide, unless a countdown with no captcha code
     * is running.
     */
    public final void showCodeError() {
        if (codeError != null && presenter.usePassword) {
            codeError.setVisibility(View.VISIBLE);
            codeError.setErrorText(getString(R.string.xn_code_error));
            codeError.setTag(R.id.codeInput, smsCodeInput.getText());
        }
    }

    /**
     * Shown only in password mode. The tag joins password then account text, e.g. abc and bob give
     * abcbob, so changing either field breaks the match and lets updateErrorViews hide the error.
     */
    public final void showPasswordError() {
        if (!presenter.usePassword && passwordError != null) {
            passwordError.setVisibility(View.VISIBLE);
            passwordError.setErrorText(LoginActivity.this.getString(R.string.xn_account_pwd_error));
            passwordError.setTag(R.id.passwordInput, passwordInput.getText() + accountInput.getText());
        }
    }

    /**
     * Mirrors showPrompt: without a custom loading layout the base dialog is dismissed, else the
     * kept promptDialog is dismissed if it is showing.
     */
    @Override
    public final void dismissPromptDialog() {
        if (sConfig.loadingRes == 0) {
            super.dismissPromptDialog();
        } else if (promptDialog != null && promptDialog.isShowing()) {
            promptDialog.dismiss();
        }
    }

    public final void updateGetCodeState() {
        if (!smsCodeInput.counting && !presenter.isCountingDown()) {
            boolean enable = false;
            if (accountInput.getType() == 3) {
                enable = AccountInput.isNumericAccount(accountInput.getText());
            } else {
                enable = accountInput.getText().matches("^([A-Za-z0-9_\\-.])+@([A-Za-z0-9_\\-])+\\.(([A-Za-z])+\\.)?([A-Za-z]{2,6})$");
            }

            if (captchaCodeInput.getVisibility() == View.VISIBLE) {
                int captchaLength = captchaCodeInput.getText().length();
                if (captchaLength < 4 || !enable) {
                    enable = false;
                } else {
                    enable = true;
                }
            }
            smsCodeInput.setGetCodeEnable(enable);
        } else {
            smsCodeInput.setGetCodeEnable(false);
        }
    }

    /**
     * A missing or empty source extra is reported as ExternalCall in palmid_enter.
     */
    public final String getSource() {
        String source = getIntentString("source");
        return TextUtils.isEmpty(source) ? "ExternalCall" : source;
    }

    /**
     * Ends the screen one of two ways and always finishes. stateRestored is cleared first so
     * onResume and onSaveInstanceState stop reading views, which may never have been built when
     * onCreate calls this before initViews.
     */
    public final void onLoginComplete() {
        stateRestored = false;
        if (finishAfterLogin) {
            setResult(Activity.RESULT_OK);
            if (authRequest != null) {
                DeviceApiClient manager = AccountStore.client;
                AccountRes accountInfo = manager.getAccountInfo(this);
                Bundle result = new Bundle();
                try {
                    if (accountInfo != null) {
                        result.putString("user_info", new JSONObject()
                                .put("nickName", accountInfo.nickname)
                                .put("userName", accountInfo.username)
                                .put("avatarUrl", accountInfo.avatarUrl)
                                .toString());
                        // linked_id is the decimal hashCode of the account id, not the id itself.
                        result.putString("linked_id", String.valueOf(accountInfo.xuanniaoId.hashCode()));
                        result.putString("linked_pkg", getPackageName());
                        result.putString("linked_bd", AccountStore.client.getLinkedBdId());
                    }
                    // token_info is built even without account info, with open_id then null; a
                    // JSON error skips the rest of the bundle, but setResult below still delivers
                    // whatever was filled.
                    result.putString("token_info", new JSONObject()
                            .put("access_token", manager.getToken(this))
                            .put("refresh_token", manager.getRefreshToken(this))
                            .put("open_id", accountInfo != null ? accountInfo.openId : null)
                            .toString());
                } catch (Exception e) {
                    Log.d("com.palm.id.log", Log.getStackTraceString(e));
                }
                // The sdk_auth_result event records the appid and a success outcome before the
                // result goes back to the requester.
                Bundle params = new Bundle();
                params.putString("appid", authRequest.getAuthParam().getAppid());
                params.putString("version", "2.0.0.61");
                params.putString("ti_s_result", "success");
                AthenaCust athenaCust = new AthenaCust("sdk_auth_result", 7710);
                athenaCust.trackCommon(params);
                athenaCust.submit();
                authRequest.setResult(result);
                // Clearing authRequest stops a later cancelAuth from calling onCancel on a request
                // that already has its result.
                authRequest = null;
            }
        } else {
            // Without finishAfterLogin the user centre opens with CLEAR_TOP, so an instance
            // already in the task is brought forward with the activities above it removed.
            Intent intent = new Intent(this, UserCenterActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            if ("Settings".equals(getIntentString("source"))) {
                AthenaImpl
                        .getInstance(this)
                        .trackAccountEvent(null, "setting_entrance_cl");
            }
        }
        finish();
    }

    /**
     * A true flag on the auth request's param wins; otherwise the param held by a PalmDefaultImpl
     * decides, and any other PalmID implementation or a null param gives false.
     */
    public final boolean isOnlyPhoneNumMode() {
        if (authRequest != null && authRequest.getAuthParam().isOnlyPhoneNum()) {
            return true;
        }
        PalmID palmID = PalmID.instance(this);
        PalmAuthParam authParam = (palmID instanceof PalmDefaultImpl) ?
                ((PalmDefaultImpl) palmID).mPalmAuthParam : null;
        return authParam != null && authParam.isOnlyPhoneNum();
    }

    /**
     * Builds the form and sets stateRestored; onActivityResult runs it again for REQUEST_RESTART.
     * Besides wiring views it requests a captcha and applies the key when online, resumes saved
     * countdowns and limits, and starts the prefill lookup on a background thread.
     */
    public final void initViews() {
        setContentView(R.layout.xn_activity_login);
        stateRestored = true;
        if (!sConfig.hideActionBar) {
            final android.app.ActionBar actionBar = getActionBar();
            // Only the custom action-bar view is shown, with title and home icon masked off; the
            // Up arrow follows sConfig.showBack separately.
            actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM,
                    ActionBar.DISPLAY_SHOW_CUSTOM | ActionBar.DISPLAY_SHOW_TITLE | ActionBar.DISPLAY_SHOW_HOME);
            actionBar.setCustomView(R.layout.xn_action_bar);
            if (sConfig.showBack)
                actionBar.setDisplayHomeAsUpEnabled(true);
            TextView titleView = (TextView) actionBar.getCustomView().findViewById(R.id.title);
            if (sConfig.titleRes != 0) {
                titleView.setText(sConfig.titleRes);
            } else {
                // A titleRes of 0 falls back to the app name, passed through StorageChecker.lookup
                // like the other texts.
                titleView.setText(StorageChecker.lookup(getString(R.string.xn_app_name)));
            }
            View image = actionBar.getCustomView().findViewById(R.id.questionImage);
            if (sConfig.showFaq) {
                image.setOnClickListener(new LoginClickListener(this, 0));
            } else {
                image.setVisibility(View.INVISIBLE);
            }
        }
        TextView appName = (TextView) findViewById(R.id.noteTitle);
        appName.setText(StorageChecker.lookup(getString(R.string.xn_login_app)));
        View authRoot = findViewById(R.id.rlAuthorize);
        if (authRoot != null) {
            // With an auth request the authorization panel replaces the login panel and shows the
            // requesting package's label and icon; the UiUtils icon is preferred, the package
            // manager icon is the fallback, and a missing package is only logged.
            if (authRequest != null) {
                findViewById(R.id.rlLogin).setVisibility(View.INVISIBLE);
                authRoot.setVisibility(View.VISIBLE);
                String pkgName = authRequest.getAuthParam().getPkgName();
                PackageManager pm = getPackageManager();
                try {
                    ApplicationInfo appInfo = pm.getApplicationInfo(pkgName, PackageManager.GET_META_DATA);
                    TextView appName2 = (TextView) findViewById(R.id.tvAppName);
                    appName2.setText(StorageChecker.lookup(getString(R.string.sdk_text_login, pm.getApplicationLabel(appInfo))));
                    ImageView icon = (ImageView) findViewById(R.id.ivAppIcon);
                    Drawable loadIcon = UiUtils.loadIcon(this, appInfo);
                    if (loadIcon == null) loadIcon = pm.getApplicationIcon(appInfo);
                    icon.setImageDrawable(loadIcon);
                } catch (Exception e) {
                    Log.d("com.palm.id.log", e.getMessage() + e);
                }
            } else {
                findViewById(R.id.rlLogin).setVisibility(View.VISIBLE);
                authRoot.setVisibility(View.INVISIBLE);
                PackageManager pm = getPackageManager();
                try {
                    ApplicationInfo appInfo = pm.getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
                    ImageView icon = (ImageView) findViewById(R.id.logo);
                    Drawable loadIcon = UiUtils.loadIcon(this, appInfo);
                    if (loadIcon == null) loadIcon = pm.getApplicationIcon(appInfo);
                    icon.setImageDrawable(loadIcon);
                } catch (Exception e) {
                    Log.d("com.palm.id.log", e.getMessage() + e);
                }
            }
        }
        View close = findViewById(R.id.ivClose);
        if (close != null) {
            close.setOnClickListener(new LoginClickListener(this, 1));
        }
        scrollView = (ScrollView) findViewById(R.id.scrollView);
        loginButton = (Button) findViewById(R.id.loginOrRegister);
        if (loginButton != null) {
            loginButton.setOnClickListener(new ClickDispatcher(this, 17));
        }
        switchModeButton = (Button) findViewById(R.id.switchLoginMode);
        if (switchModeButton != null) {
            switchModeButton.setOnClickListener(new ClickDispatcher(this, 17));
        }
        View googleLogin = findViewById(R.id.googleLogin);
        if (googleLogin != null) {
            googleLogin.setOnClickListener(new ClickDispatcher(this, 17));
        }
        View facebookLogin = findViewById(R.id.facebookLogin);
        // Facebook login is hidden on devices declaring this system feature, and also whenever
        // LoginThird.isFbSupport returns false.
        if(facebookLogin != null && getApplicationContext().getPackageManager().hasSystemFeature("com.google.android.feature.RU")){
            facebookLogin.setVisibility(View.GONE);
        }
        if (facebookLogin != null) {
            if (LoginThird.isFbSupport(this)) {
                facebookLogin.setOnClickListener(new ClickDispatcher(this, 17));
            } else {
                facebookLogin.setVisibility(View.GONE);
            }
        }
        // The third-party buttons and their divider are shown only when the auth param, from the
        // request or else from PalmDefaultImpl, asks for them.
        boolean showThirdParty;
        if (authRequest != null) {
            showThirdParty = authRequest.getAuthParam().isShowTPLogin();
        } else {
            PalmID palmID = PalmID.instance(this);
            PalmAuthParam authParam = (palmID instanceof PalmDefaultImpl) ?
                    ((PalmDefaultImpl) palmID).mPalmAuthParam : null;
            showThirdParty = authParam != null && authParam.isShowTPLogin();
        }
        if (!showThirdParty) {
            View divisionLine = findViewById(R.id.partyLoginDivision);
            if (divisionLine != null) {
                divisionLine.setVisibility(View.GONE);
            }
            View partyLogin = findViewById(R.id.partyLoginL);
            if (partyLogin != null) {
                partyLogin.setVisibility(View.GONE);
            }
        }
        boolean hasVK = LoginThird.isVKSupport(this);
        loginThirdType = hasVK ? 8 : 7;
        ImageView otherLogin = (ImageView) findViewById(R.id.otherLogin);
        if (otherLogin != null) {
            otherLogin.setOnClickListener(new ClickDispatcher(this, 17));

            if (loginThirdType == 7) {
                otherLogin.setImageResource(R.drawable.xn_line_bg);
            } else if (loginThirdType == 8) {
                otherLogin.setImageResource(R.drawable.xn_vk_bg);
            }
        }
        forgotPwd = (TextView) findViewById(R.id.forgotPwd);
        // Phone-only mode removes the mode switch and hides the forgot-password link, so only SMS
        // login is offered.
        if (isOnlyPhoneNumMode()) {
            switchModeButton.setVisibility(View.GONE);
            forgotPwd.setVisibility(View.INVISIBLE);
        } else {
            if (forgotPwd != null) {
                forgotPwd.setOnClickListener(new ClickDispatcher(this, 17));
            }
        }
        pwdHelpTips = (TextView) findViewById(R.id.pwdHelpTips);
        codeHelpTips = (TextView) findViewById(R.id.codeHelpTips);
        agreementCheck = (CheckBox) findViewById(R.id.agreementCheck);
        agreementCheck.setOnCheckedChangeListener(new AgreementCheckListener(this, 0));
        agreementCheck2 = (CheckBox) findViewById(R.id.agreementCheck2);
        if(agreementCheck2 != null){
            agreementCheck2.setOnCheckedChangeListener(new AgreementCheckListener(this, 1));
        }
        privacyLayout = (ViewGroup) findViewById(R.id.privacyL);
        privacyLayout2 = (ViewGroup) findViewById(R.id.privacyL2);

        TextView agreement = (TextView) findViewById(R.id.agreement);
        TextView agreement2 = (TextView) findViewById(R.id.agreement2);
        String userAgreement = getString(R.string.xn_user_agreement);
        String privacyPolicy = getString(R.string.xn_privacy_policy);
        String and = getString(R.string.xn_and);
        // The consent sentence names the user agreement and privacy policy. The extra agreement
        // and privacy texts are appended as ", A and P" only when all four of their resources are
        // set, and " and D" for a developer text only on top of those.
        String agreementText = getFormattedString(R.string.xn_agreement_privacy, new Object[]{userAgreement, privacyPolicy});
        String agreementTips = null, privacyTips = null, developerTips = null;
        try {
            // the extra texts are only shown when all their resources are configured
            if (sConfig.agreementRes != 0 && sConfig.agreementUrlRes != 0
                    && sConfig.privacyRes != 0 && sConfig.privacyUrlRes != 0) {
                agreementTips = getString(sConfig.agreementRes);
                privacyTips = getString(sConfig.privacyRes);
                agreementText = agreementText + ", " + agreementTips + " " + and + " " + privacyTips;
                if (sConfig.developerRes != 0) {
                    developerTips = getString(sConfig.developerRes);
                    agreementText = agreementText + " " + and + " " + developerTips;
                }
            }
        } catch (Exception e) {
            Log.d("com.palm.id.log", Log.getStackTraceString(e));
        }
        agreementText = StorageChecker.lookup(agreementText);
        SpannableString spannableString = new SpannableString(agreementText + " ");
        // Each link span goes where its label first occurs in the looked-up text, matched without
        // case. A label that is not found gives index -1, setSpan throws, and the catch leaves
        // that label and any later span in the same try without a link.
        int index = agreementText.toLowerCase().indexOf(userAgreement.toLowerCase());
        try {
            spannableString.setSpan(new AgreementClickSpan(this, new ActionDispatcher(this, 4)), index, index + userAgreement.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            index = agreementText.toLowerCase().indexOf(privacyPolicy.toLowerCase());
            spannableString.setSpan(new AgreementClickSpan(this, new PolicyOpenAction(this, 0)), index, index + privacyPolicy.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        } catch (Exception e) {
            Log.d("com.palm.id.log", Log.getStackTraceString(e));
        }

        if (agreementTips != null && privacyTips != null) {
            try {
                index = agreementText.toLowerCase().indexOf(agreementTips.toLowerCase());
                spannableString.setSpan(new AgreementClickSpan(this, new PolicyOpenAction(this, 1)), index, index + agreementTips.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                index = agreementText.toLowerCase().indexOf(privacyTips.toLowerCase());
                spannableString.setSpan(new AgreementClickSpan(this, new LoginSmsAction(this, 1)), index, index + privacyTips.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            } catch (Exception e) {
                Log.d("com.palm.id.log", Log.getStackTraceString(e));
            }
            if (developerTips != null) {
                try {
                    index = agreementText.toLowerCase().indexOf(developerTips.toLowerCase());
                    spannableString.setSpan(new AgreementClickSpan(this, new LoginInputAction(this, 1)), index, index + developerTips.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                } catch (Exception e) {
                    Log.d("com.palm.id.log", Log.getStackTraceString(e));
                }
            }
        }
        if (agreement != null) {
            agreement.setText(spannableString);
            agreement.setMovementMethod(LinkMovementMethod.getInstance());
        }
        if (agreement2 != null) {
            agreement2.setText(spannableString);
            agreement2.setMovementMethod(LinkMovementMethod.getInstance());
        }

        // The over-scroll bounce is applied only when the effect library reports support and
        // accepts this ScrollView.
        ScrollView bounceView = scrollView;
        if (bounceView == null) {
            Log.e("OverScrollDecorHelper", "exception ScrollView = null");
        } else if (OverScrollDecorHelper.BOUNCEEFFECT_SUPPORT) {
            Class<?> scrollViewClass = OverScrollDecorHelper.SCROLLVIEW_CLASS;
            if (OverScrollDecorHelper.setBounceEdgeEffect(scrollViewClass, bounceView)) {
                OverScrollDecorHelper.setUpOverScroll(bounceView);
            }
        }

        accountInput = (AccountInput) findViewById(R.id.accountInput);
        passwordInput = (PasswordInput) findViewById(R.id.passwordInput);
        captchaCodeInput = (CaptchaCodeInput) findViewById(R.id.captchaInput);
        smsCodeInput = (SmsCodeInput) findViewById(R.id.codeInput);
        codeError = (ErrorView) findViewById(R.id.loginByCodeError);
        passwordError = (ErrorView) findViewById(R.id.loginByPwdError);
        // The same phone-only input setup as in switchLoginMode, applied at first build so the
        // field starts in that form.
        if (isOnlyPhoneNumMode()) {
            accountInput.editText.setHint(R.string.xn_phone_num);
            accountInput.editText.setInputType(InputType.TYPE_CLASS_PHONE);
            accountInput.editText.setKeyListener(DigitsKeyListener.getInstance("0123456789"));
        }
        accountInput.editText.addTextChangedListener(new InputWatcher(this, 19));
        captchaCodeInput.editText.addTextChangedListener(new InputWatcher(this, 19));
        passwordInput.passwordView.addTextChangedListener(new InputWatcher(this, 19));
        smsCodeInput.smsEdit.addTextChangedListener(new InputWatcher(this, 19));
        smsCodeInput.setSmsCodeListener(new LoginSmsAction(this, 0));
        smsCodeInput.setEditFocus(new SmsCodeInputHolder(this));
        accountInput.setInputListener(new LoginInputAction(this, 0));
        captchaCodeInput.setCaptchaListener(new MultiTypeDelegate(this, 5));
        accountInput.setEditFocus(new AccountInputHolder(this));
        // key_login_count is handed to the SMS input so a countdown started earlier resumes; 0 is
        // the stored default.
        SharedPreferences shared = getApplicationContext().getSharedPreferences("AccountPrefs", Context.MODE_PRIVATE);
        smsCodeInput.resumeCountDown(shared.getLong("key_login_count", 0L));
        // Both network calls run only when online: a captcha is requested when the presenter has
        // no ticket, and the key is applied while the store reports it not uploaded.
        if (TextUtils.isEmpty(presenter.captchaTicket) && ActionDispatcher.isNetworkAvailable(this)) {
            presenter.requestAction(null);
        }
        if (!AccountStore.client.isKeyUploaded(this) && ActionDispatcher.isNetworkAvailable(this)) {
            presenter.applyKey("");
        }
        // Saved limit times above 0 restart the presenter's timers: the password limit through
        // scheduleResendTimer, the captcha limit through scheduleExpiry. resendTimer is what
        // updateLoginButton and updateErrorViews check.
        long pwdLimit = shared.getLong("key_login_pwd_limit", 0L);
        if (pwdLimit > 0L) {
            presenter.scheduleResendTimer(pwdLimit);
        }
        long codeLimit = shared.getLong("key_captcha_limit_login", 0L);
        if (codeLimit > 0L) {
            presenter.scheduleExpiry(codeLimit);
        }
        // After a session timeout, the notification with id 2 is cancelled.
        if (loginTimeout) {
            ((NotificationManager) getSystemService(android.content.Context.NOTIFICATION_SERVICE)).cancel(2);
        }
        // LoginPrefill.fetch runs on a new thread, with its callback built from the presenter and
        // the presenter's activity.
        final LoginActivity activity = presenter.getActivity();
        final LoginPrefillCallback prefillCallback = new LoginPrefillCallback(presenter, presenter.getActivity());
        new Thread(() -> LoginPrefill.fetch(activity, prefillCallback)).start();
    }

    /**
     * Recomputes the button from scratch on each call. Code mode needs a valid phone or email and
     * 4 or more code characters. Password mode needs a non-empty password plus a numeric account
     * for type 3, an email for type 2, or more than 3 characters otherwise (abcd passes, abc does
     * not), and a running resendTimer blocks it. Both modes are blocked while the presenter counts
     * down with no captcha code.
     */
    public final void updateLoginButton() {
        boolean enable = true;
        if (presenter.usePassword) {
            if (accountInput.getType() == 3) {
                if (!AccountInput.isNumericAccount(accountInput.getText()) || smsCodeInput.getText().length() < 4) {
                    enable = false;
                }
            } else {
                if (!accountInput.getText().matches("^([A-Za-z0-9_\\-.])+@([A-Za-z0-9_\\-])+\\.(([A-Za-z])+\\.)?([A-Za-z]{2,6})$")
                        || smsCodeInput.getText().length() < 4) {
                    enable = false;
                }
            }
            if (presenter.captchaCode == null && presenter.isCountingDown()) {
                enable = false;
            }
        } else {
            if (accountInput.getType() == 3) {
                if (AccountInput.isNumericAccount(accountInput.getText()) && passwordInput.getText().length() > 0) {
                    CountdownHelper pwdTimer = presenter.resendTimer;
                    if (pwdTimer != null && pwdTimer.running) {
                        enable = false;
                    }
                } else {
                    enable = false;
                }
            } else if (accountInput.getType() == 2) {
                if (accountInput.getText().matches("^([A-Za-z0-9_\\-.])+@([A-Za-z0-9_\\-])+\\.(([A-Za-z])+\\.)?([A-Za-z]{2,6})$")
                        && passwordInput.getText().length() > 0) {
                    CountdownHelper pwdTimer = presenter.resendTimer;
                    if (pwdTimer != null && pwdTimer.running) {
                        enable = false;
                    }
                } else {
                    enable = false;
                }
            } else if (accountInput.getText().length() > 3 && passwordInput.getText().length() > 0) {
                CountdownHelper pwdTimer = presenter.resendTimer;
                if (pwdTimer != null && pwdTimer.running) {
                    enable = false;
                }
            } else {
                enable = false;
            }
            if (presenter.captchaCode == null && presenter.isCountingDown()) {
                enable = false;
            }
        }
        if (captchaCodeInput.getVisibility() == View.VISIBLE && captchaCodeInput.getText().length() < 4) {
            enable = false;
        }
        if (loginButton != null) {
            loginButton.setEnabled(enable);
        }
    }

    /**
     * Shows only the current mode's error and help views and hides the other mode's. An error
     * stays up while the captcha or field text still equals the tag stored when it was shown, or
     * while a countdown runs with no captcha code; in password mode a running resendTimer also
     * keeps it.
     */
    public final void updateErrorViews() {
        if (presenter.usePassword) {
            if (codeError != null) {
                boolean showError = true;
                if (!captchaCodeInput.getText().equals(codeError.getTag(R.id.captchaInput))
                        && !smsCodeInput.getText().equals(codeError.getTag(R.id.codeInput))) {
                    if (presenter.captchaCode != null || !presenter.isCountingDown()) {
                        showError = false;
                    }
                }
                codeError.setVisibility(showError ? View.VISIBLE : View.GONE);
            }
            if (codeHelpTips != null) {
                codeHelpTips.setVisibility(codeLimitShown ? View.VISIBLE : View.GONE);
            }
            if (passwordError != null) {
                passwordError.setVisibility(View.GONE);
            }
            if (pwdHelpTips != null) {
                pwdHelpTips.setVisibility(View.GONE);
            }
        } else {
            if (passwordError != null) {
                boolean showError = true;
                if (!captchaCodeInput.getText().equals(passwordError.getTag(R.id.captchaInput))
                        && !(passwordInput.getText() + accountInput.getText()).equals(passwordError.getTag(R.id.passwordInput))) {
                    CountdownHelper pwdTimer = presenter.resendTimer;
                    if ((pwdTimer == null || !pwdTimer.running)
                            && (presenter.captchaCode != null || !presenter.isCountingDown())) {
                        showError = false;
                    }
                }
                passwordError.setVisibility(showError ? View.VISIBLE : View.GONE);
            }
            if (pwdHelpTips != null) {
                pwdHelpTips.setVisibility(pwdLimitShown ? View.VISIBLE : View.GONE);
            }
            if (codeError != null) {
                codeError.setVisibility(View.GONE);
            }
            if (codeHelpTips != null) {
                codeHelpTips.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.d("com.palm.id.log", "onActivityResult requestCode = " + requestCode + ", " + resultCode);
        // Country pick: stores the code, looks up the English name only when country data is
        // loaded, sends select_mcc_cl, updates the dial code and saves code and name to
        // AccountPrefs.
        if (requestCode == REQUEST_COUNTRY) {
            if (resultCode == Activity.RESULT_OK) {
                presenter.countryCode = data.getStringExtra("key_cc");
                if (presenter.countryData != null) {
                    presenter.countryName = CountryData.getEnName(this, data.getStringExtra("key_name"), presenter.countryData.countries);
                }
                Bundle countryParams = new Bundle();
                countryParams.putString("country", presenter.loadCountryCode());
                AthenaImpl.getInstance(LoginActivity.this).trackAccountEvent(countryParams, "select_mcc_cl");
                accountInput.setCc(presenter.getDialCode());
                SharedPreferences sharedPreferences = getApplicationContext().getSharedPreferences("AccountPrefs", Context.MODE_PRIVATE);
                sharedPreferences.edit()
                        .putString("country_code", presenter.loadCountryCode())
                        .putString("country_name", presenter.countryName).apply();
            }
        } else if (requestCode != 9001) {
            // Request 9001 gets no handling here; the other codes match the constants above and
            // 60001.
            if (requestCode == REQUEST_LOGIN_SUCCESS) {
                onLoginComplete();
            } else if (requestCode == REQUEST_CLOSE) {
                finish();
            } else if (requestCode == REQUEST_RESTART) {
                initViews();
            } else if (REQUEST_FIND_PASSWORD == requestCode) {
                if (resultCode == Activity.RESULT_OK) {
                    showToast(getString(R.string.xn_find_pwd_success));
                    // The recovered account fills the field; when both phone and email come back,
                    // email is set last and stays.
                    if (data != null) {
                        String phone = data.getStringExtra("phone");
                        String email = data.getStringExtra("email");
                        if (!TextUtils.isEmpty(phone)) {
                            accountInput.setText(phone);
                        }
                        if (!TextUtils.isEmpty(email)) {
                            accountInput.setText(email);
                        }
                    }
                }
            } else if (60001 == requestCode && resultCode == Activity.RESULT_OK) {
                TextView appName = (TextView) findViewById(R.id.noteTitle);
                appName.setText(StorageChecker.lookup(getString(R.string.xn_login_app)));
            }
        }
    }

    @Override
    public final void onBackPressed() {
        super.onBackPressed();
        cancelAuth(false);
    }

    @Override
    public final void onNewIntent(Intent intent) {
        // An intent delivered to a running instance, such as a palmid deep link, goes through the
        // same handling as the launch intent.
        handleIntent(intent);
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        // Up from the action bar cancels any auth request and finishes.
        if (item.getItemId() == android.R.id.home) {
            cancelAuth(true);
        }
        return super.onOptionsItemSelected(item);
    }


    @Override
    public final void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Runs only when the views exist. Keys mirror onSaveInstanceState; the presenter fields
        // are restored only when present, and switchLoginMode then applies the restored mode to
        // the views.
        if (stateRestored) {
            accountInput.setText(savedInstanceState.getString("account"));
            smsCodeInput.setText(savedInstanceState.getString("verificationCode"));
            passwordInput.setText(savedInstanceState.getString("pwd"));
            if (savedInstanceState.containsKey("lp_ticket")) {
                presenter.captchaTicket = savedInstanceState.getString("lp_ticket");
            }
            if (savedInstanceState.containsKey("lp_captcha_code")) {
                presenter.captchaCode = savedInstanceState.getString("lp_captcha_code");
            }
            if (savedInstanceState.containsKey("lp_login_code")) {
                presenter.usePassword = savedInstanceState.getBoolean("lp_login_code");
            }
            captchaCodeInput.setText(savedInstanceState.getString("imageCaptcha"));
            agreementCheck.setChecked(savedInstanceState.getBoolean("isChecked"));
            switchLoginMode(presenter.usePassword);
            thirdType = savedInstanceState.getInt("tpThirdType");
            thirdToken = savedInstanceState.getString("tpThirdToken");
        }
    }

    @Override
    public final void onResume() {
        // A login already flagged in is_logged_in closes the screen through onLoginComplete. The
        // association popup closed by onStop is reopened once, only while the type-2 account field
        // still has focus.
        if (stateRestored) {
            if (getApplicationContext().getSharedPreferences("AccountPrefs", Context.MODE_PRIVATE).getBoolean("is_logged_in", false)) {
                onLoginComplete();
            }
            if (accountInput != null && accountInput.getEdit().hasFocus()
                    && accountInput.getType() == 2 && resumeRefresh) {
                resumeRefresh = false;
                accountInput.showAssociationPopup();
            }
        }
        super.onResume();
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Skipped before the form exists; the stored keys are the ones onRestoreInstanceState
        // reads back.
        if (stateRestored) {
            outState.putString("account", accountInput.getText());
            outState.putString("verificationCode", smsCodeInput.getText());
            outState.putString("pwd", passwordInput.getText());
            outState.putString("lp_ticket", presenter.captchaTicket);
            outState.putString("lp_captcha_code", presenter.captchaCode);
            outState.putBoolean("lp_login_code", presenter.usePassword);
            outState.putString("imageCaptcha", captchaCodeInput.getText());
            outState.putBoolean("isChecked", agreementCheck.isChecked());
            if (authRequest != null) {
                outState.putString("auth_request", authRequest.getAuthRequestId());
            }
            outState.putInt("tpThirdType", thirdType);
            outState.putString("tpThirdToken", thirdToken);
        }
    }

    /**
     * Delivered by EventBus only while started. Acts only in code mode: the code is filled in only
     * while the SMS countdown runs, and login starts whenever the agreement box is checked.
     */
    @Subscribe
    public void onSmsCodeReceived(SmsCodeEvent event) {
        Log.d("com.palm.id.log", "onSmsCodeReceived LoginActivity");
        if (presenter != null && presenter.usePassword) {
            if (smsCodeInput != null && smsCodeInput.counting) {
                smsCodeInput.setText(event.code);
                AthenaImpl.getInstance(this).autoFill("LoginActivity");
            }
            if (agreementCheck.isChecked()) {
                presenter.startLogin();
            }
        }
    }

    @Override
    public final void onStart() {
        super.onStart();
        // Registering here pairs with unregister in onStop, so SMS events arrive only while the
        // screen is started.
        EventBus.getDefault().register(this);
    }

    @Override
    public final void onStop() {
        super.onStop();
        Rect visibleFrame = new Rect();
        View rootView = getWindow().getDecorView();
        rootView.getWindowVisibleDisplayFrame(visibleFrame);
        // Example: a 1200 px visible frame on a 2000 px root gives 0.6, below 0.7, so focus stays;
        // 1800 px gives 0.9 and the scroll view's focus is cleared.
        double visibleRatio = (visibleFrame.bottom - visibleFrame.top) / (double) rootView.getHeight();
        // focus is only cleared while the soft keyboard is not covering the window
        if (!(visibleRatio < 0.7)) {
            if (scrollView != null) {
                scrollView.clearFocus();
            }
        }
        // A showing association popup is closed and resumeRefresh set so onResume can bring it
        // back.
        if (accountInput != null) {
            PopupWindow associationWindow = accountInput.associationWindow;
            if (associationWindow != null
                    && associationWindow.isShowing()) {
                resumeRefresh = true;
                accountInput.dismissAssociationPopup();
            }
        }
        EventBus.getDefault().unregister(this);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Stops both presenter timers and clears presenter.view; the SMS countdown is reset as
        // well.
        if (presenter != null) {
            if (presenter.resendTimer != null) {
                presenter.resendTimer.cancel();
            }
            if (presenter.expireTimer != null) {
                presenter.expireTimer.cancel();
            }
            presenter.view = null;
        }
        if (smsCodeInput != null) {
            smsCodeInput.resetCountDown();
        }
    }

    @Override
    public final void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (accountInput != null) {
            // Association popups may show only while the window has focus.
            accountInput.setCanShowPopView(hasFocus);
        }
    }

    @Override
    public final void showPrompt(String message) {
        // loadingRes 0 uses the base dialog. Otherwise one AlertDialog is built on first use with
        // the custom layout and cannot be cancelled by back or an outside touch; later calls
        // dismiss a showing one and show it again.
        if (sConfig.loadingRes == 0) {
            super.showPrompt(message);
        } else {
            if (promptDialog != null && promptDialog.isShowing()) {
                promptDialog.dismiss();
            }
            if (promptDialog == null) {
                promptDialog = new AlertDialog.Builder(LoginActivity.this).create();
                // Created first, so the alert's own layout doesn't replace the loading layout on show.
                promptDialog.create();
                promptDialog.setContentView(sConfig.loadingRes);
                promptDialog.setCancelable(false);
                promptDialog.setCanceledOnTouchOutside(false);
            }
            promptDialog.show();
        }
    }

    public final void downloadAvatar(final AccountRes accountRes) {
        // Saves the account, then downloads the avatar on a new thread when the URL has a slash.
        // The file name keeps its leading slash: .../img/a.png gives /a.png and a path ending in
        // avatar//a.png. With no usable URL the callback runs at once with null.
        if (accountRes != null) {
            AccountStore.client.saveAccount(this, accountRes);
            final String url = accountRes.avatarUrl;
            // Once the avatar file is there (or the download ends without one), the profile
            // listeners hear the stored profile.
            StringResultCallback avatarCallback = savedPath -> LogHelper.notifyAccountChanged();
            if (!TextUtils.isEmpty(url) && url.lastIndexOf("/") != -1 && getFilesDir() != null) {
                String fileName = url.substring(url.lastIndexOf("/"));
                File avatarDir = new File(PasswordHelper.getPicturesDir(this).getAbsolutePath() + "/OriPicture/avatar");
                if (!avatarDir.exists()) {
                    avatarDir.mkdirs();
                }
                String filePath = avatarDir.getPath() + "/" + fileName;
                new Thread(new HoverRunnable(null, url, filePath, avatarCallback)).start();
            } else {
                avatarCallback.onResult(null);
            }
        }
    }

    /**
     * limit true: error and help are shown in password mode, the help link is built once, and the
     * message carries the formatted time. limit false: the tag becomes -1 so the old error no
     * longer matches, the text is cleared and the button recomputed.
     */
    public final void onPwdLimit(long time, boolean limit) {
        if (limit) {
            if (!presenter.usePassword && passwordError != null) {
                passwordError.setVisibility(View.VISIBLE);
            }
            if (!presenter.usePassword && pwdHelpTips != null) {
                pwdHelpTips.setVisibility(View.VISIBLE);
            }
            if (pwdHelpTips != null && !pwdLimitShown) {
                setHelpText(pwdHelpTips);
                pwdLimitShown = true;
            }
            if (passwordError != null) {
                passwordError.setErrorText(getFormattedString(R.string.xn_pwd_limit, new Object[]{PwdApi.formatDuration(time)}));
            }
        } else {
            if (passwordError != null) {
                passwordError.setTag(R.id.passwordInput, "-1");
                passwordError.setErrorText("");
                passwordError.setVisibility(View.GONE);
            }
            updateLoginButton();
        }
    }

    /**
     * The too-frequent message goes to the current mode's error view only while no captcha code is
     * held; lifting the limit clears both error views. The get-code state is recomputed either
     * way.
     */
    public final void onCaptchaLimit(long time, boolean limit) {
        if (limit) {
            if (presenter.usePassword) {
                if (presenter.captchaCode == null) {
                    if (codeError != null) {
                        codeError.setErrorText(getFormattedString(R.string.xn_frequent_count, new Object[]{PwdApi.formatDuration(time)}));
                        codeError.setVisibility(View.VISIBLE);
                    }
                }
            } else {
                if (presenter.captchaCode == null) {
                    if (passwordError != null) {
                        passwordError.setErrorText(getFormattedString(R.string.xn_frequent_count, new Object[]{PwdApi.formatDuration(time)}));
                        passwordError.setVisibility(View.VISIBLE);
                    }
                }
            }
        } else {
            if (passwordError != null) {
                passwordError.setErrorText("");
                passwordError.setVisibility(View.GONE);
            }
            if (codeError != null) {
                codeError.setErrorText("");
                codeError.setVisibility(View.GONE);
            }
        }
        updateGetCodeState();
    }

    /**
     * The link covers only the second string, which starts after the prefix and its space; a
     * 10-character help text puts the span from 11 to 11 plus the link length.
     */
    public final void setHelpText(TextView helpTips) {
        String prefix = getString(R.string.xn_login_help) + " ";
        String temp = getString(R.string.xn_view_help);
        String text = prefix + temp;
        SpannableString spannableString = new SpannableString(text);
        int index = prefix.length();
        try {
            spannableString.setSpan(new AgreementClickSpan(
                            LoginActivity.this, new MultiPurposeHandler(this, 29)),
                    index, index + temp.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        } catch (Exception e) {
            Log.d("com.palm.id.log", Log.getStackTraceString(e));
        }
        helpTips.setText(spannableString);
        helpTips.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Checks only the first agreement box; when it is unchecked the read-agreement toast is shown
     * and false returned.
     */
    public static boolean checkAgreement(LoginActivity loginActivity) {
        boolean checked = true;
        if (!loginActivity.agreementCheck.isChecked()) {
            checked = false;
            loginActivity.showToast(loginActivity.getString(R.string.xn_read_agreement));
        }
        return checked;
    }

    /**
     * Flags 1, 2, 7 and 8 pick the Facebook, Google, Line and VK titles; that name fills the
     * xn_need_open message and is passed to both button listeners.
     */
    public static void showThirdPartyDialog(LoginActivity activity, int flag) {
        int resId;
        switch (flag) {
            case 1:
                resId = R.string.xn_facebook_title;
                break;
            case 2:
                resId = R.string.xn_google_title;
                break;
            case 7:
                resId = R.string.xn_line_app_title;
                break;
            case 8:
                resId = R.string.xn_vk_app_title;
                break;
            default:
                resId = 0;
                break;
        }
        String msg = activity.getString(resId);
        PromptDialog.Builder dialog = new PromptDialog.Builder(activity, R.style.dialog_soft_input);
        PromptParams params = dialog.P;
        params.mTitle = activity.getString(R.string.xn_login_note);
        params.mMessage = StorageChecker.lookup(activity.getFormattedString(R.string.xn_need_open, new Object[]{activity.getString(resId)}));
        dialog.setPositiveButton(activity.getString(R.string.xn_confirm), new LoginTpOpenListener(activity, msg, flag));
        dialog.setNegativeButton(activity.getString(R.string.xn_cancel), new DialogClickListener(0, activity, msg));
        dialog.show();
    }

    /**
     * Acts only on a palmid deep link while a third-party token is waiting. status=1 continues the
     * third-party login with the stored type and token; any other value, or a missing or
     * non-numeric status that makes parseInt throw, shows the network-unavailable toast.
     */
    public final void handleIntent(Intent intent) {
        Uri _uri = intent.getData();
        if (Intent.ACTION_VIEW.equals(intent.getAction())
                && _uri != null
                && TextUtils.equals("palmid", _uri.getScheme()) && thirdToken != null) {
            try {
                if (Integer.parseInt(_uri.getQueryParameter("status")) == 1) {
                    presenter.loginThirdParty(thirdType, thirdToken);
                } else {
                    Log.d("com.palm.id.log", "uri = " + _uri);
                    showToast(getString(R.string.xn_net_unavailable));
                }
            } catch (Exception e) {
                Log.d("com.palm.id.log", Log.getStackTraceString(e));
                showToast(getString(R.string.xn_net_unavailable));
            }
        }
    }
}
