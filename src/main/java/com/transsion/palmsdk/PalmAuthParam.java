/*
 * Holds the settings for an authorization request and carries them between components as a
 * Parcelable: client id, scopes, redirect URI, state, login options, and the caller's package name
 * and signing digest. A Builder supplies the core fields, and the private constructor fills in the
 * defaults. setupApp then adds the package name and signature digest from a Context. toMap exposes
 * the four request fields, and copy derives a variant that requests a token. writeToParcel and the
 * Parcel constructor must keep the same field order, with three options packed into one JSON
 * string.
 */
package com.transsion.palmsdk;

import app.palm.util.PalmUtils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Log;

import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class PalmAuthParam implements Parcelable {
    /**
     * Points to PalmAuthParamCreator, which calls the Parcel constructor below.
     */
    public static final Creator<PalmAuthParam> CREATOR = new PalmAuthParamCreator();
    private String mAppProcess;
    private String mAppSign;
    private String mAppid;
    private boolean mBindTransID;
    private boolean mIgnorePalmApp;
    private String mIntentActivity;
    private boolean mOnlyPhoneNum;
    private String mPkgName;
    private String mRedirectUri;
    private boolean mReqToken;
    private boolean mShowPrevLogin;
    private boolean mShowTPLogin;
    private int mServerMode;
    private String mState;
    private String mScopes;
    private String mTudcSpName;

    /**
     * Builds a variant that always requests a token: reqToken is forced to true and the redirect
     * URI to the default callback, so isReqToken on the copy returns true. Server mode, the ignore
     * flag, the process name and the tudc name are not carried over and stay at their Java
     * defaults.
     */
    public PalmAuthParam copy() {
        PalmAuthParam palmAuthParam = new PalmAuthParam();
        palmAuthParam.mAppid = this.mAppid;
        palmAuthParam.mScopes = this.mScopes;
        palmAuthParam.mState = this.mState;
        palmAuthParam.mAppSign = this.mAppSign;
        palmAuthParam.mPkgName = this.mPkgName;
        palmAuthParam.mReqToken = true;
        palmAuthParam.mShowTPLogin = this.mShowTPLogin;
        palmAuthParam.mRedirectUri = "https://account.belraria.tech/client/callback";
        palmAuthParam.mOnlyPhoneNum = this.mOnlyPhoneNum;
        palmAuthParam.mShowPrevLogin = this.mShowPrevLogin;
        palmAuthParam.mIntentActivity = this.mIntentActivity;
        palmAuthParam.mBindTransID = this.mBindTransID;

        return palmAuthParam;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getAppProcess() {
        return this.mAppProcess;
    }

    public String getAppSign() {
        return this.mAppSign;
    }

    public String getAppid() {
        return this.mAppid;
    }

    public String getIntentActivity() {
        return this.mIntentActivity;
    }

    public String getPkgName() {
        return this.mPkgName;
    }

    public String getRedirectUri() {
        return this.mRedirectUri;
    }

    public String getScopes() {
        return this.mScopes;
    }

    public int getServerMode() {
        return this.mServerMode;
    }

    public String getState() {
        return this.mState;
    }

    public String getTudcSpName() {
        return this.mTudcSpName;
    }

    public boolean hasTudc() {
        return this.mTudcSpName != null;
    }

    public boolean ignorePalmApp() {
        return this.mIgnorePalmApp;
    }

    public boolean isBindTransID() {
        return this.mBindTransID;
    }

    public boolean isOnlyPhoneNum() {
        return this.mOnlyPhoneNum;
    }

    /**
     * True only when the token flag is set and the redirect URI equals the default callback
     * exactly, so a custom redirect URI turns token requests off even when reqToken was set.
     */
    public boolean isReqToken() {
        if (this.mReqToken && TextUtils.equals(this.mRedirectUri, "https://account.belraria.tech/client/callback")) {
            return true;
        }
        return false;
    }

    public boolean isShowPrevLogin() {
        return this.mShowPrevLogin;
    }

    public boolean isShowTPLogin() {
        return this.mShowTPLogin;
    }

    public void setIgnorePalmApp(boolean ignorePalmApp) {
        this.mIgnorePalmApp = ignorePalmApp;
    }

    public void setShowPreLogin(boolean showPrevLogin) {
        this.mShowPrevLogin = showPrevLogin;
    }

    public void setupApp(Context context) {
        String appSign = null;
        this.mPkgName = context.getPackageName();
        try {
            // Flag 64 is PackageManager.GET_SIGNATURES; only the first returned signature is
            // hashed below.
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 64);
            MessageDigest messageDigest = MessageDigest.getInstance("MD5");
            Signature[] signatureArr = packageInfo.signatures;
            if (signatureArr != null && signatureArr.length > 0) {
                byte[] digest = messageDigest.digest(signatureArr[0].toByteArray());
                StringBuilder sb = new StringBuilder();
                for (byte b : digest) {
                    // OR-ing 256 forces a three-digit hex string, and substring then keeps two
                    // digits with any leading zero: byte 0x0A gives 0x10A, "10a", "0a"; byte -1
                    // gives 0x1FF, "1ff", "ff".
                    sb.append(Integer.toHexString(b & 255 | 256).substring(1, 3));
                }
                appSign = sb.toString();
                appSign = appSign.toUpperCase();
            }
        } catch (Exception e) {
            // On any failure mAppSign ends up null, the same as when no signatures are returned.
            PalmUtils.logger.e(Log.getStackTraceString(e));
        }
        this.mAppSign = appSign;
    }

    /**
     * Only these four keys become request parameters; a null field still appears as a key mapped
     * to null.
     */
    public Map<String, Object> toMap() {
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("client_id", this.mAppid);
        hashMap.put("redirect_uri", this.mRedirectUri);
        hashMap.put("scope", this.mScopes);
        hashMap.put("state", this.mState);
        return hashMap;
    }

    @Override
    public String toString() {
        return this.mAppid + "," + this.mScopes + "," + this.mRedirectUri;
    }

    /**
     * Field order here must match the Parcel constructor exactly. Server mode, the ignore flag,
     * the bind flag, the tudc name and the process name are not written, so a received object
     * holds their defaults.
     */
    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(this.mAppid);
        parcel.writeString(this.mScopes);
        parcel.writeString(this.mRedirectUri);
        parcel.writeString(this.mState);
        parcel.writeInt(this.mReqToken ? 1 : 0);
        parcel.writeInt(this.mShowTPLogin ? 1 : 0);
        parcel.writeString(this.mPkgName);
        parcel.writeString(this.mAppSign);
        try {
            // The three options share one JSON string. A null intentActivity drops its key, and
            // the reader then substitutes an empty string.
            parcel.writeString(new JSONObject()
                    .put("onlyPhoneNum", this.mOnlyPhoneNum)
                    .put("showPrevLogin", this.mShowPrevLogin)
                    .put("intentActivity", this.mIntentActivity).toString());
        } catch (Exception e) {
        }
    }

    private PalmAuthParam(Builder palmAuthParam$Builder) {
        // A null builder leaves every field at its Java default.
        if (palmAuthParam$Builder != null) {
            this.mAppid = palmAuthParam$Builder.appid;
            // With no scopes the basic scope is used alone. Otherwise the scopes are joined with
            // spaces and the basic scope is prepended if absent, e.g. {"email","phone"} becomes
            // "id.info.basic email phone".
            if (palmAuthParam$Builder.scopes == null || palmAuthParam$Builder.scopes.length == 0) {
                this.mScopes = "id.info.basic";
            } else {
                StringBuilder sb = new StringBuilder();
                for (String scope : palmAuthParam$Builder.scopes) {
                    if (sb.length() == 0) {
                        sb.append(scope);
                    } else {
                        sb.append(" ");
                        sb.append(scope);
                    }
                }
                if (sb.indexOf("id.info.basic") < 0) {
                    sb.insert(0, "id.info.basic ");
                }
                this.mScopes = sb.toString();
            }
            // A null or empty redirect URI falls back to the default callback, which is also the
            // only URI that lets isReqToken return true.
            if (TextUtils.isEmpty(palmAuthParam$Builder.redirectUri)) {
                this.mRedirectUri = "https://account.belraria.tech/client/callback";
            } else {
                this.mRedirectUri = palmAuthParam$Builder.redirectUri;
            }
            // Each build draws a new state value, so two params built from the same Builder differ
            // in state.
            this.mState = PalmUtils.randomString();
            this.mReqToken = palmAuthParam$Builder.reqToken;
            this.mIgnorePalmApp = false;
            this.mShowTPLogin = palmAuthParam$Builder.showTPLogin;
            this.mServerMode = palmAuthParam$Builder.serverMode;
            this.mTudcSpName = null;
            this.mOnlyPhoneNum = false;
            this.mShowPrevLogin = true;
            this.mIntentActivity = null;
            this.mAppProcess = null;
            this.mBindTransID = true;
        }
    }

    public PalmAuthParam(Parcel parcel) {
        this.mAppid = parcel.readString();
        this.mScopes = parcel.readString();
        this.mRedirectUri = parcel.readString();
        this.mState = parcel.readString();
        this.mReqToken = parcel.readInt() == 1;
        boolean showTPLogin = parcel.readInt() == 1;
        this.mShowTPLogin = showTPLogin;
        this.mPkgName = parcel.readString();
        this.mAppSign = parcel.readString();
        try {
            String readString = parcel.readString();
            PalmUtils.logger.d("option = " + readString);
            // An unparsable option string lands in the catch, which restores showPrevLogin to true
            // while the other two options keep their Java defaults.
            JSONObject jSONObject = new JSONObject(readString);
            this.mOnlyPhoneNum = jSONObject.optBoolean("onlyPhoneNum", false);
            this.mShowPrevLogin = jSONObject.optBoolean("showPrevLogin", true);
            this.mIntentActivity = jSONObject.optString("intentActivity", "");
        } catch (Exception e) {
            this.mShowPrevLogin = true;
        }
    }

    private PalmAuthParam() {
    }

    /**
     * The fields are public and are read directly by the private constructor. build can be called
     * repeatedly, and each call yields a new object with its own state.
     */
    public static final class Builder {
        public String appid;
        public String redirectUri;
        public String[] scopes;
        public boolean reqToken;
        public int serverMode;
        public boolean showTPLogin;

        public Builder setAppid(String appid) {
            this.appid = appid;
            return this;
        }

        public Builder setRedirectUri(String redirectUri) {
            this.redirectUri = redirectUri;
            return this;
        }

        public Builder setScopes(String[] scopes) {
            this.scopes = scopes;
            return this;
        }

        public Builder setReqToken(boolean reqToken) {
            this.reqToken = reqToken;
            return this;
        }

        public Builder setServerMode(int serverMode) {
            this.serverMode = serverMode;
            return this;
        }

        public Builder setShowTPLogin(boolean showTPLogin) {
            this.showTPLogin = showTPLogin;
            return this;
        }

        public PalmAuthParam build() {
            return new PalmAuthParam(this);
        }
    }
}
