/*
 * Wraps one version string so it can travel through a Parcel and be compared by value. The string
 * is kept as given, with no parsing. Null is allowed both in transit and in equals.
 */
package com.transsion.kolun.kolunscanner.parcelablebean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Objects;

public class TwsBleScanFirmwareVersion implements Parcelable {

    private String firmwareVersionInString;

    public TwsBleScanFirmwareVersion(String firmwareVersionInString) {
        this.firmwareVersionInString = firmwareVersionInString;
    }

    public TwsBleScanFirmwareVersion(Parcel in) {
        // Reads the single string that writeToParcel writes. A null that was written comes back as
        // null.
        firmwareVersionInString = in.readString();
    }

    public static final Creator<TwsBleScanFirmwareVersion> CREATOR = new Creator<TwsBleScanFirmwareVersion>() {
        @Override
        public TwsBleScanFirmwareVersion createFromParcel(Parcel in) {
            return new TwsBleScanFirmwareVersion(in);
        }

        @Override
        public TwsBleScanFirmwareVersion[] newArray(int size) {
            return new TwsBleScanFirmwareVersion[size];
        }
    };

    public String getFirmwareVersionInString() {
        return firmwareVersionInString;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Overwrites the string of an existing object from the parcel, like the Parcel constructor.
     */
    public void readFromParcel(Parcel in) {
        firmwareVersionInString = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(firmwareVersionInString);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        TwsBleScanFirmwareVersion that = (TwsBleScanFirmwareVersion) o;
        // Objects.equals treats two nulls as equal and never throws on null. So two objects both
        // holding null are equal.
        return Objects.equals(firmwareVersionInString, that.firmwareVersionInString);
    }

    @Override
    public int hashCode() {
        // Hashes the same string that equals compares, and accepts null, so equal objects get
        // equal hash codes.
        return Objects.hash(firmwareVersionInString);
    }
}
