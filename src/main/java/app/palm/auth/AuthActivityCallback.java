/*
 * Handles the reply to a token request started from PalmAuthActivity. On success it builds a
 * result Bundle from the stored account and the returned token, reports success, gives the bundle
 * to the activity's authRequest and finishes the activity. On error it hands the server's code and
 * message to the activity and reports failure. onRetry sends the request again with the state
 * captured at construction.
 */
package app.palm.auth;

import app.palm.util.AccountStore;


import account.network.ApiCallback;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.transsion.athenacust.AthenaCust;
import com.transsion.xuanniao.account.auth.data.AuthTokenRes;
import com.transsion.xuanniao.account.auth.view.PalmAuthActivity;
import com.transsion.xuanniao.account.comm.mvpbase.BaseData;
import com.transsion.xuanniao.account.model.data.AccountRes;

import org.json.JSONObject;

/**
 * 授权令牌请求回调，回传授权结果并上报埋点
 */
public final class AuthActivityCallback extends ApiCallback {

    public final PalmAuthActivity activity;
    /**
     * In this class, state is read only by onRetry, to repeat the first request unchanged.
     */
    public final String state;

    public AuthActivityCallback(PalmAuthActivity activity, Context context, String state) {
        // AuthTokenRes.class matches the cast applied to the data in onSuccess.
        super(context, AuthTokenRes.class);
        this.activity = activity;
        this.state = state;
    }

    @Override
    public final void onSuccess(Object data, String extra) {
        PalmAuthActivity act = this.activity;
        AuthTokenRes tokenData = (AuthTokenRes) data;
        try {
            // Account fields come from the stored account, not the token reply. A null account
            // leaves out user_info and the linked_ keys, while token_info is still written.
            AccountRes accountData = AccountStore.client.getAccountInfo(act);
            Bundle resultBundle = new Bundle();
            // Errors while building the bundle are logged and swallowed, so delivery goes ahead
            // with whatever keys were put. If xuanniaoId is null, for instance, user_info is
            // present but linked_id, linked_pkg, linked_bd and token_info are missing.
            try {
                if (accountData != null) {
                    resultBundle.putString("user_info",
                            new JSONObject()
                                    .put("nickName", accountData.nickname)
                                    .put("userName", accountData.username)
                                    .put("avatarUrl", accountData.avatarUrl)
                                    .toString());
                    // hashCode gives an int, so linked_id can be a negative number in text form.
                    resultBundle.putString("linked_id",
                            String.valueOf(accountData.xuanniaoId.hashCode()));
                    resultBundle.putString("linked_pkg", act.getPackageName());
                    resultBundle.putString("linked_bd", AccountStore.client.getLinkedBdId());
                }
                String tokenInfo = new JSONObject()
                        .put("access_token", tokenData.accessToken)
                        .put("refresh_token", tokenData.refreshToken)
                        .put("expires_in", tokenData.expiresIn)
                        .put("open_id", tokenData.openId)
                        .toString();
                resultBundle.putString("token_info", tokenInfo);
            } catch (Exception e) {
                Log.d("com.palm.id.log", Log.getStackTraceString(e));
            }

            Bundle trackData = new Bundle();
            // The app id is taken from act.authRequest, which must not be null at this point.
            trackData.putString("appid", act.authRequest.getAuthParam().getAppid());
            trackData.putString("version", "2.0.0.61");
            trackData.putString("ti_s_result", "success");
            AthenaCust tracker = new AthenaCust("sdk_auth_result", 7710);
            tracker.trackCommon(trackData);
            tracker.submit();

            // Delivery happens before finish(). An exception from either call is caught below and
            // reported as failure.
            act.authRequest.setResult(resultBundle);
            act.finish();
        } catch (Exception e) {
            // This covers errors from reading the stored account, tracking or delivery. The
            // activity receives the fixed code 40104 and the exception message, and the failure
            // event carries the same code.
            act.onRefreshFailed(40104, e.getMessage());
            Bundle trackData = new Bundle();
            trackData.putString("appid", act.authRequest.getAuthParam().getAppid());
            trackData.putString("version", "2.0.0.61");
            trackData.putString("ti_s_result", "failure");
            trackData.putInt("errcode", 40104);
            AthenaCust tracker = new AthenaCust("sdk_auth_result", 7710);
            tracker.trackCommon(trackData);
            tracker.submit();
        }
    }

    @Override
    public final void onRetry() {
        // Sends the token request again via the activity's static helper, reusing the stored
        // state.
        PalmAuthActivity.requestToken(this.activity, this.state);
    }

    @Override
    public final void onError(BaseData data, String extra) {
        // The activity gets the server's code and message as they are, and errcode in the tracking
        // event repeats that code.
        int errorCode = data.code;
        String errorMsg = data.message;
        PalmAuthActivity act = this.activity;
        act.onRefreshFailed(errorCode, errorMsg);

        Bundle trackData = new Bundle();
        trackData.putString("appid", act.authRequest.getAuthParam().getAppid());
        trackData.putString("version", "2.0.0.61");
        trackData.putString("ti_s_result", "failure");
        trackData.putInt("errcode", data.code);
        AthenaCust tracker = new AthenaCust("sdk_auth_result", 7710);
        tracker.trackCommon(trackData);
        tracker.submit();
    }
}
