/*
 * Looks up the stored device record for a did and, when a user is logged in and the device belongs
 * to a different family than the current one, loads that family for the user and makes it current.
 * The callback receives whether the device was found and its name. Every path calls it exactly
 * once, and only the mismatch path changes FamilyManager state.
 */
package com.syretro.nebula.family.iml

import com.syretro.nebula.family.manager.FamilyManager
import com.syretro.nebula.family.repository.FamilyDeviceRepository
import com.syretro.nebula.family.repository.FamilyRepository
import com.syretro.nebula.family.utils.LogUtil
import com.syretro.nebula.librarybase.extension.ServiceLoaderExt
import com.syretro.nebula.librarybase.interfaces.user.IUserInfoSpi

/**
 * 根据did查询挂载的TWS设备，读取设备的familyId，与当前家庭不一致时切换到该家庭
 *
 * @param did 设备did
 * @param spi 提供日志TAG
 * @param result 查询结果回调
 */
internal suspend fun changeFamily2BindTwsFamily(
    did: String,
    spi: FamilyDeviceSpi,
    result: suspend (
        /* 是否找到挂载的TWS设备 */
        isOk: Boolean,
        /* 挂载的TWS的设备名称 */
        deviceName: String?
    ) -> Unit
) {
    // The did is uppercased before the lookup, so callers may pass either case; getDeviceNameByDid
    // passes it unchanged.
    val familyDeviceBean =
        FamilyDeviceRepository.queryDeviceByDid(did.uppercase())
    LogUtil.d("${spi.TAG} 通过did是否查询到设备： $familyDeviceBean ")

    val userId = ServiceLoaderExt.loadFirstClass(IUserInfoSpi::class.java)?.getUserId()
    // With no logged-in user, the call ends with (false, null) even if the device record exists,
    // because the family query below needs a userId.
    if (userId == null) {
        LogUtil.d("${spi.TAG} 用户未登录 ")
        result(false, null)
        return
    }

    if (familyDeviceBean == null) {
        LogUtil.d("${spi.TAG} familyDeviceBean is null")
        result(false, null)
        return
    }

    //设备的数据库里的familyId和当前的familyId一致的话，就不切换家庭了，内存里保持不变即可
    if (FamilyManager.getCurrentFamily()?.familyId == familyDeviceBean.familyId) {
        // The device already belongs to the current family, so the name is reported and no switch
        // happens.
        result(true, familyDeviceBean.deviceName)
        return
    }

    LogUtil.e("${spi.TAG} 设备的familyId和当前的familyId不一致,currentFamilyId: ${FamilyManager.getCurrentFamily()?.familyId}, deviceFamilyId:${familyDeviceBean.familyId}")

    // The userId is read again here rather than reused from above, and a null result here also
    // reports (false, null).
    val userIdNew = ServiceLoaderExt.loadFirstClass(IUserInfoSpi::class.java)?.getUserId()
    if (userIdNew == null) {
        LogUtil.d("${spi.TAG} 通过did是否查询到设备 userId == null ")
        result(false, null)
    } else {
        val queryFamilyBean = FamilyRepository.familyDao?.querySingeFamily(
            userIdNew, familyDeviceBean.familyId
        )
        LogUtil.d("${spi.TAG} 通过did是否查询到设备 queryFamilyBean : $queryFamilyBean ")
        // The queried family, which is null when familyDao is null, is passed to changeFamily as
        // is, and the callback reports true either way.
        FamilyManager.changeFamily(familyBean = queryFamilyBean)
        result(true, familyDeviceBean.deviceName)
    }
}
