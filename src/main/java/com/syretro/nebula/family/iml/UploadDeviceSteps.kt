/*
 * Two steps of uploading a device to a family, each a class that implements a suspend function
 * type and forwards its constructor values to FamilyDeviceSpi. The first sends the bind request
 * and returns the cloud's result. The second takes the returned device bean and passes it on
 * together with the caller's callback.
 */
package com.syretro.nebula.family.iml

import com.syretro.nebula.device.base.IDeviceType
import com.syretro.nebula.family.api.FamilyDeviceService
import com.syretro.nebula.family.bean.FamilyDeviceBean
import com.syretro.nebula.librarybase.net.BaseResult
import kotlinx.coroutines.CoroutineScope

/**
 * Step 1 of [UploadDeviceAction]: the request that binds the device to the family in the cloud.
 */
class UploadDeviceStep1(
    private val spi: FamilyDeviceSpi,
    private val familyId: Long,
    private val supportDevice: IDeviceType?,
    private val pid: String,
    private val did: String,
    private val extensionObject: String?,
    private val deviceAdminPassword: String?,
    private val mac: String?,
    private val familyService: FamilyDeviceService
) : suspend (CoroutineScope) -> BaseResult<FamilyDeviceBean> {
    /**
     * The coroutine scope is not used; the result, success or failure, is returned exactly as the
     * request gives it.
     */
    override suspend fun invoke(scope: CoroutineScope): BaseResult<FamilyDeviceBean> =
        spi.bindDeviceRequest(familyId, supportDevice, pid, did, extensionObject, deviceAdminPassword, mac, familyService)
}

/**
 * Step 2 of [UploadDeviceAction]: the cloud bound the device.
 */
class UploadDeviceStep2(
    private val did: String,
    private val result: (Boolean) -> Unit,
    private val spi: FamilyDeviceSpi,
    private val pid: String,
    private val extensionObject: String?
) : suspend (FamilyDeviceBean?) -> Unit {
    override suspend fun invoke(response: FamilyDeviceBean?) {
        // A null response is passed on as is; result reaches the caller only through
        // onDeviceBindSucceeded, not from this step.
        spi.onDeviceBindSucceeded(response, did, pid, extensionObject, result)
    }
}
