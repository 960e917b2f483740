/*
 * Handles a successful cloud bind. The callback gets true first. A family list refresh is then
 * launched on mScope without waiting for it, and the bind result is reported to the repository.
 */
package com.syretro.nebula.family.iml

import com.syretro.nebula.family.bean.FamilyDeviceBean
import com.syretro.nebula.family.repository.FamilyDeviceRepository
import com.syretro.nebula.family.utils.LogUtil
import com.syretro.nebula.librarybase.extension.ServiceLoaderExt
import com.syretro.nebula.librarybase.interfaces.family.IFamilyUserSpi
import kotlinx.coroutines.launch

/**
 * 设备绑定到云端成功
 */
internal suspend fun FamilyDeviceSpi.onDeviceBindSucceeded(
    response: FamilyDeviceBean?,
    did: String,
    pid: String,
    extensionObject: String?,
    result: (result: Boolean) -> Unit
) {
    LogUtil.d(" 连接设备流程 Step2 绑定设备到云端成功 did： $did")
    result.invoke(true)
    LogUtil.i("response.ret?.applianceId: " + response?.applianceId)
    // The refresh runs in its own coroutine, so the report below does not wait for it. If no
    // IFamilyUserSpi is loaded, nothing is refreshed.
    mScope.launch {
        ServiceLoaderExt.loadFirstClass(IFamilyUserSpi::class.java)
            ?.getRemoteFamilyListAndDetail()
    }
    FamilyDeviceRepository.reportBindDeviceResult(
        pid = pid,
        did = did,
        extensionObject = extensionObject
    )
}
