/*
 * Tap callback for an option item that ignores the tap offset and runs onClick only when
 * ClickUtil.isFastClick reports the tap as not fast for its fixed tag.
 */
package com.syretro.nebula.devices.matter.view.config

import androidx.compose.ui.geometry.Offset
import com.syretro.nebula.librarybase.utils.ClickUtil

internal class OptionItemClickHandler(
    private val onClick: () -> Unit,
) : (Offset) -> Unit {

    override fun invoke(offset: Offset) {
        if (!ClickUtil.isFastClick(tag = "matter option item")) {
            onClick.invoke()
        }
    }
}
