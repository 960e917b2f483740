package com.syretro.nebula.compose_base.config;

import androidx.compose.ui.graphics.BrushKt;
import androidx.compose.ui.graphics.Color;

/**
 * Each value is a Compose packed Color stored as a long and built from a 32-bit ARGB literal.
 * Literals of 2^31 or more need the L suffix, while smaller ones fit as plain ints. Example:
 * blackText is 4278190080, which is 0xFF000000, with alpha 0xFF and all color channels zero.
 */
public abstract class BaseColor {
    public static final long whiteBg = BrushKt.Color(4294440951L);
    public static final long blackText = BrushKt.Color(4278190080L);
    public static final long blackItem = BrushKt.Color(3422552064L);
    public static final long blackState = BrushKt.Color(4280427042L);
    public static final long blackDialogTitle = BrushKt.Color(2785017856L);
    public static final long blackLoading = BrushKt.Color(2566914048L);
    public static final long blackScan = BrushKt.Color(855638016);
    public static final long blackDialogContent = BrushKt.Color(4287664272L);
    /**
     * Color.Black and Color.White are already packed values, so no conversion is needed.
     */
    public static final long mainAmbientColor = Color.Black;
    public static final long mainSpotColor = BrushKt.Color(1083280004);
    public static final long grayText = BrushKt.Color(1711276032);
    public static final long grayHide = BrushKt.Color(1073741824);
    public static final long grayLoading = BrushKt.Color(4288782753L);
    public static final long grayBg = BrushKt.Color(446800289);
    public static final long graySlider = BrushKt.Color(866230689);
    public static final long grayLine = BrushKt.Color(1302438305);
    public static final long grayRadio = BrushKt.Color(2158076321L);
    public static final long grayClick = BrushKt.Color(4294111986L);
    public static final long bluePrimary = BrushKt.Color(4281704447L);
    public static final long blueDisable = BrushKt.Color(1714790399);
    public static final long bluePrimaryClick = BrushKt.Color(4278224639L);
    public static final long greenConnect = BrushKt.Color(4282969395L);
    public static final long tempWarm = BrushKt.Color(4294937884L);
    public static final long tempMiddle = BrushKt.Color(4294958167L);
    public static final long tempCool = Color.White;
    public static final long tempCursor = BrushKt.Color(4294959248L);
    public static final long redTip = BrushKt.Color(788501652);
    public static final long redText = BrushKt.Color(4294928728L);
    public static final long redPoint = BrushKt.Color(4294924124L);
}
