/*
 * Runs the first authorization step for a pending request from another app. onCreate looks up the
 * request by id, sends the user to login when the preferences say no one is signed in, and
 * otherwise asks the server for authorization with the current bearer token. Outcomes return
 * through the RefreshListener methods: a refreshed token retries silently, an expired session goes
 * to login, and a failure records the error on the request and closes the screen. The request id
 * is saved across recreation, and the client's link to the activity is cleared on destroy.
 */
package com.transsion.xuanniao.account.auth.view;

import android.content.Context;
import app.palm.util.AccountStore;

import app.auth.login.OauthClient;
import app.auth.login.RefreshListener;

import app.support.ActionDispatcher;
import app.support.ValueHelpers;

import app.palm.auth.AuthActivityCallback;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;

import com.transsion.xuanniao.account.R;
import com.transsion.palmsdk.PalmAuthParam;
import com.transsion.palmsdk.auth.PalmAuthManager;
import com.transsion.palmsdk.data.PalmAuthRequest;
import com.transsion.widgetslib.util.Utils;
import com.transsion.xuanniao.account.comm.mvpbase.BaseActivity;
import com.transsion.xuanniao.account.login.view.LoginActivity;

import java.util.HashMap;
import java.util.Map;

import mifi.logging.ResponseCallback;

