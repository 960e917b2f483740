/*
 * Holds five boolean flags: box enabled, plus in-box and in-ear for each of the left and right
 * units. The flags move through a Parcel as five bytes in a fixed order, and objects compare field
 * by field. Nothing ties the flags to each other. For example, one side may be both in the box and
 * in the ear. The Parcel constructor, readFromParcel and writeToParcel must keep the same order as
 * the fields: box, left in box, left in ear, right in box, right in ear.
 */
package com.transsion.kolun.kolunscanner.parcelablebean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Objects;

public class TwsBleScanBoxAndEarbudsStatus implements Parcelable {

    private boolean boxEnabled;
    private boolean leftEarbudInBox;
    private boolean leftEarbudInEar;
    private boolean rightEarbudInBox;
    private boolean rightEarbudInEar;

    /**
     * All five parameters are booleans. Passing them in the wrong order still compiles and
     * silently stores wrong flags, so callers must follow this order exactly.
     */
    public TwsBleScanBoxAndEarbudsStatus(boolean boxEnabled, boolean leftEarbudInBox, boolean leftEarbudInEar, boolean rightEarbudInBox, boolean rightEarbudInEar) {
        this.boxEnabled = boxEnabled;
        this.leftEarbudInBox = leftEarbudInBox;
        this.leftEarbudInEar = leftEarbudInEar;
        this.rightEarbudInBox = rightEarbudInBox;
        this.rightEarbudInEar = rightEarbudInEar;
    }

    /**
     * Reads five bytes in the order writeToParcel writes them. Any nonzero byte reads as true.
     */
    public TwsBleScanBoxAndEarbudsStatus(Parcel in) {
        boxEnabled = in.readByte() != 0;
        leftEarbudInBox = in.readByte() != 0;
        leftEarbudInEar = in.readByte() != 0;
        rightEarbudInBox = in.readByte() != 0;
        rightEarbudInEar = in.readByte() != 0;
    }

    /**
     * Android finds this static field by name when it rebuilds the object. createFromParcel hands
     * off to the Parcel constructor.
     */
    public static final Creator<TwsBleScanBoxAndEarbudsStatus> CREATOR = new Creator<TwsBleScanBoxAndEarbudsStatus>() {
        @Override
        public TwsBleScanBoxAndEarbudsStatus createFromParcel(Parcel in) {
            return new TwsBleScanBoxAndEarbudsStatus(in);
        }

        @Override
        public TwsBleScanBoxAndEarbudsStatus[] newArray(int size) {
            return new TwsBleScanBoxAndEarbudsStatus[size];
        }
    };

    public boolean isBoxEnabled() {
        return boxEnabled;
    }

    public boolean isLeftEarbudInBox() {
        return leftEarbudInBox;
    }

    public boolean isLeftEarbudInEar() {
        return leftEarbudInEar;
    }

    public boolean isRightEarbudInBox() {
        return rightEarbudInBox;
    }

    public boolean isRightEarbudInEar() {
        return rightEarbudInEar;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Overwrites all five flags in place, in the same order as the Parcel constructor.
     */
    public void readFromParcel(Parcel in) {
        boxEnabled = in.readByte() != 0;
        leftEarbudInBox = in.readByte() != 0;
        leftEarbudInEar = in.readByte() != 0;
        rightEarbudInBox = in.readByte() != 0;
        rightEarbudInEar = in.readByte() != 0;
    }

    /**
     * Each flag becomes one byte, 1 or 0. For example, the box enabled with both sides in the ear
     * is written as 1, 0, 1, 0, 1.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte((byte) (boxEnabled ? 1 : 0));
        dest.writeByte((byte) (leftEarbudInBox ? 1 : 0));
        dest.writeByte((byte) (leftEarbudInEar ? 1 : 0));
        dest.writeByte((byte) (rightEarbudInBox ? 1 : 0));
        dest.writeByte((byte) (rightEarbudInEar ? 1 : 0));
    }

    /**
     * Two objects are equal only when all five flags match.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        TwsBleScanBoxAndEarbudsStatus that = (TwsBleScanBoxAndEarbudsStatus) o;
        return boxEnabled == that.boxEnabled &&
                leftEarbudInBox == that.leftEarbudInBox &&
                leftEarbudInEar == that.leftEarbudInEar &&
                rightEarbudInBox == that.rightEarbudInBox &&
                rightEarbudInEar == that.rightEarbudInEar;
    }

    @Override
    public int hashCode() {
        // Hashes the same five flags that equals compares, so equal objects get equal hash codes.
        return Objects.hash(boxEnabled, leftEarbudInBox, leftEarbudInEar, rightEarbudInBox, rightEarbudInEar);
    }
}
