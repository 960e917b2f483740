/*
 * Asks the server whether a pid/did pair is already bound by posting both values as a JSON body
 * through HttpRequest. A response value of exactly 1 reports true, and any other value reports
 * false.
 */
package com.syretro.nebula.family.iml

import com.google.gson.Gson
import com.syretro.nebula.family.api.FamilyDeviceService
import com.syretro.nebula.family.utils.LogUtil
import com.syretro.nebula.librarybase.net.HttpRequest
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody

internal suspend fun checkDeviceIsBind(
    pid: String,
    did: String,
    familyService: FamilyDeviceService,
    spi: FamilyDeviceSpi,
    result: (Boolean) -> Unit,
) {
    HttpRequest<Int>({
        val body = HashMap<String, String>()
        body["pid"] = pid
        body["did"] = did
        val json = Gson().toJson(body)
        val requestBody = RequestBody.create("application/json;charset=UTF-8".toMediaTypeOrNull(), json ?: "")
        familyService.checkDeviceIsBind(requestBody)
    }, {
        LogUtil.i("${spi.TAG} checkDeviceIsBind result success: $it")
        result(it == 1)
    }, {
        // A failed request is reported as bound (true), so callers treat errors like an existing
        // binding. The callback runs before the error is logged.
        result(true)
        LogUtil.e("${spi.TAG} checkDeviceIsBind result error:${it.code},${it.errMsg}")
    })
}
