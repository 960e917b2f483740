/*
 * Wraps the host's auth listener and decides where a successful login goes. When the auth
 * parameters name an intent activity, the tokens and user info are sent to that activity as JSON
 * string extras "token_info" and "user_info", and the wrapped listener is not called. Otherwise
 * the result goes to the listener. Cancel and failure are logged and forwarded, and a null
 * listener is tolerated on every path.
 */
package com.transsion.palmsdk;

import app.palm.util.PalmUtils;

import app.support.ValueHelpers;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.transsion.palmsdk.data.PalmAuthResult;

import org.json.JSONObject;

public final class PalmAuthCallback implements PalmID.IPalmAuthListener {
    public final PalmDefaultImpl impl;
    public final PalmID.IPalmAuthListener listener;

    public PalmAuthCallback(PalmDefaultImpl impl, PalmID.IPalmAuthListener listener) {
        this.impl = impl;
        this.listener = listener;
    }

    @Override
    public final void onSuccess(PalmAuthResult authResult) {
        PalmUtils.logger.d("onSuccess " + authResult.getUniqueId());
        PalmAuthParam params = impl.mPalmAuthParam;
        Context context = impl.mContext;
        String intentActivity = params.getIntentActivity();
        if (!TextUtils.isEmpty(intentActivity)) {
            // Both extras start as empty strings, so the activity always receives the two keys
            // even when nothing could be built.
            String tokenJson = "";
            String userInfoJson = "";
            try {
                // A JSON error is only logged; the activity still starts, with empty strings for
                // whatever was not built.
                tokenJson = new JSONObject().put("access_token", authResult.getAccessToken()).put("refresh_token", authResult.getRefreshToken()).put("open_id", authResult.getOpenid()).toString();
                // User info stays empty when both nick name and user name are null.
                if (authResult.getNickName() != null || authResult.getUserName() != null) {
                    userInfoJson = new JSONObject().put("nickName", authResult.getNickName()).put("userName", authResult.getUserName()).put("avatarUrl", authResult.getAvatarUrl()).toString();
                }
            } catch (Exception e) {
                PalmUtils.logger.e(Log.getStackTraceString(e));
            }
            Bundle extra = ValueHelpers.wrap("token_info", tokenJson, "user_info", userInfoJson);
            try {
                // impl.mContext is the application context, so the launch needs
                // FLAG_ACTIVITY_NEW_TASK; a launch failure is only logged and the listener hears
                // nothing.
                context.startActivity(new Intent(Intent.ACTION_VIEW).setClassName(context, intentActivity).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).putExtras(extra));
            } catch (Exception error) {
                PalmUtils.logger.e(Log.getStackTraceString(error));
            }
        } else if (listener != null) {
            listener.onSuccess(authResult);
        }
    }

    @Override
    public final void onCancel() {
        PalmUtils.logger.d("onCancel");
        if (listener != null)
            listener.onCancel();
    }

    @Override
    public final void onFailure(int errorCode, String errorMessage) {
        PalmUtils.logger.d("onFailure errorCode = " + errorCode + ", errorMessage = " + errorMessage);
        if (listener != null)
            listener.onFailure(errorCode, errorMessage);
    }
}
