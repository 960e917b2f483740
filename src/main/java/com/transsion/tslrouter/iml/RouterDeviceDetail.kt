/*
 * Supplies the router's answers for a shared device detail page, and is registered through
 * AutoService as an IDeviceDetailSpi so a ServiceLoader can find it. Most members return fixed
 * values: string resources for labels and for the unbind button and its confirm dialog, constant
 * display flags, and empty or null values for the room, firmware version and update status. Only
 * getDeviceName does a lookup: it builds a did from the pid and MAC address with DidUtil and asks
 * the first loaded IFamilyDeviceSpi for the name. getExtra passes on RequestHelper's connected
 * device id, and the class keeps no state of its own between calls.
 */
package com.transsion.tslrouter.iml

import android.content.Context
import androidx.annotation.Keep
import com.google.auto.service.AutoService
import com.syretro.nebula.R
import com.syretro.nebula.librarybase.extension.ServiceLoaderExt
import com.syretro.nebula.librarybase.interfaces.family.AbsDeviceDetailIml
import com.syretro.nebula.librarybase.interfaces.family.IDeviceDetailSpi
import com.syretro.nebula.librarybase.interfaces.family.IFamilyDeviceSpi
import com.syretro.nebula.librarybase.utils.DidUtil
import com.transsion.tslrouter.helper.RequestHelper
import kotlinx.coroutines.runBlocking

/**
 * 设备详情
 */
@Keep
@AutoService(IDeviceDetailSpi::class)
class RouterDeviceDetail : AbsDeviceDetailIml() {

    /**
     * 获取设备详情页面标题
     */
    override fun getPageTitle(context: Context): String? {
        return context.getString(R.string.module_common_device_detail)
    }

    /**
     * 获取当前所在房间名称
     */
    override fun getCurrentRoomName(): String? {
        // An empty name is returned even though showRoomItem returns true, so the room row is
        // shown with no name.
        return ""
    }

    /**
     * 获取设备名称
     * @param pid 设备pid
     * @param deviceAddress 设备mac地址
     */
    override suspend fun getDeviceName(pid: String?, deviceAddress: String?): String? {
        //pid或mac地址为空时不查询
        if (pid.isNullOrBlank() || deviceAddress.isNullOrBlank()) {
            // A blank input gives null, while a lookup that finds nothing gives an empty string,
            // so callers can tell the two cases apart.
            return null
        }
        var deviceName = ""
        // runBlocking holds this coroutine's thread until the block ends, and the name is read
        // only after that. So only a value given to the callback by then reaches the caller.
        runBlocking {
            //根据pid和mac地址生成did，再通过did查询设备名称
            val did = DidUtil.creatDid(pid, deviceAddress)
            // If no IFamilyDeviceSpi is found, the safe call skips the lookup and the name stays
            // empty.
            val iDeviceSpi = ServiceLoaderExt.loadFirstClass(IFamilyDeviceSpi::class.java)
            iDeviceSpi?.getDeviceNameByDid(did) {
                // A null name from the callback becomes an empty string.
                deviceName = it ?: ""
            }
        }
        return deviceName
    }

    /**
     * 点击修改设备名称，是否走上层的点击事件
     */
    override fun isCustomModifyNameClickFun(): Boolean {
        return false
    }

    /**
     * 点击修改设备名称，走上层的点击事件
     */
    override fun modifyNameClickFun(deviceAddress: String?, deviceName: String?) {
    }

    /**
     * 是否需要展示mac地址
     */
    override fun showMacAddressItem(): Boolean {
        return true
    }

    /**
     * 获取设备pid，固定返回路由器的pid
     */
    override suspend fun getDevicePid(deviceAddress: String?): String? {
        // The same fixed pid is returned whatever address is passed.
        return "0x050B00030910107000"
    }

    /**
     * 获取当前固件版本号
     */
    override suspend fun getCurrentFirmwareVersion(pid: String?, deviceAddress: String?): String {
        // The version is always empty, while showFirmwareUpdateItem and isSupportFirmwareUpdate
        // both return true.
        return ""
    }

    /**
     * 是否展示固件升级item
     */
    override fun showFirmwareUpdateItem(): Boolean {
        return true
    }

    /**
     * 是否支持固件升级
     */
    override suspend fun isSupportFirmwareUpdate(
        deviceAddress: String, pid: String?, otaVersion: String?
    ): Boolean {
        return true
    }

    /**
     * 设备详情页面底部按钮点击事件
     */
    override fun bottomBtnClick(deviceAddress: String?) {
    }

    override fun getBottomBtnDisplay(context: Context): String? {
        //设备详情页面底部按钮文案
        return context.getString(R.string.module_common_device_unbind)
    }

    override suspend fun getFirmwareUpdateDisplay(context: Context, deviceAddress: String, pid: String?, otaVersion: String?): String? {
        //获取升级状态展示文案，这里不提供
        return null
    }

    /**
     * 获取设备mac地址前面的文案
     */
    override fun getDeviceMacDisPlay(context: Context): String? {
        return context.getString(R.string.module_common_device_mac)
    }

    /**
     * 获取设备名称前面的文案，去掉冒号
     */
    override fun getDeviceNameDisPlay(context: Context): String? {
        // replace removes every colon in the label, not only a trailing one.
        return context.getString(R.string.module_common_device_name).replace(":", "")
    }

    /**
     * 是否需要展示房间item
     */
    override fun showRoomItem(): Boolean {
        return true
    }

    /**
     * 确认解绑弹窗的按钮文案
     */
    override fun getBottomBtnConfirmDisplay(context: Context): String? {
        //设备详情页面底部按钮文案
        return context.getString(R.string.module_common_device_unbind)
    }

    /**
     * 确认解绑弹窗的提示内容
     */
    override fun getBottomBtnDialogMsg(context: Context): String? {
        return context.getString(R.string.module_common_device_unbind_tip)
    }

    /**
     * 是否自定义底部按钮点击事件
     */
    override fun isCustomBottomClickFun(): Boolean {
        return false
    }

    /**
     * 额外参数
     */
    override fun getExtra(): Any? {
        val deviceId = RequestHelper.deviceId
        // Returns the connected device id.
        return RequestHelper.connectedDeviceId
    }
}
