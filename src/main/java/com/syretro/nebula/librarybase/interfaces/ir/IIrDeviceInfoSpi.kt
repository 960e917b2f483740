package com.syretro.nebula.librarybase.interfaces.ir

import android.content.Context

/**
 * @Description: 红外模块提供给外界的能力
 */
interface IIrDeviceInfoSpi {
    /**
     * 获取红外entrance标题
     */
    fun getIrEntranceTitle(context: Context): String


    /**
     * 用于iot模块鉴定该部件模块是否存在
     */
    fun getIrPid(): String

    /**
     * 用于iot模块鉴定该其版本号(映射于整 而不是kaiyuan sdk版本)
     */
    fun getIrSize(): Int?

    /**
     * 是否系统具备红外功能
     */
    fun isSysHasIrCapability(context: Context): Boolean


    /**
     * 是否开启log开关
     */
    fun openLog(open: Boolean)

    /**
     * 是否初始化过开源sdk
     */
    suspend fun isKookongSDKInitSuccess(): Boolean

    /**
     * 获取所有iot卡片模板bean集合
     */
    suspend fun getIotCardTemplateBeanList(): MutableList<IrSwitchTemplateBean>

    /**
     * 去红外首页
     */
    fun goIrMainPage(context: Context)

    /**
     *  操作红外
     *  @param: deviceId 设备wv id
     */
    suspend fun operateIr(deviceId: Long)


    /**
     * ==================================================安防联动任务
     */

    //获取控制设备界面类名
    fun getControlPageClassName(): String
}
