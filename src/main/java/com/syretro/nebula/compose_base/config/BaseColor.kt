package com.syretro.nebula.compose_base.config

import androidx.compose.ui.graphics.Color

/**
 * Each value is a Compose Color built from a 32-bit ARGB literal.
 * Literals of 2^31 or more need the L suffix, while smaller ones fit as plain ints. Example:
 * blackText is 4278190080, which is 0xFF000000, with alpha 0xFF and all color channels zero.
 */
object BaseColor {
    val whiteBg = Color(4294440951L)
    val blackText = Color(4278190080L)
    val blackItem = Color(3422552064L)
    val blackState = Color(4280427042L)
    val blackDialogTitle = Color(2785017856L)
    val blackLoading = Color(2566914048L)
    val blackScan = Color(855638016)
    val blackDialogContent = Color(4287664272L)
    /**
     * Color.Black and Color.White are already packed values, so no conversion is needed.
     */
    val mainAmbientColor = Color.Black
    val mainSpotColor = Color(1083280004)
    val grayText = Color(1711276032)
    val grayHide = Color(1073741824)
    val grayLoading = Color(4288782753L)
    val grayBg = Color(446800289)
    val graySlider = Color(866230689)
    val grayLine = Color(1302438305)
    val grayRadio = Color(2158076321L)
    val grayClick = Color(4294111986L)
    val bluePrimary = Color(4281704447L)
    val blueDisable = Color(1714790399)
    val bluePrimaryClick = Color(4278224639L)
    val greenConnect = Color(4282969395L)
    val tempWarm = Color(4294937884L)
    val tempMiddle = Color(4294958167L)
    val tempCool = Color.White
    val tempCursor = Color(4294959248L)
    val redTip = Color(788501652)
    val redText = Color(4294928728L)
    val redPoint = Color(4294924124L)
}
