/*
 * Defines the app's light-only Compose theme. It combines a fixed color scheme, window bar colors
 * applied as a side effect, NoIndication in place of the default indication, and bodyMedium as the
 * default text style for the wrapped content.
 */
package com.syretro.nebula.compose_base.config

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
import com.syretro.nebula.librarybase.utils.PhoneUtils

/**
 * Only primary and background are set; every other role keeps the Material 3 light defaults.
 */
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
    // The view's context is unwrapped until the hosting Activity is found.
    val window = PhoneUtils.getActivity(view.context)?.window
    // Edit mode has no real window, so the bar styling is skipped, as it is when no Activity
    // hosts the view.
    if (!view.isInEditMode && window != null) {
        // SideEffect runs after each successful composition, so the bars are set to the background
        // color again every time.
        SideEffect {
            window.statusBarColor = colorScheme.background.toArgb()
            window.navigationBarColor = colorScheme.background.toArgb()
            WindowCompat.getInsetsController(window, view).apply{
                // Asks for dark status bar icons, which suit the light background color.
                isAppearanceLightStatusBars = true
            }
        }
    }

    MaterialTheme(
        colorScheme = colorScheme,
        typography = Typography,
        content = {
            CompositionLocalProvider(LocalIndication provides NoIndication.INSTANCE) {
                // Everything inside uses NoIndication.INSTANCE as LocalIndication and bodyMedium
                // as its default text style, unless a child overrides them.
                ProvideTextStyle(MaterialTheme.typography.bodyMedium){
                    content()
                }
            }
        }
    )
}
