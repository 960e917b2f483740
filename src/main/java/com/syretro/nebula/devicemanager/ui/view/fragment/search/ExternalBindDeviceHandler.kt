/*
 * Reads the bind data passed in the fragment's arguments, builds a scanned device from the pid and
 * did, and publishes it as the only item of the view model's filtered list. The extra JSON comes
 * from the first ITwsDeviceSpi and the device from the first IDeviceManagerSpi, both loaded
 * through ServiceLoaderExt. The manual_add_device_external argument then picks the path. A value
 * of 1 shows the permission dialog and then connects, and 2 stops scanning and shows a prompt
 * dialog with continue and cancel buttons. Because run calls requireActivity and requireContext,
 * the fragment must be attached when it runs.
 */
package com.syretro.nebula.devicemanager.ui.view.fragment.search

import android.text.TextUtils
import androidx.lifecycle.lifecycleScope
import com.syretro.nebula.R
import com.syretro.nebula.device.base.ScanedDevice
import com.syretro.nebula.devicemanager.ui.bean.SearchDeviceUIModel
import com.syretro.nebula.librarybase.extension.ServiceLoaderExt
import com.syretro.nebula.librarybase.interfaces.devicemanager.IDeviceManagerSpi
import com.syretro.nebula.librarybase.interfaces.tws.ITwsDeviceSpi
import com.syretro.nebula.librarybase.utils.DidUtil
import com.syretro.nebula.librarybase.utils.LogUtil
import com.syretro.nebula.librarybase.utils.ScanModel
import com.syretro.nebula.librarybase.utils.permission.BlePermissionUtil
import com.syretro.nebula.librarybase.utils.sybeNexShow
import com.transsion.widgetslib.dialog.PromptDialog
import kotlinx.coroutines.launch

class ExternalBindDeviceHandler(private val fragment: SearchManualDevicesFragment) {

