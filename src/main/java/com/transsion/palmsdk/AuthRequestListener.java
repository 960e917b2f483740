/*
 * Relays the result of an authorization request back to the caller held by an AuthTask, storing
 * the account data it receives first. On success it builds a user-info JSON and stores it with the
 * tokens: in the main process through the registered account provider, in other processes by
 * inserting into this package's content provider. It then notifies the caller and the logged-state
 * listeners. Failure code 49999 is not passed on; it triggers a fallback to the local auth manager
 * or a bound auth service. Cancels go straight to the task's listener.
 */
package com.transsion.palmsdk;

import app.palm.util.PalmUtils;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import com.transsion.palmsdk.account.XNManager;
import com.transsion.palmsdk.account.ManagerHolder;
import com.transsion.palmsdk.auth.AuthServiceConnection;
import com.transsion.palmsdk.auth.PalmAuthManager;
import com.transsion.palmsdk.data.PalmAuthRequest;
import com.transsion.palmsdk.data.PalmAuthResult;

import org.json.JSONObject;

public final class AuthRequestListener implements PalmID.IPalmAuthListener {
    public final PalmAuthRequest request;
    public final AuthTask outer;
    /**
     * Bundle handed in by the creator; onSuccess writes the user-info JSON into it under
     * "user_info" when that JSON is built.
     */
    public final Bundle extras;

    public AuthRequestListener(AuthTask controller, Bundle bundle, PalmAuthRequest request) {
        this.outer = controller;
        this.extras = bundle;
        this.request = request;
    }

    @Override
    public final void onCancel() {
        outer.listener.onCancel();
    }

    @Override
    public final void onFailure(int errorCode, String errorMessage) {
        // Only code 49999 takes the fallback path instead of reaching the caller; every other code
        // is forwarded unchanged to the task's listener.
        if (errorCode == 49999) {
            PalmDefaultImpl impl = outer.palmImpl;
            if (impl.isFullSDK) {
                if (impl.isMainProcess) {
                    // In the main process the original request object goes straight to the auth
                    // manager singleton for this context.
                    PalmAuthManager.getInstance(impl.mContext).handleAuthRequest(request);
                } else {
                    Bundle bundle = new Bundle();
                    // Other processes reach the auth service through an explicit intent limited to
                    // this app's package, with the auth parameters carried under "auth_param".
                    bundle.putParcelable("auth_param", impl.mPalmAuthParam.copy());
                    Intent itn = new Intent("intent.action.PALM_ACCOUNT_AUTH");
                    itn.setPackage(impl.mContext.getPackageName());
                    PalmID.IPalmAuthListener mListener = outer.listener;
                    final int retryThreshold = 2;
                    // Binding is tried at most twice, with a new connection each time, and stops
                    // at the first bind() that returns true; each connection is given the task's
                    // own listener.
                    for (int i = 0; i < retryThreshold; i++) {
                        AuthServiceConnection connection = new AuthServiceConnection(impl.mContext, itn, bundle, mListener, impl.isMainProcess);
                        if (connection.bind()) {
                            break;
                        }
                    }
                }
            }
        } else {
            outer.listener.onFailure(errorCode, errorMessage);
        }
    }

    @Override
    public final void onSuccess(PalmAuthResult authResult) {
        PalmUtils.logger.d("sdkAuthListener onSuccess");
        String userInfoJson = null;
        // The JSON is built only when a nick name or user name exists; a JSON error is logged and
        // leaves userInfoJson null, so no account info is stored or sent.
        if (authResult.getNickName() != null || authResult.getUserName() != null) {
            try {
                JSONObject accountInfo = new JSONObject()
                        .put("nickName", authResult.getNickName())
                        .put("userName", authResult.getUserName())
                        .put("avatarUrl", authResult.getAvatarUrl())
                        .put("openId", authResult.getOpenid())
                        .put("unique_id", authResult.getUniqueId());
                userInfoJson = accountInfo.toString();
                extras.putString("user_info", userInfoJson);
            } catch (Exception e) {
                PalmUtils.logger.e(Log.getStackTraceString(e));
            }
        }
        PalmDefaultImpl impl = outer.palmImpl;
        // The main process writes to the account provider directly: account info only when the
        // JSON was built, tokens in every case, and both are skipped when no provider is
        // registered.
        if (impl.isMainProcess) {
            if (userInfoJson != null) {
                XNManager.AccountProvider provider = ManagerHolder.INSTANCE.accountProvider;
                if (provider != null) {
                    provider.setAccountInfo(impl.mContext, userInfoJson);
                }
            }
            XNManager.AccountProvider provider = ManagerHolder.INSTANCE.accountProvider;
            if (provider != null) {
                provider.setToken(outer.palmImpl.mContext, authResult.getAccessToken(), authResult.getRefreshToken());
            }
        } else {
            try {
                //将账号、token信息回传给当前包名的外部进程的服务
                ContentValues accountData = new ContentValues(3);
                if (userInfoJson != null)
                    accountData.put("account", userInfoJson);
                accountData.put("aToken", authResult.getAccessToken());
                accountData.put("rToken", authResult.getRefreshToken());
                ContentResolver resolver = outer.palmImpl.mContext.getContentResolver();
                resolver.insert(Uri.parse("content://" + outer.palmImpl.mContext.getPackageName() + ".PalmAccProvider" + "/token"), accountData);
            } catch (Exception e) {
                PalmUtils.logger.e(Log.getStackTraceString(e));
            }
        }
        // The caller is notified after the store attempt whether or not it succeeded, and
        // logged-state listeners then receive true.
        outer.listener.onSuccess(authResult);
        outer.palmImpl.notifyLoggedListener(true);
    }
}
