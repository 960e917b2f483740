/*
 * Base device type for Matter devices that sends connection, card display and unbind events
 * through MatterDeviceManager, keyed by a device id derived from the device address. connect picks
 * a first connection when no IP address is stored yet, then writes the resolved IP and port back
 * into the scan extras through IDeviceManagerSpi. If an address is stored it reconnects instead.
 * onCardShow registers one listener per address that forwards manager state changes to
 * onConnectStateChange, and onCardHide unregisters it. Work that calls the manager runs on
 * Dispatchers.IO inside one MainScope owned by the instance.
 */
package com.syretro.nebula.devices.matter.device

import com.syretro.nebula.device.SybenexDevice
import com.syretro.nebula.device.base.DeviceType
import com.syretro.nebula.devices.matter.utils.LogUtil
import com.syretro.nebula.devices.matter.utils.MatterConnectListener
import com.syretro.nebula.devices.matter.utils.MatterDeviceManager
import com.syretro.nebula.devices.matter.utils.MatterUtil
import com.syretro.nebula.devices.matter.view.MatterActivity
import com.syretro.nebula.librarybase.extension.ServiceLoaderExt
import com.syretro.nebula.librarybase.interfaces.devicemanager.IDeviceManagerSpi
import com.syretro.nebula.librarybase.interfaces.matter.MatterExtraEntity
import com.syretro.nebula.librarybase.interfaces.matter.toDeviceId
import com.syretro.nebula.librarybase.utils.JsonUtil
import com.syretro.nebula.librarybase.utils.permission.WifiPermissionUtil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import java.util.concurrent.ConcurrentHashMap

// 连接状态: 1 已连接, 2 已断开
abstract class MatterBaseDevice : DeviceType() {
    private val TAG = "matter# " + MatterBaseDevice::class.java.simpleName
    /**
     * Shared by connect and onCardShow. Each launch switches to Dispatchers.IO, so manager and
     * network calls run off the main thread.
     */
    private val mScope = MainScope()

    // One listener for each shown card (by its device address), however often the Home tab shows it again.
    private val mMatterConnectListeners = ConcurrentHashMap<String, MatterConnectListener>()

    override fun connect(deviceAddress: String, extras: String?) {
        LogUtil.d("${TAG}【设备连接step】4. matter# 业务方自己实现的connect方法 deviceAddress:$deviceAddress,  extras:$extras")
        // Colons are stripped before toDeviceId, so "AA:BB" becomes "AABB". onCardShow and unbind
        // derive the id the same way, so all three refer to the same manager entry.
        val deviceId = deviceAddress.replace(":", "").toDeviceId()

        // With Wi-Fi off, state 2 is reported to MatterDeviceManager by device id, and no
        // connection is attempted.
        if (!WifiPermissionUtil.checkWifiSwitchIsOpen()) {
            MatterDeviceManager.updateConnectState(2, deviceId)
            return
        }
        // Parsing happens before the coroutine starts. A null result is handled inside it.
        val matterExtraEntity = JsonUtil.json2Bean(extras, MatterExtraEntity::class.java)
        LogUtil.d(" matter# jsonStr2Ban matterExtraEntity  : $matterExtraEntity")
        mScope.launch(Dispatchers.IO) {
            val matterEntity = matterExtraEntity?.matterEntity
            // A missing extra entity or a missing matterEntity is treated as a failed connection
            // and reported for this address as 2.
            if (null == matterExtraEntity || null == matterEntity) {
                LogUtil.e("matter# matterExtraEntity is NULL")
                onConnectStateChange(deviceAddress, 2)
                return@launch
            }
            //如果是matter设备 则业务方需要自己实现connect逻辑
            val oldIpAddress = matterEntity.ipAddress

            // A null or blank stored IP means a first connection. Any other value is used to
            // reconnect.
            if (oldIpAddress.isNullOrBlank()) {
                LogUtil.d("matter# matter设备首连")
                val connectDeviceResult = MatterDeviceManager.connectDevice(matterExtraEntity)
                LogUtil.i("matter# connectDeviceResult : $connectDeviceResult")
                if (connectDeviceResult) {
                    // Only after success are the resolved IP and port written into the same
                    // entity. Extras serialised from it then carry an address, which leads the
                    // next connect into the reconnect branch.
                    val networkLocation = MatterUtil.getNetworkLocation(matterEntity.deviceId)
                    matterEntity.ipAddress = networkLocation?.ipAddress
                    matterEntity.port = networkLocation?.port
                    LogUtil.i("matter# connect : extras.matterEntity:$matterEntity")

                    // The whole extra entity, including the new address, goes to the first
                    // IDeviceManagerSpi found. If none loads, the update is skipped.
                    ServiceLoaderExt.loadFirstClass(IDeviceManagerSpi::class.java)?.let {
                        val extraJson = JsonUtil.obj2JsonStr(matterExtraEntity)
                        it.updateScanDeviceExtra(deviceAddress, extraJson)
                    }
                }
                // Reported for both outcomes: true gives 1 and false gives 2.
                onConnectStateChange(deviceAddress, if (connectDeviceResult) 1 else 2)
            } else {
                LogUtil.d("matter# matter设备回连")
                // Unlike the first-connection branch, the reconnect result is reported to the
                // manager by device id, not through onConnectStateChange.
                val reConnectDeviceResult = MatterDeviceManager.reConnectDevice(matterEntity)
                MatterDeviceManager.updateConnectState(if (reConnectDeviceResult) 1 else 2, deviceId)
            }
        }
    }

