/*
 * Saves an edit-text preference's text after the superclass state. The shared creator built with
 * id 2 reads it back with readString, so the write and read order must stay matched.
 */
package com.transsion.widgetslib.preference;

import android.os.Parcel;
import android.os.Parcelable;
import android.preference.Preference;

import androidx.annotation.NonNull;

class OSEditTextPreference$SavedState extends Preference.BaseSavedState {

    @NonNull
    public static final Parcelable.Creator<OSEditTextPreference$SavedState> CREATOR =
            new OSListPreference$SavedState$1(2);
    public String text;

    public OSEditTextPreference$SavedState(Parcel parcel) {
        super(parcel);
    }

    @Override
    public final void writeToParcel(Parcel parcel, int i) {
        super.writeToParcel(parcel, i);
        parcel.writeString(text);
    }
}
