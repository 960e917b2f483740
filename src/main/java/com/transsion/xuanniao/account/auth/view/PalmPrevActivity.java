/*
 * Shows a confirmation screen for a pending Palm authorization request and then asks the server to
 * authorize it. onCreate looks up the request by id and checks the saved login flag. A logged-out
 * user goes to LoginActivity, and an account with no stored profile goes to PalmAuthActivity.
 * Otherwise the stored profile is shown and refreshed from the network. fetchAuthToken sends the
 * authorize call, and OauthClient answers through the RefreshListener methods: onRefreshSuccess
 * retries, onRefreshFailed reports the error and onSessionExpired sends the user to login. Every
 * exit path sets authRequest to null after handing it on, so onStop does not cancel it a second
 * time.
 */
package com.transsion.xuanniao.account.auth.view;

import account.helper.PasswordHelper;
import account.network.NetworkProxy;
import account.network.RouteBuilder;
import app.auth.login.OauthClient;
import app.auth.login.RefreshListener;
import app.palm.auth.PrevAccountCallback;
import app.palm.auth.PrevAuthCallback;
import app.palm.auth.PrevClickListener;
import prirovan.KolunScannerManager;
import app.palm.util.AccountStore;
import app.auth.result.LogHelper;
import app.storage.StorageChecker;
import app.support.ActionDispatcher;
import app.support.ValueHelpers;
import crypto.AesDecryptor;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.syretro.nebula.R;
import com.transsion.palmsdk.PalmAuthParam;
import com.transsion.palmsdk.auth.PalmAuthManager;
import com.transsion.palmsdk.data.PalmAuthRequest;
import com.transsion.widgetslib.util.Utils;
import com.transsion.xuanniao.account.comm.mvpbase.BaseActivity;
import com.transsion.xuanniao.account.comm.widget.RoundImageView;
import com.transsion.xuanniao.account.login.view.LoginActivity;
import com.transsion.xuanniao.account.model.data.AccountRes;
import com.transsion.xuanniao.account.model.data.CommReq;

import java.util.HashMap;
import java.util.Map;

import mifi.logging.ResponseCallback;
import mifi.request.DeviceApiClient;

public class PalmPrevActivity extends BaseActivity implements RefreshListener {

    /**
     * Created in onCreate with view set to this activity, so its results come back through the
     * RefreshListener methods. onDestroy clears view again.
     */
    public OauthClient tokenFetcher;

    /**
     * The request this screen serves. It stays non-null only while this activity still owns it,
     * and every hand-off, failure or cancel sets it to null.
     */
    public PalmAuthRequest authRequest;

    public boolean loginPending = false;

    /**
     * Exchanges an authorization code for a token. The body is the param map plus the code and
     * grant_type "authorization_code", and PrevAuthCallback receives the reply.
     */
    public static void requestAccessToken(PalmPrevActivity activity, String code, PalmAuthParam param) {
        if (!ActionDispatcher.isNetworkAvailable(activity)) {
            // When offline the request fails at once with code 40103. onRefreshFailed then
            // finishes the activity.
            activity.onRefreshFailed(40103, "network unavailable");
        } else {
            Map<String, Object> body = param.toMap();
            body.put("code", code);
            body.put("grant_type", "authorization_code");
            try {
                OauthClient.requestAuthToken(activity, body, new PrevAuthCallback(activity, activity, param, code));
            } catch (Exception e) {
                // A call that throws at once fails the request with the exception message. It also
                // records a failure event with the app id and code 40104.
                activity.onRefreshFailed(40104, e.getMessage());
                // Tracks the failed auth result
                Bundle bundle = new Bundle();
                bundle.putString("appid", param.getAppid());
                bundle.putString("version", "2.0.0.61");
                bundle.putString("ti_s_result", "failure");
                bundle.putInt("errcode", 40104);
                ValueHelpers.trackEvent("sdk_auth_result", 7710, bundle);
            }
        }
    }

    @Override
    public final void applyThemeAndOrientation(boolean n) {

        Resources res = getResources();

        // Apply dynamic theme if enabled
        if(res.getBoolean(R.bool.sdk_theme_is_dynamic)) {
            // The theme is replaced only when the sdk_theme_is_dynamic resource is true. Otherwise
            // the activity keeps its declared theme.
            Utils.setAppTheme(
                    this,
                    R.style.XNTranslucent,
                    R.style.XNTranslucent_xos,
                    R.style.XNTranslucent_itel,
                    true
            );
        }
    }

