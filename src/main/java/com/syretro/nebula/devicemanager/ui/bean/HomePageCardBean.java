package com.syretro.nebula.devicemanager.ui.bean;

import android.graphics.drawable.Drawable;

/**
 * A card of the home device list. The binding adapters read what it shows: the extra information
 * kind, the text and icon for a display purpose, and whether the card is selected.
 */
public abstract class HomePageCardBean {

    /** Which extra information the card shows; the adapters pick the text or icon by it. */
    public abstract Object getExtraShowInfo();

    /** The text the card shows for a display purpose. */
    public abstract CharSequence showContent(String purpose);

    /** The icon the card shows for a display purpose, or null for none. */
    public abstract Drawable getDrawableOnShowContentPurpose(String purpose);

    /** Whether the card is selected (edit mode). */
    public abstract boolean getSelectStatus();
}
