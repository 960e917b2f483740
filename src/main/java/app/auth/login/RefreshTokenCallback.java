/*
 * Handles the reply to OauthClient.refreshToken. A 2xx reply is parsed as an SdkToken; both tokens
 * and the refresh time are stored, and the presenter's view, a RefreshListener, is told of
 * success. A 400 reply whose body carries code 400006 clears the account and reports session
 * expiry. Every other failure, including IO errors and exceptions, reports code 40104. Each
 * listener call is guarded by hasDelegate, so nothing is reported while the presenter has no view.
 */
package app.auth.login;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.transsion.xuanniao.account.comm.mvpbase.BaseActivity;
import com.transsion.xuanniao.account.comm.mvpbase.BaseData;
import com.transsion.xuanniao.account.model.data.LoginRes;

import java.io.IOException;

import account.network.ApiCallback;

import app.prefs.PreferenceHelper;
import app.auth.result.LogHelper;
import app.broadcast.PasswordBroadcast;
import app.palm.util.AccountStore;


import okhttp3.Call;
import okhttp3.Response;

public final class RefreshTokenCallback extends ApiCallback {
    public final OauthClient oauthClient;
    public final Context context;
    /**
     * activity goes to ApiCallback together with the SdkToken class, while context is kept for
     * token storage and preferences.
     */
    public RefreshTokenCallback(OauthClient oauthClient, BaseActivity activity, BaseActivity context) {
        super(activity, LoginRes.SdkToken.class);
        this.oauthClient = oauthClient;
        this.context = context;
    }

    @Override
    public final void onSuccess(Object data, String requestTag) {
        LoginRes.SdkToken sdkToken = (LoginRes.SdkToken) data;
    }

    @Override
    public final void onFailure(Call call, IOException e) {
        // IO failures report 40104 with the exception's own message, and an exception thrown by
        // the listener is only logged.
        OauthClient responseHandler4Oauth = this.oauthClient;
        try {
            Log.d("com.palm.id.log", Log.getStackTraceString(e));
            if (responseHandler4Oauth.hasDelegate()) {
                // The view is cast to RefreshListener, so a view of another type throws, and the
                // catch below logs it.
                Object activityHolder = responseHandler4Oauth.view;
                ((RefreshListener) activityHolder).onRefreshFailed(40104, e.getMessage());
            }
        } catch (Exception exception) {
            Log.d("com.palm.id.log", Log.getStackTraceString(exception));
        }
    }

    @Override
    public final void onResponse(Call call, Response response) {
        OauthClient responseHandler4Oauth = this.oauthClient;
        Context context = this.context;
        try {
            Log.d("com.palm.id.log","refreshToken code = " + response.code());

            if (response.isSuccessful()) {
                // body().string() consumes the body, so it can be read only once, here.
                String responseJson = response.body().string();
                LoginRes.SdkToken sdkToken = new Gson().fromJson(responseJson, LoginRes.SdkToken.class);
                AccountStore.client.saveToken(context, sdkToken.accessToken, sdkToken.refreshToken);
                PreferenceHelper preferenceHelper = PreferenceHelper.getInstance(context);
                // Stores the refresh time as epoch milliseconds under key_refresh_time; commit
                // persists it.
                preferenceHelper.putLong(System.currentTimeMillis(), "key_refresh_time");
                preferenceHelper.commit();

                if (responseHandler4Oauth.hasDelegate()) {
                    Object activityHolder = responseHandler4Oauth.view;
                    ((RefreshListener) activityHolder).onRefreshSuccess();
                }
            } else {
                // Any non-2xx code other than 400 reports 40104 with a fixed message.
                if (response.code() == 400) {
                    String responseJson = response.body().string();
                    Log.d("com.palm.id.log"," refreshToken -----> ERROR_PARAM" + responseJson);
                    BaseData setPwdRes = new Gson().fromJson(responseJson, BaseData.class);
                    Log.d("com.palm.id.log"," refreshToken -----> data.code " + setPwdRes.code);
                    // Only business code 400006 clears the stored account, resets LogHelper's
                    // cache and sends the password broadcast before reporting expiry; any other
                    // code inside a 400 reply reports 40104.
                    if (setPwdRes.code == 400006) {
                        AccountStore.client.clearAccount(context);
                        LogHelper.resetCache();
                        PasswordBroadcast.sendPasswordBroadcast(context, null);
                        if (responseHandler4Oauth.hasDelegate()) {
                            Object activityHolder = responseHandler4Oauth.view;
                            ((RefreshListener) activityHolder).onSessionExpired();
                        }
                    } else {
                        if (responseHandler4Oauth.hasDelegate()) {
                            Object activityHolder = responseHandler4Oauth.view;
                            ((RefreshListener) activityHolder).onRefreshFailed(40104, "palmid refreshToken error");
                        }
                    }
                } else {
                    // The body is not read on this path, so the response is closed here.
                    response.close();
                    if (responseHandler4Oauth.hasDelegate()) {
                        Object activityHolder = responseHandler4Oauth.view;
                        ((RefreshListener) activityHolder).onRefreshFailed(40104, "palmid refreshToken error");
                    }
                }
            }
        } catch (Exception e) {
            // Parse errors, a null body or a null token object all end here and report 40104 with
            // a fixed message.
            Log.d("com.palm.id.log", Log.getStackTraceString(e));
            if (responseHandler4Oauth.hasDelegate()) {
                Object activityHolder = responseHandler4Oauth.view;
                ((RefreshListener) activityHolder).onRefreshFailed(40104, "palmid refreshToken error");
            }
        }
    }

    @Override
    public final void onRetry() {

    }
}
