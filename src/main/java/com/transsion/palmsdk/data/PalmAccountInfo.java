/*
 * Full account profile that adds contact, personal and identifier fields to the basic user info.
 * It is filled from an account JSON string in which every key is optional, and it is written to a
 * Parcel one field at a time. Its CREATOR is the shared PalmUserInfoCreator, chosen with the
 * argument 1.
 */
package com.transsion.palmsdk.data;

import app.palm.util.PalmUtils;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import org.json.JSONObject;

class PalmAccountInfo extends PalmUserInfo {

    public String xuanniaoId;
    public String openId;
    public String uniqueId;

    public String phone;
    public String birthday;
    public int gender;
    public String state;
    public String city;
    public String country;
    public String profession;
    public String email;
    public boolean states;
    public boolean existPassword;
    public String fullName;
    public String signature;
    public int usernameModifyRemainTimes;
    public boolean haveAddress;

    public PalmAccountInfo(String source) {
        try {
            // If source is not valid JSON, the constructor logs the error and leaves every field
            // at its Java default (null, 0 or false) instead of throwing.
            JSONObject json = new JSONObject(source);
            // The source JSON uses lowercase nickname and username. A missing string key becomes
            // an empty string, not null, because of optString.
            nickName = json.optString("nickname");
            userName = json.optString("username");
            avatarUrl = json.optString("avatarUrl");

            phone = json.optString("phone");
            birthday = json.optString("birthday");
            // optInt gives 0 when gender or usernameModifyRemainTimes is missing or not a number,
            // and optBoolean gives false for the boolean keys.
            gender = json.optInt("gender");
            state = json.optString("state");
            city = json.optString("city");
            country = json.optString("country");
            profession = json.optString("profession");
            email = json.optString("email");
            states = json.optBoolean("states");
            existPassword = json.optBoolean("existPassword");
            fullName = json.optString("fullName");
            signature = json.optString("signature");
            usernameModifyRemainTimes = json.optInt("usernameModifyRemainTimes");
            xuanniaoId = json.optString("xuanniaoId");
            haveAddress = json.optBoolean("haveAddress");
            openId = json.optString("openId");
            uniqueId = json.optString("uniqueId");
        } catch (Exception e) {
            PalmUtils.LOGGER.e(Log.getStackTraceString(e));
        }
    }

    public PalmAccountInfo() {
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        // A Parcel holds no field names, so whatever rebuilds this object must read these values
        // in the same order and with the same types.
        dest.writeString(nickName);
        dest.writeString(userName);
        dest.writeString(avatarUrl);

        dest.writeString(phone);
        dest.writeString(birthday);
        dest.writeInt(gender);
        dest.writeString(state);
        dest.writeString(city);
        dest.writeString(country);
        dest.writeString(profession);
        dest.writeString(email);
        // Each boolean takes one byte, 1 for true and 0 for false.
        dest.writeByte((byte) (states ? 1 : 0));
        dest.writeByte((byte) (existPassword ? 1 : 0));
        dest.writeString(fullName);
        dest.writeString(signature);
        dest.writeInt(usernameModifyRemainTimes);
        dest.writeString(xuanniaoId);
        dest.writeByte((byte) (haveAddress ? 1 : 0));
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<PalmAccountInfo> CREATOR = new PalmUserInfoCreator(1);

}
