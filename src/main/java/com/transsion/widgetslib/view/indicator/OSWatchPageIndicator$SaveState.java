/*
 * Stores a page indicator's current index on top of the view's base saved state. writeToParcel
 * writes it as one int after the superclass data, and the Parcel constructors read it back in that
 * same order.
 */
package com.transsion.widgetslib.view.indicator;

import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;

import com.transsion.kolun.data.SharedParcelableCreator;

/**
 * A {@link Parcelable} representing the {@link OSWatchPageIndicator}'s state.
 */
public class OSWatchPageIndicator$SaveState extends View.BaseSavedState {

    public static final Parcelable.Creator<OSWatchPageIndicator$SaveState> CREATOR = new
            SharedParcelableCreator(13);
    int currentIndex = 0;

    /**
     * The flags argument is ignored; restoring goes through the private Parcel constructor.
     */
    public OSWatchPageIndicator$SaveState(Parcel in, int flags) {
        this(in);
    }

    public OSWatchPageIndicator$SaveState(Parcelable superState) {
        super(superState);
    }

    @Override
    public String toString() {
        return "OSWatchPageIndicator.SavedState{"
                + Integer.toHexString(System.identityHashCode(this))
                + " currentIndex=" + currentIndex + "}";
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        super.writeToParcel(out, flags);
        // The index must follow the base state, because the Parcel constructor reads it only after
        // super(in) has consumed that state.
        out.writeInt(currentIndex);
    }

    private OSWatchPageIndicator$SaveState(Parcel in) {
        super(in);
        currentIndex = in.readInt();
    }
}
