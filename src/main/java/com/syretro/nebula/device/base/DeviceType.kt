/*
 * Abstract base that gives defaults for most IDeviceType members and holds shared state: the
 * context and two callbacks stored by initDeviceType, plus mutable fields that the icon,
 * control-page and room properties read. Subclasses report changes through onConnectStateChange
 * and onUiStateChange. These forward to the stored callbacks and are dropped until initDeviceType
 * has run.
 */
package com.syretro.nebula.device.base

import android.content.Context

import com.syretro.nebula.device.SybenexDevice
import com.syretro.nebula.device.base.callback.IDeviceConnectStateCallback
import com.syretro.nebula.device.base.callback.IDeviceUiStateCallback

/**
 * 设备类型基类
 */
abstract class DeviceType: IDeviceType {
    /**
     * Backs iotCardControlPageClassName. AllDeviceType reads it directly.
     */
    var mIotCardControlPageClassName: String = ""

    // 设备类型远程的图标
    var mDeviceTypeRemoteIcon: String? = ""

    /**
     * Null until initDeviceType runs. AllDeviceType.supportConnect then returns false on its
     * version path.
     */
    var mContext: Context? = null

    private var mDeviceConnectStateCallback: IDeviceConnectStateCallback? = null

    private var mDeviceUiStateCallback: IDeviceUiStateCallback? = null

    /**
     * Built on each read from the remote field and the subclass's localResIcon.
     */
    override val icons: DeviceTypeIcon
        get() = DeviceTypeIcon(mDeviceTypeRemoteIcon, localResIcon)

    override val iotCardControlPageClassName: String
        get() = mIotCardControlPageClassName

    // 是否支持房间属性
    var mIsSupportRoomProperty: Boolean = false

    // 初始化设备类型
    override fun initDeviceType(
        context: Context,
        iDeviceConnectStateCallback: IDeviceConnectStateCallback,
        iDeviceUiStateCallback: IDeviceUiStateCallback
    ) {
        // Calling this again replaces the earlier context and callbacks.
        mContext = context
        mDeviceConnectStateCallback = iDeviceConnectStateCallback
        mDeviceUiStateCallback = iDeviceUiStateCallback
    }

    override val isSupportRoomProperty: Boolean
        get() = mIsSupportRoomProperty

    // 当前设备类型支持的 APP 最小版本
    override fun supportDeviceMinSybenexVersion(): String {
        // The last part "0" makes the minimum 0 under AllDeviceType's comparison.
        return "1.0.0.0"
    }

    // 当前设备类型支持的最小 SPP 版本
    override fun supportSppMinVersion(): String {
        return ""
    }

    // 当前设备类型是否支持 APP 连接
    override fun supportConnect(): Boolean {
        return true
    }

    // 更新设备连接状态
    fun onConnectStateChange(deviceAddress: String, newState: Int) {
        mDeviceConnectStateCallback?.onConnectStateChange(deviceAddress, newState)
    }

    // 更新设备 UI 状态
    fun onUiStateChange(deviceAddress: String, parameterMap: Map<Int, Any>) {
        // Passes this type's pid, so the receiver can tell which device type the update came from.
        mDeviceUiStateCallback?.onUiStateChange(pid, deviceAddress, parameterMap)
    }

    override fun afterBindSuccess(macAddress: String, pid: String) {
    }

    override suspend fun getDeviceConfig(macAddress: String, pid: String): Boolean {
        return true
    }

    override suspend fun clickCardFunction(macAddress: String, clickType: Int): Int? {
        // Default result for a card click when a subclass does not handle it.
        return 0
    }

    override fun defaultDeviceSubType(): Int? {
        return null
    }

    override fun supportEarphoneReset(): Boolean {
        return false
    }

    override fun getDeviceExtraInfo(
        param: String?,
        callback: SybenexDevice.ISybenexDeviceParameterCallback
    ) {

    }
}
