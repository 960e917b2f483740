/*
 * Builds a JSON body holding the trimmed family name and the room names as an array, sends it to
 * the family service's addFamily call and returns that call's result.
 */
package com.syretro.nebula.family.repository

import com.google.gson.Gson
import com.syretro.nebula.family.bean.FamilyBean
import com.syretro.nebula.librarybase.net.BaseResult
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody
import java.util.TreeMap

suspend fun addFamilyRequest(familyName: String, roomNames: ArrayList<String>): BaseResult<FamilyBean> {
    // TreeMap keeps its keys sorted, so the JSON always lists familyName before roomNames.
    val params = TreeMap<String, Any>()
    params["familyName"] = familyName.trim()
    params["roomNames"] = roomNames.toTypedArray()
    val requestJsonBodyBean = Gson().toJson(params)
    val requestJsonBody: RequestBody =
        RequestBody.create("application/json;charset=UTF-8".toMediaTypeOrNull(), requestJsonBodyBean ?: "")
    return FamilyRepository.getFamilyService().addFamily(requestJsonBody)
}
