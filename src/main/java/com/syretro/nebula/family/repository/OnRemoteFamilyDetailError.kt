package com.syretro.nebula.family.repository

import com.syretro.nebula.family.manager.FamilyManager
import com.syretro.nebula.family.utils.LogUtil
import com.syretro.nebula.librarybase.net.ResponseThrowable

/**
 * Logs a failed family detail request and still reports that loading is complete.
 */
internal fun onRemoteFamilyDetailError(throwable: ResponseThrowable) {
    LogUtil.e("getRemoteFamilyDetail error : ${throwable.code},${throwable.errMsg}")
    FamilyManager.needAthena = false
    // Completion is reported on failure too, as on success, but here without taking mMutexL.
    FamilyManager.remoteDeviceStateSpi?.onFamilyDeviceLoadComplete()
}
