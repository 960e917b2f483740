/*
 * Completes a PalmAuthRequest once the code-for-token exchange answers. On success it builds a
 * result Bundle holding token_info JSON, plus user_info and linked_id when an account is stored.
 * It then records a success event through AthenaCust and sets the result on the request. A server
 * error sets an exception with the server's code and message and records a failure event. onRetry
 * restarts the exchange through AccountSessionManager.exchangeAuthCode with the saved redirect URI
 * and scope.
 */
package app.auth.result;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.transsion.athenacust.AthenaCust;
import com.transsion.palmsdk.data.PalmAuthRequest;
import com.transsion.xuanniao.account.auth.data.AuthTokenRes;
import com.transsion.xuanniao.account.comm.mvpbase.BaseData;
import com.transsion.xuanniao.account.model.data.AccountRes;

import org.json.JSONObject;

import account.network.ApiCallback;

import app.palm.util.AccountStore;
import app.support.ValueHelpers;

public final class AuthResultCallback extends ApiCallback {
    public final Context appContext;
    public final AccountSessionManager authClient;

    public final PalmAuthRequest request;
    public final String redirectUri;
    public final String scope;

    public AuthResultCallback(
            AccountSessionManager authClient,
            Context mContext,
            Context appContext,
            PalmAuthRequest request,
            String redirectUri,
            String scope
    ) {
        // mContext serves ApiCallback, together with the AuthTokenRes class the reply is parsed
        // into; appContext is used for the account lookup and for retries.
        super(mContext, AuthTokenRes.class);
        this.authClient = authClient;
        this.appContext = appContext;
        this.request = request;
        this.redirectUri = redirectUri;
        this.scope = scope;
    }

    @Override
    public final void onSuccess(Object data, String it) {
        AuthTokenRes requestResult = (AuthTokenRes) data;
        try {
            AccountRes accountInfo = AccountStore.client.getAccountInfo(appContext);
            Bundle resultBundle = new Bundle();
            try {
                // With no stored account, the bundle has no user_info or linked_id but still gets
                // token_info.
                if (accountInfo != null) {
                    String userInfo = new JSONObject()
                            .put("nickName", accountInfo.nickname)
                            .put("userName", accountInfo.username)
                            .put("avatarUrl", accountInfo.avatarUrl)
                            .toString();
                    resultBundle.putString("user_info", userInfo);
                    // linked_id is the decimal text of xuanniaoId's hashCode, so a negative hash
                    // keeps its minus sign.
                    resultBundle.putString("linked_id", String.valueOf(accountInfo.xuanniaoId.hashCode()));
                }
                String tokenInfo = new JSONObject()
                        .put("access_token", requestResult.accessToken)
                        .put("refresh_token", requestResult.refreshToken)
                        .put("expires_in", requestResult.expiresIn)
                        .put("open_id", requestResult.openId)
                        .toString();
                resultBundle.putString("token_info", tokenInfo);
            } catch (Exception exception) {
                // A JSON error is only logged, and the result is still set with whatever keys were
                // already added.
                Log.d("com.palm.id.log", Log.getStackTraceString(exception));
            }

            Bundle tiParams = new Bundle();
            tiParams.putString("appid", request.getAuthParam().getAppid());
            // The same fixed version string goes with every success and failure event.
            tiParams.putString("version", "2.0.0.61");
            tiParams.putString("ti_s_result", "success");
            AthenaCust tiTracker = new AthenaCust("sdk_auth_result", 7710);
            tiTracker.trackCommon(tiParams);
            tiTracker.submit();
            // The result is set only after tracking succeeds; if tracking throws, the outer catch
            // sets an exception instead.
            request.setResult(resultBundle);
        } catch (Exception exception) {
            // Any failure in the success path is reported as 40104 with the exception's message,
            // and tracked through ValueHelpers.trackEvent.
            request.setException(40104, exception.getMessage());
            Bundle errorParams = new Bundle();
            errorParams.putString("appid", request.getAuthParam().getAppid());
            errorParams.putString("version", "2.0.0.61");
            errorParams.putString("ti_s_result", "failure");
            errorParams.putInt("errcode", 40104);
            ValueHelpers.trackEvent("sdk_auth_result", 7710, errorParams);
        }
    }

    @Override
    public final void onRetry() {
        // A retry repeats the whole exchange with the redirect URI and scope captured at
        // construction.
        AccountSessionManager.exchangeAuthCode(authClient, appContext, redirectUri, scope);
    }

    @Override
    public final void onError(BaseData errorData, String it) {
        // The request fails with the server's own code and message, and the same code is tracked
        // as errcode.
        request.setException(errorData.code, errorData.message);
        Bundle errorParams = new Bundle();
        errorParams.putString("appid", request.getAuthParam().getAppid());
        errorParams.putString("version", "2.0.0.61");
        errorParams.putString("ti_s_result", "failure");
        errorParams.putInt("errcode", errorData.code);
        AthenaCust tiTracker = new AthenaCust("sdk_auth_result", 7710);
        tiTracker.trackCommon(errorParams);
        tiTracker.submit();
    }
}
