/*
 * Token form of PalmAuthInfo that holds access and refresh tokens, an open id, a lifetime, an
 * update time and a unique id. The JSON constructor accepts two shapes. toJson writes the long
 * shape, and a copy constructor duplicates every field. In a Parcel the object is written as only
 * three strings.
 */
package com.transsion.palmsdk.data;

import app.palm.util.PalmUtils;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import org.json.JSONObject;

public class PalmTokenInfo extends PalmAuthInfo implements Parcelable {
    public String access_token;
    public String refresh_token;
    public String openid;
    public int expires_in;
    private long update_time;
    public String uniqueId;

    public PalmTokenInfo(String json) {
        try {
            JSONObject jsonObject = new JSONObject(json);
            // The presence of "token" selects the short shape, which fills only the two tokens;
            // for example, {"token":"t","refreshToken":"r"} leaves expires_in at 0 and openid
            // null.
            if(jsonObject.has("token")) {
                access_token = jsonObject.optString("token");
                refresh_token = jsonObject.optString("refreshToken");
            } else {
                access_token = jsonObject.optString("access_token");
                refresh_token = jsonObject.optString("refresh_token");
                // In the long shape, a missing expires_in becomes 7199, and a missing update_time
                // becomes 0.
                expires_in = jsonObject.optInt("expires_in", 7199);
                openid = jsonObject.optString("open_id");
                update_time = jsonObject.optLong("update_time");
                uniqueId = jsonObject.optString("unique_id");
            }
        } catch (Exception e) {
            // Invalid JSON is only logged, and every field keeps its Java default.
            PalmUtils.LOGGER.e(Log.getStackTraceString(e));
        }
    }

    public PalmTokenInfo(PalmTokenInfo tokenInfo) {
        access_token = tokenInfo.access_token;
        expires_in = tokenInfo.expires_in;
        refresh_token = tokenInfo.refresh_token;
        openid = tokenInfo.openid;
        update_time = tokenInfo.update_time;
        uniqueId = tokenInfo.uniqueId;
    }

    /**
     * Reads only the three strings that writeToParcel writes, so after a Parcel round trip
     * expires_in and update_time are 0 and uniqueId is null.
     */
    public PalmTokenInfo(Parcel in) {
        access_token = in.readString();
        refresh_token = in.readString();
        openid = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(access_token);
        dest.writeString(refresh_token);
        dest.writeString(openid);
    }

    /**
     * Uses the keys that the long-shape branch reads, so passing the output back to the JSON
     * constructor restores the values, except that null strings come back empty because put drops
     * null values.
     */
    public String toJson() {
        String json = null;
        try {
            json = new JSONObject()
                    .put("access_token", access_token)
                    .put("refresh_token", refresh_token)
                    .put("open_id", openid)
                    .put("expires_in", expires_in)
                    .put("update_time", update_time)
                    .put("unique_id", uniqueId)
                    .toString();
        } catch (Exception e) {
            PalmUtils.LOGGER.e(Log.getStackTraceString(e));
        }
        return json;
    }

    public long getExpireTime() {
        // The 1000L operand makes the multiplication use long, so large values do not overflow
        // int; 7199 gives 7199000.
        return 1000L * expires_in;
    }

    public long getLastUpdateTime() {
        // Returns update_time as parsed, or 0 when the JSON lacked it or used the short shape.
        return update_time;
    }

    public static final Creator<PalmTokenInfo> CREATOR = new PalmUserInfoCreator(5);
}
