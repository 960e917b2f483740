/*
 * Builds a bottom button for a home card only when the card's data has just gone away, meaning a
 * previous item existed but the current one is null.
 */
package com.syretro.nebula.devicemanager.ui.viewmodel

import com.syretro.nebula.devicemanager.ui.bean.`HomeCardUIModel$HomeCardBottomButton`
import com.syretro.nebula.devicemanager.ui.bean.`HomeCardUIModel$HomeCardItemData`

internal class BottomButtonCombiner {
    suspend operator fun invoke(
        lastViewModelData: `HomeCardUIModel$HomeCardItemData`?,
        viewModelData: `HomeCardUIModel$HomeCardItemData`?
    ): `HomeCardUIModel$HomeCardBottomButton`? {
        // Every other pair returns null, including both null or a non-null current item; the
        // returned button only has its text assigned.
        if (viewModelData == null && lastViewModelData != null) {
            val homeCardBottomButton = `HomeCardUIModel$HomeCardBottomButton`()
            homeCardBottomButton.text = ""
            return homeCardBottomButton
        }
        return null
    }
}