    /**
     * TextUtils.isEmpty treats null like "", so a missing nickname falls back to the username.
     */
    public final void showProfile(AccountRes accountRes) {
        TextView tv = findViewById(R.id.nickName);

        if (TextUtils.isEmpty(accountRes.nickname)) {
            tv.setText(accountRes.username);
        } else {
            tv.setText(accountRes.nickname);
        }

        RoundImageView imageView = findViewById(R.id.portrait);
        if (getFilesDir() != null) {
            // When a files directory exists, a locally stored avatar is tried first. If none is
            // found, the download callback fills imageView later and this method returns without
            // setting an image.
            Bitmap bitmap = PasswordHelper.loadAvatar(this, accountRes.avatarUrl);
            if (bitmap == null) {
                PasswordHelper.downloadAvatar(this, accountRes.avatarUrl,
                        new KolunScannerManager(this, 19, accountRes, imageView));
                return;
            }
            imageView.setImageBitmap(bitmap);
            return;
        }
        // Glide is used only when getFilesDir is null. The default portrait covers the loading,
        // null-URL and error cases.
        Glide.with(getApplicationContext()).load(accountRes.avatarUrl).apply(new RequestOptions()
                .placeholder(R.drawable.xn_palm_portrait_default)
                .fallback(R.drawable.xn_palm_portrait_default)
                .error(R.drawable.xn_palm_portrait_default)).into(imageView);
    }

    @Override
    public final void onSessionExpired() {
        // Sends the user to log in with the caller's package name and the request id, so the
        // request can be picked up again. This screen then closes.
        if (authRequest != null) {
            Intent intent = new Intent(this, LoginActivity.class);
            intent.putExtra("isFinish", true);
            intent.putExtra("source", authRequest.getAuthParam().getPkgName());
            intent.putExtra("auth_request", authRequest.getAuthRequestId());
            startActivity(intent);
            authRequest = null;
        }
        finish();
    }

