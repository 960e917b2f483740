/*
 * Shared packed Compose colors for power states and a translucent background, each built from an
 * ARGB value when the class loads. The static block also builds four more colors and keeps none of
 * them.
 */
package com.transsion.baseanidialog.view.theme;

import androidx.compose.ui.graphics.ColorKt;

public abstract class Colors {
    public static final long powerNormal = ColorKt.Color(4280080747L);

    public static final long powerLow = ColorKt.Color(4294724671L);

    public static final long translateBg = ColorKt.Color(855638016);

    public static final long powerNull = ColorKt.Color(4288782753L);

    // Colors that are created but never stored
    static {
        ColorKt.Color(4280449279L);
        ColorKt.Color(4278224639L);
        ColorKt.Color(1713535231);
        ColorKt.Color(1291845632);
    }
}
