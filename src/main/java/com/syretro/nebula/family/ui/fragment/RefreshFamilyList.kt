/*
 * Fetches the remote family list, then hides the loading dialog on the main dispatcher.
 */
package com.syretro.nebula.family.ui.fragment

import com.syretro.nebula.family.repository.FamilyRepository
import com.syretro.nebula.family.utils.LogUtil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 刷新家庭列表的挂起函数
 */
private suspend fun FamilyMainFragment.refreshFamilyList() {
    FamilyRepository.getRemoteFamilyList()
    // If the fetch throws, this step is skipped and the dialog stays shown.
    withContext(Dispatchers.Main) {
        LogUtil.d("$TAG, hideLoadingDialog after getRemoteFamilyList")
        hideLoadingDialog()
    }
}
