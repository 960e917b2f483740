/*
 * Auth-code form of PalmAuthInfo that holds an authorization code and an open id. It is built
 * either from JSON with the keys auth_code and open_id or from a Parcel holding the same two
 * strings in the order writeToParcel writes them.
 */
package com.transsion.palmsdk.data;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

class PalmAuthCodeInfo extends PalmAuthInfo implements Parcelable {

    public String authCode;
    public String openid;

    public PalmAuthCodeInfo(String json) {
        try {
            JSONObject jsonObject = new JSONObject(json);
            authCode = jsonObject.optString("auth_code");
            openid = jsonObject.optString("open_id");
        } catch (Exception e) {
            // Bad JSON only prints a stack trace and leaves both fields null; valid JSON that
            // lacks a key gives an empty string for it.
            e.printStackTrace();
        }
    }

    public PalmAuthCodeInfo(Parcel in) {
        authCode = in.readString();
        openid = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(authCode);
        dest.writeString(openid);
    }

    public static final Creator<PalmAuthCodeInfo> CREATOR = new PalmUserInfoCreator(2);

}
