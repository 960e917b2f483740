/*
 * After the server adds a family, stores one local room row per name and then a family row built
 * from the server's id, the trimmed name and the current user's id, then reports success with that
 * family.
 */
package com.syretro.nebula.family.repository

import com.syretro.nebula.family.bean.FamilyBean
import com.syretro.nebula.family.bean.RoomBean
import com.syretro.nebula.family.utils.LogUtil
import com.syretro.nebula.librarybase.extension.ServiceLoaderExt
import com.syretro.nebula.librarybase.interfaces.user.IUserInfoSpi
import com.syretro.nebula.librarybase.net.ResponseThrowable

fun onAddFamilySuccess(
    familyBeanRes: FamilyBean?,
    roomNames: ArrayList<String>,
    familyName: String,
    result: (Boolean, FamilyBean?, ResponseThrowable?) -> Unit
) {
    // apply runs even when the response or its id is null, so the log then shows null.
    familyBeanRes?.familyId.apply {
        LogUtil.i("addFamily success familyId: $this")
    }
    // One room record per room name
    for (item in roomNames) {
        val roomBean = RoomBean()
        // Throws if the response has no id; with no room names, the same check is first met when
        // building the family below.
        roomBean.familyId = familyBeanRes?.familyId!!
        roomBean.roomName = item
        roomBean.insertTime = System.currentTimeMillis()
        FamilyRepository.mRoomDao?.apply {
            insertRoom(roomBean)
        }
    }

    val familyBean = FamilyBean()
    familyBean.familyId = familyBeanRes?.familyId!!
    familyBean.familyName = familyName.trim()
    familyBean.defaultFamily = false
    val userInfoSpi = ServiceLoaderExt.loadFirstClass(IUserInfoSpi::class.java)
    familyBean.userId = userInfoSpi?.getUserId()!!

    familyBean.roomCount = roomNames.size
    FamilyRepository.familyDao?.apply {
        insertFamily(familyBean)
    }
    result(true, familyBean, null)
}
