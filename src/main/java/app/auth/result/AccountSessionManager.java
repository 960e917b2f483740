/*
 * Coordinates the account session: refreshing the access token, logging out, fetching the profile,
 * and running a two-step authorization for a pending PalmAuthRequest. requestAuthorization posts
 * the authorize call and AuthResponseCallback handles the reply. That reply either leads to
 * exchangeAuthCode, which trades the returned code for a token, or, on code 40055, leads to a
 * token refresh here and a retry. Login state is shared through the AccountPrefs preferences,
 * whose is_logged_in flag is set by refreshLocalToken and gates fetchAccountProfile. Failures
 * reach callers as numeric codes passed to a listener or to the PalmAuthRequest.
 */
package app.auth.result;

import app.palm.util.AccountStore;
import app.support.ActionDispatcher;
import app.support.ValueHelpers;
import app.auth.login.OauthClient;
import app.broadcast.PasswordBroadcast;

import account.login.LoginState;
import account.network.NetworkProxy;
import account.network.RouteBuilder;
import crypto.AesDecryptor;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.syretro.nebula.R;
import com.transsion.palmsdk.PalmAuthParam;
import com.transsion.palmsdk.PalmID;
import com.transsion.palmsdk.auth.PalmAuthManager;
import com.transsion.palmsdk.data.PalmAuthRequest;
import com.transsion.xuanniao.account.auth.data.AuthTokenReq;
import com.transsion.xuanniao.account.comm.mvpbase.BaseActivity;
import com.transsion.xuanniao.account.comm.mvpbase.BaseData;
import com.transsion.xuanniao.account.model.data.CommReq;
import com.transsion.xuanniao.account.model.data.LoginRes;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import mifi.request.DeviceApiClient;

import okhttp3.OkHttpClient;
import okhttp3.Response;

public final class AccountSessionManager {
   public static AccountSessionManager instance;

   /**
    * Posts a refresh token through NetworkProxy.postSync. On success it stores the new token pair,
    * marks the session logged in with the refresh time, and returns true. Every failure returns
    * false after calling listener.onFailure, and the listener may be null.
    */
   public static boolean refreshLocalToken(Context context, String refreshToken, PalmID.IPalmApiListener listener) {
      Log.d("com.palm.id.log", "refreshLocalToken -----> start");
      DeviceApiClient deviceClient = AccountStore.client;

      // An explicit non-empty token wins, while null or empty falls back to the token stored by
      // the device client. The explicit case later also sets key_tudc_relogin and broadcasts a
      // login.
      String tokenToUse = (refreshToken != null && refreshToken.length() > 0) ?
            refreshToken : deviceClient.getRefreshToken(context);

      // With no token at all nothing is sent, and the listener gets 40105.
      if (TextUtils.isEmpty(tokenToUse)) {
         Log.d("com.palm.id.log", "refreshLocalToken rt = null");
         if (listener != null) {
            listener.onFailure(40105, "not login");
         }
         return false;
      }
      HashMap<String, Object> params = ValueHelpers.hashMapOf("refreshToken", tokenToUse);
      try {
         Response response =
               NetworkProxy.postSync(context, RouteBuilder.buildUrl("/sdk/login/refresh-token"), params);
         if (response == null || !response.isSuccessful()) {
            // Only a 400 body is parsed. Server code 400006 clears the local login, resets the
            // cache and broadcasts with a null bundle before reporting 40105. Any other code is
            // reported as 40104 with "code,message", so code 7 with message "msg" gives "7,msg".
            if (response != null && response.code() == 400) {
               try {
                  String errorBody = response.body().string();
                  Log.d("com.palm.id.log", "refreshLocalToken -----> " + errorBody);
                  BaseData baseData = new Gson().fromJson(errorBody, BaseData.class);
                  if (baseData.code == 400006) {
                     LoginState.clear(context);
                     LogHelper.resetCache();
                     PasswordBroadcast.sendPasswordBroadcast(context, null);
                     if (listener != null) {
                        listener.onFailure(40105, baseData.message);
                     }
                  } else if (listener != null) {
                     listener.onFailure(40104, baseData.code + "," + baseData.message);
                  }
               } catch (Exception e2) {
                  Log.d("com.palm.id.log", Log.getStackTraceString(e2));
                  if (listener != null) {
                     listener.onFailure(40104, e2.getMessage());
                  }
               }
            } else if (response == null) {
               Log.d("com.palm.id.log", "refreshLocalToken -----> response = null");
               if (listener != null) {
                  listener.onFailure(40104, "response is null");
               }
            } else {
               // Other HTTP errors close the body first; code() and message() come from the status
               // line and stay readable after the close.
               response.close();
               if (listener != null) {
                  listener.onFailure(40104, response.code() + "," + response.message());
               }
            }
            return false;
         }
         String responseBody = response.body().string();
         Log.d("com.palm.id.log", "refreshLocalToken -----> success");
         Gson gson = new Gson();
         // An empty body makes Gson return null and a malformed one throws. Either way the code
         // below fails and ends in the catch as 40104.
         LoginRes.SdkToken token = gson.fromJson(responseBody, LoginRes.SdkToken.class);
         deviceClient.saveToken(context, token.accessToken, token.refreshToken);
         SharedPreferences.Editor editor =
               context.getApplicationContext().getSharedPreferences("AccountPrefs", Context.MODE_PRIVATE).edit();
         editor.putBoolean("is_logged_in", true);
         editor.putLong("key_refresh_time", System.currentTimeMillis());
         if (!TextUtils.isEmpty(refreshToken)) {
            editor.putBoolean("key_tudc_relogin", true);
         }
         editor.apply();
         // Only a refresh started with an explicit token resets the helper cache and broadcasts
         // notify=true and is_login=true. Refreshes that use the stored token stay silent.
         if (!TextUtils.isEmpty(refreshToken)) {
            Bundle bundle = new Bundle();
            bundle.putBoolean("notify", true);
            bundle.putBoolean("is_login", true);
            LogHelper.resetCache();
            PasswordBroadcast.sendPasswordBroadcast(context, bundle);
         }
         if (listener != null) {
            listener.onSuccess(token.accessToken);
         }
         return true;
      } catch (Exception e) {
         Log.d("com.palm.id.log", Log.getStackTraceString(e));
         if (listener != null) {
            listener.onFailure(40104, e.getMessage());
         }
         return false;
      }
   }

