/*
 * Suspending task that connects WIFIClient to the router IP the fragment returns when invoked.
 */
package com.syretro.nebula.devicemanager.ui.view.fragment

import com.transsion.iot.communication.WIFIClient

/**
 * WiFi连接任务
 */
internal class WifiConnectTask(private val fragment: AddRouterDeviceFragment) : suspend () -> Unit {
    override suspend fun invoke() {
        WIFIClient.connect(fragment.getRouterIp())
    }
}
