package com.transsion.irSdk.view.config

import androidx.compose.material3.Typography
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

object TypeKt {

    /**
     * Built once when the class loads, from a single body style.
     */
    @JvmField
    val mTypography = Typography(
        // 16sp text on a 24sp line, with 0.5sp letter spacing, normal weight and the default
        // family.
        bodyLarge = TextStyle(
            fontFamily = FontFamily.Default,
            fontWeight = FontWeight.Normal,
            fontSize = 16.sp,
            lineHeight = 24.sp,
            letterSpacing = 0.5.sp
        )
    )
}
