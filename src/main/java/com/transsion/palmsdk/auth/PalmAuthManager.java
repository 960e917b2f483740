/*
 * Keeps one process-wide registry of pending auth requests keyed by request id and starts whatever
 * serves each one. handleAuthRequest registers a request, then by login state and the request's
 * flags either asks the account provider for a silent login, opens the auth or previous-login
 * screen, opens the login screen, or fails the request with an error code. The screens receive
 * only the request id as the auth_request extra, and getAuthRequest turns that id back into the
 * request object.
 */
package com.transsion.palmsdk.auth;

import app.palm.util.PalmUtils;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.transsion.palmsdk.account.ManagerHolder;
import com.transsion.palmsdk.account.XNManager;
import com.transsion.palmsdk.data.PalmAuthRequest;

import java.util.concurrent.ConcurrentHashMap;

public final class PalmAuthManager {
    public static volatile PalmAuthManager sPalmAuthManager;
    public final Context mContext;
    public final ConcurrentHashMap mAuthRequestMap = new ConcurrentHashMap();

    public PalmAuthManager(Context context) {
        // Only the application context is kept, because the singleton outlives the component that
        // first asked for it.
        this.mContext = context.getApplicationContext();
    }

    public static PalmAuthManager getInstance(Context context) {
        // Double-checked locking on the volatile field; the first caller's context is the one kept
        // and later contexts are ignored.
        if (sPalmAuthManager == null) {
            synchronized (PalmAuthManager.class) {
                if (sPalmAuthManager == null) {
                    sPalmAuthManager = new PalmAuthManager(context);
                }
            }
        }
        return sPalmAuthManager;
    }

    public final void addAuthRequest(PalmAuthRequest palmAuthRequest) {
        // A request with an id already in the map replaces the earlier one.
        palmAuthRequest.setAuthManager(this);
        this.mAuthRequestMap.put(palmAuthRequest.getAuthRequestId(), palmAuthRequest);
        PalmUtils.logger.d("begin request id = " + palmAuthRequest.getAuthRequestId());
    }

    public final PalmAuthRequest getAuthRequest(String requestId) {
        // Null or empty ids return null here, since ConcurrentHashMap.get throws
        // NullPointerException on a null key.
        if (TextUtils.isEmpty(requestId)) {
            return null;
        }
        return (PalmAuthRequest) this.mAuthRequestMap.get(requestId);
    }

    public final void handleAuthRequest(PalmAuthRequest palmAuthRequest) {
        Context context = this.mContext;
        // Registered before the try, so the request is in the map even when a branch below fails.
        addAuthRequest(palmAuthRequest);
        try {
            XNManager accountSecurityController = ManagerHolder.manager;
            boolean isLogged = accountSecurityController.isLogged(context);
            PalmUtils.logger.d("isLogged = " + isLogged + " isHostMode = " + palmAuthRequest.isHostMode());
            if (isLogged) {
                // Silent mode shows no screen: the provider gets only the request id, and a
                // missing provider fails the request with 40102.
                if (palmAuthRequest.isSilentMode()) {
                    String authRequestId = palmAuthRequest.getAuthRequestId();
                    XNManager.AccountProvider provider = accountSecurityController.accountProvider;
                    if (provider != null) {
                        provider.silentLogin(context, authRequestId);
                        return;
                    }
                    palmAuthRequest.setException(40102, "palm id app error");
                    return;
                }
                // setPackage limits both actions to this app's own package, so only its own
                // activities can answer.
                Intent intent = palmAuthRequest.showPrevLogin() ? new Intent("intent.action.PALM_ID_PREV") : new Intent("intent.action.PALM_ID_AUTH");
                intent.setPackage(context.getPackageName());
                intent.putExtra("auth_request", palmAuthRequest.getAuthRequestId());
                if ("tech.belraria.id".equals(context.getPackageName())) {
                    // Inside tech.belraria.id itself this adds FLAG_ACTIVITY_NEW_TASK plus
                    // FLAG_ACTIVITY_CLEAR_TASK. Other hosts get only NEW_TASK, which a
                    // non-activity context requires.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                } else {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                Bundle bundle = new Bundle();
                // Sent as the activity options bundle, not as an intent extra.
                bundle.putBoolean("android:activity.overrideTaskTransition", true);
                context.startActivity(intent, bundle);
                return;
            }
            // Not logged in: silent and host-mode requests may not show the login screen, so they
            // fail with 40105; a silent request with no account ends here rather than at
            // LoginActivity.
            if (palmAuthRequest.isSilentMode() || palmAuthRequest.isHostMode()) {
                palmAuthRequest.setException(40105, "palm id not login");
                return;
            }
            Intent loginIntent = new Intent();
            loginIntent.setClassName(context.getPackageName(), "com.transsion.xuanniao.account.login.view.LoginActivity");
            loginIntent.putExtra("isFinish", true);
            loginIntent.putExtra("source", palmAuthRequest.getAuthParam().getPkgName());
            loginIntent.putExtra("auth_request", palmAuthRequest.getAuthRequestId());
            if ("tech.belraria.id".equals(context.getPackageName())) {
                loginIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            } else {
                loginIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            // Unlike the logged-in branch, no options bundle is passed.
            context.startActivity(loginIntent);
        } catch (Exception e) {
            PalmUtils.logger.e(Log.getStackTraceString(e));
            // Any exception, such as ActivityNotFoundException when no activity resolves the
            // intent, becomes error 40102 on the request.
            palmAuthRequest.setException(40102, "palm id app error");
        }
    }
}
