/*
 * Decides what happens when the user taps a scanned device to connect it. The single suspend
 * method hands the device's pid to an availability check and acts on the integer the check passes
 * back. Only result 4 goes on to the real connect flow: it skips devices that are already paired,
 * records an analytics event and marks the device as the one being connected. If another device
 * must be dropped first, the connect screen is opened only after that device's UI state reports it
 * as disconnected. Every outcome the caller should react to goes back through the optional
 * callback as an integer code.
 */
package com.syretro.nebula.devicemanager.ui.view.fragment

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import com.syretro.nebula.R
import com.syretro.nebula.device.IDeviceManger
import com.syretro.nebula.device.SybenexDevice
import com.syretro.nebula.device.SybenexDevice.CardDataType
import com.syretro.nebula.device.SybenexDevice.ConnectState
import com.syretro.nebula.devicemanager.ui.utils.DeviceConnectCheckUtils
import com.syretro.nebula.devicemanager.ui.utils.LogUtil
import com.syretro.nebula.librarybase.extension.ServiceLoaderExt
import com.syretro.nebula.librarybase.extension.getDeviceSubType
import com.syretro.nebula.librarybase.extension.getWirelessChannel
import com.syretro.nebula.librarybase.interfaces.devicemanager.IDeviceManagerSpi
import com.syretro.nebula.librarybase.interfaces.matter.IMatterInfoSpi
import com.syretro.nebula.librarybase.utils.FragmentUtil
import com.syretro.nebula.librarybase.utils.WifiUtils
import com.syretro.nebula.librarybase.utils.athena.AthenaUtil
import com.syretro.nebula.librarybase.utils.sybeNexShow
import com.transsion.widgetslib.dialog.PromptDialog

/**
 * Holds no state of its own, so one instance can serve any number of calls; each call relies only
 * on its arguments and the services it loads.
 */
class ConnectViewHelper {

