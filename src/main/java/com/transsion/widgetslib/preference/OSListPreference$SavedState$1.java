/*
 * One Parcelable.Creator serves five saved-state classes, chosen by the id given to its
 * constructor: 0 list, 1 dialog, 2 edit text, 3 multi check, anything else multi select.
 * createFromParcel has each class's Parcel constructor read the superclass state, then reads that
 * class's own fields in the order its writeToParcel wrote them.
 */
package com.transsion.widgetslib.preference;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashSet;

public final class OSListPreference$SavedState$1 implements Parcelable.Creator {

    /**
     * Fixed at construction; each saved-state class passes its own value when building its
     * CREATOR.
     */
    public final int classId;

    public OSListPreference$SavedState$1(int i) {
        classId = i;
    }

    @Override
    public final Object createFromParcel(Parcel parcel) {
        switch (classId) {
            case 0: {
                OSListPreference$SavedState state = new OSListPreference$SavedState(parcel);
                state.value = parcel.readString();
                return state;
            }
            case 1: {
                OSDialogPreference$SavedState state = new OSDialogPreference$SavedState(parcel);
                // Only 1 counts as true, matching the 1 or 0 that OSDialogPreference$SavedState
                // writes.
                state.isDialogShowing = parcel.readInt() == 1;
                state.dialogBundle = parcel.readBundle();
                return state;
            }
            case 2: {
                OSEditTextPreference$SavedState state = new OSEditTextPreference$SavedState(parcel);
                state.text = parcel.readString();
                return state;
            }
            case 3: {
                OSMultiCheckPreference$SavedState state = new OSMultiCheckPreference$SavedState(parcel);
                state.values = parcel.createBooleanArray();
                return state;
            }
            // Reached for any id other than 0 to 3. The strings go into a HashSet, so duplicates
            // collapse: an array of a, a, b gives a set of two.
            default: {
                OSMultiSelectListPreference$SavedState state = new OSMultiSelectListPreference$SavedState(parcel);
                state.values = new HashSet();
                String[] values = parcel.createStringArray();
                for (int i = 0; i < values.length; i++) {
                    state.values.add(values[i]);
                }
                return state;
            }
        }
    }

    @Override
    public final Object[] newArray(int i) {
        // Must choose the same class as createFromParcel does for the same id, so the array has
        // the matching element type.
        switch (classId) {
            case 0:
                return new OSListPreference$SavedState[i];
            case 1:
                return new OSDialogPreference$SavedState[i];
            case 2:
                return new OSEditTextPreference$SavedState[i];
            case 3:
                return new OSMultiCheckPreference$SavedState[i];
            default:
                return new OSMultiSelectListPreference$SavedState[i];
        }
    }
}
