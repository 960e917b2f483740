/*
 * Sends the family's id, as a string, in a request body to the family service's deleteFamily call
 * and returns its result.
 */
package com.syretro.nebula.family.repository

import com.syretro.nebula.family.bean.FamilyBean
import com.syretro.nebula.librarybase.net.BaseResult
import com.syretro.nebula.librarybase.net.getRequestBody
import java.util.TreeMap

suspend fun deleteFamilyRequest(familyBean: FamilyBean): BaseResult<Any> {
    val params = TreeMap<String, Any>()
    params["familyId"] = familyBean.familyId.toString()
    return FamilyRepository.getFamilyService().deleteFamily(params.getRequestBody(false))
}
