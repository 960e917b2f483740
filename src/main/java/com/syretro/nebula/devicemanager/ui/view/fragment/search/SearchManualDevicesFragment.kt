package com.syretro.nebula.devicemanager.ui.view.fragment.search

import android.annotation.SuppressLint
import androidx.transition.`Transition$1`
import com.google.gson.Gson
import com.syretro.nebula.R
import com.syretro.nebula.device.ARouterDeviceInfo
import com.syretro.nebula.device.base.ScanedDevice
import com.syretro.nebula.devicemanager.ui.bean.SearchDeviceUIModel
import com.syretro.nebula.devicemanager.ui.view.fragment.ConnectFailedFragment
import com.syretro.nebula.librarybase.extension.ServiceLoaderExt
import com.syretro.nebula.librarybase.interfaces.devicemanager.IDeviceManagerSpi
import com.syretro.nebula.librarybase.interfaces.tws.ITwsDeviceSpi
import com.syretro.nebula.librarybase.utils.ClickUtil
import com.syretro.nebula.librarybase.utils.FragmentUtil
import com.syretro.nebula.librarybase.utils.LogUtil
import com.syretro.nebula.librarybase.utils.ToastUtil
import com.syretro.nebula.librarybase.utils.permission.BlePermissionUtil
import com.syretro.nebula.librarybase.utils.permission.WifiPermissionHelper
import com.syretro.nebula.librarybase.widget.DeviceConnectDialog
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch

/**
 * 手动搜索设备页面
 */
class SearchManualDevicesFragment : BaseFragment() {
    private var mWifiPermissionHelper: WifiPermissionHelper? = null
    private var mDeviceConnectDialog: DeviceConnectDialog? = null

    private fun onWifiSwitchChanged(isWifiOpen: Boolean) {
        mWifiPermissionHelper?.let {
            if (isWifiOpen) {
                it.applyOpenWifiSwitch { granted: Boolean -> }
            }
        }
    }

    /**
     * 未在连接中且蓝牙已开启并有权限时 连接设备并跳到控制页
     */
    @SuppressLint("MissingPermission")
    private suspend fun connectIfAllowed(
        createDevice: ScanedDevice,
        deviceUiModel: SearchDeviceUIModel,
        extraGsonStr: String
    ) {
        // A showing dialog means a connection is already in progress, so this request is dropped
        // instead of starting a second connect.
        if (mDeviceConnectDialog != null && mDeviceConnectDialog!!.isShowing) {
            LogUtil.i("$TAG 正在连接中 不处理")
            return
        }
        // Connects only when Bluetooth is on and the scan/connect permission is held. Otherwise it
        // returns with no message, and the MissingPermission suppression relies on this check.
        if (BlePermissionUtil.checkBleSwitchIsOpen() && BlePermissionUtil.checkHasBleScanConnectPermission()) {
            connectAndToDeviceControlPage(createDevice, deviceUiModel, extraGsonStr)
        }
    }

    /**
     * @param createDevice 封装好配置信息的扫描设备
     */
    private suspend fun connectAndToDeviceControlPage(
        createDevice: ScanedDevice,
        deviceUiModel: SearchDeviceUIModel,
        extraGsonStr: String,
    ) {
        // Dual-mode devices connect over both channels and then go through handleConnectResult.
        // Other devices only stop the BLE scan here.
        if (deviceUiModel.isDoubleChannel) {
            // 双模设备使用双通道连接设备
            LogUtil.i(
                ("""
 ${TAG} 带配置信息的双模设备 使用双通道连接设备 deviceAddress：${deviceUiModel.getDeviceAddress()}  deviceName: ${deviceUiModel.getDeviceName()}
 """.trimIndent())
            )

            // Suspends until connectDevice yields a pair of device address and state. The state
            // selects the branch in handleConnectResult.
            val pair = createDevice.connectDevice(requireContext())
            handleConnectResult(pair, deviceUiModel, extraGsonStr, createDevice)

            return
        } else {
            // 纯蓝牙设备 先停止扫描
            if (!BlePermissionUtil.checkBleSwitchIsOpen() || !isAdded) return
            ServiceLoaderExt.loadFirstClass(IDeviceManagerSpi::class.java)?.stopScanBleOnly()
        }
    }

