/*
 * Saves a list preference's selected value string after the superclass state. The shared creator
 * with id 0 reads it back, so any field added here must be read there in the same position.
 */
package com.transsion.widgetslib.preference;

import android.os.Parcel;
import android.os.Parcelable;
import android.preference.Preference;

import androidx.annotation.NonNull;

class OSListPreference$SavedState extends Preference.BaseSavedState {
    @NonNull
    public static final Parcelable.Creator<OSListPreference$SavedState> CREATOR =
            new OSListPreference$SavedState$1(0);
    public String value;

    public OSListPreference$SavedState(Parcel parcel) {
        super(parcel);
    }

    @Override
    public final void writeToParcel(Parcel parcel, int i) {
        super.writeToParcel(parcel, i);
        parcel.writeString(value);
    }
}
