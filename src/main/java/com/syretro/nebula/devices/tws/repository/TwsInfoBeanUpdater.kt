package com.syretro.nebula.devices.tws.repository

import com.syretro.nebula.devices.tws.bean.TwsInfoBean

/**
 * 更新TWS设备信息
 *
 * @param twsInfo 需要更新的TWS设备信息
 * @param address 设备的MAC地址
 */
internal suspend fun updateTwsInfoBean(twsInfo: TwsInfoBean?, address: String) {
    // Null info, or an address without a registered flow, is silently ignored.
    twsInfo?.let { info ->
        TwsDeviceManager.mTwsDeviceInfoFlowMap[address]?.emit(info)
    }
}
