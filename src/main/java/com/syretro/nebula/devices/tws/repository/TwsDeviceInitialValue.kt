/*
 * Starts five coroutines that gather a headset's initial values for one MAC address: three step
 * functions, a delayed chain of multi-link queries over its SPP client, and a reporter that hands
 * the info-map entry to updateTwsInfoBean. They share TwsDeviceManager's maps keyed by the address
 * and are timed only by fixed delays, never joined.
 */
package com.syretro.nebula.devices.tws.repository

import com.syretro.nebula.devices.tws.util.LogUtil
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.withTimeoutOrNull
import mifi.coroutines.launch

/**
 * 并行启动获取耳机初始值的 5 个协程，最后一个在 800ms 后把汇总的 [TwsDeviceManager.mTwsDeviceInfoMap] 值回调出去。
 */
internal fun CoroutineScope.launchInitialValueJobs(macAddress: String) {

    launch {
        initialValueStep1(macAddress)
    }

    launch {
        initialValueStep2(macAddress)
    }

    launch {
        initialValueStep3(macAddress)
    }

    launch {
        try {
            delay(400)
            val sppClient = TwsDeviceManager.mTwsDeviceSppClientMap[macAddress]
            if (sppClient != null) {
                LogUtil.d("${TwsDeviceManager.TAG}# Multiple getMultiLinkStatus")
                // Each query waits at most 20 s; a timeout yields null and the chain moves on to
                // the next query.
                withTimeoutOrNull(20000) {
                    sppClient.queryMultiLinkStatus()
                }
                delay(100)
                withTimeoutOrNull(20000) {
                    sppClient.getTwsPairedDevice()
                }
                delay(100)
                withTimeoutOrNull(20000) {
                    sppClient.getTwsConnectedDevice()
                }
                LogUtil.d("${TwsDeviceManager.TAG} Multiple operations 执行完成")
            } else {
                LogUtil.d("${TwsDeviceManager.TAG}# Multiple mTwsDeviceSppClientMap 获取$macAddress 为空")
            }
        } catch (ee: Exception) {
            LogUtil.e("${TwsDeviceManager.TAG} Multiple operations error: $ee")
        }
    }

    launch {
        // This is a fixed wait, not a join, so the report holds only what was stored within 800
        // ms, and twsInfoBean is null if the map has no entry.
        delay(800)

        val twsInfoBean = TwsDeviceManager.mTwsDeviceInfoMap[macAddress]

        LogUtil.d("${TwsDeviceManager.TAG} 最终获取耳机的初始值 twsInfoBean: $twsInfoBean")
        TwsDeviceManager.updateTwsInfoBean(macAddress, twsInfoBean)
    }

}
