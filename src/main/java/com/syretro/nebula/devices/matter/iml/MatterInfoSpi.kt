/*
 * Connects the app's device-manager layer to Matter devices. Type checks, repository lookups and
 * switch control run on device ids made from colon-separated addresses. The switch state is read
 * from the device through MatterDeviceControl, or from its local map without contacting the
 * device. toScanPageAndConnectDevice opens the Matter pairing screen with any stored scan data. If
 * that screen returns a failure code, it shows a toast and swaps in the connect-fail page.
 */
package com.syretro.nebula.devices.matter.iml

import android.os.Bundle

import androidx.fragment.app.Fragment
import androidx.transition.`Transition$1`

import com.google.auto.service.AutoService
import com.syretro.nebula.R
import com.syretro.nebula.devices.matter.global.MatterRepository
import com.syretro.nebula.devices.matter.utils.LogUtil
import com.syretro.nebula.devices.matter.utils.MatterDeviceControl
import com.syretro.nebula.librarybase.app.CommonApplication
import com.syretro.nebula.librarybase.extension.ServiceLoaderExt
import com.syretro.nebula.librarybase.extension.getDeviceSubType
import com.syretro.nebula.librarybase.interfaces.devicemanager.IDeviceManagerSpi
import com.syretro.nebula.librarybase.interfaces.matter.IMatterInfoSpi
import com.syretro.nebula.librarybase.interfaces.matter.MatterExtraEntity
import com.syretro.nebula.librarybase.interfaces.matter.toDeviceId
import com.syretro.nebula.librarybase.utils.FragmentUtil
import com.syretro.nebula.librarybase.utils.JsonUtil
import com.syretro.nebula.librarybase.utils.ToastUtil
import com.syretro.nebula.librarybase.utils.athena.AthenaUtil
import com.syretro.nebula.librarybase.utils.navigateForResult

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.withContext

@AutoService(IMatterInfoSpi::class)
class MatterInfoSpi : IMatterInfoSpi {
    @JvmField
    val TAG = "MatterInfoSpi"

    init {
        MainScope()
    }

    override fun isMatterDevice(pid: String?): Boolean {
        // A null pid gives a null sub type, which matches neither value, so the result is false.
        val deviceSubType = pid?.getDeviceSubType()
        // sub types 4 and 16 are Matter devices
        val result = deviceSubType == 4 || deviceSubType == 16
        com.syretro.nebula.librarybase.utils.LogUtil.i("matter# deviceSubType:$deviceSubType ,result : $result")
        return result
    }

    override suspend fun getPidByVendorIdAndProductId(vendorId: Int, productId: Int): String? {
        // Pure delegation: the pid comes from a repository lookup keyed on the vendor and product
        // id pair, and may be null.
        return MatterRepository.getMatterPid(vendorId, productId)
    }

    override suspend fun getDeviceTypeIdByVendorIdAndProductId(vendorId: Int, productId: Int): String? {
        return MatterRepository.getMatterDeviceTypeId(vendorId, productId)
    }


    override suspend fun getMatterDeviceSwitchState(deviceAddress: String?): Boolean {
        LogUtil.d("$TAG getMatterDeviceSwitchState deviceAddress: $deviceAddress")
        // Colons are removed before conversion, so "AA:BB" is converted as "AABB"; a null address
        // or a failed conversion reports off.
        val deviceId = deviceAddress?.replace(":", "")?.toDeviceId() ?: return false
        // Asks the device itself; a null answer is treated as off.
        return MatterDeviceControl.getDeviceSwitchState(deviceId) ?: false
    }

    override fun getMatterDeviceSwitchStateLocal(deviceAddress: String?): Boolean {
        LogUtil.d("$TAG getMatterDeviceSwitchStateLocal deviceAddress: $deviceAddress")
        val deviceId = deviceAddress?.replace(":", "")?.toDeviceId() ?: return false
        // Reads only the cached map, with no device round trip; a device missing from the map
        // reads as off.
        return MatterDeviceControl.mPointMap[deviceId] ?: false
    }

    override suspend fun toScanPageAndConnectDevice(
        fragment: Fragment,
        pid: String?,
        deviceAddress: String?,
        intentSource: String,
        frameId: Int
    ) {
        LogUtil.d("$TAG toScanPageAndConnectDevice did :$deviceAddress")
        //加载配网页面
        var matterExtraEntity: MatterExtraEntity? = null
        // Scan data is only looked up for a non-empty address; otherwise the entity stays null and
        // the pairing page receives a null parcelable.
        if (!deviceAddress.isNullOrEmpty()) {
            val deviceManagerSpi = ServiceLoaderExt.loadFirstClass(IDeviceManagerSpi::class.java)
            val scanedDevice = deviceManagerSpi?.getScanedDevice(deviceAddress)
            LogUtil.d("toScanPageAndConnectDevice mExtraObject:  ${scanedDevice?.mExtraObject}")
            // The scanned device's extra JSON is parsed back into a MatterExtraEntity; a missing
            // scanned device leaves a null JSON input.
            matterExtraEntity = JsonUtil.json2Bean(scanedDevice?.mExtraObject, MatterExtraEntity::class.java)
        }
        LogUtil.d("toScanPageAndConnectDevice matterExtraEntity:  $matterExtraEntity")
        val args = Bundle()
        args.putString("wl_source", intentSource)
        // The analytics event carries the caller's intent source and is sent before navigation
        // begins.
        AthenaUtil.sendAthenaData(args, "wl_device_add_scan_qr")
        `Transition$1`.getInstance()
        `Transition$1`.build("/ModuleMatter/MatterActivity")
            .withParcelable("key_matter_entity", matterExtraEntity)
            .navigateForResult(
                fragment,
                1001
            ) { requestCode, resultCode, _ ->
                if (requestCode == 1001) {
                    // Any non-zero result code counts as a failed connection; zero does nothing.
                    if (resultCode != 0) {
                        ToastUtil.showForce(
                            CommonApplication.getApplication(),
                            R.string.modulewelinktv_scan_connect_error
                        )
                        // The fail page is only swapped in while the fragment is still added,
                        // since the result can arrive after it has been detached.
                        if (fragment.isAdded) {
                            `Transition$1`.getInstance()
                            // The navigation result is cast with "as", so anything that is not a
                            // Fragment throws here.
                            val extraPage =
                                `Transition$1`.build("/devicemanager_ui/connectFailFragment")
                                    .withString(
                                        "bundle_key_device_pid",
                                        pid
                                    )
                                    .withString(
                                        "bundle_key_device_address",
                                        deviceAddress
                                    )
                                    .navigation() as Fragment
                            // The fail page replaces whatever is in the caller's frameId
                            // container, with no root view and the bottom button hidden.
                            FragmentUtil.replaceFragment(
                                fragment,
                                extraPage,
                                frameId,
                                rootView = null,
                                isShowBottomBtn = false
                            )
                        }
                    }
                }
            }
    }

    /**
     * Runs on the IO dispatcher. A null address or id does nothing; otherwise the switch state is
     * sent to the device.
     */
    override suspend fun fastSwitchMatterDevice(macAddress: String?, switch: Boolean): Unit =
        withContext(Dispatchers.IO) {
            val deviceId = macAddress?.replace(":", "")?.toDeviceId()
            LogUtil.d("$TAG fastSwitchMatterDevice deviceId: $deviceId")
            if (deviceId != null) {
                LogUtil.d("$TAG OnItemSwitchClickListener 收到的switch:$switch")
                MatterDeviceControl.setDeviceSwitchState(switch, deviceId)
            } else {
                null
            }
        }
}
