package com.transsion.baseanidialog.view.theme;

import androidx.compose.ui.graphics.BrushKt;

public abstract class Colors {
    /**
     * Each constant converts its literal to a packed color long once, when the class is first
     * loaded.
     */
    public static final long powerNormal = BrushKt.Color((long) 4280080747L);

    public static final long powerLow = BrushKt.Color((long) 4294724671L);

    public static final long translateBg = BrushKt.Color(855638016);

    public static final long powerNull = BrushKt.Color((long) 4288782753L);

    // Colors that are created but never stored
    static {
        BrushKt.Color(4280449279L);
        BrushKt.Color(4278224639L);
        BrushKt.Color(1713535231);
        BrushKt.Color(1291845632);
    }
}
