package com.transsion.irSdk.view.page

import androidx.compose.runtime.DisposableEffectResult

internal class MainPageLambda10DisposeResult : DisposableEffectResult {
    constructor() {
    }

    /**
     * The appContext set by the effect is left in place after disposal.
     */
    override fun dispose() {
        // Do nothing
    }
}
