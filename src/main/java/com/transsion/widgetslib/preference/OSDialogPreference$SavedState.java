/*
 * Saves whether a preference dialog is showing, and the dialog's own Bundle, after the superclass
 * state. The shared creator built with id 1 reads them back in the same order.
 */
package com.transsion.widgetslib.preference;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.preference.Preference;

class OSDialogPreference$SavedState extends Preference.BaseSavedState {
    public static final Parcelable.Creator<OSDialogPreference$SavedState> CREATOR =
            new OSListPreference$SavedState$1(1);
    public boolean isDialogShowing;
    public Bundle dialogBundle;

    public OSDialogPreference$SavedState(Parcel parcel) {
        super(parcel);
    }

    @Override
    public final void writeToParcel(Parcel parcel, int i) {
        super.writeToParcel(parcel, i);
        parcel.writeInt(isDialogShowing ? 1 : 0);
        parcel.writeBundle(dialogBundle);
    }
}
