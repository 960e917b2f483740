package com.transsion.baseanidialog.view.widget;

import account.login.IntOffsetKt;

import androidx.compose.ui.Alignment;
import androidx.compose.ui.unit.LayoutDirection;

import mifi.coroutines.MathKt;

import oneid.Intrinsics;

public final class PercentAlignment implements Alignment {
    public final float percent;

    public PercentAlignment(float percent) {
        this.percent = percent;
    }

    // Centers the content horizontally on the given fraction of the width and aligns it to the bottom.
    @Override
    public final long align_KFBX0sM(long size, long space, LayoutDirection layoutDirection) {
        // layoutDirection is checked but unused, so x is not mirrored for right-to-left layouts.
        Intrinsics.checkNotNullParameter(layoutDirection, "layoutDirection");
        // The width is in the high 32 bits and the height in the low 32. With width 1000, content
        // 200 and percent 0.3, x = round(300 − 100) = 200.
        int x = MathKt.roundToInt(((int) (space >> 32)) * this.percent - ((int) (size >> 32)) / 2.0f);
        // The content's bottom edge sits on the space's bottom edge. y is negative when the
        // content is taller than the space.
        int y = ((int) (space & 4294967295L)) - ((int) (size & 4294967295L));
        return IntOffsetKt.IntOffset(x, y);
    }

    @Override 
    public final boolean equals(Object obj) {
        if (this == obj) return true;
        if (!(obj instanceof PercentAlignment)) {
             return false;
        }
        PercentAlignment alignment = (PercentAlignment) obj;
        // Float.compare treats NaN as equal to NaN and 0.0 as different from −0.0, matching
        // floatToIntBits in hashCode.
        return Float.compare(this.percent, alignment.percent) == 0;
    }

    @Override
    public final int hashCode() {
        return Float.floatToIntBits(this.percent);
    }

    @Override 
    public final String toString() {
        return "PercentAlignment(percent=" + this.percent + ')';
    }
}
