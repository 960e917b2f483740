/*
 * Supplies the device-detail screen for watches as an IDeviceDetailSpi that @AutoService registers
 * for service-loader lookup. The label methods return string resources from the caller's Context,
 * both custom-click flags are false with empty click handlers, and the room and firmware-update
 * items are switched off. Only the name and pid lookups do real work. getDeviceName builds a did
 * and asks the first loaded IFamilyDeviceSpi for the name. getDevicePid finds the paired device
 * through the first loaded IDeviceManagerSpi and passes its pid on only for watch or brand
 * sub-types.
 */
package com.syretro.nebula.devices.modulewatch.spi

import android.content.Context
import android.util.Log
import com.google.auto.service.AutoService
import com.syretro.nebula.R
import com.syretro.nebula.device.IDeviceManger
import com.syretro.nebula.librarybase.extension.ServiceLoaderExt
import com.syretro.nebula.librarybase.extension.getDeviceSubType
import com.syretro.nebula.librarybase.interfaces.devicemanager.IDeviceManagerSpi
import com.syretro.nebula.librarybase.interfaces.family.IDeviceDetailSpi
import com.syretro.nebula.librarybase.interfaces.family.IFamilyDeviceSpi
import com.syretro.nebula.librarybase.utils.DidUtil
import kotlinx.coroutines.runBlocking

@AutoService(IDeviceDetailSpi::class)
class WatchDeviceDetailIml : IDeviceDetailSpi {

    override fun getPageTitle(context: Context): String {
        return context.getString(R.string.module_common_device_detail)
    }

    override fun getDeviceMacDisPlay(context: Context): String {
        return context.getString(R.string.module_common_device_mac)
    }

    override fun getDeviceNameDisPlay(context: Context): String {
        return context.getString(R.string.module_common_device_name)
    }

    override fun getBottomBtnDisplay(context: Context): String {
        return context.getString(R.string.module_common_device_unbind)
    }

    override fun isCustomBottomClickFun(): Boolean {
        return false
    }

    override fun getBottomBtnDialogMsg(context: Context): String {
        return context.getString(R.string.module_common_device_unbind_tip)
    }

    override fun getBottomBtnConfirmDisplay(context: Context): String {
        return context.getString(R.string.module_common_device_unbind)
    }

    override fun bottomBtnClick(deviceAddress: String?) {
        // not need to fun
    }

    override fun isCustomModifyNameClickFun(): Boolean {
        return false
    }

    override fun modifyNameClickFun(deviceAddress: String?, deviceName: String?) {
        // not need to fun
    }

    /**
     * Returns null when either argument is blank. Otherwise it returns the name that the
     * getDeviceNameByDid callback set while runBlocking waited. If no IFamilyDeviceSpi is loaded,
     * or the callback has not set a name, it returns the initial empty string.
     */
    override suspend fun getDeviceName(pid: String?, deviceAddress: String?): String? {
        var name: String? = ""
        if (pid.isNullOrBlank() || deviceAddress.isNullOrBlank()) {
            return null
        }
        runBlocking {
            val did = DidUtil.creatDid(pid, deviceAddress)
            (ServiceLoaderExt.loadFirstClass<IFamilyDeviceSpi>(IFamilyDeviceSpi::class.java))
                ?.getDeviceNameByDid(did) { deviceName ->
                    name = deviceName
                }
        }

        return name
    }

    override fun getCurrentRoomName(): String? {
        return null
    }

    /**
     * Finds the paired device whose mDid equals deviceAddress, so the address argument is compared
     * as a did. Returns null if the address is blank, no manager is loaded, or nothing matches.
     */
    override suspend fun getDevicePid(deviceAddress: String?): String? {
        if (deviceAddress.isNullOrBlank()) {
            return null
        }

        val pairedDevice =
            ServiceLoaderExt.loadFirstClass<IDeviceManagerSpi>(IDeviceManagerSpi::class.java)
                ?.getPairedDeviceList()?.firstOrNull { pairedDevice ->
                    pairedDevice.mDid == deviceAddress
                }
        val pid = pairedDevice?.pid

        // Filters by sub-type: a null pid, or a pid of any sub-type other than watch or brand,
        // yields null instead of being passed on.
        return if ((pid?.getDeviceSubType() == IDeviceManger.DEVICE_SUB_TYPE_WATCH) || pid?.getDeviceSubType() == IDeviceManger.DEVICE_SUB_TYPE_BRAND) {
            pid
        } else null
    }

    override suspend fun getDeviceRid(pid: String?, deviceAddress: String?): Int? {
        return null
    }

    override suspend fun getCustomMacAddress(deviceAddress: String?): String? {
        return null
    }

    override fun showMacAddressItem(): Boolean = true

    override fun showRoomItem() = false

    override fun getExtra() = null

    override suspend fun isSupportFirmwareUpdate(
        deviceAddress: String,
        pid: String?,
        otaVersion: String?,
    ): Boolean = false

    /**
     * Always returns false, and writes a debug log line on each call.
     */
    override fun showFirmwareUpdateItem() = false.also {
        Log.d("initDeviceDetailSpi", "showFirmwareUpdateItem-----------")
    }

    override suspend fun getCurrentFirmwareVersion(pid: String?, deviceAddress: String?): String? {
        return null
    }


    override suspend fun getFirmwareUpdateDisplay(
        context: Context,
        deviceAddress: String,
        pid: String?,
        otaVersion: String?,
    ): String? {
        return null
    }

    /**
     * Left empty, so nothing extra runs after an unbind.
     */
    override fun afterUnbindRemoteAction(deviceAddress: String?) {

    }

}