    @Override
    public final void onRefreshSuccess() {
        // After OauthClient reports a successful refresh, the authorize call is repeated without
        // showing the loading prompt.
        fetchAuthToken(false);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        String authRequestId = getIntent().getStringExtra("auth_request");
        // The intent extra wins. Saved state is read only when the intent has no id, for example
        // after onSaveInstanceState stored one.
        if (savedInstanceState != null && TextUtils.isEmpty(authRequestId)) {
            authRequestId = savedInstanceState.getString("auth_request", null);
        }
        authRequest = PalmAuthManager.getInstance(this).getAuthRequest(authRequestId);
        // An unknown or missing id leaves nothing to authorize, so the activity closes before any
        // view is set up.
        if (authRequest == null) {
            finish();
            return;
        }

        tokenFetcher = new OauthClient();
        tokenFetcher.view = this;

        // A missing "is_logged_in" key defaults to false, so the user is treated as logged out.
        SharedPreferences prefs = getApplicationContext().getSharedPreferences("AccountPrefs", Context.MODE_PRIVATE);
        boolean isLogged = prefs.getBoolean("is_logged_in", false);
        if (!isLogged) {
            Intent intent = new Intent(this, LoginActivity.class);
            intent.putExtra("isFinish", true);
            intent.putExtra("source", authRequest.getAuthParam().getPkgName());
            intent.putExtra("auth_request", authRequest.getAuthRequestId());
            startActivity(intent);
            authRequest = null;
            finish();
            return;
        } else {
            setContentView(R.layout.xn_activity_palm_prev);

            DeviceApiClient client = AccountStore.client;
            AccountRes accountRes = client.getAccountInfo(this);

            if (accountRes != null) {
                // The stored profile is shown at once, and the network call below refreshes it.
                showProfile(accountRes);

                try {
                    PrevAccountCallback param = new PrevAccountCallback(this, this, this);

                    // The same cipher parameters build the request and are set on the callback
                    // that handles the reply.
                    AesDecryptor decryptor = client.createCipherParams();
                    param.decryptor = decryptor;

                    Map<String, String> params = new HashMap<>();
                    params.put("sign", "sign");
                    params.put("enableBase64Img", "1");
                    final Object commReq = CommReq.generateReq(this, decryptor, params);
                    ActionDispatcher dispatcher = LogHelper.dispatcher;
                    // With no network, no request is sent. The prompt is dismissed and the
                    // no-network dialog is shown instead.
                    if (ActionDispatcher.isNetworkAvailable(this)) {
                        NetworkProxy.postJson(this, RouteBuilder.buildUrl("/sdk/account/get-profile-crypt"), commReq, param);
                    } else {
                        dismissPromptDialog();
                        dispatcher.showNoNetworkDialog(this);
                    }
                } catch (Exception e) {
                    // Any failure while building or sending the request is only logged, and the
                    // stored profile stays on screen.
                    Log.d("com.palm.id.log", "getAccountFromNet e = " + e.getMessage());
                }

            } else {
                // No stored account: the request is handed to PalmAuthActivity and this screen
                // finishes.
                if (authRequest != null) {
                    Intent intent1 = new Intent(this, PalmAuthActivity.class);
                    intent1.putExtra("auth_request", authRequest.getAuthRequestId());
                    startActivity(intent1);
                    authRequest = null;
                }
                finish();
            }

            // These views are wired on both branches, including after finish() on the no-account
            // path. Each button gets its own PrevClickListener code (login 1, switch 2, close 0).
            TextView tvTitle = (TextView) findViewById(R.id.tvTitle);
            tvTitle.setText(StorageChecker.lookup(getString(R.string.xn_app_name)));
            findViewById(R.id.btnLoginNow).setOnClickListener(new PrevClickListener(this, 1));
            findViewById(R.id.tvSwitchAcc).setOnClickListener(new PrevClickListener(this, 2));
            findViewById(R.id.btnClose).setOnClickListener(new PrevClickListener(this, 0));
            return;
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        if (tokenFetcher != null) {
            tokenFetcher.view = null;
        }
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (authRequest != null) {
            // Lets onCreate recover the id when the activity is recreated and the intent has none.
            outState.putString("auth_request", authRequest.getAuthRequestId());
        }
    }

    @Override
    public final void onStop() {
        super.onStop();
        // Leaving the screen cancels a request that is still pending and closes the activity.
        // After a hand-off authRequest is already null, so no cancel is sent.
        dismissPromptDialog();
        if (authRequest != null) {
            authRequest.onCancel();
            authRequest = null;
        }
        finish();
    }

    @Override
    public final void onRefreshFailed(int retCode, String retMsg) {
        // Used both for server failures and for the local 40103/40104 codes. The caller receives
        // the code and message, then the activity closes.
        if (authRequest != null) {
            authRequest.setException(retCode, retMsg);
            authRequest = null;
        }
        finish();
    }

    /**
     * Requires authRequest to be non-null. The Bearer header uses the stored account token, and
     * Client-ID, AppSign and AppPackage come from the request's auth param.
     */
    public final void fetchAuthToken(boolean showLoading) {
        if (!ActionDispatcher.isNetworkAvailable(this)) {
            onRefreshFailed(40103, "network unavailable");
            return;
        }

        PalmAuthParam authParam = authRequest.getAuthParam();

        HashMap<String, String> header = new HashMap<>();
        header.put("Authorization", "Bearer " + AccountStore.client.getToken(this));
        Resources res = getResources();
        if (res != null) {
            header.put("Language", res.getString(R.string.xn_language));
        } else {
            // If no Resources are available, an empty Language header is still sent.
            header.put("Language", "");
        }
        header.put("Client-ID", authParam.getAppid());
        header.put("AppSign", authParam.getAppSign());
        header.put("AppPackage", authParam.getPkgName());
        Map<String, Object> body = authParam.toMap();
        // The body is the auth param map with grant_type "authorization_code" and response_type
        // "code" added.
        body.put("grant_type", "authorization_code");
        body.put("response_type", "code");

        if (showLoading) {
            // Only a user-started call shows the loading prompt. The retry after a refresh passes
            // false.
            showPrompt(getString(R.string.xn_loading_login));
        }

        // The reply goes to ResponseCallback together with authParam.
        tokenFetcher.requestAuthorize(header, body, new ResponseCallback(3, this, authParam));
    }

}
