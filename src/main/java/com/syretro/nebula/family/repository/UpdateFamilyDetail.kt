package com.syretro.nebula.family.repository

import com.syretro.nebula.family.bean.FamilyBean
import com.syretro.nebula.family.bean.FamilyDetailData
import com.syretro.nebula.family.manager.FamilyManager
import kotlinx.coroutines.sync.withLock

/**
 * Handles the received family details under the family mutex and reports that loading is complete.
 */
internal suspend fun updateFamilyDetail(data: FamilyDetailData?, familyBean: FamilyBean) {
    FamilyRepository.mMutexL.withLock {
        // Null data skips handling, but completion is still reported, and only after handling
        // finishes, while the mutex is held.
        data?.let { FamilyRepository.handlerFamilyDetailData(data, familyBean) }
        FamilyManager.remoteDeviceStateSpi?.onFamilyDeviceLoadComplete()
    }
}
