/*
 * Carries one boolean flag through a Parcel as a single byte and compares two objects by that
 * flag.
 */
package com.transsion.kolun.kolunscanner.parcelablebean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Objects;

public class TwsBleScanBLEAudioSupport implements Parcelable {

    private boolean surportBLEAudio;

    public boolean isSurportBLEAudio() {
        return surportBLEAudio;
    }

    public TwsBleScanBLEAudioSupport(boolean surportBLEAudio) {
        this.surportBLEAudio = surportBLEAudio;
    }

    public TwsBleScanBLEAudioSupport(Parcel in) {
        // Any nonzero byte reads as true, so the 1 written for true comes back as true.
        surportBLEAudio = in.readByte() != 0;
    }

    public static final Creator<TwsBleScanBLEAudioSupport> CREATOR = new Creator<TwsBleScanBLEAudioSupport>() {
        @Override
        public TwsBleScanBLEAudioSupport createFromParcel(Parcel in) {
            return new TwsBleScanBLEAudioSupport(in);
        }

        @Override
        public TwsBleScanBLEAudioSupport[] newArray(int size) {
            return new TwsBleScanBLEAudioSupport[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Refills the flag in place. It must read the same single byte that writeToParcel writes.
     */
    public void readFromParcel(Parcel in) {
        surportBLEAudio = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The flag is written as a byte: true becomes 1 and false becomes 0.
        dest.writeByte((byte) (surportBLEAudio ? 1 : 0));
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        TwsBleScanBLEAudioSupport that = (TwsBleScanBLEAudioSupport) o;
        return surportBLEAudio == that.surportBLEAudio;
    }

    /**
     * Hashes the same flag that equals compares, so equal objects get equal hash codes and work as
     * hash-map keys.
     */
    @Override
    public int hashCode() {
        return Objects.hash(surportBLEAudio);
    }
}
