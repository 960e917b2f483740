package com.syretro.nebula.compose_base.config;

import unit.BidiElementComposeKt;

import androidx.compose.material3.Typography;
import androidx.compose.ui.text.TextStyle;
import androidx.compose.ui.text.font.DefaultFontFamily;
import androidx.compose.ui.text.font.FontFamily;
import androidx.compose.ui.text.font.FontWeight;

public abstract class TypeKt {
    public static final Typography Typography;

    static {
        DefaultFontFamily family = FontFamily.Default;
        FontWeight weight = FontWeight.Normal;
        // Body text is 16 sp with 0.5 sp letter spacing and a 24 sp line height, which is 1.5
        // times the font size. The final int is a default-argument bitmask, so parameters not
        // passed keep their defaults.
        TextStyle bodyStyle = new TextStyle((long)0, BidiElementComposeKt.getSp(16), weight, family, BidiElementComposeKt.getSp(0.5), 0, 0, BidiElementComposeKt.getSp(24), 16645977);
        // The mask leaves every style other than the one supplied at its default.
        Typography = new Typography(bodyStyle, 32255);
    }
}
