/*
 * Handles a failed cloud bind by first passing false to the caller's callback, then reporting pid,
 * did and the extension data to FamilyDeviceRepository. It finally logs the error code and message
 * from the ResponseThrowable. The callback runs before the report, so the caller learns of the
 * failure without waiting for that request.
 */
package com.syretro.nebula.family.iml

import com.syretro.nebula.family.repository.FamilyDeviceRepository
import com.syretro.nebula.family.utils.LogUtil
import com.syretro.nebula.librarybase.net.ResponseThrowable

class UploadDeviceFailureAction(
    private val did: String,
    private val result:(Boolean)->Unit, 
    private val pid: String,
    private val extensionObject: String?,
    private val spi: FamilyDeviceSpi
) : suspend (ResponseThrowable) -> Unit {
    override suspend fun invoke(t: ResponseThrowable) {
        LogUtil.d("TAG 连接流程Step2 绑定设备到云端失败 did： $did")
        //如果绑定失败，就把pid,did和扩展信息上报一下
        result(false)

        FamilyDeviceRepository.reportBindDeviceResult(
            pid = pid,
            did = did,
            extensionObject = extensionObject
        )

        LogUtil.e("${spi.TAG} 绑定设备${did}失败了 : ${t.code},${t.errMsg}")

    }
}
