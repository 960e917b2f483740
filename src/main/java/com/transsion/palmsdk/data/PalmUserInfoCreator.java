/*
 * Rebuilds one of six Parcelable types from a Parcel, choosing the type by the id fixed at
 * construction. Ids 0 and 1 copy fields in directly, ids 2 to 4 pass the Parcel to that type's own
 * constructor, and any other id yields a token info. Both methods switch on the same id, so one
 * instance always builds a single type and arrays of that type.
 */
package com.transsion.palmsdk.data;

import android.os.Parcel;
import android.os.Parcelable;

public final class PalmUserInfoCreator implements Parcelable.Creator {
    // Selects which Parcelable type this shared creator builds.
    public final int classId;

    public PalmUserInfoCreator(int classId) {
        this.classId = classId;
    }

    @Override // android.os.Parcelable.Creator
    public final Object createFromParcel(Parcel parcel) {
        // Each case must read fields in exactly the order the matching type writes them, because a
        // Parcel has no field names and a mismatch shifts every later value.
        switch (this.classId) {
            case 0:
                PalmUserInfo palmUserInfo = new PalmUserInfo();
                palmUserInfo.nickName = parcel.readString();
                palmUserInfo.userName = parcel.readString();
                palmUserInfo.avatarUrl = parcel.readString();
                return palmUserInfo;
            case 1:
                PalmAccountInfo palmAccountInfo = new PalmAccountInfo();
                palmAccountInfo.nickName = parcel.readString();
                palmAccountInfo.userName = parcel.readString();
                palmAccountInfo.avatarUrl = parcel.readString();
                palmAccountInfo.phone = parcel.readString();
                palmAccountInfo.birthday = parcel.readString();
                // Starts true and is cleared only when the final byte read is zero, so any
                // non-zero byte means an address exists.
                boolean haveAddress = true;
                // Gender is an int read between birthday and state, so the writer must place it at
                // that same position.
                palmAccountInfo.gender = parcel.readInt();
                palmAccountInfo.state = parcel.readString();
                palmAccountInfo.city = parcel.readString();
                palmAccountInfo.country = parcel.readString();
                palmAccountInfo.profession = parcel.readString();
                palmAccountInfo.email = parcel.readString();
                // Booleans travel as single bytes, where zero means false and any other value
                // means true.
                palmAccountInfo.states = parcel.readByte() != 0;
                palmAccountInfo.existPassword = parcel.readByte() != 0;
                palmAccountInfo.fullName = parcel.readString();
                palmAccountInfo.signature = parcel.readString();
                palmAccountInfo.usernameModifyRemainTimes = parcel.readInt();
                palmAccountInfo.xuanniaoId = parcel.readString();
                if (parcel.readByte() == 0) {
                    haveAddress = false;
                }
                palmAccountInfo.haveAddress = haveAddress;
                return palmAccountInfo;
            case 2:
                return new PalmAuthCodeInfo(parcel);
            case 3:
                return new PalmAuthRequest(parcel);
            case 4:
                return new PalmLoggedInfo(parcel);
            // Every id other than 0 to 4, including negative ones, falls here and produces a token
            // info.
            default:
                return new PalmTokenInfo(parcel);
        }
    }

    @Override // android.os.Parcelable.Creator
    public final Object[] newArray(int i) {
        // Mirrors the switch in createFromParcel so that the array's element type matches the
        // objects this creator builds.
        switch (this.classId) {
            case 0:
                return new PalmUserInfo[i];
            case 1:
                return new PalmAccountInfo[i];
            case 2:
                return new PalmAuthCodeInfo[i];
            case 3:
                return new PalmAuthRequest[i];
            case 4:
                return new PalmLoggedInfo[i];
            default:
                return new PalmTokenInfo[i];
        }
    }
}
