/*
 * Writes a device's complete PID into the cached info bean for one MAC address, then sends that
 * bean to the given channel. The whole sequence runs in a coroutine on mScope, so invoke returns
 * at once.
 */
package com.syretro.nebula.devices.tws.repository

import com.syretro.nebula.devices.tws.bean.TwsInfoBean
import com.syretro.nebula.devices.tws.repository.TwsDeviceManager.TAG
import com.syretro.nebula.devices.tws.repository.TwsDeviceManager.mScope
import com.syretro.nebula.devices.tws.repository.TwsDeviceManager.mTwsDeviceInfoMap
import com.syretro.nebula.devices.tws.repository.TwsDeviceManager.updateTwsInfoBean
import com.syretro.nebula.devices.tws.util.LogUtil
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.launch

class CompletedPidCallback constructor(private val macAddress: String,
                                                         private val channel : Channel<TwsInfoBean?>) : (String) -> Unit{
    override fun invoke(it: String) {
        // Channel.send can suspend, so it must run inside a coroutine; if no bean is cached for
        // the address, the PID is dropped and null is sent.
        mScope.launch {
            val bean = mTwsDeviceInfoMap[macAddress]
            bean?.twsDevicePid = it
            LogUtil.d("$TAG TwsFastBindDevice 获取设备完整PID it：$it")
            updateTwsInfoBean(macAddress, bean)
            channel.send(bean)
        }
    }

}
