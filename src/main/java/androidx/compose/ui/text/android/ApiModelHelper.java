/*
 * Thin static forwarders: each method passes its arguments unchanged to one RenderNode,
 * WindowInsets.Builder or CoordinatorLayout call, and returns that call's result where there is
 * one. No state is kept between calls, so they can run in any order. The only values chosen here
 * rather than by the caller are the false flag and null paint in disableCompositingLayer, and the
 * style attribute and zero style resource in saveAttributeDataForStyleable.
 */
package androidx.compose.ui.text.android;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Insets;
import android.graphics.Outline;
import android.graphics.RenderNode;
import android.util.AttributeSet;
import android.view.WindowInsets;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import androidx.coordinatorlayout.R;

public abstract class ApiModelHelper {
    public static void disableCompositingLayer(RenderNode renderNode) {
        // Passing false with a null paint asks the node not to render through an offscreen
        // compositing layer.
        renderNode.setUseCompositingLayer(false, null);
    }

    public static void disableOverlappingRendering(RenderNode renderNode) {
        renderNode.setHasOverlappingRendering(false);
    }

    public static void setClipToOutline(RenderNode renderNode, boolean clipToOutline) {
        renderNode.setClipToOutline(clipToOutline);
    }

    public static void setOutline(RenderNode renderNode, Outline outline) {
        renderNode.setOutline(outline);
    }

    public static void setRotationZ(RenderNode renderNode, float rotationZ) {
        renderNode.setRotationZ(rotationZ);
    }

    public static WindowInsets.Builder createBuilder(WindowInsets windowInsets) {
        // The builder starts from the given insets, so the setters below replace only the
        // categories they are called for.
        return new WindowInsets.Builder(windowInsets);
    }

    public static WindowInsets.Builder createBuilder() {
        return new WindowInsets.Builder();
    }

    public static void setMandatorySystemGestureInsets(WindowInsets.Builder builder, Insets insets) {
        builder.setMandatorySystemGestureInsets(insets);
    }

    public static void setStableInsets(WindowInsets.Builder builder, Insets insets) {
        builder.setStableInsets(insets);
    }

    public static void setSystemGestureInsets(WindowInsets.Builder builder, Insets insets) {
        builder.setSystemGestureInsets(insets);
    }

    public static void setSystemWindowInsets(WindowInsets.Builder builder, Insets insets) {
        builder.setSystemWindowInsets(insets);
    }

    public static void setTappableElementInsets(WindowInsets.Builder builder, Insets insets) {
        builder.setTappableElementInsets(insets);
    }

    public static void saveAttributeDataForStyleable(CoordinatorLayout coordinatorLayout, Context context, int[] attrs, AttributeSet attributeSet, TypedArray typedArray) {
        // Reported as the default style attribute that attrs were resolved against; a defStyleRes
        // of 0 means no default style resource was used.
        int styleAttr = R.attr.coordinatorLayoutStyle;
        int defStyleRes = 0;
        coordinatorLayout.saveAttributeDataForStyleable(context, attrs, attributeSet, typedArray, styleAttr, defStyleRes);
    }
}
