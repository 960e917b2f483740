/*
 * Turns SPP status codes for one mac into connection-state changes, each handled in a coroutine on
 * mScope. A repeated state is dropped using deviceConnectionStates; otherwise the new state is
 * recorded and pushed to TwsConnectManager. On disconnect, battery values are zeroed and the
 * SPP-to-wireless disconnect is requested. On connect, a switch command is sent and initial values
 * are requested. observerCallback is then called with the new state, while the other listener
 * callbacks do nothing.
 */
package com.syretro.nebula.devices.tws.repository

import com.syretro.nebula.devices.tws.bean.TwsBatteryBean
import com.syretro.nebula.devices.tws.connect.TwsAidlHelper
import com.syretro.nebula.devices.tws.repository.TwsConnectManager.setSppTwsConnected
import com.syretro.nebula.devices.tws.repository.TwsDeviceManager.TAG
import com.syretro.nebula.devices.tws.repository.TwsDeviceManager.deviceConnectionStates
import com.syretro.nebula.devices.tws.repository.TwsDeviceManager.getDeviceInitialValue
import com.syretro.nebula.devices.tws.repository.TwsDeviceManager.mScope
import com.syretro.nebula.devices.tws.repository.TwsDeviceManager.updateTwsBattery
import com.syretro.nebula.devices.tws.util.LogUtil
import com.obrevo.protocol.event.OnSppStatusChangeListener
import com.obrevo.protocol.model.BloodOxygen
import com.obrevo.protocol.model.BloodPressure
import com.obrevo.protocol.utils.FileTransfer
import kotlinx.coroutines.launch
import java.util.TreeMap

/**
 * SPP状态监听器
 */
class SppStatusListener(
    private val macAddress: String,
    private val observerCallback: suspend (Boolean) -> Unit
) : OnSppStatusChangeListener {

    /**
     * Any code other than 100 counts as disconnected, so 0 and 200 alike take the disconnect path.
     */
    override fun statusChange(statusCode: Int) {
        mScope.launch {
            // 状态码 100 表示 SPP 已连接
            val isConnected = statusCode == 100

            // 防止重复回调：检查状态是否真的发生了变化
            val lastState = deviceConnectionStates[macAddress]
            // A null lastState, meaning no earlier report for this mac, never equals a Boolean, so
            // the first status always goes through.
            if (lastState == isConnected) {
                LogUtil.d("$TAG statusChange ignored - same state: $isConnected for $macAddress")
                return@launch
            }
            // The state is stored before the remaining work, so a repeat status checked after this
            // line is dropped.
            deviceConnectionStates[macAddress] = isConnected

            LogUtil.d("$TAG startSppClient statusChange spp连接状态: $isConnected , macAddress : $macAddress")
            setSppTwsConnected(macAddress, isConnected)

            if (!isConnected) {
                // 断开连接，清空内存数据
                val twsBatteryBean = TwsBatteryBean(0, 0, 0)
                // Zero battery values replace the stale readings of the disconnected device.
                updateTwsBattery(macAddress, twsBatteryBean)

                // 断开双耳链接
                TwsAidlHelper.sybeNexDisConnectSpp2Wls(macAddress)
            } else {
                // 连接成功后，打开手机数据同步开关
                val cmd2TwsMap2 = TreeMap<String?, Any?>()
                // The command is addressed to the earphone by the macAddress key; the TreeMap
                // keeps its keys sorted.
                cmd2TwsMap2["macAddress"] = macAddress
                cmd2TwsMap2["spp_switch"] = 0b0001
                TwsAidlHelper.sendCmd2Tws(cmd2TwsMap2)

                // 获取耳机的初始值
                getDeviceInitialValue(macAddress)
            }

            // observerCallback runs last, and only for real changes, after the connect or
            // disconnect steps above have been issued.
            observerCallback(isConnected)

        }
    }

    override fun onDail(dailNumber: String) {
        // 暂不处理
    }

    override fun onRealtimeReportHeartRate(heartRate: Int) {
        // 实时心率报告回调，暂不处理
    }

    override fun onRealtimeReportBloodOxygen(bloodOxygen: BloodOxygen) {
        // 实时血氧报告回调，暂不处理
    }

    override fun onRealtimeReportBloodPressure(bloodPressure: BloodPressure) {
        // 实时血压报告回调，暂不处理
    }

    override fun statusCommandExecuteResult(command: Byte, result: Int) {
        // 暂不处理
    }

    override fun onFileReceived(filePath: String, fileTranser: FileTransfer) {
        // 文件接收/发送的回调，暂不处理
    }

    override fun onHugeDataSendPercent(dataType: Byte, percent: Int) {
        // 暂不处理
    }
}
