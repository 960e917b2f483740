/*
 * Represents an online device with no UI support. Connect, disconnect and remove only log. Card
 * queries return an empty map or null, the card cannot expand, and a click returns 0 without
 * acting. getDeviceConfig builds its config from the constructor's display name, icon, control
 * page path and pid, and attaches a new UnSupportDeviceControlProvide. That provider creates no
 * controls and only logs control actions.
 */
package com.syretro.nebula.devicemanager.data.model

import android.content.Context
import android.service.controls.Control
import android.service.controls.actions.ControlAction
import androidx.annotation.Keep
import com.syretro.nebula.device.AbstractDeviceControlProvide
import com.syretro.nebula.device.IDeviceManger
import com.syretro.nebula.device.SybenexDevice
import com.syretro.nebula.devicemanager.data.utils.LogUtil
import java.util.function.Consumer

/**
 * 类描述：不支持ui提示的在线设备, 卡片内容和设备控制均为空实现
 */
@Keep
class UnSupporteDeviceOnline(
    context: Context,
    deviceManger: IDeviceManger,
    var displayName: String,//名称
    var icon: String,//图标
    var controlPagePath: String,//控制页面
    var pid: String,
    var deviceControlProvide: AbstractDeviceControlProvide?
) : SybenexDevice(context, deviceManger) {


    override fun connect(deviceInfo: IScannedDeviceInfo) {
        LogUtil.i("connect deviceInfo:$deviceInfo")

    }


    override fun disconnect(did: String) {
        LogUtil.i("disconnect did:$did")
    }

    override fun remove(did: String) {
        LogUtil.i("remove did:$did")
    }

    /**
     * A new empty map is returned on each call, so the card shows no entries whatever isExpended
     * or did is.
     */
    override fun getCardContents(
        isExpended: Boolean,
        did: String
    ): HashMap<Int, Any> {
        return HashMap()
    }

    override fun getCardContent(
        isExpended: Boolean,
        did: String,
        cardDataType: CardDataType
    ): Any? {
        // Null is returned for every cardDataType, in line with the empty map from
        // getCardContents.
        return null
    }

    /**
     * Each call creates a new UnSupportDeviceControlProvide rather than passing on the
     * deviceControlProvide property, so the config always offers empty controls.
     */
    override fun getDeviceConfig(): DeviceConfig {
        val builder = DeviceConfig.Builder()
            .setDisplayName(displayName)
            .setIcon(icon)
            .setControlPath(controlPagePath)//控制页面
            .setPid(pid)
            .setDeviceControlProvide( UnSupportDeviceControlProvide())
        return builder.build()
    }

    /**
     * Always false, so no expanded state is asked for and the empty card content stays consistent.
     */
    override fun isCardCanExpend(): Boolean {
        return false
    }

    /**
     * Always 0; macAddress and clickType are not read.
     */
    override suspend fun clickCardFunction(macAddress: String, clickType: Int): Int? {
        return 0
    }

    class UnSupportDeviceControlProvide :AbstractDeviceControlProvide() {
        override fun createStatefulControl(
            context: Context,
            controlIdList: List<String>
        ): List<Control?> {
            return emptyList()
        }

        override fun createStatelessControl(
            context: Context,
            pid: String,
            mac: String
        ): List<Control?> {
            return emptyList()
        }

        override fun performControlAction(
            context: Context,
            controlId: String,
            action: ControlAction,
            consumer: Consumer<Int?>
        ) {
            // Only logs the control id; the consumer is not called here.
            LogUtil.i("performControlAction controlId:$controlId")
        }
    }
}
