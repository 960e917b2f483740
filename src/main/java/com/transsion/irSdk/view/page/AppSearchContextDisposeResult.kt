/*
 * Disposal result whose dispose does nothing, so leaving composition undoes no earlier setup.
 */
package com.transsion.irSdk.view.page

import androidx.compose.runtime.DisposableEffectResult

internal class AppSearchContextDisposeResult : DisposableEffectResult {
    constructor() {
    }

    override fun dispose() {
        // Do nothing
    }
}
