/*
 * Receives device connection-state changes and passes them to the add-router fragment. Connecting,
 * online and offline states are dropped. Any other state for the device whose address equals the
 * fragment's mPsn is written to the view model on the main thread. A connected state for that
 * device also opens the soft keyboard on the password field.
 */
package com.syretro.nebula.devicemanager.ui.view.fragment

import androidx.lifecycle.lifecycleScope
import com.syretro.nebula.device.base.callback.IDeviceConnectStateCallback
import com.syretro.nebula.device.base.state.ConnectState
import com.syretro.nebula.librarybase.utils.LogUtil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Handles connection-state updates for the router login flow.
 */
internal class ConnectStateCallback(
    private val fragment: AddRouterDeviceFragment
) : IDeviceConnectStateCallback {

    override fun onConnectStateChange(deviceAddress: String, newState: Int) {
        LogUtil.d("AddRouterDeviceFragment deviceAddress =${deviceAddress}  newState：${newState}")
        // The early return means these three states never reach the view model, so connectState
        // keeps the last state that got through.
        if (newState == ConnectState.STATE_CONNECTING || newState == ConnectState.STATE_ONLINE || newState == ConnectState.STATE_OFFLINE) {
            return
        }
        if (fragment.mPsn == deviceAddress) {
            LogUtil.d("AddRouterDeviceFragment getConnectState：${newState}")
            fragment.lifecycleScope.launch(Dispatchers.Main) {
                fragment.mViewModel.connectState.set(newState)
            }
        }
        // State 1 opens the keyboard only when the device matches mPsn.
        if (newState == ConnectState.STATE_CONNECTED && fragment.mPsn == deviceAddress) {
            fragment.lifecycleScope.launch(Dispatchers.Main) {
                val ev = fragment.etPassword
                fragment.openSoftInput(fragment.requireContext(), ev)
            }
        }
    }
}
