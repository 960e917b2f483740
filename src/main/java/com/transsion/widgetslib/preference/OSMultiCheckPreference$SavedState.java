/*
 * Saves one checked flag per item of a multi-check preference, as a boolean array after the
 * superclass state. The shared creator with id 3 restores the array with createBooleanArray in the
 * order written here.
 */
package com.transsion.widgetslib.preference;

import android.os.Parcel;
import android.os.Parcelable;
import android.preference.Preference;

import androidx.annotation.NonNull;

class OSMultiCheckPreference$SavedState extends Preference.BaseSavedState {

    @NonNull
    public static final Parcelable.Creator<OSMultiCheckPreference$SavedState> CREATOR =
            new OSListPreference$SavedState$1(3);
    public boolean[] values;

    public OSMultiCheckPreference$SavedState(Parcel parcel) {
        super(parcel);
    }

    @Override
    public final void writeToParcel(Parcel parcel, int i) {
        super.writeToParcel(parcel, i);
        parcel.writeBooleanArray(values);
    }
}
