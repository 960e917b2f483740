package com.syretro.nebula.device.base

import android.content.Context

import com.syretro.nebula.device.SybenexDevice
import com.syretro.nebula.device.base.callback.IDeviceConnectStateCallback
import com.syretro.nebula.device.base.callback.IDeviceUiStateCallback

/**
 * 设备类型接口
 */
interface IDeviceType {
    // 当前设备类型的产品标识
    val pid: String

    // 本地资源图标
    val localResIcon: Int

    /**
     * 获取设备图标
     */
    val icons: DeviceTypeIcon

    // 是否在本地支持列表中显示
    val isVisibleInLocalSupportList: Boolean

    // 当前设备类型名
    val displayName: String

    // IOT 卡片控制页类名
    val iotCardControlPageClassName: String

    // 是否支持房间属性
    val isSupportRoomProperty: Boolean

    // 设备 SDK 初始化
    fun initDeviceType(
        context: Context,
        iDeviceConnectStateCallback: IDeviceConnectStateCallback,
        iDeviceUiStateCallback: IDeviceUiStateCallback
    )

    // 当前设备类型支持的 APP 最小版本
    fun supportDeviceMinSybenexVersion(): String

    // 当前设备类型支持的最小 SPP 版本
    fun supportSppMinVersion(): String

    // 当前设备类型是否支持 APP 连接
    fun supportConnect(): Boolean

    // 设备连接
    fun connect(deviceAddress: String, extras: String?)

    // 设备断开连接
    fun disconnect(deviceAddress: String)

    // 取消绑定
    fun unbind(deviceAddress: String)

    /**
     * 绑定成功后的处理
     * @param macAddress 绑定的设备地址
     * @param pid 产品标识
    */
    fun afterBindSuccess(macAddress: String, pid: String)

    /**
     * 获取设备配置项
     * @param macAddress 设备唯一标识
     * @param pid 产品标识
     */
    suspend fun getDeviceConfig(macAddress: String, pid: String): Boolean

    /**
     * 点击卡片回调
     * @param macAddress 设备唯一标识
     * @param clickType 点击类型
     */
    suspend fun clickCardFunction(macAddress: String, clickType: Int): Int?

    /**
     * 获取卡片数据
     */
    fun getCardContents(isExpended: Boolean, deviceAddress: String): HashMap<Int, Any>

    // 获取指定类型的卡片数据
    fun getCardContent(isExpended: Boolean, deviceAddress: String, cardDataType: SybenexDevice.CardDataType): Any?

    // 返回默认子类型
    fun defaultDeviceSubType(): Int?

    // 是否支持耳机重置
    fun supportEarphoneReset(): Boolean

    // 监听卡片生命周期
    fun onCardShow(deviceAddress: String)

    // 监听卡片生命周期
    fun onCardHide(deviceAddress: String)

    // 控制页的 ARouter 路由路径
    fun getARouterControlPagePath(): String

    // 获取指定参数回调
    fun getDeviceExtraInfo(param: String?, callback: SybenexDevice.ISybenexDeviceParameterCallback)
}
