/*
 * Draws a pressed or focused component exactly as it is, with no overlay, through one shared
 * stateless instance.
 */
package com.syretro.nebula.compose_base.config;

import androidx.compose.foundation.IndicationInstance;
import androidx.compose.ui.graphics.drawscope.ContentDrawScope;
import androidx.compose.ui.node.LayoutNodeDrawScope;

import oneid.Intrinsics;

public final class NoIndication$NoIndicationInstance implements IndicationInstance {
    public static final NoIndication$NoIndicationInstance INSTANCE = new NoIndication$NoIndicationInstance();

    @Override
    public void drawIndication(ContentDrawScope drawScope) {
        // The scope is cast to LayoutNodeDrawScope in order to draw the content; any other scope
        // implementation would throw ClassCastException.
        Intrinsics.checkNotNullParameter(drawScope, "<this>");
        ((LayoutNodeDrawScope) drawScope).drawContent();
    }
}
