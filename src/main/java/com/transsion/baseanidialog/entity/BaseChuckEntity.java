/*
 * Holds a text color as a long and a light flag. The screen direction and type passed to the
 * constructor are only null-checked, not stored.
 */
package com.transsion.baseanidialog.entity;

import oneid.Intrinsics;

public class BaseChuckEntity {

    public final long textPrimary;
    public final boolean isLight;

    public BaseChuckEntity(
            ScreenDirection screenDirection,
            ScreenType screenType,
            long textPrimary,
            boolean isLight) {
        Intrinsics.checkNotNullParameter(screenDirection, "screenDirection");
        Intrinsics.checkNotNullParameter(screenType, "screenType");
        this.textPrimary = textPrimary;
        this.isLight = isLight;
    }

    /**
     * Returns this class's stored color; LargeChuckEntity overrides it to return its own field.
     */
    public long getTextPrimary_0d7_KjU() {
        return this.textPrimary;
    }

    public boolean isLight() {
        return this.isLight;
    }
}