public class PalmAuthActivity
        extends BaseActivity
        implements RefreshListener {
    /**
     * Client whose view is this activity from onCreate until onDestroy.
     */
    public OauthClient authClient;
    public PalmAuthRequest authRequest;
    public boolean authInProgress = false;

    /**
     * Exchanges an authorization code for a token by adding the code and grant type to the
     * request's parameters; results reach this activity through the callback. If issuing the call
     * throws, the request fails with 40104, the screen closes and a failure event is recorded.
     */
    public static void requestToken(PalmAuthActivity palmAuthActivity, String code) {

        if (!ActionDispatcher.isNetworkAvailable(palmAuthActivity)) {
            palmAuthActivity.onRefreshFailed(40103, "network unavailable");
        } else {
            Map<String, Object> map = palmAuthActivity.authRequest.getAuthParam().toMap();
            map.put("code", code);
            map.put("grant_type", "authorization_code");
            try {
                OauthClient oauthClient = palmAuthActivity.authClient;
                AuthActivityCallback callback = new AuthActivityCallback(palmAuthActivity, palmAuthActivity, code);
                oauthClient.getClass();
                OauthClient.requestAuthToken(palmAuthActivity, map, callback);
            } catch (Exception e) {
                palmAuthActivity.onRefreshFailed(40104, e.getMessage());
                Bundle bundle = new Bundle();
                bundle.putString("appid", palmAuthActivity.authRequest.getAuthParam().getAppid());
                bundle.putString("version", "2.0.0.61");
                bundle.putString("ti_s_result", "failure");
                bundle.putInt("errcode", 40104);
                ValueHelpers.trackEvent("sdk_auth_result", 7710, bundle);
            }
        }
    }

    /**
     * showLoading shows the loading prompt. The silent retry after a token refresh passes false.
     */
    public final void requestAuthorization(boolean showLoading) {

        // Without a network the request fails with 40103 at once and nothing is sent.
        if (!ActionDispatcher.isNetworkAvailable(this)) {
            onRefreshFailed(40103, "network unavailable");
        } else {
            PalmAuthParam authParam = this.authRequest.getAuthParam();
            HashMap<String, String> headers = new HashMap<>();
            // The token is read on every call rather than cached here.
            headers.put("Authorization", "Bearer " + AccountStore.client.getToken(this));
            Resources resources = getResources();
            // Language falls back to an empty string when resources are unavailable.
            headers.put("Language", resources != null ? resources.getString(R.string.xn_language) : "");
            headers.put("Client-ID", authParam.getAppid());
            headers.put("AppSign", authParam.getAppSign());
            headers.put("AppPackage", authParam.getPkgName());
            Map params = authParam.toMap();
            params.put("grant_type", "authorization_code");
            params.put("response_type", "code");
            if (showLoading) {
                showPrompt(getString(R.string.xn_loading_login));
            }
            // The reply goes to the callback built with this activity and the auth parameters.
            this.authClient.requestAuthorize(headers, params, new ResponseCallback(1, this, authParam));
        }
    }

    @Override // RefreshListener
    public final void onSessionExpired() {

        Intent intent = new Intent(this, LoginActivity.class);
        // The login screen receives the calling package and the request id; this activity then
        // closes.
        intent.putExtra("isFinish", true);
        intent.putExtra("source", this.authRequest.getAuthParam().getPkgName());
        intent.putExtra("auth_request", this.authRequest.getAuthRequestId());
        startActivity(intent);
        finish();
    }

    @Override // RefreshListener
    public final void onRefreshSuccess() {

        requestAuthorization(false);
    }

    @Override // BaseActivity
    public final void applyThemeAndOrientation(boolean daylight) {

        // Only when the resource flag enables dynamic theming is one of the translucent theme
        // variants applied; otherwise the theme is left unchanged.
        if (getResources().getBoolean(R.bool.sdk_theme_is_dynamic)) {
            Utils.setAppTheme(this, R.style.XNTranslucent, R.style.XNTranslucent_xos, R.style.XNTranslucent_itel, true);
        }
    }

    @Override // BaseActivity
    public final void onActivityResult(int requestCode, int resultCode, Intent intent) {

        super.onActivityResult(requestCode, resultCode, intent);
    }

    @Override
    public final void onBackPressed() {

        // Cancellation is reported only when a request was found.
        super.onBackPressed();
        PalmAuthRequest palmAuthRequest = this.authRequest;
        if (palmAuthRequest != null) {
            palmAuthRequest.onCancel();
        }
    }

    @Override
    public final void onCreate(Bundle bundle) {

        String string;
        super.onCreate(bundle);
        // A saved id wins over the intent extra, so recreation reuses the stored request.
        if (bundle != null) {
            string = bundle.getString("auth_request");
        } else {
            string = null;
        }
        if (string == null) {
            string = getIntent().getStringExtra("auth_request");
        }
        this.authRequest = PalmAuthManager.getInstance(this).getAuthRequest(string);
        if (this.authRequest == null) {
            // An unknown or missing id leaves nothing to authorize, so the screen closes.
            finish();
            return;
        }
        this.authClient = new OauthClient();
        this.authClient.view = this;
        // Sign-in state comes from the shared preferences flag, which defaults to not signed in
        // when absent.
        if (!getApplicationContext().getSharedPreferences("AccountPrefs", Context.MODE_PRIVATE).getBoolean("is_logged_in", false)) {
            Intent intent = new Intent(this, LoginActivity.class);
            intent.putExtra("isFinish", true);
            intent.putExtra("source", this.authRequest.getAuthParam().getPkgName());
            intent.putExtra("auth_request", this.authRequest.getAuthRequestId());
            startActivity(intent);
            finish();
            return;
        }
        setContentView(R.layout.xn_activity_palm_auth);
        // Authorization starts with the loading prompt shown.
        requestAuthorization(true);
    }

    @Override
    public final void onDestroy() {

        super.onDestroy();
        OauthClient oauthClient = this.authClient;
        if (oauthClient != null) {
            // Drops the client's link to this activity once it is destroyed.
            oauthClient.view = null;
        }
    }

    @Override
    public final void onSaveInstanceState(Bundle bundle) {

        super.onSaveInstanceState(bundle);
        PalmAuthRequest palmAuthRequest = this.authRequest;
        if (palmAuthRequest != null) {
            // Stored under the same key that onCreate reads back.
            bundle.putString("auth_request", palmAuthRequest.getAuthRequestId());
        }
    }

    @Override
    public final void onStop() {

        super.onStop();
        // Closes any loading prompt when the screen is no longer visible.
        dismissPromptDialog();
    }

    @Override // RefreshListener
    public final void onRefreshFailed(int code, String message) {

        PalmAuthRequest palmAuthRequest = this.authRequest;
        if (palmAuthRequest != null) {
            // The error is set on the request before closing, so the caller receives the code and
            // message.
            palmAuthRequest.setException(code, message);
        }
        finish();
    }
}
