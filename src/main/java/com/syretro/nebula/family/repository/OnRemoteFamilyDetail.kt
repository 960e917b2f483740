/*
 * Hands received family details to updateFamilyDetail on a GlobalScope coroutine, so the caller
 * returns without waiting for the family mutex.
 */
package com.syretro.nebula.family.repository

import com.syretro.nebula.family.bean.FamilyBean
import com.syretro.nebula.family.bean.FamilyDetailData
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * Processes the received family details in the background.
 */
internal fun onRemoteFamilyDetail(data: FamilyDetailData?, familyBean: FamilyBean) {
    GlobalScope.launch {
        // Null data is passed on too, so updateFamilyDetail still signals load completion.
        updateFamilyDetail(data, familyBean)
    }
}