   /**
    * With notifyLogout true the session is cleared locally at once, with no server call. With
    * false the server logout is posted, and LogoutCallback clears local state only after that call
    * succeeds.
    */
   public final void logout(Context context, boolean notifyLogout) {
      Log.d("com.palm.id.log", "logout");
      if (notifyLogout) {
         LoginState.clear(context);
         LogHelper.resetCache();
         PasswordBroadcast.sendPasswordBroadcast(context, null);
      } else {
         NetworkProxy.postJson(context, RouteBuilder.buildUrl("/sdk/login/logout"), null,
               new LogoutCallback(this, context, context, notifyLogout));
      }
   }

   /**
    * Returns quietly if no request is pending for state. The bearer token, the language string and
    * the calling app's id, signature and package go into the first map. The auth param fields plus
    * grant_type and response_type=code form the second map, and the reply goes to
    * AuthResponseCallback.
    */
   public final void requestAuthorization(Context context, String state) {
      PalmAuthRequest authRequest = PalmAuthManager.getInstance(context).getAuthRequest(state);
      if (authRequest == null) return;
      if (!ActionDispatcher.isNetworkAvailable(context)) {
         authRequest.setException(40103, "network unavailable");
         return;
      }
      PalmAuthParam authParam = authRequest.getAuthParam();
      HashMap<String, String> params = new HashMap<>();
      params.put("Authorization", "Bearer " + AccountStore.client.getToken(context));
      Resources resources = context.getResources();
      // A null Resources sends an empty Language value instead of failing.
      params.put("Language", resources != null ? resources.getString(R.string.xn_language) : "");
      params.put("Client-ID", authParam.getAppid());
      params.put("AppSign", authParam.getAppSign());
      params.put("AppPackage", authParam.getPkgName());
      Map<String, Object> formData = authParam.toMap();
      formData.put("grant_type", "authorization_code");
      formData.put("response_type", "code");
      new OauthClient().requestAuthorize(params, formData, new AuthResponseCallback(this, authRequest, context,
            state, authParam));
   }

