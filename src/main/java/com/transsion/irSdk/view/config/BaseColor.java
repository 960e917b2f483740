package com.transsion.irSdk.view.config;

import androidx.compose.ui.graphics.BrushKt;
import androidx.compose.ui.graphics.Color;

/**
 * Colour constants, computed once when the class loads. Literals above the int range need the L
 * suffix; smaller ones are passed as int. whiteBg and grayDigitalBg get the same argument, so they
 * are equal. mainAmbientColor uses Color.Black, not a literal. Keep the unassigned calls and the
 * repeated arguments in place when reordering, so every assigned field keeps its current value.
 */
public abstract class BaseColor {
    public static final long blackDialogTitle;
    public static final long blackShaderDisable;
    public static final long blackText;
    public static final long blackTextBtn;
    public static final long blueBg;
    public static final long blueDisable;
    public static final long bluePrimary;
    public static final long bluePrimaryClick;
    public static final long grayBorder;
    public static final long grayClick;
    public static final long grayDialogBg;
    public static final long grayDigitalBg;
    public static final long grayHide;
    public static final long grayNo;
    public static final long grayNoClick;
    public static final long grayPress;
    public static final long grayPressCenter;
    public static final long grayText;
    public static final long graySearchBg;
    public static final long mainAmbientColor;
    public static final long mainSpotColor;
    public static final long whiteBg;
    public static final long whiteBtnBg;
    public static final long redText;

    // Colors created without a field are evaluated and discarded
    static {
        whiteBg = BrushKt.Color(4294440951L);
        whiteBtnBg = BrushKt.Color(3875536895L);
        blackText = BrushKt.Color(4278190080L);
        BrushKt.Color(3422552064L);
        BrushKt.Color(4280427042L);
        blackDialogTitle = BrushKt.Color(2785017856L);
        BrushKt.Color(2566914048L);
        BrushKt.Color(855638016);
        blackTextBtn = BrushKt.Color(4284506208L);
        BrushKt.Color(4287664272L);
        BrushKt.Color(1717592160);
        mainAmbientColor = Color.Black;
        mainSpotColor = BrushKt.Color(1083280004);
        blackShaderDisable = BrushKt.Color(436207616);
        grayText = BrushKt.Color(1711276032);
        grayHide = BrushKt.Color(1073741824);
        BrushKt.Color(4288782753L);
        BrushKt.Color(446800289);
        BrushKt.Color(866230689);
        BrushKt.Color(4288782753L);
        BrushKt.Color(2158076321L);
        grayClick = BrushKt.Color(4294111986L);
        grayDialogBg = BrushKt.Color(2148733715L);
        grayNo = BrushKt.Color(4293717228L);
        grayNoClick = BrushKt.Color(4292861919L);
        grayDigitalBg = BrushKt.Color(4294440951L);
        grayPress = BrushKt.Color(4293914607L);
        grayPressCenter = BrushKt.Color(4292730333L);
        graySearchBg = BrushKt.Color(178364833);
        grayBorder = BrushKt.Color(348307388);
        bluePrimary = BrushKt.Color(4281704447L);
        blueBg = BrushKt.Color(221618175);
        blueDisable = BrushKt.Color(1714790399);
        bluePrimaryClick = BrushKt.Color(4278224639L);
        BrushKt.Color(4282969395L);
        BrushKt.Color(4294937884L);
        BrushKt.Color(4294958167L);
        BrushKt.Color(4294959248L);
        BrushKt.Color(788501652);
        redText = BrushKt.Color(4294924124L);
        BrushKt.Color(4294924124L);
    }
}
