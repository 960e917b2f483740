/*
 * Three shared BaseColor palettes built when the class loads. Each passes five ARGB values in
 * constructor order: background, backgroundMini, textPrimary, textSecondary and textMiniPrimary.
 */
package com.transsion.baseanidialog.view.theme;

import androidx.compose.ui.graphics.ColorKt;

public abstract class ColorsKt {
    /**
     * Every slot gets the same zero value, so all five fields compare equal to each other.
     */
    public static final BaseColor mDefaultColors = new BaseColor(ColorKt.Color(0), ColorKt.Color(0), ColorKt.Color(0), ColorKt.Color(0), ColorKt.Color(0));

    public static final BaseColor mLightColors = new BaseColor(ColorKt.Color(0xFFFFFFFFL), ColorKt.Color(4076863487L), ColorKt.Color(4280427042L), ColorKt.Color(3005358626L), ColorKt.Color(0xFF000000L));

    public static final BaseColor mDarkColors = new BaseColor(ColorKt.Color(4280624421L), ColorKt.Color(4280624421L), ColorKt.Color(0xFFFFFFFFL), ColorKt.Color(3439329279L), ColorKt.Color(0xFFFFFFFFL));
}
