package com.transsion.irSdk.view.config;

import app.storage.LifecycleScopeKt;

import androidx.compose.material3.Typography;
import androidx.compose.ui.text.TextStyle;
import androidx.compose.ui.text.font.DefaultFontFamily;
import androidx.compose.ui.text.font.FontFamily;
import androidx.compose.ui.text.font.FontWeight;

public abstract class TypeKt {

    /**
     * Built once when the class loads, from a single body style.
     */
    public static final Typography mTypography;

    static {
        DefaultFontFamily fontFamily = FontFamily.Default;
        FontWeight fontWeight = FontWeight.Normal;
        long fontSize = LifecycleScopeKt.getSp(16);
        long lineHeight = LifecycleScopeKt.getSp(24);
        long letterSpacing = LifecycleScopeKt.getSp(0.5);
        // 16sp text on a 24sp line, with 0.5sp letter spacing, normal weight and the default
        // family.
        TextStyle textStyle = new TextStyle(0L, fontSize, fontWeight, fontFamily, letterSpacing, lineHeight, 16645977);
        mTypography = new Typography(textStyle, 32255);
    }
}
