/*
 * Suspending task that marks the fragment's view model connection state as failed.
 */
package com.syretro.nebula.devicemanager.ui.view.fragment

import com.syretro.nebula.devicemanager.ui.viewmodel.AddRouterDeviceViewModel

/**
 * 设置连接失败状态
 */
internal class ConnectFailedSetter(private val fragment: AddRouterDeviceFragment) : suspend () -> Unit {
    override suspend fun invoke() {
        // Stores the enum's ordinal, not the enum itself. DeviceConnectTask runs this on the main
        // dispatcher.
        fragment.mViewModel.connectState.set(AddRouterDeviceViewModel.DeviceConnectState.DEVICE_CONNECT_FAILED.ordinal)
    }
}
