@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER")

package com.transsion.irSdk.view.config

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.constraintlayout.compose.Measurer
import androidx.constraintlayout.compose.designInfoProvider

// Hands the measurer to the layout tooling through the semantics tree.
@PublishedApi
internal inline fun DetailItemConstraintLayout1(
    measurer: Measurer,
): Function1<SemanticsPropertyReceiver, Unit> {
    // Stores the measurer as designInfoProvider so layout tooling can read this layout's
    // constraint info.
    return {
        it.designInfoProvider = measurer
    }
}
