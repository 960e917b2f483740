package com.transsion.widgetslib.preference;

import android.os.Parcel;
import android.os.Parcelable;
import android.preference.Preference;

import androidx.annotation.NonNull;

import java.util.Set;

/**
 * Saved selected values. The shared creator with id 4 reads them back as a set.
 */
class OSMultiSelectListPreference$SavedState extends Preference.BaseSavedState {

    @NonNull
    public static final Parcelable.Creator<OSMultiSelectListPreference$SavedState> CREATOR =
            new OSListPreference$SavedState$1(4);
    public Set<String> values;

    public OSMultiSelectListPreference$SavedState(Parcel parcel) {
        super(parcel);
    }

    @Override
    public final void writeToParcel(Parcel parcel, int i) {
        super.writeToParcel(parcel, i);
        parcel.writeStringArray(values.toArray(new String[0]));
    }
}
