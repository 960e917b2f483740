package com.transsion.baseanidialog.view.theme;

import androidx.compose.ui.graphics.BrushKt;
import androidx.compose.ui.graphics.Color;

public abstract class ColorsKt {
    /**
     * All three palettes pass arguments in constructor order: background, backgroundMini,
     * textPrimary, textSecondary, textMiniPrimary. The default palette is fully transparent.
     */
    public static final BaseColor mDefaultColors = new BaseColor(Color.Transparent, Color.Transparent, Color.Transparent, Color.Transparent, Color.Transparent);

    public static final BaseColor mLightColors = new BaseColor(Color.White, BrushKt.Color((long) 4076863487L), BrushKt.Color((long) 4280427042L), BrushKt.Color((long) 3005358626L), Color.Black);

    public static final BaseColor mDarkColors = new BaseColor(BrushKt.Color((long) 4280624421L), BrushKt.Color((long) 4280624421L), Color.White, BrushKt.Color((long) 3439329279L), Color.White);
}
