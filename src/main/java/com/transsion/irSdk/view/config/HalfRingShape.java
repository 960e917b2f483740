package com.transsion.irSdk.view.config;

import app.storage.ComposeViewModels;

import androidx.compose.foundation.shape.CornerSize;
import androidx.compose.foundation.shape.PercentCornerSize;
import androidx.compose.ui.geometry.CornerRadius;
import androidx.compose.ui.geometry.Offset;
import androidx.compose.ui.geometry.RoundRect;
import androidx.compose.ui.geometry.Size;
import androidx.compose.ui.graphics.BrushKt;
import androidx.compose.ui.graphics.Outline$Rounded;
import androidx.compose.ui.graphics.Shape;
import androidx.compose.ui.unit.Density;
import androidx.compose.ui.unit.LayoutDirection;

import kotlin.jvm.internal.Intrinsics;

/**
 * Keeps one side of a split point: location 1 is top, 2 bottom, 3 left, 4 right, and any other
 * value is the whole box. Only the outer corners of the kept part are rounded; corners on the cut
 * line stay square.
 */
public final class HalfRingShape implements Shape {

    public final CornerSize corner;
    /**
     * A packed Offset in pixels within the shape's own bounds. Only y is used for locations 1 and
     * 2, only x for 3 and 4.
     */
    public final long center;
    public final int location;

    public HalfRingShape(PercentCornerSize percentCornerSize, long center, int location) {
        this.corner = percentCornerSize;
        this.center = center;
        this.location = location;
    }

    @Override // androidx.compose.ui.graphics.Shape
    public final BrushKt createOutline_Pq9zytI(long size, LayoutDirection layoutDirection, Density density) {
        Intrinsics.checkNotNullParameter(layoutDirection, "layoutDirection");
        Intrinsics.checkNotNullParameter(density, "density");
        // A percent corner is taken from the smaller side. For example, 50% on a 200x100 size
        // gives 50 px.
        float cornerPx = this.corner.toPx_TmRCtEA(density, size);
        long cornerRadius = ComposeViewModels.CornerRadius(cornerPx, cornerPx);
        RoundRect rect;
        switch (this.location) {
            case 1:
                // Top part, cut at the center's y
                rect = new RoundRect(0.0f, 0.0f, Size.getWidth_impl(size), Offset.getY_impl(this.center), cornerRadius, cornerRadius, CornerRadius.Zero, CornerRadius.Zero);
                break;
            case 2:
                // Bottom part, starting at the center's y
                rect = new RoundRect(0.0f, Offset.getY_impl(this.center), Size.getWidth_impl(size), Size.getHeight_impl(size), CornerRadius.Zero, CornerRadius.Zero, cornerRadius, cornerRadius);
                break;
            case 3:
                // Left part, cut at the center's x
                rect = new RoundRect(0.0f, 0.0f, Offset.getX_impl(this.center), Size.getHeight_impl(size), cornerRadius, CornerRadius.Zero, CornerRadius.Zero, cornerRadius);
                break;
            case 4:
                // Right part, starting at the center's x
                rect = new RoundRect(Offset.getX_impl(this.center), 0.0f, Size.getWidth_impl(size), Size.getHeight_impl(size), CornerRadius.Zero, cornerRadius, cornerRadius, CornerRadius.Zero);
                break;
            default: {
                // Whole bounds with every corner rounded
                long allCorners = ComposeViewModels.CornerRadius(CornerRadius.getX_impl(cornerRadius), CornerRadius.getY_impl(cornerRadius));
                rect = new RoundRect(0.0f, 0.0f, Size.getWidth_impl(size), Size.getHeight_impl(size), allCorners, allCorners, allCorners, allCorners);
                break;
            }
        }
        return new Outline$Rounded(rect);
    }
}
