/*
 * Logs the feature-support model reported for one MAC address; it stores nothing and sends nothing
 * on.
 */
package com.syretro.nebula.devices.tws.repository

import com.syretro.nebula.devices.tws.repository.TwsDeviceManager.TAG
import com.syretro.nebula.devices.tws.util.LogUtil
import com.obrevo.protocol.model.TwsFeatureSupportModel

class FeatureSupportLogCallback constructor(private val macAddress: String) : (TwsFeatureSupportModel) -> Unit{
    override fun invoke(it: TwsFeatureSupportModel) {
        LogUtil.d("$TAG macAddress: $macAddress 获取耳机支持的特性 : $it")
    }

}
