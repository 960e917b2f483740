/*
 * Suspending task that opens a WIFIClient connection to the fragment's router IP when invoked.
 */
package com.syretro.nebula.devicemanager.ui.view.fragment

import com.transsion.iot.communication.WIFIClient

/**
 * WiFi连接任务
 */
internal class WifiConnectRetry(private val fragment: AddRouterDeviceFragment) : suspend () -> Unit {
    override suspend fun invoke() {
        WIFIClient.connect(fragment.getRouterIp())
    }
}
