/*
 * Handles taps on the top button of AddRouterDeviceFragment. It reads and changes the fragment's
 * view model and fields directly. Without network it only shows a toast. Otherwise it branches on
 * the stored connection state. In the success state it checks the password and the device ids,
 * then either connects over the already open TCP link or starts a reconnect. In the failed state
 * it retries the same way. Both validation failures return early, and every other path ends by
 * recording a "choosebyhand" connection-type analytics point.
 */
package com.syretro.nebula.devicemanager.ui.view.fragment

import android.text.TextUtils
import android.view.View

import androidx.lifecycle.lifecycleScope

import com.syretro.nebula.R
import com.syretro.nebula.devicemanager.ui.viewmodel.AddRouterDeviceViewModel
import com.syretro.nebula.librarybase.utils.CommonAthenUtil
import com.syretro.nebula.librarybase.utils.LogUtil
import com.syretro.nebula.librarybase.utils.ToastUtil
import com.syretro.nebula.librarybase.utils.WifiUtils
import com.syretro.nebula.librarybase.widget.TwoButtonView
import com.transsion.iot.communication.tcp.TCPClient

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class TopBtnClickListener(private val owner: AddRouterDeviceFragment) : TwoButtonView.OnTopBtnClickListener {
    override fun onClick(v: View) {
        if (WifiUtils.checkNetOnLine(owner.requireContext())) {
            // The state is kept as an int, so it is matched against enum ordinals, and any other
            // state does nothing.
            when (owner.mViewModel.connectState.get()) {
                AddRouterDeviceViewModel.DeviceConnectState.DEVICE_CONNECT_SUCCESS.ordinal -> {
                    // For example, a seven-character password such as "abc1234" shows the error
                    // tip and stops here.
                    if (owner.etPassword.text.toString().length < 8) {
                        owner.tvPwdErrorTip.visibility = View.VISIBLE
                        return
                    }
                    // Moving the state to FAILED sends the next tap into the retry branch.
                    if (TextUtils.isEmpty(owner.mPid) || TextUtils.isEmpty(owner.mPsn)) {
                        LogUtil.e("device's psn or pid is null")
                        owner.mViewModel.connectState.set(AddRouterDeviceViewModel.DeviceConnectState.DEVICE_CONNECT_FAILED.ordinal)
                        return
                    }
                    // state 2: the TCP client is connected
                    if (TCPClient.mConnectState == 2) {
                        // The loading dialog is shown on the calling thread before connectDevice
                        // is started on the IO dispatcher.
                        owner.showLoadingDialog()
                        LogUtil.d("TCP is connected")
                        owner.lifecycleScope.launch(Dispatchers.IO) { owner.connectDevice() }
                    } else {
                        LogUtil.d("TCP is disconnected goto connect")
                        // The reconnect runs in the fragment's lifecycleScope, which is cancelled
                        // when the fragment is destroyed, and the toast appears at once without
                        // waiting for it.
                        owner.lifecycleScope.launch {
                            owner.reconnectDevice()
                        }
                        ToastUtil.show(owner.requireContext(), R.string.pls_check_net_connect)
                    }
                }
                AddRouterDeviceViewModel.DeviceConnectState.DEVICE_CONNECT_FAILED.ordinal -> {
                    if (TCPClient.mConnectState == 2) {
                        // The state is reset to SUCCESS before retrying, so later taps go through
                        // the password and id checks again.
                        owner.mViewModel.connectState.set(AddRouterDeviceViewModel.DeviceConnectState.DEVICE_CONNECT_SUCCESS.ordinal)
                        owner.showLoadingDialog()
                        LogUtil.d("TCP is connected")
                        owner.lifecycleScope.launch(Dispatchers.IO) { owner.connectDeviceAfterFailure() }
                    } else {
                        LogUtil.d("TCP is disconnected goto connect")
                        owner.lifecycleScope.launch {
                            owner.reconnectAfterFailure()
                        }
                        ToastUtil.show(owner.requireContext(), R.string.pls_check_net_connect)
                    }
                }
            }
        } else {
            ToastUtil.show(
                owner.requireContext(),
                R.string.module_device_wifi_router_no_network
            )
        }
        // Skipped only by the two validation returns above.
        CommonAthenUtil.connectTypeBuriedPoint(owner.mPid, owner.mRouterMac, "choosebyhand")
    }
}
