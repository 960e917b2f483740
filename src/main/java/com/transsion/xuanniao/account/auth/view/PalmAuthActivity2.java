/*
 * Shows the consent screen for an app's authorization request and posts the user's decision.
 * onCreate finds the request and redirects to login when no one is signed in. Otherwise it fills
 * the header with the account's avatar and name and the app's label and icon, then parses the
 * scopes JSON passed in the intent into authData and binds the scope list and buttons. The allow
 * button sends the selected scopes through submitAuthorization. Refresh outcomes arrive through
 * RefreshListener and either retry silently, go to login, or fail the request. A show event is
 * tracked whenever a request was found.
 */
package com.transsion.xuanniao.account.auth.view;

import android.content.Context;
import data.AuthData;

import app.palm.util.AccountStore;

import app.auth.state.TokenState;

import app.auth.login.OauthClient;
import app.auth.login.RefreshListener;

import app.support.ActionDispatcher;
import app.support.ValueHelpers;

import account.network.RouteBuilder;

import app.storage.StorageChecker;

import account.helper.PasswordHelper;

import app.account.ui.MultiTypeAdapter;

import app.palm.auth.AuthActivity2Callback;
import prirovan.KolunScannerManager;

import android.text.Html;
import android.app.ActionBar;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.transsion.xuanniao.account.R;
import com.transsion.palmsdk.PalmAuthParam;
import com.transsion.palmsdk.auth.PalmAuthManager;
import com.transsion.palmsdk.data.PalmAuthRequest;
import com.transsion.xuanniao.account.comm.mvpbase.BaseActivity;
import com.transsion.xuanniao.account.comm.widget.RoundImageView;
import com.transsion.xuanniao.account.login.view.LoginActivity;
import com.transsion.xuanniao.account.model.data.AccountRes;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import mifi.logging.ResponseCallback;

import okhttp3.FormBody;
import okhttp3.Request;

import oneid.OneIdUtils;

import org.json.JSONArray;
import org.json.JSONObject;

