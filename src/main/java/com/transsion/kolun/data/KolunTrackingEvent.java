/*
 * Tracking event carried across processes as a Parcelable: a name, creation time, calling package
 * and a Bundle of string extras. create stamps the current wall-clock time, and addExtra returns
 * this so extras can be chained. writeToParcel emits the four fields in a fixed order and the
 * Parcel constructor reads them back in that order. CREATOR uses SharedParcelableCreator with id
 * 0, which calls that constructor.
 */
package com.transsion.kolun.data;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

public class KolunTrackingEvent implements Parcelable {
    public static final Parcelable.Creator<KolunTrackingEvent> CREATOR = new SharedParcelableCreator(0);
    public final Bundle bundle;
    public final String callingPackage;
    public final String name;
    public final long timestamp;

    private KolunTrackingEvent(String name, long timestamp, String callingPackage) {
        this.name = name;
        this.timestamp = timestamp;
        this.callingPackage = callingPackage;
        this.bundle = new Bundle();
    }

    public static KolunTrackingEvent create(String name, String callingPackage) {
        return new KolunTrackingEvent(name, System.currentTimeMillis(), callingPackage);
    }

    public KolunTrackingEvent addExtra(String key, String value) {
        this.bundle.putString(key, value);
        return this;
    }

    @Override // android.os.Parcelable
    public int describeContents() {
        return 0;
    }

    @Override // android.os.Parcelable
    public void writeToParcel(Parcel parcel, int flags) {
        // Order must match the Parcel constructor exactly; swapping either side misreads every
        // later field.
        parcel.writeString(this.name);
        parcel.writeLong(this.timestamp);
        parcel.writeString(this.callingPackage);
        parcel.writeBundle(this.bundle);
    }

    public KolunTrackingEvent(Parcel parcel) {
        this.name = parcel.readString();
        this.timestamp = parcel.readLong();
        this.callingPackage = parcel.readString();
        this.bundle = parcel.readBundle();
    }
}