    suspend fun run() {
        val manualAddDeviceInfo: String? =
            fragment.arguments?.getString("manualAddDeviceInfo")
        val device_did: String? =
            fragment.arguments?.getString("device_did")
        // A missing key and null arguments both give false.
        val goAudioManager: Boolean =
            fragment.arguments?.getBoolean("to_audio_connect_manager")
                ?: false
        val bleFirmwareVersion: String? =
            fragment.arguments?.getString("bleFirmwareVersion")
        LogUtil.i(
            fragment.TAG + " 处理外部跳转到welife 自动绑定设备逻辑" + " pid:" + manualAddDeviceInfo +
                " ,did:" + device_did + " goAudioManager:" + goAudioManager
        )
        //参数有空 不处理
        if (TextUtils.isEmpty(manualAddDeviceInfo) || TextUtils.isEmpty(device_did)) {
            // A missing or empty pid or did ends run after logging, so the list and the page are
            // left untouched.
            LogUtil.e(
                fragment.TAG + " 传递过来的pid和did不对，请检查。pid:" + manualAddDeviceInfo +
                    " , did : " + device_did
            )
            return
        }

        //解析did能够拿到的信息
        val cloudDidInfo = DidUtil.parseDid(device_did!!, manualAddDeviceInfo!!)
        //组装一个json格式的extra字符串， 用来创建device
        val extraGsonStr: String? =
            ServiceLoaderExt.loadFirstClass(ITwsDeviceSpi::class.java)
                ?.getTwsScanExtraObjBeanJsonStr(
                    manualAddDeviceInfo,
                    bleFirmwareVersion,
                    true,
                    goAudioManager
                )
        // extraGsonStr is null when no ITwsDeviceSpi is loaded, and that null is still passed on
        // to device creation.
        LogUtil.i(fragment.TAG + " 处理外部跳转到welife 自动绑定设备逻辑 extraGsonStr: " + extraGsonStr)

        //根据data和did等创建一个device
        val createDevice: ScanedDevice? =
            ServiceLoaderExt.loadFirstClass(IDeviceManagerSpi::class.java)
                ?.creatScanedDevice(manualAddDeviceInfo, cloudDidInfo, extraGsonStr, ScanModel.getBleScanModel())
        LogUtil.i(fragment.TAG + " 处理外部跳转到welife 自动绑定设备逻辑 createDevice: " + createDevice)
        //如果创建device为null，则finish页面
        if (createDevice == null) {
            // Reached when no IDeviceManagerSpi is loaded or it returns no device, and the hosting
            // activity is closed.
            fragment.requireActivity().finish()
            return
        }
        val filteredDeviceList = ArrayList<SearchDeviceUIModel>()
        filteredDeviceList.add(fragment.mSearchViewModel.addSingleDeviceItem(createDevice))
        // The old list is emptied in place before the new one-item list replaces it, so any code
        // still holding the old list sees it empty.
        fragment.mSearchViewModel.filteredDeviceList.value?.clear()
        fragment.mSearchViewModel.filteredDeviceList.value = filteredDeviceList
        // A missing key or null arguments give 0, which skips both bind paths. Values other than 1
        // and 2 pass the size check below but then do nothing more.
        val mDeviceHasBind: Int =
            fragment.arguments?.getInt("manual_add_device_external") ?: 0
        val mBeforeBindHasLogin: String? =
            fragment.arguments?.getString("before_bind_has_login")
        if (mDeviceHasBind > 0) {//已绑定状态，和扫码添加一样

            val filteredDevices = fragment.mSearchViewModel.filteredDeviceList.value
            if (filteredDevices != null && filteredDevices.size > 0
            ) {// 这里就必须保证是有扫描到且能够绑定的设备才会跳转到V2， 并且这个数据必须是唯一的。
                LogUtil.w(
                    fragment.TAG +
                        ",mDeviceHasBind : " +
                        mDeviceHasBind +
                        "  , filteredDeviceList :" +
                        filteredDevices.size +
                        " "
                )
            } else {
                LogUtil.e(fragment.TAG + " filteredDeviceList是NULL或者Size是0 不处理")
                return
            }

            if (mDeviceHasBind == 1) {
                // The entry is read before the dialog, so the lambda connects with this model even
                // if the list's contents change later.
                val filteredDeviceEntity: SearchDeviceUIModel =
                    filteredDevices[0]
                fragment.mSearchViewModel.showPermissionDialog(
                    fragment.mPermissionHelper,
                    fragment.mCurrentDeviceEntityInfo?.pid
                ) {
                    fragment.lifecycleScope.launch {
                        // Stops a second connection from starting while the connect dialog is
                        // already showing.
                        if (fragment.mDeviceConnectDialog?.isShowing == true) {
                            LogUtil.i(fragment.TAG + " 正在连接中")
                            return@launch
                        }
                        // Quits without a message if Bluetooth is off or the scan or connect
                        // permission is missing.
                        if (!BlePermissionUtil.checkBleSwitchIsOpen() || !BlePermissionUtil.checkHasBleScanConnectPermission()) {
                            return@launch
                        }
                        fragment.connectAndToDeviceControlPage(
                            createDevice,
                            filteredDeviceEntity,
                            extraGsonStr
                        )
                    }
                }
            } else if (mDeviceHasBind == 2) {
                fragment.stopScan()
                // Both listeners get the same list and login flag, and a null flag becomes an
                // empty string. Only the continue listener gets the device and the extra JSON
                // needed to connect.
                val builder = PromptDialog.Builder(
                    fragment.requireContext(),
                    0
                )
                    .setTitle(com.syretro.nebula.R.string.module_device_tws_bind_tip)
                    .setMessage(
                        fragment.requireContext()
                            .getString(com.syretro.nebula.R.string.module_device_tws_has_bind_by_other)
                    )
                    .setPositiveButton(
                        com.syretro.nebula.R.string.module_device_tws_continue,
                        ContinueBindingClickListener(
                            filteredDevices,
                            mBeforeBindHasLogin ?: "",
                            fragment,
                            createDevice,
                            extraGsonStr
                        )
                    )
                    .setNegativeButton(
                        R.string.module_device_manger_cancel,
                        CancelBindingClickListener(
                            filteredDevices,
                            mBeforeBindHasLogin ?: ""
                        )
                    )
                builder.sybeNexShow(fragment.resources.getColor(R.color.module_family_dialog_cancel))
            }
        }
        return
    }
}
