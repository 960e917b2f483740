package com.syretro.nebula.family.repository

import com.syretro.nebula.family.bean.FamilyBean
import com.syretro.nebula.librarybase.net.BaseResult

/**
 * Requests the family list from the server.
 */
internal suspend fun getRemoteFamilyListRequest(): BaseResult<List<FamilyBean>?> {
    // The list inside the result may be null, not only empty.
    return FamilyRepository.getFamilyService().getFamilyList()
}