    /**
     * Checks whether the scanned device can be connected and opens the matching connect flow.
     * Results are reported through [clickCallback].
     */
    suspend fun go2Connect(
        lifecycleOwner: LifecycleOwner,
        context: FragmentActivity,
        scannedDeviceInfo: SybenexDevice.IScannedDeviceInfo,
        clickConnectFragment: Fragment,
        mDeviceRequest: IDeviceManagerSpi,
        toastMsg: String? = null,
        fromFailed: Boolean = false,
        replaceParent: Boolean = false,
        clickCallback: ((result: Int) -> Unit)? = null
    ) {
        LogUtil.d(
            "ConnectViewHelper ConnectViewHelper,go2Connect clickConnectFragment:${clickConnectFragment::class.simpleName},replaceParent:${replaceParent},scannedDeviceInfo name:${scannedDeviceInfo.deviceName},pid:${scannedDeviceInfo.pid},deviceAddress:${scannedDeviceInfo.did}"
        )
        // Every step below runs inside the check's callback, and the integer passed in picks the
        // branch: 4 goes on to connect, 1 to 3 are reported as 3, and any other value is reported
        // as 4.
        DeviceConnectCheckUtils().checkConnect(lifecycleOwner.lifecycleScope, context, clickConnectFragment, scannedDeviceInfo.pid) { result ->
            if(!WifiUtils.checkNetOnLine(context)){
                return@checkConnect
            }
            LogUtil.e("ConnectViewHelper  canConnectDevice  :  $result" )
            if (result == 4) {
                // Any later fragment transaction uses this manager, so a destroyed manager ends
                // the flow here without invoking the callback.
                if(clickConnectFragment.parentFragmentManager.isDestroyed){
                    return@checkConnect
                }
                LogUtil.e("ConnectViewHelper  parentFragmentManager not  Destroyed" )
                // Code 4 is sent on every path that gets past the destroyed check, before the
                // paired check, so a caller may also receive a later 2 for the same tap.
                clickCallback?.invoke(4)

                // Keeps only the paired entries whose mDid equals the scanned did, so any match
                // means the device is already paired. If no IDeviceManagerSpi implementation is
                // loaded, the list is null and the connect flow goes on.
                val pairedDeviceList = ServiceLoaderExt.loadFirstClass(IDeviceManagerSpi::class.java)?.getPairedDeviceList()?.filter { it.mDid == scannedDeviceInfo.did }
                if (pairedDeviceList != null && pairedDeviceList.isNotEmpty()) {
                    LogUtil.e("ConnectViewHelper  直接隐藏弹框" )
                    clickCallback?.invoke(2)
                    return@checkConnect
                }

                val athenaData = Bundle()
                athenaData.putString("mod_id", scannedDeviceInfo.deviceName)
                // link_way is derived from the pid: a pid whose wireless channel equals
                // WIRELESS_CHANNEL_WIFI gives 2, and any other channel gives 3.
                athenaData.putInt("link_way", if (scannedDeviceInfo.pid.getWirelessChannel() == IDeviceManger.WIRELESS_CHANNEL_WIFI) 2 else 3)
                AthenaUtil.sendAthenaData(athenaData, "wl_device_cl")

                // The device is marked as connecting before any disconnect is requested, so that
                // state is already set when the disconnect and the connect screen follow.
                mDeviceRequest.setConnectingDevice(scannedDeviceInfo)
                // A non-null return is a device that must be disconnected before this one can be
                // added. Its uiState and mDid drive both branches below.
                val connectedDevice = mDeviceRequest.disconnectPairedDeviceBeforeConnect(scannedDeviceInfo.pid, scannedDeviceInfo.did)
                LogUtil.i("ConnectViewHelper disconnectDeviceBeforeConnect :" + connectedDevice)
                if (connectedDevice != null) {
                    LogUtil.i("ConnectViewHelper scannedDeviceInfo.pid :" + scannedDeviceInfo.pid)
                    val isMatterDevice = ServiceLoaderExt.loadFirstClass(IMatterInfoSpi::class.java)?.isMatterDevice(scannedDeviceInfo.pid) ?: false
                    // Two cases disconnect the other device right away with no prompt: a pid whose
                    // sub type is DEVICE_SUB_TYPE_MIFI, or a pid the Matter SPI reports as a
                    // Matter device. If no Matter SPI is loaded, the second test counts as false.
                    if (scannedDeviceInfo.pid.getDeviceSubType() == IDeviceManger.DEVICE_SUB_TYPE_MIFI || isMatterDevice) {
                        // The observer on the connected device's UI state is registered before
                        // disconnect() is called so the disconnected status cannot be missed; the
                        // connect screen opens only after that status arrives.
                        connectedDevice.uiState.observe(lifecycleOwner, Observer { data ->
                            if (data.containsKey(CardDataType.CARD_DATA_TYPE_STATUS.ordinal) &&
                                data[CardDataType.CARD_DATA_TYPE_STATUS.ordinal] == ConnectState.CONNECT_STATE_DISCONNECTED.ordinal
                            ) {
                                // LiveData.removeObservers(owner) drops every observer this owner
                                // has on uiState. This makes sure the connect screen is shown only
                                // once, even if the status repeats.
                                connectedDevice.uiState.removeObservers(lifecycleOwner)
                                ConnectingFragment.show(
                                    ConnectingFragment.newInstance(replaceParent),
                                    scannedDeviceInfo,
                                    clickConnectFragment.parentFragmentManager,
                                    clickCallback,
                                    toastMsg,
                                    fromFailed
                                )
                            }
                        })
                        mDeviceRequest.disconnect(connectedDevice.mDid)
                    } else {
                        // Any other device needs the user's consent. The message is formatted with
                        // the connected device's displayName first and the scanned deviceName
                        // second, and the dialog cannot be dismissed by back or by tapping outside
                        // it.
                        PromptDialog.Builder(
                            context,
                            0
                        )
                            .setMessage(
                                String.format(
                                    context.getString(R.string.module_device_manger_need_disconnect_others_to_add),
                                    connectedDevice.displayName,
                                    scannedDeviceInfo.deviceName
                                )
                            )
                            .setNegativeButton(context.getString(R.string.module_device_manger_cancel)) { _, _ ->
                                //取消
                            }
                            .setPositiveButton(context.getString(R.string.module_device_tv_disconnect)) { dialog, _ ->
                                connectedDevice.uiState.observe(lifecycleOwner, Observer { data ->
                                    if (data.containsKey(CardDataType.CARD_DATA_TYPE_STATUS.ordinal) &&
                                        data[CardDataType.CARD_DATA_TYPE_STATUS.ordinal] == ConnectState.CONNECT_STATE_DISCONNECTED.ordinal
                                    ) {
                                        // Same one-time observer as in the prompt-free branch. It
                                        // is registered before the disconnect that follows, so the
                                        // disconnected status is not missed.
                                        connectedDevice.uiState.removeObservers(lifecycleOwner)
                                        ConnectingFragment.show(
                                            ConnectingFragment.newInstance(replaceParent),
                                            scannedDeviceInfo,
                                            clickConnectFragment.parentFragmentManager,
                                            clickCallback,
                                            toastMsg,
                                            fromFailed
                                        )
                                    }
                                })
                                mDeviceRequest.disconnect(connectedDevice.mDid)
                                // The dialog is dismissed only after the disconnect request; with
                                // cancel, nothing is observed or disconnected.
                                dialog.dismiss()
                            }.setCancelable(false).setCancelOutSide(false).sybeNexShow()
                    }
                } else {
                    // The same disconnect-before-connect query is run again here, and its result
                    // is kept as connectingDevice for the non-Matter branch below.
                    val connectingDevice = mDeviceRequest.disconnectPairedDeviceBeforeConnect(scannedDeviceInfo.pid, scannedDeviceInfo.did)
                    LogUtil.d("ConnectViewHelper disconnectDeviceBeforeConnect is null pid:${clickConnectFragment.parentFragment}")
                    val isMatterDevice = ServiceLoaderExt.loadFirstClass(IMatterInfoSpi::class.java)?.isMatterDevice(scannedDeviceInfo.pid) ?: false
                    if (isMatterDevice) {
                        // A Matter device goes to the Wi-Fi guide screen instead of the connect
                        // screen. The helper is chosen by whether the tapped fragment sits inside
                        // a parent fragment, and both paths use R.id.fl_container.
                        if (clickConnectFragment.parentFragment != null) {
                            FragmentUtil.addParentFragment(
                                clickConnectFragment,
                                WifiDeviceGuideFragment.newInstance(
                                    scannedDeviceInfo.pid, scannedDeviceInfo.did
                                ), R.id.fl_container
                            )
                        } else {
                            FragmentUtil.addFragment(
                                clickConnectFragment,
                                WifiDeviceGuideFragment.newInstance(
                                    scannedDeviceInfo.pid, scannedDeviceInfo.did
                                ), R.id.fl_container
                            )
                        }
                    } else {
                        // Unlike the branches above, the connect screen is not held back until a
                        // disconnected status arrives. It opens right after the disconnect
                        // request.
                        if (connectingDevice != null) {
                            mDeviceRequest.disconnect(connectingDevice.mDid)
                        }

                        ConnectingFragment.show(
                            ConnectingFragment.newInstance(replaceParent),
                            scannedDeviceInfo,
                            clickConnectFragment.parentFragmentManager,
                            clickCallback,
                            toastMsg,
                            fromFailed
                        )
                    }
                }
            } else if (result in 1..3) {
                // Results 1, 2 and 3 are all reported to the caller as the single code 3.
                clickCallback?.invoke(3)
            } else {
                clickCallback?.invoke(4)
            }
        }
    }

}
