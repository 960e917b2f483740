/*
 * Builds a JSON body for binding a device to a family and sends it through the given service,
 * returning the service's result unchanged. Optional fields go into the body only when they are
 * non-null, while the current IP and country code are always attached.
 */
package com.syretro.nebula.family.iml

import com.google.gson.Gson
import com.syretro.nebula.device.base.IDeviceType
import com.syretro.nebula.family.api.FamilyDeviceService
import com.syretro.nebula.family.bean.FamilyDeviceBean
import com.syretro.nebula.family.constant.FamilyConstants
import com.syretro.nebula.librarybase.net.BaseResult
import com.syretro.nebula.librarybase.utils.LanguageUtil
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody

/**
 * 绑定设备Request
 */
internal suspend fun FamilyDeviceSpi.bindDeviceRequest(
    familyId: Long,
    supportDevice: IDeviceType?,
    pid: String,
    did: String,
    extensionObject: String?,
    deviceAdminPassword: String?,
    mac: String?,
    familyService: FamilyDeviceService
): BaseResult<FamilyDeviceBean> {
    val maps: MutableMap<String, Any?> = HashMap()
    maps["familyId"] = familyId.toString()
    // roomProperty is false both when supportDevice is null and when it does not report room
    // support.
    maps["roomProperty"] = supportDevice?.isSupportRoomProperty == true
    maps["pid"] = pid
    maps["did"] = did
    // Null optional values are left out of the map instead of being written as JSON null.
    if (extensionObject != null) {
        maps["extensionObject"] = extensionObject
    }
    if (deviceAdminPassword != null) {
        maps["deviceAdminPassword"] = deviceAdminPassword
    }
    if (mac != null) {
        maps["mac"] = mac
    }
    maps["ip"] = FamilyConstants.CURRENT_IP
    maps["countryCode"] = LanguageUtil.countryCode
    // The map is serialized with Gson and sent as a UTF-8 JSON body.
    val requestBody: RequestBody = RequestBody.create(
        "application/json;charset=UTF-8".toMediaTypeOrNull(),
        Gson().toJson(maps) ?: ""
    )
    return familyService.bindDeviceToFamily(requestBody)
}
