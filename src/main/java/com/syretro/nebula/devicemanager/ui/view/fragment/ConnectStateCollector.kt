/*
 * Flow collector that passes each connection state pair to the fragment's connection callback.
 */
package com.syretro.nebula.devicemanager.ui.view.fragment

/**
 * 连接状态收集器
 */
internal class ConnectStateCollector(private val fragment: AddRouterDeviceFragment) : suspend (Pair<String, Int>) -> Unit {
    override suspend fun invoke(state: Pair<String, Int>) {
        // Does nothing while no callback is registered; first and second are forwarded unchanged.
        fragment.mConnectStateCallback?.onConnectStateChange(state.first, state.second)
    }
}
