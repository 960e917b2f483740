/*
 * Wraps composable content in a Material 3 theme that turns off click indication, fixes text
 * scaling and sets a default text style.
 */
package com.transsion.baseanidialog.view.theme

import androidx.compose.foundation.LocalIndication
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ProvideTextStyle
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Density

@Composable
internal fun TwsComposeTheme(content: @Composable () -> Unit) {
    // Density is read inside the theme's content, so the new Density keeps the device pixel
    // density while a font scale of 1f stops sp text following the user's font-size setting.
    MaterialTheme(content = {
        var density: Density = LocalDensity.current
        CompositionLocalProvider(
            values = arrayOf(
                LocalIndication.provides(NoIndication.INSTANCE),
                LocalDensity.provides(Density(density.density, 1f))
            )
        ) {
            ProvideTextStyle(
                value = MaterialTheme.typography.bodyMedium,
                content = content
            )
        }
    })
}