    /**
     * 重新绑定用户 需要重新连接设备
     */
    @SuppressLint("MissingPermission")
    fun onRebindConfirmed(
        createDevice: ScanedDevice,
        deviceUiModel: SearchDeviceUIModel,
        extraGsonStr: String,
        index: Int
    ) {
        // Launched in the fragment's lifecycleScope because connectIfAllowed suspends. The index
        // argument is not used here.
        lifecycleScope.launch {
            connectIfAllowed(createDevice, deviceUiModel, extraGsonStr)
        }
    }

    private suspend fun handleConnectResult(
        pair: Pair<String, Int>,
        deviceUiModel: SearchDeviceUIModel,
        extraGsonStr: String,
        createDevice: ScanedDevice
    ) {
        val deviceAddress = pair.first
        val newState = pair.second
        LogUtil.i("$TAG 处理外部跳转到welife 绑定结果 deviceAddress：$deviceAddress , newState: $newState")
        // Dismissed before either outcome, so the showing-dialog guard in connectIfAllowed no
        // longer blocks later attempts.
        mDeviceConnectDialog?.dismiss()
        // Only state 1 counts as success. Every other value, including unexpected ones, leads to
        // the failure page.
        when (pair.second) {
            1 -> {
                // ClickUtil.isFastClick(3000) throttles this toast so repeated results within that
                // window don't stack it.
                if (!ClickUtil.isFastClick(3000)) {
                    ToastUtil.show(requireContext(), R.string.module_tws_bind_default_home)
                }
                ServiceLoaderExt.loadFirstClass(ITwsDeviceSpi::class.java)
                    ?.addTwsNewBindFlagDevice(deviceUiModel.scannedDeviceInfo.did)

                // 获取配对设备 为了获取不同pid不同的展示名称
                val pairedDevice =
                    ServiceLoaderExt.loadFirstClass(IDeviceManagerSpi::class.java)?.getPairedDevice(
                        deviceUiModel.scannedDeviceInfo.pid,
                        deviceUiModel.scannedDeviceInfo.did
                    )
                // Navigation needs the paired device's display name, icons and pid. When none is
                // found, only an error is logged and the user stays on this page.
                if (pairedDevice != null) {
                    `Transition$1`.getInstance().build(deviceUiModel.controlPagePath)
                        .withParcelable(
                            "deviceInfo",
                            ARouterDeviceInfo(
                                pairedDevice.displayName,
                                deviceUiModel.scannedDeviceInfo.did,
                                pairedDevice.icons,
                                pairedDevice.pid,
                                extraGsonStr
                            )
                        )
                        .withString(
                            "device_extra_object",
                            Gson().toJson(createDevice.mExtraObject)
                        )
                        .navigation()
                } else {
                    LogUtil.e(TAG + " pairedDevice IS NULL")
                }
            }

            else -> {
                //连接失败跳入连接失败页面
                ToastUtil.showForce(
                    requireContext(),
                    getString(R.string.module_device_manger_connect_failed)
                )
                val fragment = ConnectFailedFragment.newInstance(
                    deviceUiModel.scannedDeviceInfo,
                    0,
                    "enternal_intent"
                )
                FragmentUtil.addFragment(
                    this@SearchManualDevicesFragment,
                    fragment,
                    R.id.fl_container
                )
            }
        }
        // Runs after both the success and failure branches, so cached scan data is cleared
        // whatever the state was.
        ServiceLoaderExt.loadFirstClass(IDeviceManagerSpi::class.java)?.clearScanedDeviceData()
    }
}
