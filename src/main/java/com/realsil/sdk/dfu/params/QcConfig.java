/*
 * Holds a single int indicator and round-trips it through a Parcel, with creation delegated to the
 * shared ParcelCreator.
 */
package com.realsil.sdk.dfu.params;

import android.os.Parcel;
import android.os.Parcelable;

public final class QcConfig implements Parcelable {
    /**
     * Id 0 routes createFromParcel to the Parcel constructor below, which reads the one int that
     * writeToParcel writes.
     */
    public static final Parcelable.Creator<QcConfig> CREATOR = new ParcelCreator(0);
    public int indicator;

    public QcConfig(int indicator) {
        this.indicator = indicator;
    }

    public QcConfig(Parcel parcel) {
        this.indicator = parcel.readInt();
    }

    public int describeContents() {
        return 0;
    }

    public int getIndicator() {
        return this.indicator;
    }

    public String toString() {
        return String.format("indicator=%d", new Object[]{Integer.valueOf(this.indicator)});
    }

    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeInt(this.indicator);
    }
}
