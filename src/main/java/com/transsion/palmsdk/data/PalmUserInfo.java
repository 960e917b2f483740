/*
 * Holds a user's nick name, user name and avatar URL, and writes them to a Parcel as three strings
 * that the shared creator with id 0 reads back.
 */
package com.transsion.palmsdk.data;

import android.os.Parcel;
import android.os.Parcelable;

class PalmUserInfo implements Parcelable {

    public static final Parcelable.Creator<PalmUserInfo> CREATOR = new PalmUserInfoCreator(0);
    public String nickName;
    public String userName;
    public String avatarUrl;
    public PalmUserInfo() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Keep this order in step with case 0 of the creator, which reads the three strings in
        // this same sequence.
        dest.writeString(this.nickName);
        dest.writeString(this.userName);
        dest.writeString(this.avatarUrl);
    }
}
