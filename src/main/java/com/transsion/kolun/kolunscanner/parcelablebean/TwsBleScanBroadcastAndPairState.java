/*
 * Holds three boolean flags: broadcasting, connect state and pair state. They move through a
 * Parcel as three bytes and objects compare by value. Nothing ties the flags together. For
 * example, connectState may be true while pairState is false. The Parcel constructor,
 * readFromParcel and writeToParcel must all use the order broadcasting, connect, pair.
 */
package com.transsion.kolun.kolunscanner.parcelablebean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Objects;

public class TwsBleScanBroadcastAndPairState implements Parcelable {

    private boolean broadcasting;
    private boolean connectState;
    private boolean pairState;

    /**
     * The three parameters are booleans in a fixed order. Swapped arguments compile without error
     * and store the wrong flags.
     */
    public TwsBleScanBroadcastAndPairState(boolean broadcasting, boolean connectState, boolean pairState) {
        this.broadcasting = broadcasting;
        this.connectState = connectState;
        this.pairState = pairState;
    }

    /**
     * Reads three bytes in write order. Any nonzero byte reads as true.
     */
    public TwsBleScanBroadcastAndPairState(Parcel in) {
        broadcasting = in.readByte() != 0;
        connectState = in.readByte() != 0;
        pairState = in.readByte() != 0;
    }

    public static final Creator<TwsBleScanBroadcastAndPairState> CREATOR = new Creator<TwsBleScanBroadcastAndPairState>() {
        @Override
        public TwsBleScanBroadcastAndPairState createFromParcel(Parcel in) {
            return new TwsBleScanBroadcastAndPairState(in);
        }

        @Override
        public TwsBleScanBroadcastAndPairState[] newArray(int size) {
            return new TwsBleScanBroadcastAndPairState[size];
        }
    };

    public boolean isBroadcasting() {
        return broadcasting;
    }

    public boolean isConnectState() {
        return connectState;
    }

    public boolean isPairState() {
        return pairState;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Overwrites the three flags of an existing object, in the same order as the Parcel
     * constructor.
     */
    public void readFromParcel(Parcel in) {
        broadcasting = in.readByte() != 0;
        connectState = in.readByte() != 0;
        pairState = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // For example, broadcasting but neither connected nor paired is written as 1, 0, 0.
        dest.writeByte((byte) (broadcasting ? 1 : 0));
        dest.writeByte((byte) (connectState ? 1 : 0));
        dest.writeByte((byte) (pairState ? 1 : 0));
    }


    /**
     * Two objects are equal only when all three flags match.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        TwsBleScanBroadcastAndPairState that = (TwsBleScanBroadcastAndPairState) o;
        return broadcasting == that.broadcasting &&
                connectState == that.connectState &&
                pairState == that.pairState;
    }

    @Override
    public int hashCode() {
        // Hashes the same three flags that equals compares, so equal objects get equal hash codes.
        return Objects.hash(broadcasting, connectState, pairState);
    }
}
