/*
 * Moves three int values, for the box, left and right, through a Parcel and compares them by
 * value. Each value is a bare int with no tag. The Parcel constructor, readFromParcel and
 * writeToParcel therefore all keep the order box, left, right. No range check is made, so a
 * negative or very large number passes through unchanged.
 */
package com.transsion.kolun.kolunscanner.parcelablebean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Objects;

public class TwsBleScanBatteryInfo implements Parcelable {

    private int boxBattery;
    private int leftBattery;
    private int rightBattery;

    public TwsBleScanBatteryInfo(int boxBattery,int leftBattery,int rightBattery){
        this.boxBattery = boxBattery;
        this.leftBattery = leftBattery;
        this.rightBattery = rightBattery;
    }

    /**
     * Reads three ints in the order they were written. Writing 80, 50 and 60 gives box 80, left 50
     * and right 60. Swapping two reads would silently swap those values.
     */
    public TwsBleScanBatteryInfo(Parcel in) {
        boxBattery = in.readInt();
        leftBattery = in.readInt();
        rightBattery = in.readInt();
    }

    public static final Creator<TwsBleScanBatteryInfo> CREATOR = new Creator<TwsBleScanBatteryInfo>() {
        @Override
        public TwsBleScanBatteryInfo createFromParcel(Parcel in) {
            return new TwsBleScanBatteryInfo(in);
        }

        @Override
        public TwsBleScanBatteryInfo[] newArray(int size) {
            return new TwsBleScanBatteryInfo[size];
        }
    };

    public int getBoxBattery() {
        return boxBattery;
    }

    public int getLeftBattery() {
        return leftBattery;
    }

    public int getRightBattery() {
        return rightBattery;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Overwrites all three fields of an existing object, in the same order as the Parcel
     * constructor.
     */
    public void readFromParcel(Parcel in) {
        boxBattery = in.readInt();
        leftBattery = in.readInt();
        rightBattery = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(boxBattery);
        dest.writeInt(leftBattery);
        dest.writeInt(rightBattery);
    }

    /**
     * Two objects are equal only when all three ints match.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        TwsBleScanBatteryInfo that = (TwsBleScanBatteryInfo) o;
        return boxBattery == that.boxBattery &&
                leftBattery == that.leftBattery &&
                rightBattery == that.rightBattery;
    }

    @Override
    public int hashCode() {
        // Hashes the same three fields that equals compares, so equal objects get equal hash
        // codes.
        return Objects.hash(boxBattery, leftBattery, rightBattery);
    }
}
