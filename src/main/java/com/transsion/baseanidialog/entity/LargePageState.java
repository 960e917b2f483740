/*
 * Pairs an optional image bitmap with a required color set. The no-argument constructor gives no
 * bitmap and ColorsKt.mDefaultColors. Equality and the hash both cover the two fields.
 */
package com.transsion.baseanidialog.entity;

import androidx.compose.ui.graphics.ImageBitmap;

import com.transsion.baseanidialog.view.theme.BaseColor;
import com.transsion.baseanidialog.view.theme.ColorsKt;

import oneid.Intrinsics;

public final class LargePageState {
    public final ImageBitmap bitmap;
    public final BaseColor baseColor;

    public LargePageState(ImageBitmap bitmap, BaseColor baseColor) {
        Intrinsics.checkNotNullParameter(baseColor, "baseColor");
        this.bitmap = bitmap;
        this.baseColor = baseColor;
    }

    public LargePageState() {
        this(null, ColorsKt.mDefaultColors);
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof LargePageState)) return false;
        LargePageState that = (LargePageState) other;
        if (!Intrinsics.areEqual(this.bitmap, that.bitmap)) return false;
        if (!Intrinsics.areEqual(this.baseColor, that.baseColor)) return false;
        return true;
    }

    @Override
    public final int hashCode() {
        ImageBitmap imageBitmap = this.bitmap;
        // The bitmap's hash, or 0 when there is no bitmap, is multiplied by 31 and added to the
        // color's hash. For example, a bitmap hash of 2 and a color hash of 5 give 67.
        return this.baseColor.hashCode() + ((imageBitmap == null
                ? 0 : imageBitmap.hashCode()) * 31);
    }

    @Override
    public final String toString() {
        return "LargePageState(bitmap=" + this.bitmap
                + ", baseColor=" + this.baseColor + ")";
    }
}
