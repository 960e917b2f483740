/*
 * Rebuilds PalmAuthParam objects from parcels through their Parcel constructor and allocates typed
 * arrays, serving as the class's CREATOR.
 */
package com.transsion.palmsdk;

import android.os.Parcel;
import android.os.Parcelable;

public final class PalmAuthParamCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        return new PalmAuthParam(parcel);
    }

    @Override
    public final Object[] newArray(int size) {
        return new PalmAuthParam[size];
    }
}
