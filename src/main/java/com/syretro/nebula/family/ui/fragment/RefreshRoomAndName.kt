/*
 * Updates the room and name rows of DeviceDetailFragment from a FamilyDeviceBean and reports the
 * room change.
 */
package com.syretro.nebula.family.ui.fragment

import com.syretro.nebula.family.bean.FamilyDeviceBean
import com.syretro.nebula.family.utils.FamilyUserHelper

/**
 * 刷新设备详情中的房间名称和设备名称
 */
internal fun DeviceDetailFragment.refreshRoomAndName(bean: FamilyDeviceBean) {
    athenaModifyDeviceRoom(
        "success",
        FamilyUserHelper.getRoomNameByFlag(bean?.deviceRoom)
    )
    // The room text is limited to one line, and a null deviceRoom sets it to null.
    mItemViewRoom?.rightTextLines = 1
    mItemViewRoom?.rightText =
        bean?.deviceRoom?.let { FamilyUserHelper.getRoomNameByFlag(it) }
    mDbDeviceName = bean.deviceName
    // mDbDeviceName takes the bean's name even when that name is empty, but the row keeps its old
    // text in that case.
    if (!mDbDeviceName.isNullOrEmpty()) {
        mItemViewName?.rightText = mDbDeviceName
    }
}