   /**
    * Does nothing unless is_logged_in is true in AccountPrefs. The body is built by
    * CommReq.generateReq from the parameter map and a fresh cipher object, and the same cipher
    * object is stored on the callback. Offline, an open prompt dialog is dismissed and an Activity
    * context gets a no-network dialog. Any exception is only logged.
    */
   public final void fetchAccountProfile(Context context) {
      try {
         SharedPreferences prefs =
               context.getApplicationContext().getSharedPreferences("AccountPrefs", Context.MODE_PRIVATE);
         if (!prefs.getBoolean("is_logged_in", false)) return;

         AccountFetchCallback callback = new AccountFetchCallback(this, context, context);
         callback.decryptor = AccountStore.client.createCipherParams();

         HashMap<String, String> params = new HashMap<>();
         params.put("sign", "sign");
         params.put("enableBase64Img", "1");

         Object request = CommReq.generateReq(context, callback.decryptor, params);
         ActionDispatcher dispatcher = LogHelper.dispatcher;

         if (ActionDispatcher.isNetworkAvailable(context)) {
            NetworkProxy.postJson(context, RouteBuilder.buildUrl("/sdk/account/get-profile-crypt"), request,
                  callback);
         } else {
            // The two type checks run independently, so a context matching both gets both the
            // dismissal and the dialog.
            if (context instanceof BaseActivity) {
               ((BaseActivity) context).dismissPromptDialog();
            }
            if (context instanceof Activity) {
               dispatcher.showNoNetworkDialog(context);
            }
         }
      } catch (Exception e) {
         Log.d("com.palm.id.log",
               new StringBuilder("getAccountFromNet e = ").append(e.getMessage()).toString());
      }
   }

   /**
    * Second step of authorization: the pending request's auth param map gets the returned code and
    * grant_type=authorization_code added. It is then copied into an AuthTokenReq, wrapped by
    * CommReq.generateReq with a fresh cipher that is also set on AuthResultCallback, and posted.
    * The reply is handled by that callback.
    */
   public static void exchangeAuthCode(AccountSessionManager sessionManager, Context context, String state, String code) {
      PalmAuthRequest authRequest =
            PalmAuthManager.getInstance(context).getAuthRequest(state);
      if (!ActionDispatcher.isNetworkAvailable(context)) {
         authRequest.setException(40103, "network unavailable");
         return;
      }
      Map<String, Object> formData = authRequest.getAuthParam().toMap();
      formData.put("code", code);
      formData.put("grant_type", "authorization_code");
      try {
         OkHttpClient client = new OkHttpClient.Builder()
               .connectTimeout(40L, TimeUnit.SECONDS)
               .readTimeout(40L, TimeUnit.SECONDS)
               .build();

         AuthResultCallback callback = new AuthResultCallback(sessionManager, context, context, authRequest, state, code);

         AuthTokenReq authToken = new AuthTokenReq();
         // Only these five keys are sent; other auth param entries are dropped and absent keys
         // become null.
         authToken.setClientId((String) formData.get("client_id"));
         authToken.setRedirectUri((String) formData.get("redirect_uri"));
         authToken.setScope((String) formData.get("scope"));
         authToken.setCode((String) formData.get("code"));
         authToken.setGrantType((String) formData.get("grant_type"));

         AesDecryptor cipherParams = AccountStore.client.createCipherParams();
         callback.decryptor = cipherParams;

         Object request = CommReq.generateReq(context, cipherParams, authToken);
         NetworkProxy.postJson(context, RouteBuilder.buildUrl("/client/token-crypt"), request, callback);

      } catch (Exception e) {
         // Any exception while building or sending fails the request with 40104 and records a
         // failed sdk_auth_result event carrying that code.
         authRequest.setException(40104, e.getMessage());
         Bundle bundle = new Bundle();
         bundle.putString("appid", authRequest.getAuthParam().getAppid());
         bundle.putString("version", "2.0.0.61");
         bundle.putString("ti_s_result", "failure");
         bundle.putInt("errcode", 40104);
         ValueHelpers.trackEvent("sdk_auth_result", 7710, bundle);
      }
   }

   /**
    * Creates the shared instance on first use, checking again inside the class lock so that
    * threads passing the first check together create only one.
    */
   public static AccountSessionManager getInstance() {
      if (instance == null) {
         synchronized (AccountSessionManager.class) {
            if (instance == null) {
               instance = new AccountSessionManager();
            }
         }
      }
      return instance;
   }
}
