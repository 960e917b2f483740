package com.syretro.nebula.family.iml

import com.google.auto.service.AutoService
import com.syretro.nebula.family.api.FamilyDeviceService
import com.syretro.nebula.family.bean.FamilyBean
import com.syretro.nebula.family.bean.TCircleExternalBean
import com.syretro.nebula.family.manager.FamilyManager
import com.syretro.nebula.family.repository.FamilyDeviceRepository
import com.syretro.nebula.family.repository.FamilyRepository
import com.syretro.nebula.family.utils.FamilyUserHelper
import com.syretro.nebula.family.utils.LogUtil
import com.syretro.nebula.librarybase.extension.ServiceLoaderExt
import com.syretro.nebula.librarybase.interfaces.common.IRetrofitClientSpi
import com.syretro.nebula.librarybase.interfaces.devicemanager.IDeviceManagerSpi
import com.syretro.nebula.librarybase.interfaces.family.IFamilyDeviceSpi
import com.syretro.nebula.librarybase.utils.DidUtil

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.withContext

@AutoService(IFamilyDeviceSpi::class)
class FamilyDeviceSpi : IFamilyDeviceSpi {

    val TAG = "FamilyDeviceSpi"

    val mScope = MainScope()

    override suspend fun changeFamily2BindTwsFamily(did: String?, function: (Boolean, String, Long?) -> Unit) {
        withContext(Dispatchers.IO) {
            did?.let {
                // When did is non-null, the current family is replaced by the bind result, even if
                // that result is null. Follow-up updates run only for a non-null family.
                FamilyManager.mCurrentFamily.value = bindTwsFamily(true, it, null, null)?.apply {
                    DataBaseHelper.updateFamily(this)
                    FamilyRepository.getRemoteFamilyDetail(this)
                    EngineHelper.get().updateCurrentFamily(this)
                }
            }
            // The callback always reports true, including when did is null.
            function(true, "", null)
        }
    }

    override suspend fun checkDeviceIsBind(
        pid: String?,
        did: String?,
        function: (Boolean) -> Unit
    ) {
        // With no retrofit client, this returns without invoking the callback.
        val retrofitClientSpi = ServiceLoaderExt.loadFirstClass(IRetrofitClientSpi::class.java) ?: return
        val familyService = retrofitClientSpi.getRetrofit().create(FamilyDeviceService::class.java)
        withContext(Dispatchers.IO) {
            val rsp = familyService.checkDeviceIsBind(pid, did)
            // Only a successful response whose data is exactly true counts as bound. Null data
            // counts as unbound.
            if (rsp.success && rsp.data == true) {
                LogUtil.i("$TAG checkDeviceIsBind did:$did is bound")
                function.invoke(true)
            } else {
                function.invoke(false)
            }
        }
    }

    override fun deleteAllFamilyDevice() {
        // Empties the device table in one transaction. Does nothing when the dao is null.
        FamilyDeviceRepository.familyDeviceDao?.deleteAll()
    }

    override fun externalTwsDeviceDetail(deviceAddress: String, devicePid: String) {
        FamilyManager.mTCircleExternalBean.postValue(TCircleExternalBean(deviceAddress, devicePid))
    }

    /**获取当前家庭所有的设备*/
    override suspend fun getCurrentFamilyDevice(): List<Device>? {
        val familyId = FamilyManager.mCurFamilyId
        LogUtil.d("getCurrentFamilyDevice familyId :$familyId")
        // Returns null when there is no current family, and an empty list when the local query
        // returns null.
        if (familyId > 0L) {
            val localDeviceList = FamilyDeviceRepository.queryAllById(familyId)
            LogUtil.d("getCurrentFamilyDevice localDeviceList :${localDeviceList?.size}")
            return localDeviceList?.map {
                DidUtil.parseDid(it.did, it.pid)
            } ?: arrayListOf()
        }
        return null
    }

    override suspend fun getDeviceNameByDid(did: String?, function: (String?) -> Unit) {
        withContext(Dispatchers.IO) {
            // A null or blank did yields null without querying.
            function.invoke(did?.takeIf { it.isNotBlank() }?.run { FamilyDeviceRepository.querySingleDevice(FamilyManager.mCurFamilyId, this)?.deviceName })
        }
    }

    override suspend fun getDevicePidByMacAddress(macAddress: String?, function: (String?, String?) -> Unit) {
        withContext(Dispatchers.IO) {
            macAddress?.let {
                ProductService.getPidAndAddTimeByMac(macAddress = it)?.let { data ->
                    function.invoke(data.pid, data.addTime)
                    // Returning here keeps the callback to a single call. Otherwise the null
                    // fallback below would also run.
                    return@withContext
                }
            }
            function.invoke(null, null)
        }
    }

    override suspend fun getDeviceRoomByDid(did: String?): String? {
        val result = withContext(Dispatchers.IO) {
            FamilyDeviceRepository.querySingleDevice(FamilyManager.mCurFamilyId, did)
        }
        return result?.let { FamilyUserHelper.convertRoomName(it.deviceRoom) }
    }

    override suspend fun getFamilyDeviceByDid(did: String?): Boolean {
        val currentFamily = FamilyManager.getCurrentFamily() ?: return false
        val familyId = currentFamily.familyId
        // Returns false when there is no current family or the dao is null.
        val result = FamilyDeviceRepository.familyDeviceDao?.querySingleDevice(familyId, did) != null
        LogUtil.d("$TAG getFamilyDeviceByDid result:$result")
        return result
    }

