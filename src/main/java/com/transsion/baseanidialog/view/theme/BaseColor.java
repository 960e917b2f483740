package com.transsion.baseanidialog.view.theme;

import androidx.compose.ui.graphics.Color;

/**
 * Each field holds a packed Compose Color value in a long, not an ARGB int, so it is compared and
 * printed through Color helpers.
 */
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

        // Compares the raw packed longs, which matches hashCode hashing the same longs. Equal
        // objects therefore always get equal hashes.
        if (!Color.equals_impl0(background, it.background)) return false;
        if (!Color.equals_impl0(backgroundMini, it.backgroundMini)) return false;
        if (!Color.equals_impl0(textPrimary, it.textPrimary)) return false;
        if (!Color.equals_impl0(textSecondary, it.textSecondary)) return false;
        if (!Color.equals_impl0(textMiniPrimary, it.textMiniPrimary)) return false;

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
        // Color.toString_impl prints each color in readable form instead of as the raw packed
        // long.
        return "BaseColor(background=" + Color.toString_impl(background) + ", backgroundMini=" + Color.toString_impl(backgroundMini) + ", textPrimary=" + Color.toString_impl(textPrimary) + ", textSecondary=" + Color.toString_impl(textSecondary) + ", textMiniPrimary=" + Color.toString_impl(textMiniPrimary) + ')';
    }
}
