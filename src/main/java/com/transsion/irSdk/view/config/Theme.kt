/*
 * Builds a light Material 3 color scheme from the brand primary and background colors plus
 * material3's light tokens, and wraps content in a theme that uses it. MainTheme also paints the
 * hosting window's status and navigation bars with the scheme background and sets the indication
 * and default text style for everything inside. The file-level suppression lets the code read
 * ColorLightTokens, which material3 marks internal.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER")

package com.transsion.irSdk.view.config

import androidx.compose.foundation.LocalIndication
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ProvideTextStyle
import androidx.compose.material3.lightColorScheme
import androidx.compose.material3.tokens.ColorLightTokens
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.SideEffect
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.platform.LocalView
import androidx.core.view.WindowCompat
import com.syretro.nebula.librarybase.utils.PhoneUtils

/**
 * Light color scheme of the app, based on the brand primary and background colors.
 */
val LightColorScheme = lightColorScheme(
    primary = BaseColor.bluePrimary,
    onPrimary = ColorLightTokens.OnPrimary,
    primaryContainer = ColorLightTokens.PrimaryContainer,
    onPrimaryContainer = ColorLightTokens.OnPrimaryContainer,
    inversePrimary = ColorLightTokens.InversePrimary,
    secondary = ColorLightTokens.Secondary,
    onSecondary = ColorLightTokens.OnSecondary,
    secondaryContainer = ColorLightTokens.SecondaryContainer,
    onSecondaryContainer = ColorLightTokens.OnSecondaryContainer,
    tertiary = ColorLightTokens.Tertiary,
    onTertiary = ColorLightTokens.OnTertiary,
    tertiaryContainer = ColorLightTokens.TertiaryContainer,
    onTertiaryContainer = ColorLightTokens.OnTertiaryContainer,
    background = BaseColor.whiteBg,
    onBackground = ColorLightTokens.OnBackground,
    surface = ColorLightTokens.Surface,
    onSurface = ColorLightTokens.OnSurface,
    surfaceVariant = ColorLightTokens.SurfaceVariant,
    onSurfaceVariant = ColorLightTokens.OnSurfaceVariant,
    surfaceTint = BaseColor.bluePrimary,
    inverseSurface = ColorLightTokens.InverseSurface,
    inverseOnSurface = ColorLightTokens.InverseOnSurface,
    error = ColorLightTokens.Error,
    onError = ColorLightTokens.OnError,
    errorContainer = ColorLightTokens.ErrorContainer,
    onErrorContainer = ColorLightTokens.OnErrorContainer,
    outline = ColorLightTokens.Outline,
    outlineVariant = ColorLightTokens.OutlineVariant,
    scrim = ColorLightTokens.Scrim
)

/**
 * Bar colors apply only when LocalView sits in an Activity-backed context; otherwise only the
 * theme itself is provided.
 */
@Composable
fun MainTheme(content: @Composable () -> Unit) {
    val view = LocalView.current
    val context = view.context
    // The view's context is unwrapped until the hosting Activity is found.
    val window = PhoneUtils.getActivity(context)?.window
    // Window changes are skipped in edit mode or when no Activity hosts the view.
    if (!view.isInEditMode && window != null) {
        // SideEffect runs after every successful composition of MainTheme, so the bar colors are
        // reapplied on each recomposition rather than once.
        SideEffect {
            window.statusBarColor = LightColorScheme.background.toArgb()
            window.navigationBarColor = LightColorScheme.background.toArgb()
            // A light status bar appearance asks for dark icons, which matches the light
            // background painted above.
            WindowCompat.getInsetsController(window,view).isAppearanceLightStatusBars = true
        }
    }
    MaterialTheme(
        colorScheme = LightColorScheme,
        typography = TypeKt.mTypography
    ) {
        // Every composable inside the theme that reads LocalIndication gets NoIndication.INSTANCE
        // instead of the default.
        CompositionLocalProvider(LocalIndication provides NoIndication.INSTANCE) {
            // Text inside content that has no explicit style falls back to bodyMedium through
            // LocalTextStyle.
            ProvideTextStyle(MaterialTheme.typography.bodyMedium, content)
        }
    }
}
