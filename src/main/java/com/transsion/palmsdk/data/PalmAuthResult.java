/*
 * Caller-side view of an authorization answer, split into user info and auth info, with getters
 * over both parts. The Bundle constructor picks the subclasses by checking the raw JSON text for
 * certain substrings. The two-string constructor builds a full account and a token record. Each
 * getter returns null, or 0, when the part it needs is absent or of the other kind.
 */
package com.transsion.palmsdk.data;

import app.palm.util.PalmUtils;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;

import java.io.Serializable;

import org.json.JSONObject;

public class PalmAuthResult implements Serializable {

    private PalmUserInfo userInfo;
    private PalmAuthInfo authInfo;

    public PalmAuthResult(Bundle bundle) {
        // bundle must not be null. user_info and token_info are both optional, and when either is
        // absent or empty that part stays null.
        String userInfoStr = bundle.getString("user_info");
        if(!TextUtils.isEmpty(userInfoStr)) {
            // The choice is a plain substring test on the raw text: {"nickName":"a","phone":"1"}
            // becomes a PalmAccountInfo, and {"nickName":"a"} becomes a PalmUserInfo.
            // PalmAccountInfo reads lowercase nickname and username, while this branch reads
            // nickName and userName.
            if(userInfoStr.contains("phone") || userInfoStr.contains("email")) {
                userInfo = new PalmAccountInfo(userInfoStr);
            } else {
                userInfo = new PalmUserInfo();
                try {
                    JSONObject jsonObject = new JSONObject(userInfoStr);
                    userInfo.nickName = jsonObject.optString("nickName");
                    userInfo.userName = jsonObject.optString("userName");
                    userInfo.avatarUrl = jsonObject.optString("avatarUrl");
                } catch (Exception e) {
                    PalmUtils.LOGGER.e(Log.getStackTraceString(e));
                }
            }
        }

        String authInfoStr = bundle.getString("token_info");
        if(!TextUtils.isEmpty(authInfoStr)) {
            // Any text that contains auth_code is read as an auth code; every other text is parsed
            // as token JSON.
            if(authInfoStr.contains("auth_code")) {
                authInfo = new PalmAuthCodeInfo(authInfoStr);
            } else {
                authInfo = new PalmTokenInfo(authInfoStr);
            }
        }
    }

    public PalmAuthResult(String accessToken, String userInfoStr) {
        String openId = null;
        String uniqueId = null;
        if(!TextUtils.isEmpty(userInfoStr)) {
            PalmAccountInfo accountInfo = new PalmAccountInfo(userInfoStr);
            userInfo = accountInfo;
            openId = accountInfo.openId;
            uniqueId = accountInfo.uniqueId;
        }
        // JSONObject.put with a null value drops the key. With no userInfoStr, only access_token
        // is present, so PalmTokenInfo reads empty open_id and unique_id and sets expires_in to
        // 7199.
        try {
            authInfo = new PalmTokenInfo(new JSONObject()
                    .put("access_token", accessToken)
                    .put("open_id", openId)
                    .put("unique_id", uniqueId)
                    .toString());
        } catch (Exception e) {
        }
    }

    public String getAccessToken() {
        if(authInfo instanceof PalmTokenInfo) {
            return ((PalmTokenInfo) authInfo).access_token;
        }
        return null;
    }

    public String getAuthCode() {
        if(authInfo instanceof PalmAuthCodeInfo) {
            return ((PalmAuthCodeInfo) authInfo).authCode;
        }
        return null;
    }

    public String getAvatarUrl() {
        return userInfo != null ? userInfo.avatarUrl : null;
    }

    /**
     * Returns 0 unless the auth info is a token; a token parsed from long-form JSON without
     * expires_in reports 7199.
     */
    public int getExpiresIn() {
        if(authInfo instanceof PalmTokenInfo) {
            return ((PalmTokenInfo) authInfo).expires_in;
        }
        return 0;
    }

    public String getNickName() {
        return userInfo != null ? userInfo.nickName : null;
    }

    /**
     * Both auth-info kinds carry an open id, so this getter checks each subclass in turn.
     */
    public String getOpenid() {
        if(authInfo instanceof PalmAuthCodeInfo) {
            return ((PalmAuthCodeInfo) authInfo).openid;
        } else if(authInfo instanceof PalmTokenInfo) {
            return ((PalmTokenInfo) authInfo).openid;
        }
        return null;
    }

    public String getRefreshToken() {
        if(authInfo instanceof PalmTokenInfo) {
            return ((PalmTokenInfo) authInfo).refresh_token;
        }
        return null;
    }

    /**
     * Only token info carries a unique id; an auth-code result returns null here.
     */
    public String getUniqueId() {
        if(authInfo instanceof PalmTokenInfo) {
            return ((PalmTokenInfo) authInfo).uniqueId;
        }
        return null;
    }

    public String getUserName() {
        return userInfo != null ? userInfo.userName : null;
    }

    @NonNull
    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        if(userInfo != null) {
            builder.append("userName = ")
                    .append(userInfo.userName)
                    .append(";")
                    .append("nickName = ")
                    .append(userInfo.nickName)
                    .append(";");
        }
        // Only the two PalmAuthInfo subclasses are ever assigned in this class, so the else branch
        // can cast to PalmTokenInfo.
        if(authInfo != null) {
            if(authInfo instanceof PalmAuthCodeInfo) {
                builder.append("auth_code = ")
                        .append(((PalmAuthCodeInfo) authInfo).authCode)
                        .append(";");
            } else {
                builder.append("access_token = ")
                        .append(((PalmTokenInfo) authInfo).access_token)
                        .append(";");
            }
        }
        return builder.toString();
    }
}
