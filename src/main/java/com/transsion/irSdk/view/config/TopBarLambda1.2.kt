/*
 * Composes a top bar with no return button, whose title comes from a string resource id, and skips
 * the work when none of its five arguments changed. invoke builds a dirty mask with one 3-bit slot
 * per argument, in argument order. It then either skips the group or fills in defaults and
 * forwards everything to TopBar. When Compose asks for a restart scope, it registers a fresh
 * instance that holds the current arguments and the original flags, so the group can recompose by
 * itself later.
 */
package com.transsion.irSdk.view.config

import androidx.compose.runtime.Composer
import androidx.compose.runtime.Updater
import androidx.compose.ui.Modifier
import app.storage.stringResource

internal class TopBarLambda1(
    private val titleId: Int,
    private val actions: Function3<*, *, *, *>,
    private val modifier: Modifier,
    private val isLight: Boolean,
    private val onMenuClicked: () -> Unit,
    private val changedFlags: Int,
    private val defaultFlags: Int
) : Function2<Composer?, Int, Unit> {
    override fun invoke(p1: Composer?, p2: Int) {
        var currentTitleId: Int = titleId
        var currentActions: Function3<*, *, *, *> = actions
        var currentModifier: Modifier = modifier
        var currentIsLight: Boolean = isLight
        var currentOnMenuClicked: () -> Unit = onMenuClicked
        // Bit 0 is ORed into the stored flags before Updater.updateChangedFlags normalizes them.
        // The result is the starting value of dirty.
        val changed1 = Updater.updateChangedFlags(changedFlags or 0b001)
        val defaultsStarted = defaultFlags
        val composer = p1!!
        composer.startRestartGroup(-1210915947)
        var dirty = changed1
        // A default bit in defaultFlags marks the slot with 0b110 without asking the composer.
        // Otherwise the composer is asked only when the caller left the slot empty. For example, a
        // new titleId writes 0b0100 and an unchanged one writes 0b0010.
        if (defaultsStarted and 0b0001 != 0) {
            dirty = dirty or 0b0110
        } else if (changed1 and 0b1110 == 0) {
            dirty = dirty or if (composer.changed(currentTitleId)) 0b0100  /*4*/ else 0b0010
        }
        if (defaultsStarted and 0b0010 != 0) {
            dirty = dirty or 0b00110000
        } else if (changed1 and 0b01110000 == 0) {
            // actions and onMenuClicked are compared with changedInstance, by identity. The other
            // arguments go through changed.
            dirty = dirty or if (composer.changedInstance(currentActions)) 0b00100000 /*32*/ else 0b00010000
        }
        if (defaultsStarted and 0b0100 != 0) {
            dirty = dirty or 0b0110000000
        } else if (changed1 and 0b1110000000 == 0) {
            dirty = dirty or if (composer.changed(currentModifier)) 0b0100000000 /*256*/ else 0b0010000000
        }
        if (defaultsStarted and 0b1000 != 0) {
            dirty = dirty or 0x0c00
        } else if (changed1 and 0x1c00 == 0) {
            dirty = dirty or if (composer.changed(currentIsLight)) 0b100000000000 /*2048*/ else 0b010000000000
        }
        if (defaultsStarted and 0b10000 != 0) {
            dirty = dirty or 0x6000
        } else if (changed1 and 0b1110000000000000 == 0) {
            dirty = dirty or if (composer.changedInstance(currentOnMenuClicked)) 0b100000000000000 /*16384*/ else 0b010000000000000 /*8192*/
        }
        val restartChanged = changed1
        val restartDefault = defaultsStarted
        // Skip when no parameter changed since the last composition
        if (dirty and 0b1011011011011011 == 0b0010010010010010 /*9362*/ && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            // Defaults are set only after the skip test, so a skipped pass keeps the earlier
            // values. actions falls back to lambda_1, modifier to the empty Modifier and isLight
            // to false.
            if (defaultsStarted and 0b0010 != 0) {
                currentActions = `ComposableSingletons$TopBarKt`.lambda_1
            }
            if (defaultsStarted and 0b0100 != 0) {
                currentModifier = Modifier
            }
            if (defaultsStarted and 0b1000 != 0) {
                currentIsLight = false
            }
            val title = stringResource(currentTitleId, composer)
            // The shifts move each slot to TopBar's parameter position. For example, the modifier
            // slot in bits 7–9, shifted left by 3, lands in 0x1c00 (bits 10–12), which is TopBar's
            // fourth parameter. The final 0b0101 marks hasReturn and navigationImage as defaulted.
            TopBar(
                hasReturn = false, title,
                0, currentModifier, currentActions, currentIsLight, currentOnMenuClicked, composer,
                (dirty shl 3 and 0x1c00) or (dirty shl 9 and 0x00e000) or (dirty shl 6 and 0x70000) or (dirty shl 6 and 0x380000), 0b0101
            )
        }
        // The restart instance gets the values after default substitution together with the
        // original default flags. A restart therefore resolves the defaults the same way again.
        val endRestartGroup = composer.endRestartGroup()
        if (endRestartGroup != null) {
            endRestartGroup.updateScope(
                TopBarLambda1(
                    currentTitleId,
                    currentActions, currentModifier, currentIsLight,
                    currentOnMenuClicked, restartChanged, restartDefault
                )
            )
        }
    }
}
