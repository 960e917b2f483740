/*
 * Wraps one int color code so it can be written into a Parcel, rebuilt from it, and compared by
 * value. The code is stored exactly as given, with no range check.
 */
package com.transsion.kolun.kolunscanner.parcelablebean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Objects;

public class TwsBleScanColorInfo implements Parcelable {

    private int colorCode;

    public TwsBleScanColorInfo(int colorCode){
        this.colorCode = colorCode;
    }

    public TwsBleScanColorInfo(Parcel in) {
        // Reads the single int that writeToParcel writes.
        colorCode = in.readInt();
    }

    public static final Creator<TwsBleScanColorInfo> CREATOR = new Creator<TwsBleScanColorInfo>() {
        @Override
        public TwsBleScanColorInfo createFromParcel(Parcel in) {
            return new TwsBleScanColorInfo(in);
        }

        @Override
        public TwsBleScanColorInfo[] newArray(int size) {
            return new TwsBleScanColorInfo[size];
        }
    };

    public int getColorCode() {
        return colorCode;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Overwrites the code of an existing object. It reads the same single int that the Parcel
     * constructor reads.
     */
    public void readFromParcel(Parcel in) {
        colorCode = in.readInt();
    }


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(colorCode);
    }

    /**
     * Two objects are equal only when their codes match.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        TwsBleScanColorInfo that = (TwsBleScanColorInfo) o;
        return colorCode == that.colorCode;
    }

    @Override
    public int hashCode() {
        // Hashes the same int that equals compares, so equal objects get equal hash codes.
        return Objects.hash(colorCode);
    }
}
