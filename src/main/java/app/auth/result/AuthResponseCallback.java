/*
 * Receives the reply to the authorize request from AccountSessionManager.requestAuthorization and
 * settles the pending PalmAuthRequest. When the reply succeeds and its state matches the auth
 * param, it either starts a token exchange through exchangeAuthCode or builds a result bundle with
 * user and code data. Error replies fail the request, except code 40055, which triggers a silent
 * token refresh and a new authorize call. Outcomes are recorded as tracking events through
 * AthenaCust.
 */
package app.auth.result;

import app.palm.util.AccountStore;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.transsion.athenacust.AthenaCust;
import com.transsion.palmsdk.PalmAuthParam;
import com.transsion.palmsdk.data.PalmAuthRequest;
import com.transsion.xuanniao.account.model.data.AccountRes;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONObject;

public final class AuthResponseCallback implements Callback {
   public final AccountSessionManager sessionManager;
   public final PalmAuthRequest authRequest;
   public final Context context;
   public final String state;
   public final PalmAuthParam authParam;

   public AuthResponseCallback(AccountSessionManager sessionManager, PalmAuthRequest authRequest, Context context,
         String state, PalmAuthParam authParam) {
      this.sessionManager = sessionManager;
      this.authRequest = authRequest;
      this.context = context;
      this.state = state;
      this.authParam = authParam;
   }

   /**
    * A transport failure, where no response arrived at all, fails the request with 40104 and logs
    * a failure event with no error code.
    */
   @Override
   public final void onFailure(Call call, IOException e) {
      Log.d("com.palm.id.log", Log.getStackTraceString(e));
      PalmAuthRequest request = authRequest;
      request.setException(40104, e.getMessage());
      Bundle tracking = new Bundle();
      tracking.putString("appid", request.getAuthParam().getAppid());
      tracking.putString("version", "2.0.0.61");
      tracking.putString("ti_s_result", "failure");
      AthenaCust cust = new AthenaCust("sdk_auth_scope_result", 7710);
      cust.trackCommon(tracking);
      cust.submit();
   }

   @Override
   public final void onResponse(Call call, Response response) {
      String state = this.state;
      PalmAuthRequest request = authRequest;
      PalmAuthParam param = authParam;
      AccountSessionManager manager = sessionManager;
      Context context = this.context;
      try {
         int code = response.code();
         String body = response.body().string();
         Log.d("com.palm.id.log", "onResponse code = " + code);
         if (code != 200) {
            Log.d("com.palm.id.log", "onResponse body = " + body);
         }
         JSONObject json = new JSONObject(body);
         int errorCode = json.optInt("errorCode", 0);
         // Success needs both errorCode and a numeric code to be at most 0. optInt reads a missing
         // or non-numeric "code" as 0, so a body like {"code":"xyz","state":"s1"} passes this
         // check.
         if (errorCode <= 0 && json.optInt("code") <= 0) {
            // A success reply with no state throws here and is reported as 40104 by the catch.
            String responseState = json.getString("state");
            if (!TextUtils.equals(responseState, param.getState())) {
               request.setException(40104, "state data error");
            } else {
               if (json.has("code")) {
                  // With isReqToken the request is not settled here; exchangeAuthCode or its
                  // callback settles it after a second round trip.
                  if (param.isReqToken()) {
                     AccountSessionManager.exchangeAuthCode(manager, context, state, json.getString("code"));
                  } else {
                     // Otherwise the result is built from the locally stored account. user_info
                     // holds the nickname, username and avatar, linked_id is the decimal String
                     // hashCode of xuanniaoId, and token_info holds the auth code and open_id
                     // (empty when absent). A JSON error is only printed, and the bundle is
                     // delivered with whatever was put before it.
                     AccountRes res = AccountStore.client.getAccountInfo(context);
                     Bundle bundle = new Bundle();
                     try {
                        if (res != null) {
                           String userInfoJson =
                                 new JSONObject().put("nickName", res.nickname).put("userName", res.username)
                                       .put("avatarUrl", res.avatarUrl).toString();
                           bundle.putString("user_info", userInfoJson);
                           bundle.putString("linked_id", String.valueOf(res.xuanniaoId.hashCode()));
                        }
                        bundle.putString("token_info",
                              new JSONObject().put("auth_code", json.getString("code"))
                                    .put("open_id", json.optString("open_id"))
                                    .toString());
                     } catch (Exception e) {
                        e.printStackTrace();
                     }
                     Bundle tracking = new Bundle();
                     tracking.putString("appid", request.getAuthParam().getAppid());
                     tracking.putString("version", "2.0.0.61");
                     tracking.putString("ti_s_result", "success");
                     AthenaCust cust = new AthenaCust("sdk_auth_result", 7710);
                     cust.trackCommon(tracking);
                     cust.submit();
                     request.setResult(bundle);
                  }
               }
            }
            // Success paths return here so that they skip the failure event below.
            return;
         } else if (errorCode > 0) {
            request.setException(errorCode, json.optString("error_description"));
         } else {
            errorCode = json.optInt("code");
            String errorMessage = json.optString("message");
            // 40055 refreshes with the stored refresh token and no listener, then repeats
            // requestAuthorization for the same state, leaving the pending request open for that
            // retry. Either way, execution continues to the failure event, which records 40055.
            if (errorCode == 40055) {
               if (AccountSessionManager.refreshLocalToken(context, null, null)) {
                  manager.requestAuthorization(context, state);
               } else {
                  request.setException(errorCode, errorMessage);
               }
            } else {
               request.setException(errorCode, errorMessage);
            }
         }
         Bundle tracking = new Bundle();
         tracking.putString("appid", request.getAuthParam().getAppid());
         tracking.putString("version", "2.0.0.61");
         tracking.putString("ti_s_result", "failure");
         tracking.putInt("errcode", errorCode);
         AthenaCust cust = new AthenaCust("sdk_auth_scope_result", 7710);
         cust.trackCommon(tracking);
         cust.submit();
      } catch (Exception e) {
         Log.d("com.palm.id.log", Log.getStackTraceString(e));
         request.setException(40104, e.getMessage());
      }
   }
}