    override suspend fun getFamilyMemberRule(function: (Int) -> Unit) {
        withContext(Dispatchers.IO) {
            // The refresh finishes before the member value is read, so the callback sees the
            // refreshed member.
            FamilyRepository.getFamilyMemberRule()
        }
        FamilyManager.mCurrentFamilyMember.value.let {
            LogUtil.i("familyMember:$it")
            if (it == null) {
                // Reports 3 when no member data is available.
                function.invoke(3)
                return
            }
            function.invoke(it.memberRule)
        }
    }

    override suspend fun refreshCurrentFamilyDetail() {
        FamilyManager.getCurrentFamily()?.let {
            FamilyRepository.getRemoteFamilyDetail(it)
        }
    }

    override suspend fun twsDeviceHasBoundLocal(did: String?, function: (Boolean, FamilyBean?) -> Unit) {
        withContext(Dispatchers.IO) {
            val result = FamilyDeviceRepository.queryDevice(did)
            // A device counts as bound only when the second value is non-null. The family is
            // passed whenever a result exists.
            function.invoke(result != null && result.second != null, result?.first)
        }
    }

    override suspend fun uploadDevice(pid: String?, did: String?, mac: String?, deviceAdminPassword: String?, familyId: Long?, extensionObject: String?, function: (String?) -> Unit) {
        // With no retrofit client, this returns without invoking the callback.
        val retrofitClientSpi = ServiceLoaderExt.loadFirstClass(IRetrofitClientSpi::class.java) ?: return
        val familyService = retrofitClientSpi.getRetrofit().create(FamilyDeviceService::class.java)
        val device = ServiceLoaderExt.loadFirstClass(IDeviceManagerSpi::class.java)?.getSupportDevice(pid)
        LogUtil.i("$TAG uploadDevice pid: $pid, did :$did , extensionObject:$extensionObject")
        withContext(Dispatchers.IO) {
            // Devices with no local support are stored locally with no server call and reported as
            // success with null.
            if (device == null) {
                // 本地不支持的设备直接绑定后返回
                FamilyUserHelper.addFamilyDeviceNew(false, null, DeviceInfo().apply {
                    // A null familyId is stored as 0.
                    this.familyId = familyId ?: 0
                    this.did = did
                    this.pid = pid
                })
                function.invoke(null)
                return@withContext
            }
            // region deviceRule deviceCategory
            var deviceRoom = FamilyDeviceDefaultRoom.DEFAULT_ROOM_KITCHEN.room
            var deviceCategory = FamilyDeviceDefault.DEFAULT_ROOM.roomName
            if (extensionObject.isNullOrEmpty().not()) {
                runCatching {
                    val newObj = JsonObjectExt.parseAsJson(extensionObject!!)
                    // Extension data is parsed only when it has "homeId" and its "id" equals
                    // familyId. Otherwise, and on any parse error swallowed by runCatching, the
                    // kitchen room and default category are kept.
                    if (newObj.containsKey("homeId") && newObj.getLongValue("id") == familyId) run {
                        // 当前家庭的扩展字段不为空进行数据解析。
                        deviceRoom = newObj["cfgRoom"]?.toString()?.let { FamilyDeviceRoomBean.toCollect(it) }?.takeIf { it.isNotEmpty() }?.first()?.template?.enname
                            ?: FamilyDeviceDefaultRoom.DEFAULT_ROOM_KITCHEN.room
                        deviceCategory = device.deviceCategory()
                    }
                }
            } else {
                deviceRoom = FamilyUserHelper.getDefaultRoomName(device.deviceCategory(false), device.deviceName())
                deviceCategory = device.deviceCategory()
            }
            LogUtil.d("$TAG uploadDevice deviceRoom: $deviceRoom , deviceCategory:$deviceCategory")
            // The server is called only when the category still equals the default room name. An
            // empty category reports NODATA_CODE. Any other category is stored locally as a TWS
            // device without upload.
            val needUpload = FamilyDeviceDefault.DEFAULT_ROOM.roomName == deviceCategory
            if (needUpload) {
                // 需要上报服务器
                val addResponse = familyService.addDeviceFamily(deviceCategory, deviceRoom, pid, mac, extensionObject, deviceAdminPassword)
                if (addResponse.success) {
                    LogUtil.d("$TAG uploadDevice From FamilyService success, did: $did")
                    // 上传服务器成功后，本地保存数据
                    addResponse.data?.apply {
                        this.adminDid = device.oriDeviceId()
                        this.did = did
                        this.pid = pid
                    }?.let {
                        FamilyUserHelper.addFamilyDeviceNew(false, null, it)
                        function.invoke(null)
                        return@withContext
                    }
                }
                // Reached when the call fails or returns no data. The callback gets the response
                // code, while null means success.
                function.invoke(addResponse.code)
            } else if (deviceCategory.isEmpty()) {
                function.invoke(MultiHttpCommonCode.NODATA_CODE)
            } else {
                //  不需要上报服务器，只保存本地数据
                FamilyUserHelper.addFamilyDeviceNew(
                    isTws = true,
                    familyDeviceBean = null,
                    deviceInfo = DeviceInfo().apply {
                        this.familyId = familyId ?: 0
                        this.did = did
                        this.adminDid = device.oriDeviceId()
                        this.pid = pid
                        this.deviceRoom = deviceRoom
                    }
                )
                function.invoke(null)
            }
        }
    }
}
