/*
 * Serves as a restart lambda that calls TopBar again with the captured arguments. It ORs bit 0
 * into the saved changed flags and normalizes them through updateChangedFlags. The saved default
 * flags pass through unchanged, and the incoming Int is ignored.
 */
package com.transsion.irSdk.view.config

import androidx.compose.runtime.Composer
import androidx.compose.runtime.Updater
import androidx.compose.ui.Modifier

internal class TopBarLambda4(
    private val hasReturn: Boolean,
    private val title: String,
    private val navigationImage: Int,
    private val modifier: Modifier,
    private val actions: Function3<*, *, *, *>,
    private val isLight: Boolean,
    private val onMenuClicked: () -> Unit,
    private val changedFlags: Int,
    private val defaultFlags: Int
) : Function2<Composer?, Int, Unit> {
    override fun invoke(composer: Composer?, p2: Int) {
        TopBar(
            hasReturn,
            title,
            navigationImage, modifier,
            actions, isLight,
            onMenuClicked, composer,
            Updater.updateChangedFlags(changedFlags or 0b001),
            defaultFlags
        )
    }
}
