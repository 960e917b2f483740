package com.syretro.nebula.compose_base.config

import android.app.Activity
import androidx.compose.foundation.LocalIndication
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ProvideTextStyle
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.SideEffect
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.platform.LocalView
import androidx.core.view.WindowCompat

private val LightColorScheme= lightColorScheme(
    primary = BaseColor.bluePrimary,
    background = BaseColor.whiteBg
)

@Composable
fun MainTheme(
    content: @Composable () -> Unit
) {
    val colorScheme = LightColorScheme
    val view = LocalView.current
    // Needs the view's context to be the Activity itself; a wrapped context throws a
    // ClassCastException here.
    val window = (view.context as Activity).window
    // Edit mode has no real window, so the bar styling is skipped.
    if (!view.isInEditMode) {
        SideEffect {
            window.statusBarColor = colorScheme.background.toArgb()
            window.navigationBarColor = colorScheme.background.toArgb()
            WindowCompat.getInsetsController(window, view).apply{
                // The bars use the light background, so they need dark icons.
                isAppearanceLightStatusBars = true
            }
        }
    }

    MaterialTheme(
        colorScheme = colorScheme,
        typography = Typography,
        content = {
            CompositionLocalProvider(LocalIndication provides NoIndication.INSTANCE) {
                ProvideTextStyle(MaterialTheme.typography.bodyMedium){
                    content()
                }
            }
        }
    )
}
