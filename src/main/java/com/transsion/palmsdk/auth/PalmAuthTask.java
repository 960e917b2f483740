/*
 * Runnable that carries out one queued request on the executor. An authorize request is passed
 * whole to PalmAuthManager. A verify request is registered with the manager and answered here from
 * the account provider's login state and account JSON. The verify path ends with setResult, or
 * with setException when the account provider throws.
 */
package com.transsion.palmsdk.auth;

import app.palm.util.PalmUtils;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.transsion.palmsdk.account.ManagerHolder;
import com.transsion.palmsdk.account.XNManager;
import com.transsion.palmsdk.data.PalmAuthRequest;

import org.json.JSONObject;

public final class PalmAuthTask implements Runnable {

    /**
     * AuthBinder chooses the task kind; any value other than TYPE_AUTHORIZE runs the verify
     * branch.
     */
    static final int TYPE_AUTHORIZE = 0;

    static final int TYPE_VERIFY = 1;

    public final PalmAuthService service;

    public final PalmAuthRequest authRequest;

    public final int taskType;

    public PalmAuthTask(PalmAuthService service, PalmAuthRequest authRequest, int taskType) {
        this.taskType = taskType;
        this.service = service;
        this.authRequest = authRequest;
    }

    @Override
    public void run() {
        switch(taskType) {
            case TYPE_AUTHORIZE:
                PalmAuthManager.getInstance(service.appContext).handleAuthRequest(authRequest);
                break;
            default:
                PalmAuthManager authManager = PalmAuthManager.getInstance(service.appContext);
                Context context = authManager.mContext;
                // The request is registered before any answer is sent; its finishRequest removes
                // it from mAuthRequestMap only if an authManager has been set on it.
                authManager.addAuthRequest(authRequest);
                try {
                    XNManager accountProvider = ManagerHolder.INSTANCE;
                    boolean isLogged = accountProvider.isLogged(context);
                    PalmUtils.LOGGER.d("isLogged = " + isLogged);
                    if(isLogged) {
                        Bundle bundle = new Bundle();
                        try {
                            String accountInfo = accountProvider.getAccountInfo(context);
                            // An empty or null account string leaves the bundle empty, so the
                            // caller still gets a result, but with no user_info or logged_id.
                            if(!TextUtils.isEmpty(accountInfo)) {
                                JSONObject json = new JSONObject(accountInfo);
                                String nickName = json.optString("nickname");
                                String userName = json.optString("username");
                                String avatarUrl = json.optString("avatarUrl");
                                // The lowercase nickname and username keys are renamed to nickName
                                // and userName, the keys that the plain-user branch of
                                // PalmAuthResult reads.
                                JSONObject userInfo = new JSONObject()
                                        .put("nickName", nickName)
                                        .put("userName", userName)
                                        .put("avatarUrl", avatarUrl);
                                bundle.putString("user_info", userInfo.toString());
                                // logged_id is the decimal hashCode of the xuanniaoId string, not
                                // the string itself; for example, "a" gives "97". getString throws
                                // when the key is missing, which drops logged_id but keeps the
                                // user_info already put.
                                bundle.putString("logged_id", String.valueOf(json.getString("xuanniaoId").hashCode()));
                            }
                        } catch (Exception e) {
                            // Parse errors are only logged, and the partly filled bundle is still
                            // sent below.
                            PalmUtils.LOGGER.e(Log.getStackTraceString(e));
                        }
                        authRequest.setResult(bundle);
                    } else {
                        Bundle bundle = new Bundle();
                        bundle.putInt("status", -102);
                        authRequest.setResult(bundle);
                    }
                } catch (Exception e) {
                    PalmUtils.LOGGER.e(Log.getStackTraceString(e));
                    // A failure in the account provider itself reaches the caller as error 40102.
                    authRequest.setException(40102, "palm id app error");
                }
                break;
        }
    }
}
