/*
 * Shared indication instance that draws only the component's own content, with no press or focus
 * overlay on top of it.
 */
package com.transsion.baseanidialog.view.theme;

import androidx.compose.foundation.IndicationInstance;
import androidx.compose.ui.graphics.drawscope.ContentDrawScope;
import androidx.compose.ui.node.LayoutNodeDrawScope;

import oneid.Intrinsics;

public final class NoIndication$NoIndicationInstance implements IndicationInstance {
    public static final NoIndication$NoIndicationInstance INSTANCE = new NoIndication$NoIndicationInstance();

    @Override
    public final void drawIndication(ContentDrawScope contentDrawScope) {
        Intrinsics.checkNotNullParameter(contentDrawScope, "<this>");
        // Any ContentDrawScope implementation other than LayoutNodeDrawScope throws
        // ClassCastException at this cast.
        LayoutNodeDrawScope drawScope = (LayoutNodeDrawScope) contentDrawScope;
        drawScope.drawContent();
    }
}
