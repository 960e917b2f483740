/*
 * Handles the token response for PalmPrevActivity. On success it builds a result Bundle holding
 * user and token JSON, reports success, hands the bundle to the activity's pending authRequest and
 * then finishes the activity. On error it forwards the server's code and message to the activity
 * and reports failure. The app id for tracking comes from the authParam given at construction, not
 * from the request, so tracking does not depend on authRequest, which this class and
 * PrevClickListener set to null.
 */
package app.palm.auth;

import app.palm.util.AccountStore;


import account.network.ApiCallback;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.transsion.athenacust.AthenaCust;
import com.transsion.palmsdk.PalmAuthParam;
import com.transsion.palmsdk.data.PalmAuthRequest;
import com.transsion.xuanniao.account.auth.data.AuthTokenRes;
import com.transsion.xuanniao.account.auth.view.PalmPrevActivity;
import com.transsion.xuanniao.account.comm.mvpbase.BaseData;
import com.transsion.xuanniao.account.model.data.AccountRes;

import org.json.JSONObject;

/**
 * 授权请求回调，处理授权结果并回传
 */
public final class PrevAuthCallback extends ApiCallback {

    /**
     * Kept for the tracking app id and for onRetry, so neither needs act.authRequest.
     */
    public final PalmAuthParam authParam;
    public final String state;
    public final PalmPrevActivity activity;

    public PrevAuthCallback(PalmPrevActivity activity, Context context,
                            PalmAuthParam authParam, String state) {
        // AuthTokenRes.class matches the cast in onSuccess.
        super(context, AuthTokenRes.class);
        this.activity = activity;
        this.authParam = authParam;
        this.state = state;
    }

    @Override
    public final void onSuccess(Object data, String extra) {
        PalmAuthParam param = this.authParam;
        PalmPrevActivity act = this.activity;
        AuthTokenRes tokenData = (AuthTokenRes) data;
        try {
            // The user fields come from the stored account. If it is null, only token_info is
            // added to the bundle.
            AccountRes accountData = AccountStore.client.getAccountInfo(act);
            Bundle resultBundle = new Bundle();
            // Failures here are logged and swallowed, so a partly built bundle is still delivered.
            // With a null xuanniaoId, user_info is set, but linked_id, linked_pkg, linked_bd and
            // token_info are skipped.
            try {
                if (accountData != null) {
                    resultBundle.putString("user_info",
                            new JSONObject()
                                    .put("nickName", accountData.nickname)
                                    .put("userName", accountData.username)
                                    .put("avatarUrl", accountData.avatarUrl)
                                    .toString());
                    // linked_id is the text of an int hash, so it can be negative.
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
            trackData.putString("appid", param.getAppid());
            trackData.putString("version", "2.0.0.61");
            trackData.putString("ti_s_result", "success");
            AthenaCust tracker = new AthenaCust("sdk_auth_result", 7710);
            tracker.trackCommon(trackData);
            tracker.submit();

            // The request gets its result at most once through this path. It is cleared right
            // after setResult, so a later cancel click in PrevClickListener finds null and skips
            // onCancel. If it is already null, the activity only finishes.
            PalmAuthRequest request = act.authRequest;
            if (request != null) {
                request.setResult(resultBundle);
                act.authRequest = null;
            }
            act.finish();
        } catch (Exception e) {
            // This is reached if reading the stored account, tracking, delivery or finish throws.
            // The activity is given the fixed code 40104 and the exception message, and the same
            // code is sent as errcode.
            act.onRefreshFailed(40104, e.getMessage());
            Bundle trackData = new Bundle();
            trackData.putString("appid", param.getAppid());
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
        // Passes the stored state and authParam to requestAccessToken.
        PalmPrevActivity.requestAccessToken(this.activity, this.state, this.authParam);
    }

    @Override
    public final void onError(BaseData data, String extra) {
        int errorCode = data.code;
        String errorMsg = data.message;
        PalmPrevActivity act = this.activity;
        // The server's code and message pass to the activity unchanged, and the failure event
        // repeats the code.
        act.onRefreshFailed(errorCode, errorMsg);

        Bundle trackData = new Bundle();
        PalmAuthParam param = this.authParam;
        trackData.putString("appid", param.getAppid());
        trackData.putString("version", "2.0.0.61");
        trackData.putString("ti_s_result", "failure");
        trackData.putInt("errcode", data.code);
        AthenaCust tracker = new AthenaCust("sdk_auth_result", 7710);
        tracker.trackCommon(trackData);
        tracker.submit();
    }
}
