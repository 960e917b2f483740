/*
 * Wraps one string so it can be written into a Parcel, rebuilt from it, and compared by value. The
 * string is kept as given, with no format check.
 */
package com.transsion.kolun.kolunscanner.parcelablebean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Objects;

public class TwsBleScanOtherEarbudBTMac implements Parcelable {

    private String otherEarbudBTMac;

    /**
     * Leaves the string null. The getter then returns null, and writeToParcel writes a null
     * string.
     */
    public TwsBleScanOtherEarbudBTMac() {
    }

    public TwsBleScanOtherEarbudBTMac(String otherEarbudBTMac) {
        this.otherEarbudBTMac = otherEarbudBTMac;
    }

    public TwsBleScanOtherEarbudBTMac(Parcel in) {
        // Reads the single string that writeToParcel writes. A null comes back as null.
        otherEarbudBTMac = in.readString();
    }

    public static final Creator<TwsBleScanOtherEarbudBTMac> CREATOR = new Creator<TwsBleScanOtherEarbudBTMac>() {
        @Override
        public TwsBleScanOtherEarbudBTMac createFromParcel(Parcel in) {
            return new TwsBleScanOtherEarbudBTMac(in);
        }

        @Override
        public TwsBleScanOtherEarbudBTMac[] newArray(int size) {
            return new TwsBleScanOtherEarbudBTMac[size];
        }
    };

    public String getOtherEarbudBTMac() {
        return otherEarbudBTMac;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Overwrites the string of an existing object, reading the same single value as the Parcel
     * constructor.
     */
    public void readFromParcel(Parcel in) {
        otherEarbudBTMac = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(otherEarbudBTMac);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        TwsBleScanOtherEarbudBTMac that = (TwsBleScanOtherEarbudBTMac) o;
        // Objects.equals lets two null strings count as equal without throwing.
        return Objects.equals(otherEarbudBTMac, that.otherEarbudBTMac);
    }

    @Override
    public int hashCode() {
        // Hashes the same string that equals compares, so equal objects get equal hash codes.
        return Objects.hash(otherEarbudBTMac);
    }
}
