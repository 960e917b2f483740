package com.transsion.irSdk.view.config

import androidx.compose.ui.graphics.Color

/**
 * Colour constants of the IR pages. whiteBg and grayDigitalBg have the same value.
 * mainAmbientColor is Color.Black.
 */
object BaseColor {
    val whiteBg = Color(0xFFF7F7F7)
    val whiteBtnBg = Color(0xE6FFFFFF)
    val blackText = Color(0xFF000000)
    val blackDialogTitle = Color(0xA6000000)
    val blackTextBtn = Color(0xFF606060)
    val mainAmbientColor = Color.Black
    val mainSpotColor = Color(0x40918A84)
    val blackShaderDisable = Color(0x1A000000)
    val grayText = Color(0x66000000)
    val grayHide = Color(0x40000000)
    val grayClick = Color(0xFFF2F2F2)
    val grayDialogBg = Color(0x80131313)
    val grayNo = Color(0xFFECECEC)
    val grayNoClick = Color(0xFFDFDFDF)
    val grayDigitalBg = Color(0xFFF7F7F7)
    val grayPress = Color(0xFFEFEFEF)
    val grayPressCenter = Color(0xFFDDDDDD)
    val graySearchBg = Color(0x0AA1A1A1)
    val grayBorder = Color(0x14C2BFBC)
    val bluePrimary = Color(0xFF359FFF)
    val blueBg = Color(0x0D359FFF)
    val blueDisable = Color(0x66359FFF)
    val bluePrimaryClick = Color(0xFF0086FF)
    val redText = Color(0xFFFF575C)
    val greyText = Color(0x80000000)
    val grayTopBarTitle = Color(0x66000000)
    val greyModeInputBg = Color(0x0D000000)
}
