/*
 * Registers a family-device service that callers reach through the service loader, and passes
 * their requests to the family manager, the repositories and package-level helpers. Lookups that
 * touch storage mostly switch to the IO dispatcher and hand results back through callbacks.
 * Methods that call the server first load the Retrofit client and build a FamilyDeviceService.
 * State is shared through FamilyManager: the current family id, the current family and the current
 * member.
 */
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
import com.syretro.nebula.family.iml.twsDeviceHasBoundLocal as boundLocal

/**
 * AutoService generates the service-registration entry, so ServiceLoader-based lookups can find
 * this class as an IFamilyDeviceSpi.
 */
@AutoService(IFamilyDeviceSpi::class)
class FamilyDeviceSpi : IFamilyDeviceSpi {

    val TAG = "FamilyDeviceSpi"

    val mScope = MainScope()

    override suspend fun changeFamily2BindTwsFamily(did: String, function: (Boolean, String?, Long?) -> Any?) {
        // The caller suspends until the inner call returns, and the lookup runs on the IO
        // dispatcher.
        withContext(Dispatchers.IO) {
            // The bound device's name, and the family now current (the device's family once found).
            changeFamily2BindTwsFamily(did, this@FamilyDeviceSpi) { isOk, deviceName ->
                function(isOk, deviceName, FamilyManager.getCurrentFamily()?.familyId)
            }
        }
    }

    override suspend fun checkDeviceIsBind(
        pid: String,
        did: String,
        function: (Boolean) -> Unit
    ) {
        // With no IRetrofitClientSpi loaded, this returns without invoking function, so the caller
        // gets no answer at all.
        val retrofitClientSpi = ServiceLoaderExt.loadFirstClass(IRetrofitClientSpi::class.java) ?: return
        val familyService = retrofitClientSpi.getRetrofit().create(FamilyDeviceService::class.java)
        checkDeviceIsBind(pid, did, familyService, this, function)
    }

    override fun deleteAllFamilyDevice() {
        // Empties the device table in one transaction. Does nothing when the dao is null.
        FamilyDeviceRepository.familyDeviceDao?.deleteAll()
    }

    override fun externalTwsDeviceDetail(deviceAddress: String, devicePid: String) {
        // Observers of FamilyManager.mTCircleExternalBean receive the address and pid wrapped in
        // one bean.
        FamilyManager.mTCircleExternalBean.postValue(TCircleExternalBean(deviceAddress, devicePid))
    }

    /**获取当前家庭所有的设备*/
    override suspend fun getCurrentFamilyDevice(): MutableList<String>? {
        val familyId = FamilyManager.mCurFamilyId
        LogUtil.d("getCurrentFamilyDevice familyId :$familyId")
        // A family id of zero or below gives null, which callers can tell apart from a family with
        // no devices.
        if (familyId > 0L) {
            val localDeviceList = FamilyDeviceRepository.queryAllById(familyId)
            LogUtil.d("getCurrentFamilyDevice localDeviceList :${localDeviceList?.size}")
            // A null query result becomes an empty list. For example, family 5 with no stored rows
            // gives an empty list, not null.
            return localDeviceList?.map {
                DidUtil.parseDid(it.did, it.pid)
            }?.toMutableList() ?: arrayListOf()
        }
        return null
    }

    override suspend fun getDeviceNameByDid(did: String, function: (String?) -> Unit) {
        withContext(Dispatchers.IO) {
            // The fully qualified name calls the package-level function; an unqualified call would
            // resolve to this member and recurse.
            com.syretro.nebula.family.iml.getDeviceNameByDid(did, function)
        }
    }

    override suspend fun getDevicePidByMacAddress(macAddress: String, function: (String?, String?) -> Unit) {
        withContext(Dispatchers.IO) {
            // The current family's device whose did holds the address gives the pid.
            devicePidByMacAddressLookup(macAddress) { pid -> function.invoke(null, pid) }
        }
    }

    override suspend fun getDeviceRoomByDid(did: String): String? {
        val result = withContext(Dispatchers.IO) {
            deviceRoomByDidQuery(did)
        }
        // Null when no device row is found; otherwise the stored room is converted for display.
        return result?.let { FamilyUserHelper.convertRoomName(it.deviceRoom) }
    }

    override suspend fun getFamilyDeviceByDid(did: String): Boolean {
        val currentFamily = FamilyManager.getCurrentFamily() ?: return false
        val familyId = currentFamily.familyId
        // A null dao makes the safe call yield null, so the result is false, the same as when the
        // device is missing. The query runs on the caller's dispatcher.
        val result = FamilyDeviceRepository.familyDeviceDao?.querySingleDevice(familyId, did) != null
        LogUtil.d("$TAG getFamilyDeviceByDid result:$result")
        return result
    }

    override suspend fun getFamilyMemberRule(function: (Int) -> Unit) {
        withContext(Dispatchers.IO) {
            // The member is refreshed first, so the value read below reflects this update.
            familyMemberRuleUpdate()
        }
        FamilyManager.mCurrentFamilyMember.value.let {
            LogUtil.i("familyMember:$it")
            // With no current member, function receives 3, and the return exits
            // getFamilyMemberRule itself.
            if (it == null) {
                function.invoke(3)
                return
            }
            function.invoke(it.memberRule)
        }
    }

    override suspend fun refreshCurrentFamilyDetail() {
        // With no current family, nothing is fetched.
        FamilyManager.getCurrentFamily()?.let {
            FamilyRepository.getRemoteFamilyDetail(it)
        }
    }

    override suspend fun twsDeviceHasBoundLocal(did: String, function: suspend (Boolean) -> Unit) {
        withContext(Dispatchers.IO) {
            // TwsDeviceBoundCheck's check: bound when a stored device has that did.
            boundLocal(did, function)
        }
    }

    override suspend fun uploadDevice(pid: String, did: String, mac: String?, deviceAdminPassword: String?, familyId: Long?, extensionObject: String?, function: (Boolean) -> Unit) {
        val retrofitClientSpi = ServiceLoaderExt.loadFirstClass(IRetrofitClientSpi::class.java) ?: return
        val familyService = retrofitClientSpi.getRetrofit().create(FamilyDeviceService::class.java)
        // device is null when no IDeviceManagerSpi is loaded, and it is passed on as is.
        val device = ServiceLoaderExt.loadFirstClass(IDeviceManagerSpi::class.java)?.getSupportDevice(pid)
        LogUtil.i("$TAG uploadDevice pid: $pid, did :$did , extensionObject:$extensionObject")
        // Bound in the cloud to the family (the current one when none is given), then stored by the family refresh.
        UploadDeviceAction(familyId, this, device, pid, did, extensionObject, deviceAdminPassword, mac, familyService, function).invoke()
    }
}
