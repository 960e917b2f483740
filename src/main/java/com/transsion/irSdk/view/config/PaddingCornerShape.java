package com.transsion.irSdk.view.config;

import app.storage.ComposeViewModels;

import androidx.compose.ui.geometry.RoundRect;
import androidx.compose.ui.geometry.Size;
import androidx.compose.ui.graphics.BrushKt;
import androidx.compose.ui.graphics.Outline$Rounded;
import androidx.compose.ui.graphics.Shape;
import androidx.compose.ui.unit.Density;
import androidx.compose.ui.unit.LayoutDirection;

import kotlin.jvm.internal.Intrinsics;

/**
 * A rounded rectangle inset from the bounds. Padding and corner are in dp and are multiplied by
 * density. At density 2 with paddingHorizontal 8 on a 300 px width, the edges fall at 16 and 284.
 */
public final class PaddingCornerShape implements Shape {
    public final float corner;
    public final float paddingHorizontal;
    public final float paddingVertical;

    public PaddingCornerShape(float paddingHorizontal, float paddingVertical, float corner) {
        this.paddingHorizontal = paddingHorizontal;
        this.paddingVertical = paddingVertical;
        this.corner = corner;
    }

    @Override // androidx.compose.ui.graphics.Shape
    public final BrushKt createOutline_Pq9zytI(long size, LayoutDirection layoutDirection, Density density) {
        Intrinsics.checkNotNullParameter(layoutDirection, "layoutDirection");
        Intrinsics.checkNotNullParameter(density, "density");
        float f = this.paddingHorizontal * density.getDensity();
        float f2 = this.paddingVertical * density.getDensity();
        float f3 = this.corner * density.getDensity();
        return new Outline$Rounded(new RoundRect(f, f2, Size.getWidth_impl(size) - f, Size.getHeight_impl(size) - f2, ComposeViewModels.CornerRadius(f3, f3), ComposeViewModels.CornerRadius(f3, f3), ComposeViewModels.CornerRadius(f3, f3), ComposeViewModels.CornerRadius(f3, f3)));
    }
}
