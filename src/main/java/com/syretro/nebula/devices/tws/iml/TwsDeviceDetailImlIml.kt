/*
 * Supplies the device-detail page data for TWS earbuds and is registered as an IDeviceDetailSpi
 * service so it can be found by service loading. Each method looks up its collaborators at call
 * time: the device-manager service for the paired pid and scanned extra data, TwsDataUtil for
 * local feature flags that decide upgrade support and the label, and the family-device service for
 * the name. No state is kept between calls.
 */
package com.syretro.nebula.devices.tws.iml

import android.content.Context

import com.google.auto.service.AutoService
import com.syretro.nebula.R
import com.syretro.nebula.device.IDeviceManger
import com.syretro.nebula.devices.tws.bean.TwsScanExtraBean
import com.syretro.nebula.devices.tws.util.LogUtil
import com.syretro.nebula.devices.tws.util.TwsDataUtil
import com.syretro.nebula.librarybase.extension.ServiceLoaderExt
import com.syretro.nebula.librarybase.extension.getDeviceSubType
import com.syretro.nebula.librarybase.interfaces.devicemanager.IDeviceManagerSpi
import com.syretro.nebula.librarybase.interfaces.family.AbsDeviceDetailIml
import com.syretro.nebula.librarybase.interfaces.family.IDeviceDetailSpi
import com.syretro.nebula.librarybase.interfaces.family.IFamilyDeviceSpi
import com.syretro.nebula.librarybase.utils.DidUtil
import com.syretro.nebula.librarybase.utils.JsonUtil

import kotlinx.coroutines.runBlocking

@AutoService(IDeviceDetailSpi::class)
class TwsDeviceDetailImlIml : AbsDeviceDetailIml() {

    override suspend fun getDevicePid(deviceAddress: String?): String?{
        if (deviceAddress.isNullOrBlank()) return null
        val deviceModule = ServiceLoaderExt.loadFirstClass(IDeviceManagerSpi::class.java)

        // The first paired device whose mDid equals the address wins; a missing service or no
        // match leaves the pid null.
        val devicePid = deviceModule?.getPairedDeviceList()?.firstOrNull {
             it.mDid == deviceAddress
        }?.pid
        // only devices of sub type 2 are handled here
        return if (devicePid?.getDeviceSubType() == IDeviceManger.DEVICE_SUB_TYPE_TWS) {
            devicePid
        }else {
            null
        }
    }

    override fun showFirmwareUpdateItem(): Boolean {
        return true
    }

    override suspend fun getCurrentFirmwareVersion(
        pid: String?,
        deviceAddress: String?
    ): String? {
        if (pid.isNullOrBlank() || deviceAddress.isNullOrBlank()) return null
        val deviceModule = ServiceLoaderExt.loadFirstClass(IDeviceManagerSpi::class.java)
        // The paired device's extra object is turned into a string and parsed as TwsScanExtraBean
        // to read the BLE firmware version.
        val twsScanExtraBean = JsonUtil.json2Bean(
            deviceModule?.getPairedDevice(pid, deviceAddress)?.extraObject.toString(),
            TwsScanExtraBean::class.java
        )
        LogUtil.d("getCurrentFirmwareVersion twsScanExtraBean: $twsScanExtraBean")

        // Example: "1.2.3" (length 5) is returned unchanged, "123" (length 3) becomes "123.0.0",
        // and a null or empty version gives "".
        return if (twsScanExtraBean?.bleFirmwareVersion?.length?:0 > 3) {
            twsScanExtraBean?.bleFirmwareVersion
        } else {
            // short versions are padded with ".0.0"
            if (twsScanExtraBean?.bleFirmwareVersion.isNullOrEmpty())"" else  twsScanExtraBean?.bleFirmwareVersion + ".0.0"
        }
    }

    override suspend fun getFirmwareUpdateDisplay(
        context: Context,
        deviceAddress: String,
        pid: String?,
        otaVersion: String?
    ): String {
        // The upgrade title is shown only when pid and otaVersion are both non-blank and the local
        // feature flag equals 1; otherwise the firmware-version label is shown.
        return if (!(pid.isNullOrBlank() || otaVersion.isNullOrBlank()) && TwsDataUtil.getLocalFunBean(
                deviceAddress,
                pid
            ).supportFirmwareUpgrade == 1
        ) {
            context.getString(R.string.module_device_wifi_router_updata_title)
        } else {
            context.getString(R.string.module_tws_firmware_version)
        }

    }

    override suspend fun isSupportFirmwareUpdate(
        deviceAddress: String,
        pid: String?,
        otaVersion: String?
    ): Boolean {
        LogUtil.i("mFirmwareUpgradeView click pid: $pid ")
        // These two pids report support without reading the local feature data.
        if (pid == "0x000200030503103006" || pid == "0x00020003080310300A") {
            return true
        }
        // A null pid is looked up as an empty string.
        val twsLocalFun = TwsDataUtil.getLocalFunBean(deviceAddress, pid ?: "")
        LogUtil.i("mFirmwareUpgradeView click pid: $pid , twsLocalFun: $twsLocalFun")
        return twsLocalFun.supportFirmwareUpgrade == 1
    }

    override suspend fun getDeviceName(pid: String?, deviceAddress: String?): String? {
        if (pid.isNullOrBlank() || deviceAddress.isNullOrBlank()) return null
        var deviceName = ""
        // The result is whatever the callback has stored by the time runBlocking returns; it stays
        // empty if the service is absent or reports null.
        runBlocking {
            val did = DidUtil.creatDid(pid, deviceAddress)
            ServiceLoaderExt.loadFirstClass(IFamilyDeviceSpi::class.java)
                ?.getDeviceNameByDid(did) {
                    deviceName = it ?: ""
                }
        }
        return deviceName
    }
}
