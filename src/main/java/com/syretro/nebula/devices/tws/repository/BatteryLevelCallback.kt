/*
 * Parses a battery report string for one device address and passes the left, right and box levels
 * to updateTwsBattery as a TwsBatteryBean.
 */
package com.syretro.nebula.devices.tws.repository

import com.syretro.nebula.devices.tws.bean.TwsBatteryBean
import com.syretro.nebula.devices.tws.repository.TwsDeviceManager.TAG
import com.syretro.nebula.devices.tws.repository.TwsDeviceManager.updateTwsBattery
import com.syretro.nebula.devices.tws.util.LogUtil

/**
 * Bound to one MAC address and used as a (String) -> Unit callback, so each report updates the
 * battery of that device only.
 */
class BatteryLevelCallback constructor(private val macAddress: String):(String) -> Unit {
    override fun invoke(batteryLevel: String) {
        try {
            // Each level is two hex digits in the order left, right, box; for example "5A3CFF"
            // gives 90, 60 and 255, and 255 then becomes 0.
            val leftBatteryLevel = Integer.parseInt(batteryLevel.substring(0, 2), 16)
            val rightBatteryLevel = Integer.parseInt(batteryLevel.substring(2, 4), 16)
            val boxBatteryLevel = Integer.parseInt(batteryLevel.substring(4, 6), 16)
            LogUtil.d(
                "$TAG 调用 getAllBatteryLevel 获取耳机的初始电量 " +
                        "左耳电量:$leftBatteryLevel , 右耳电量: $rightBatteryLevel , 盒子电量: $boxBatteryLevel "
            )
            // A reported value of 0xFF is stored as 0
            val leftRealLevel = if (leftBatteryLevel == 255) 0 else leftBatteryLevel
            val rightRealLevel = if (rightBatteryLevel == 255) 0 else rightBatteryLevel
            val boxRealLevel = if (boxBatteryLevel == 255) 0 else boxBatteryLevel

            val twsBean = TwsBatteryBean(leftRealLevel, rightRealLevel, boxRealLevel)
            updateTwsBattery(macAddress, twsBean)
        } catch (e: Exception) {
            // A report shorter than six characters or holding non-hex digits ends here, and
            // updateTwsBattery is not called for it.
            LogUtil.e("getAllBatteryLevel error:$e")
        }
    }
}