public class PalmAuthActivity2
        extends BaseActivity
        implements RefreshListener {

    public PalmAuthRequest authRequest;
    public OauthClient authClient;
    public boolean authInProgress = false;
    /**
     * Holds the request id and parsed scope list; the buttons and the refresh retry read it.
     */
    public AuthData authData;

    /**
     * Trades an authorization code for a token, using the request's parameters plus the code and
     * grant type; replies go to the callback. If issuing the call throws, the request fails with
     * 40104, the screen closes and a failure event is tracked.
     */
    public static void requestToken(PalmAuthActivity2 palmAuthActivity2, String code) {

        if (!ActionDispatcher.isNetworkAvailable(palmAuthActivity2)) {
            palmAuthActivity2.onRefreshFailed(40103, "network unavailable");
        } else {
            Map<String, Object> map = palmAuthActivity2.authRequest.getAuthParam().toMap();
            map.put("code", code);
            map.put("grant_type", "authorization_code");
            try {
                OauthClient oauthClient = palmAuthActivity2.authClient;
                AuthActivity2Callback callback = new AuthActivity2Callback(palmAuthActivity2, palmAuthActivity2, code);
                oauthClient.getClass();
                OauthClient.requestAuthToken(palmAuthActivity2, map, callback);
            } catch (Exception e) {
                palmAuthActivity2.onRefreshFailed(40104, e.getMessage());
                Bundle bundle = new Bundle();
                bundle.putString("appid", palmAuthActivity2.authRequest.getAuthParam().getAppid());
                bundle.putString("version", "2.0.0.61");
                bundle.putString("ti_s_result", "failure");
                bundle.putInt("errcode", 40104);
                ValueHelpers.trackEvent("sdk_auth_result", 7710, bundle);
            }
        }
    }

    /**
     * Posts the selected scopes with approval and the request id; showLoading shows the prompt. An
     * empty selection cancels instead of posting.
     */
    public final void submitAuthorization(HashMap selectedScopes, boolean showLoading) {

        // With no network the request fails with 40103 before anything else runs.
        if (!ActionDispatcher.isNetworkAvailable(this)) {
            onRefreshFailed(40103, "network unavailable");
        } else if (selectedScopes.isEmpty()) {
            this.authRequest.onCancel();
            finish();
        } else {
            HashMap<String, String> headers = new HashMap<>();
            // Unlike the authorize step in PalmAuthActivity, no Client-ID is sent here; only
            // token, language, app signature and package.
            headers.put("Authorization", "Bearer " + AccountStore.client.getToken(this));
            Resources resources = getResources();
            headers.put("Language", resources != null ? resources.getString(R.string.xn_language) : "");
            PalmAuthParam authParam = this.authRequest.getAuthParam();
            headers.put("AppSign", authParam.getAppSign());
            headers.put("AppPackage", authParam.getPkgName());
            // The selection is copied so the added fields leave the caller's map unchanged. Two
            // selected scopes give four form fields: both scopes, user_oauth_approval=true and the
            // request id.
            HashMap<String, Object> formFields = new HashMap<>(selectedScopes);
            formFields.put("user_oauth_approval", true);
            formFields.put("authorization_request_id", (String) this.authData.requestId);
            if (showLoading) {
                showPrompt(getString(R.string.xn_loading_login));
            }
            OauthClient oauthClient = this.authClient;
            ResponseCallback callback = new ResponseCallback(2, this, authParam);
            oauthClient.getClass();
            // The confirm endpoint URL is built from the route, then passed through
            // OneIdUtils.getDomain.
            String domain = OneIdUtils.getDomain(RouteBuilder.buildUrl("/oauth/authorize_confirm"), true);
            Log.d("com.palm.id.log", "url = " + domain);
            Request.Builder requestBuilder = new Request.Builder().url(domain);
            // Header entries with an empty name or value are skipped.
            if (headers.size() > 0) {
                for (Map.Entry<String, String> entry : headers.entrySet()) {
                    if (!TextUtils.isEmpty(entry.getKey()) && !TextUtils.isEmpty(entry.getValue())) {
                        requestBuilder.addHeader(entry.getKey(), entry.getValue());
                    }
                }
            }
            FormBody.Builder formBuilder = new FormBody.Builder();
            if (formFields.size() > 0) {
                for (Map.Entry<String, Object> entry : formFields.entrySet()) {
                    // Each value is sent in its string form, so true becomes "true".
                    formBuilder.add(entry.getKey(), entry.getValue().toString());
                }
            }
            requestBuilder.post(formBuilder.build());
            // The POST runs asynchronously on the client's HTTP client, and the callback handles
            // the reply.
            oauthClient.httpClient.newCall(requestBuilder.build()).enqueue(callback);
        }
    }

    @Override // RefreshListener
    public final void onSessionExpired() {

        // Login gets the caller's package and this request id, then this screen closes.
        Intent intent = new Intent(this, LoginActivity.class);
        intent.putExtra("isFinish", true);
        intent.putExtra("source", this.authRequest.getAuthParam().getPkgName());
        intent.putExtra("auth_request", this.authRequest.getAuthRequestId());
        startActivity(intent);
        finish();
    }

    @Override // RefreshListener
    public final void onRefreshSuccess() {

        // After a token refresh the same selection is resubmitted without the loading prompt.
        submitAuthorization(this.authData.getSelectedScopes(), false);
    }

    /**
     * Binds the parsed scopes to the list and wires the buttons; id 0 selects allow in
     * AuthButtonListener and 1 falls to reject.
     */
    public final void initScopeList() {

        ((ListView) findViewById(R.id.listView)).setAdapter(new MultiTypeAdapter(this, (List) this.authData.scopes, 2));
        findViewById(R.id.btn_agree).setOnClickListener(new AuthButtonListener(this, 0));
        findViewById(R.id.btn_reject).setOnClickListener(new AuthButtonListener(this, 1));
    }

    @Override // RefreshListener
    public final void onRefreshFailed(int code, String message) {

        PalmAuthRequest palmAuthRequest = this.authRequest;
        if (palmAuthRequest != null) {
            // The code and message are stored on the request before the screen closes.
            palmAuthRequest.setException(code, message);
        }
        finish();
    }

    @Override // BaseActivity
    public final void onActivityResult(int requestCode, int resultCode, Intent intent) {

        super.onActivityResult(requestCode, resultCode, intent);
    }

    @Override
    public final void onBackPressed() {

        // Back closes the screen and reports cancellation when a request exists.
        super.onBackPressed();
        PalmAuthRequest palmAuthRequest = this.authRequest;
        if (palmAuthRequest != null) {
            palmAuthRequest.onCancel();
        }
    }

    @Override // BaseActivity
    public final void onCreate(Bundle bundle) {

        String string;
        super.onCreate(bundle);
        // A saved id takes precedence over the intent extra, so recreation finds the same request.
        if (bundle != null) {
            string = bundle.getString("auth_request");
        } else {
            string = null;
        }
        if (string == null) {
            string = getIntent().getStringExtra("auth_request");
        }
        this.authRequest = PalmAuthManager.getInstance(this).getAuthRequest(string);
        // Without a matching request the screen closes, and the early return means no show event
        // is tracked.
        if (this.authRequest == null) {
            finish();
            return;
        }
        this.authClient = new OauthClient();
        this.authClient.view = this;
        // The sign-in flag is read from shared preferences and defaults to false.
        if (!getApplicationContext().getSharedPreferences("AccountPrefs", Context.MODE_PRIVATE).getBoolean("is_logged_in", false)) {
            Intent intent = new Intent(this, LoginActivity.class);
            intent.putExtra("isFinish", true);
            intent.putExtra("source", this.authRequest.getAuthParam().getPkgName());
            intent.putExtra("auth_request", this.authRequest.getAuthRequestId());
            startActivity(intent);
            finish();
        } else {
            setContentView(R.layout.xn_activity_palm_auth2);
            // Uses a custom action bar layout with up navigation, sets its title and hides the
            // question icon.
            ActionBar actionBar = getActionBar();
            actionBar.setDisplayOptions(16, 26);
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setCustomView(R.layout.xn_action_bar);
            ((TextView) actionBar.getCustomView().findViewById(R.id.title)).setText(R.string.sdk_text_actionbar);
            actionBar.getCustomView().findViewById(R.id.questionImage).setVisibility(View.GONE);

            AccountRes accountRes = AccountStore.client.getAccountInfo(this);
            // The account header is filled only when account info is available.
            if (accountRes != null) {
                RoundImageView roundImageView = (RoundImageView) findViewById(R.id.portrait);
                // With a files directory, a stored avatar is used if present; otherwise it is
                // downloaded and handed to the callback with the account and view. Without a files
                // directory, Glide loads the URL and uses the default portrait as placeholder,
                // fallback and error image.
                if (getFilesDir() != null) {
                    Bitmap loadAvatar = PasswordHelper.loadAvatar(this, accountRes.avatarUrl);
                    if (loadAvatar == null) {
                        PasswordHelper.downloadAvatar(this, accountRes.avatarUrl, new KolunScannerManager(this, 0, accountRes, roundImageView));
                    } else {
                        roundImageView.setImageBitmap(loadAvatar);
                    }
                } else {
                    Glide.with(getApplicationContext()).load(accountRes.avatarUrl).apply((new RequestOptions()).placeholder(R.drawable.xn_portrait_default).fallback(R.drawable.xn_portrait_default).error(R.drawable.xn_portrait_default)).into(roundImageView);
                }
                TextView textView = (TextView) findViewById(R.id.nickName);
                // An empty nickname falls back to the username.
                if (TextUtils.isEmpty(accountRes.nickname)) {
                    textView.setText(accountRes.username);
                } else {
                    textView.setText(accountRes.nickname);
                }
            }
            String pkgName = this.authRequest.getAuthParam().getPkgName();
            PackageManager packageManager = getPackageManager();
            try {
                // Any failure, such as the package not being installed, is only logged, and the
                // app label, icon and declaration stay unset.
                ApplicationInfo applicationInfo = packageManager.getApplicationInfo(pkgName, 128);
                CharSequence applicationLabel = packageManager.getApplicationLabel(applicationInfo);
                ((TextView) findViewById(R.id.tvAppName)).setText(getString(R.string.sdk_text_auth_tips, new Object[]{applicationLabel}));
                ((ImageView) findViewById(R.id.ivAppIcon)).setImageDrawable(packageManager.getApplicationIcon(applicationInfo));
                ((TextView) findViewById(R.id.tvDeclare)).setText(Html.fromHtml(getString(R.string.sdk_text_declare, new Object[]{applicationLabel}), Html.FROM_HTML_MODE_LEGACY));
            } catch (Exception e) {
                Log.d("com.palm.id.log", Log.getStackTraceString(e));
            }

            // Expected shape: an object with a "scopes" array whose entries hold title, scope and
            // required, plus authorization_request_id.
            String stringExtra = getIntent().getStringExtra("scopes");
            if (!TextUtils.isEmpty(stringExtra)) {
                try {
                    JSONObject jSONObject = new JSONObject(stringExtra);
                    JSONArray jSONArray = jSONObject.getJSONArray("scopes");
                    List<TokenState> arrayList = new ArrayList<>();
                    for (int i = 0; i < jSONArray.length(); i++) {
                        JSONObject jSONObject2 = jSONArray.getJSONObject(i);
                        TokenState accessState = new TokenState();
                        // Each entry maps title, scope and required into accessToken, refreshToken
                        // and valid, and sets expired to true.
                        accessState.expired = true;
                        try {
                            accessState.accessToken = jSONObject2.getString("title");
                            accessState.refreshToken = jSONObject2.getString("scope");
                            accessState.valid = jSONObject2.getBoolean("required");
                        } catch (Exception e2) {
                            e2.printStackTrace();
                        }
                        arrayList.add(accessState);
                    }
                    // authData and the list are set only if the whole payload parses. On a parse
                    // error the request fails with 40104 and the screen closes.
                    this.authData = new AuthData(1, jSONObject.getString("authorization_request_id"), arrayList);
                    initScopeList();
                } catch (Exception e2) {
                    e2.printStackTrace();
                    onRefreshFailed(40104, e2.getMessage());
                }
            } else {
                // A missing or empty scopes extra closes the screen without setting an error or
                // cancelling.
                finish();
            }
        }
        // This is reached on every path once a request was found, including the login redirect and
        // a failed parse.
        Bundle bundle2 = new Bundle();
        bundle2.putString("appid", this.authRequest.getAuthParam().getAppid());
        bundle2.putString("version", "2.0.0.61");
        ValueHelpers.trackEvent("sdk_auth_show", 7710, bundle2);
    }

    @Override // BaseActivity
    public final void onDestroy() {

        super.onDestroy();
        OauthClient oauthClient = this.authClient;
        if (oauthClient != null) {
            // Drops the client's reference to this activity.
            oauthClient.view = null;
        }
    }

    @Override // BaseActivity
    public final boolean onOptionsItemSelected(MenuItem menuItem) {

        // Up navigation cancels the request and closes the screen, then still passes the item to
        // the superclass.
        if (menuItem.getItemId() == android.R.id.home) {
            PalmAuthRequest palmAuthRequest = this.authRequest;
            if (palmAuthRequest != null) {
                palmAuthRequest.onCancel();
            }
            finish();
        }
        return super.onOptionsItemSelected(menuItem);
    }

    @Override // BaseActivity
    public final void onSaveInstanceState(Bundle bundle) {

        super.onSaveInstanceState(bundle);
        PalmAuthRequest palmAuthRequest = this.authRequest;
        if (palmAuthRequest != null) {
            // Saved under the key that onCreate reads first.
            bundle.putString("auth_request", palmAuthRequest.getAuthRequestId());
        }
    }

    @Override // BaseActivity
    public final void onStop() {
        super.onStop();
        // Dismisses the loading prompt when the screen stops.
        dismissPromptDialog();
    }
}
