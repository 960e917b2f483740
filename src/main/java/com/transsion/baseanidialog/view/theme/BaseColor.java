/*
 * Holds five packed Compose color longs, two for backgrounds and three for text, as a value type.
 * equals compares the raw longs, and hashCode folds them in field order with the usual 31
 * multiplier. toString prints each color through colorString.
 */
package com.transsion.baseanidialog.view.theme;

public final class BaseColor {
    public final long background;
    public final long backgroundMini;

    public final long textPrimary;
    public final long textSecondary;
    public final long textMiniPrimary;

    public BaseColor(long background, long backgroundMini, long textPrimary, long textSecondary, long textMiniPrimary) {
        this.background = background;
        this.backgroundMini = backgroundMini;
        this.textPrimary = textPrimary;
        this.textSecondary = textSecondary;
        this.textMiniPrimary = textMiniPrimary;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof BaseColor)) return false;

        BaseColor it = (BaseColor) other;

        // Colors are compared as raw packed longs, so the same visible color in a different color
        // space counts as unequal.
        if (background != it.background) return false;
        if (backgroundMini != it.backgroundMini) return false;
        if (textPrimary != it.textPrimary) return false;
        if (textSecondary != it.textSecondary) return false;
        if (textMiniPrimary != it.textMiniPrimary) return false;

        return true;
    }

    @Override public final int hashCode() {
        int result = Long.hashCode(background);
        result = 31 * result + Long.hashCode(backgroundMini);
        result = 31 * result + Long.hashCode(textPrimary);
        result = 31 * result + Long.hashCode(textSecondary);
        result = 31 * result + Long.hashCode(textMiniPrimary);
        return result;
    }

    @Override
    public final String toString() {
        // Each packed color is printed in hex, which shows its parts more readably than the
        // decimal long.
        return "BaseColor(background=" + colorString(background) + ", backgroundMini=" + colorString(backgroundMini) + ", textPrimary=" + colorString(textPrimary) + ", textSecondary=" + colorString(textSecondary) + ", textMiniPrimary=" + colorString(textMiniPrimary) + ')';
    }

    /** A packed Compose color as hex, e.g. Color(0xff000000) for opaque black in sRGB. */
    public static String colorString(long color) {
        // The unsigned shift keeps only the upper 32 bits, where an sRGB color stores its ARGB
        // bits, with no sign extension. Opaque white therefore prints as Color(0xffffffff).
        // Long.toHexString drops leading zeros, so a value whose upper bits are all zero prints as
        // Color(0x0).
        return "Color(0x" + Long.toHexString(color >>> 32) + ")";
    }
}
