package com.syretro.nebula.devices.tws.repository

import com.syretro.nebula.librarybase.app.CommonApplication
import com.obrevo.protocol.spp.spec.DeviceMultiSppTws

/** 创建 Spp TWS 设备 */
internal fun createSppTws(address: String): DeviceMultiSppTws =
    DeviceMultiSppTws(address, CommonApplication.application)
