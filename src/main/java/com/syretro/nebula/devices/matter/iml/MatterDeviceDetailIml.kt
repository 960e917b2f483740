/*
 * Supplies Matter device details to the family framework, and is registered as an IDeviceDetailSpi
 * through AutoService. Each lookup loads the first implementation of another service through
 * ServiceLoaderExt and reads its data. Names come from IFamilyDeviceSpi by a did built from pid
 * and address, while MAC and pid come from the paired-device list of IDeviceManagerSpi. Calls
 * share no state beyond TAG.
 */
package com.syretro.nebula.devices.matter.iml

import com.google.auto.service.AutoService
import com.syretro.nebula.librarybase.extension.ServiceLoaderExt
import com.syretro.nebula.librarybase.interfaces.devicemanager.IDeviceManagerSpi
import com.syretro.nebula.librarybase.interfaces.family.AbsDeviceDetailIml
import com.syretro.nebula.librarybase.interfaces.family.IDeviceDetailSpi
import com.syretro.nebula.librarybase.interfaces.family.IFamilyDeviceSpi
import com.syretro.nebula.librarybase.interfaces.matter.MatterExtraEntity
import com.syretro.nebula.librarybase.utils.DidUtil
import com.syretro.nebula.librarybase.utils.JsonUtil
import com.syretro.nebula.librarybase.utils.LogUtil
import kotlinx.coroutines.runBlocking

@AutoService(IDeviceDetailSpi::class)
class MatterDeviceDetailIml : AbsDeviceDetailIml() {
    val TAG = "MatterDeviceDetailIml"

    override suspend fun getDeviceName(pid: String?, deviceAddress: String?): String? {
        // Null or blank pid or address gives null, while a valid pair with no name found gives an
        // empty string.
        return if (!pid.isNullOrBlank() && !deviceAddress.isNullOrBlank()) {
            var deviceName = ""
            // deviceName is read only after runBlocking returns, so a name the callback has not
            // set by then is returned as the empty string.
            runBlocking {
                val did = DidUtil.creatDid(pid, deviceAddress)
                LogUtil.d("$TAG getDeviceName did : $did")
                val service = ServiceLoaderExt.loadFirstClass(IFamilyDeviceSpi::class.java)
                service?.getDeviceNameByDid(did) {
                    deviceName = it ?: ""
                }
            }
            deviceName
        } else {
            null
        }
    }

    /**
     * No room id is given for any Matter device.
     */
    override suspend fun getDeviceRid(pid: String?, deviceAddress: String?): Int? {
        return null
    }


    override fun showRoomItem(): Boolean {
        return true
    }

    // Nothing to do after unbinding a Matter device.
    override fun afterUnbindRemoteAction(deviceAddress: String?) {
    }

    /**
     * 获取Matter的MAC 地址
     */
    override suspend fun getCustomMacAddress(deviceAddress: String?): String? {
        LogUtil.d("$TAG getCustomMacAddress deviceAddress: $deviceAddress")
        // 调用逻辑需要在协程中执行
        val service = ServiceLoaderExt.loadFirstClass(IDeviceManagerSpi::class.java)
        // A null address is converted as the empty string before matching against each mDid.
        val pairedDevice =
            service?.getPairedDeviceList()?.firstOrNull { it.mDid == DidUtil.convertToMacAddress(deviceAddress?:"") }
        LogUtil.d("$TAG getCustomMacAddress pairedDevice: $pairedDevice")
        // With no matching device, Kotlin's nullable toString yields the text "null", which is
        // still passed to json2Bean.
        val extra = pairedDevice?.extraObject.toString()
        val matterExtraEntity =
            JsonUtil.json2Bean(extra, MatterExtraEntity::class.java)
        LogUtil.d("$TAG matterExtraEntity: $matterExtraEntity")
        return matterExtraEntity?.mac
    }

    override suspend fun getDevicePid(deviceAddress: String?): String? {
        LogUtil.d("$TAG deviceAddress: $deviceAddress")
        if (deviceAddress.isNullOrBlank()) {
            return null
        }
        val service = ServiceLoaderExt.loadFirstClass(IDeviceManagerSpi::class.java)
        // Unlike the MAC lookup, the raw address is compared with mDid here, without conversion.
        val pairedDevice = service?.getPairedDeviceList()?.firstOrNull { it.mDid == deviceAddress }
        // Only a Matter device's pid: each module's detail answers for its own devices.
        val pid = pairedDevice?.pid?.takeIf { MatterInfoSpi().isMatterDevice(it) }
        LogUtil.d("$TAG pid: $pid")
        return pid
    }
}