    override fun disconnect(deviceAddress: String) {
        LogUtil.d("disconnect deviceAddress:$deviceAddress")
        // Only reports state 2 for the address. The manager is not called here.
        onConnectStateChange(deviceAddress, 2)
    }

    override fun getARouterControlPagePath(): String = "/ModuleMatter/MatterActivity"

    override fun getCardContent(
        flag: Boolean, deviceAddress: String, cardDataType: SybenexDevice.CardDataType
    ): Any? {
        LogUtil.d("getCardContent")
        return null
    }

    override fun getCardContents(flag: Boolean, deviceAddress: String): HashMap<Int, Any> {
        val map = HashMap<Int, Any>()
        // Only the status-content slot is filled, with an empty string, keyed by the enum ordinal.
        map[SybenexDevice.CardDataType.CARD_DATA_TYPE_STATUS_CONTENT.ordinal] = ""
        return map
    }

    override val iotCardControlPageClassName: String
        get() = MatterActivity::class.java.name

    override suspend fun clickCardFunction(function: String, value: Int): Int? {
        // Returns 0 for every function and value.
        return 0
    }


    override fun onCardHide(deviceAddress: String) {
        LogUtil.i("matter# onCardHide : $deviceAddress")
        // The listener is unregistered only if this address had one in the map. A hide without a
        // prior show, or a second hide, does nothing.
        mMatterConnectListeners.remove(deviceAddress)?.let { MatterDeviceManager.removeMatterConnectListener(it) }
    }

    /**设备在首页展示出来**/
    override fun onCardShow(deviceAddress: String) {
        LogUtil.d("$TAG onCardShow deviceAddress : $deviceAddress")
        mScope.launch(Dispatchers.IO) {
            val deviceId = deviceAddress.replace(":", "").toDeviceId()

            // 本界面的监听通道
            mMatterConnectListeners.computeIfAbsent(deviceAddress) { object : MatterConnectListener {
                override fun onStateChange(state: Int) {
                    onConnectStateChange(deviceAddress, state)
                }

                override fun getDeviceId(): Long {
                    return deviceId
                }
            }.also {
                MatterDeviceManager.addMatterConnectListener(it)
            } }

            // The listener is registered before this check, so it is in place even when the card
            // starts disconnected.
            if (!WifiPermissionUtil.checkWifiSwitchIsOpen()) {
                //检查手机WiFi开关
                LogUtil.d("$TAG onCardShow wifi close")
                MatterDeviceManager.updateConnectState(2, deviceId)
                return@launch
            }
            // A non-null point for the id is reported as connected (1). Wi-Fi is checked again in
            // case it was switched off since the first check.
            val point = MatterDeviceManager.getPoint(deviceId)
            //查询已连接设备列表 获取设备是否连接透传通道
            if (null != point && WifiPermissionUtil.checkWifiSwitchIsOpen()) {
                MatterDeviceManager.updateConnectState(
                    1, deviceId
                )
            } else {
                MatterDeviceManager.updateConnectState(2, deviceId)
            }

        }
    }

    override fun unbind(deviceAddress: String) {
        val deviceId = deviceAddress.replace(":", "").toDeviceId()
        LogUtil.i("matter# unbind : $deviceAddress , deviceId: $deviceId")
        // Only the manager's point for the id is removed. The card listener stays in the map until
        // onCardHide.
        MatterDeviceManager.removePoint(deviceId)
    }

    override val isSupportRoomProperty: Boolean
        get() = true

}
