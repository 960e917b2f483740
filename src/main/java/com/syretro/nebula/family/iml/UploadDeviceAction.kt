/*
 * Resolves which family the device belongs to, then builds an HttpRequest from three parts:
 * UploadDeviceStep1 issues the upload, UploadDeviceStep2 handles success, and
 * UploadDeviceFailureAction handles errors. Both handlers receive the same result callback, so the
 * caller hears the outcome from only one of them. Resolution falls back from the given id to the
 * current id, and from -1 to a remote list refresh.
 */
package com.syretro.nebula.family.iml

import com.syretro.nebula.device.base.IDeviceType
import com.syretro.nebula.family.api.FamilyDeviceService
import com.syretro.nebula.family.manager.FamilyManager
import com.syretro.nebula.family.repository.FamilyRepository
import com.syretro.nebula.family.utils.LogUtil
import com.syretro.nebula.librarybase.net.HttpRequest

class UploadDeviceAction(
    private val familyId: Long?,
    private val spi: FamilyDeviceSpi,
    private val supportDevice: IDeviceType?,
    private val pid: String,
    private val did: String,
    private val extensionObject: String?,
    private val deviceAdminPassword: String?,
    private val mac: String?,
    private val familyService: FamilyDeviceService,
    private val result:(Boolean)->Unit
) : suspend () -> Unit {

    override suspend fun invoke() {
        var mFamilyId: Long? = familyId
    
        LogUtil.i("${spi.TAG} mFamilyId:${mFamilyId}")
        //家庭ID如果是空,那么使用当前的Id,如果是-1,那么说明当前获取不到Id,去拉去家庭Id信息
        if (mFamilyId == null ) {
            mFamilyId=FamilyManager.mCurFamilyId
        }
        // If the refresh still leaves the current id at -1, that value is passed to the request
        // unchanged.
        if(mFamilyId==-1L){
            FamilyRepository.getRemoteFamilyList()
            mFamilyId=FamilyManager.mCurFamilyId
        }
        HttpRequest(
            UploadDeviceStep1(
                spi,
                mFamilyId,
                supportDevice,
                pid,
                did,
                extensionObject,
                deviceAdminPassword,
                mac,
                familyService
            ), UploadDeviceStep2(did, result, spi, pid, extensionObject), UploadDeviceFailureAction(
                did,result, pid, extensionObject, spi
            )
        )
    }

}
