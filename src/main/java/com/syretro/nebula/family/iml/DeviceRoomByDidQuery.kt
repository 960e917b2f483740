/*
 * Returns the locally stored device record for the given did, or null when the repository has
 * none.
 */
package com.syretro.nebula.family.iml

import com.syretro.nebula.family.bean.FamilyDeviceBean
import com.syretro.nebula.family.repository.FamilyDeviceRepository

/**
 * 通过did查询设备房间关系
 */
internal suspend fun FamilyDeviceSpi.deviceRoomByDidQuery(did: String): FamilyDeviceBean? {
    return FamilyDeviceRepository.queryDeviceByDid(did)
}
