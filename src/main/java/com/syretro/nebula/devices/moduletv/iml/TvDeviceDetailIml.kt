/*
 * Supplies TV content for the device detail page through IDeviceDetailSpi, and is registered with
 * AutoService. Labels come from string resources, the MAC and room rows are shown, and firmware
 * rows and custom clicks are turned off. Only two lookups do real work. getDeviceName builds a did
 * and asks the first IFamilyDeviceSpi for the name. getDevicePid matches a paired device by did
 * and keeps its pid only for the TV sub type.
 */
package com.syretro.nebula.devices.moduletv.iml

import android.content.Context
import com.google.auto.service.AutoService
import com.syretro.nebula.R
import com.syretro.nebula.device.IDeviceManger
import com.syretro.nebula.device.base.PairedDevice
import com.syretro.nebula.librarybase.extension.ServiceLoaderExt
import com.syretro.nebula.librarybase.extension.getDeviceSubType
import com.syretro.nebula.librarybase.interfaces.devicemanager.IDeviceManagerSpi
import com.syretro.nebula.librarybase.interfaces.family.IDeviceDetailSpi
import com.syretro.nebula.librarybase.interfaces.family.IFamilyDeviceSpi
import com.syretro.nebula.librarybase.utils.DidUtil
import kotlinx.coroutines.runBlocking

@AutoService(IDeviceDetailSpi::class)
class TvDeviceDetailIml : IDeviceDetailSpi {

    override fun getDeviceMacDisPlay(context: Context): String {
        return context.getString(R.string.module_common_device_mac)
    }

    override fun showMacAddressItem(): Boolean {
        return true
    }

    override fun getPageTitle(context: Context): String {
        return context.getString(R.string.module_common_device_detail)
    }

    /**
     * The bottom button and its confirm button use the same unbind string.
     */
    override fun getBottomBtnDisplay(context: Context): String {
        return context.getString(R.string.module_common_device_unbind)
    }


    override fun getBottomBtnDialogMsg(context: Context): String {
        return context.getString(R.string.module_common_device_unbind_tip)
    }


    override fun getBottomBtnConfirmDisplay(context: Context): String {
        return context.getString(R.string.module_common_device_unbind)
    }


    override fun getDeviceNameDisPlay(context: Context): String {
        return context.getString(R.string.module_common_device_name)
    }


    override suspend fun getDeviceName(pid: String?, deviceAddress: String?): String? {
        // A blank or null pid or address returns null before any service is loaded. Past this
        // check the result is never null. It is "" when no IFamilyDeviceSpi is found or when the
        // callback gives null.
        if (pid.isNullOrBlank() || deviceAddress.isNullOrBlank()) return null
        var deviceName = ""
        // runBlocking holds the calling thread until its block ends, and deviceName is read only
        // after that. The name is returned only if the callback has run by then; if it has not,
        // the starting "" is returned.
        runBlocking {
            val did = DidUtil.creatDid(pid, deviceAddress)
            ServiceLoaderExt.loadFirstClass(IFamilyDeviceSpi::class.java)?.let {
                it.getDeviceNameByDid(did) {
                    deviceName = it ?: ""
                }
            }
        }
        return deviceName
    }

    override suspend fun getCustomMacAddress(deviceAddress: String?): String? {
        return null
    }

    /**
     * Always returns an empty room name, even though showRoomItem asks for the room row to be
     * shown.
     */
    override fun getCurrentRoomName(): String {
        return ""
    }


    override fun showRoomItem(): Boolean {
        return true
    }


    override suspend fun getCurrentFirmwareVersion(pid: String?, deviceAddress: String?): String? {
        return null
    }


    override suspend fun getFirmwareUpdateDisplay(
        context: Context,
        deviceAddress: String,
        pid: String?,
        otaVersion: String?
    ): String? {
        return null
    }

    /**
     * Turning the firmware row off fits the other firmware methods, which return null or false.
     */
    override fun showFirmwareUpdateItem(): Boolean {
        return false
    }

    /**
     * Returning false goes with the empty modifyNameClickFun body below; bottomBtnClick and
     * isCustomBottomClickFun work the same way.
     */
    override fun isCustomModifyNameClickFun(): Boolean {
        return false
    }

    override fun modifyNameClickFun(deviceAddress: String?, deviceName: String?) {
    }

    override suspend fun getDeviceRid(pid: String?, deviceAddress: String?): Int? {
        return null
    }

    override fun isCustomBottomClickFun(): Boolean {
        return false
    }

    override fun bottomBtnClick(deviceAddress: String?) {
    }


    override fun afterUnbindRemoteAction(deviceAddress: String?) {
    }

    override suspend fun getDevicePid(deviceAddress: String?): String? {
        if (deviceAddress.isNullOrBlank()) return null
        return ServiceLoaderExt.loadFirstClass(IDeviceManagerSpi::class.java)?.let {
            // deviceAddress is compared with each paired device's mDid, so callers pass a did
            // here, not a MAC. The first match wins.
            it.getPairedDeviceList()?.firstOrNull { it.mDid == deviceAddress }?.pid?.let {
                // A pid whose sub type is not TV yields null. Null is also returned when no device
                // matches or no IDeviceManagerSpi is loaded.
                if (it.getDeviceSubType() == IDeviceManger.DEVICE_SUB_TYPE_TV) {
                    return@let it
                }
                return@let null
            }

        }
    }

    override fun getExtra(): Any? {
        return null
    }

    override suspend fun isSupportFirmwareUpdate(
        deviceAddress: String,
        pid: String?,
        otaVersion: String?
    ): Boolean {
        return false
    }
}
