/*
 * Wraps LargeDialogPage with one fixed config as an object usable wherever a parameterless
 * composable lambda is expected.
 */
package com.transsion.baseanidialog.view.page

import androidx.compose.runtime.Composable
import com.transsion.baseanidialog.entity.LargeConfigEntity

internal class LargeDialogPageContent(
    private val largeConfigEntity: LargeConfigEntity
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        LargeDialogPage(largeConfigEntity)
    }
}
