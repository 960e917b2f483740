/*
 * Wraps a MatterEntity and a connection flag so a caller can invoke the object as a composable
 * that renders BulbPage.
 */
package com.syretro.nebula.devices.matter.view.page

import androidx.compose.runtime.Composable

import com.syretro.nebula.librarybase.interfaces.matter.MatterEntity

internal class BulbPage5 (private val matterEntity: MatterEntity,
                          private val deviceConnected: Boolean,
) {
    @Composable
    operator fun invoke() {
        BulbPage(matterEntity, deviceConnected)
    }
}
