/*
 * Carries extra scan details for a TWS earphone between screens as a Serializable data class, with
 * nullable fields defaulting to empty strings or null.
 */
package com.syretro.nebula.devicemanager.ui.bean

import java.io.Serializable

/**
 * 主要提供tws耳机的数据
 */
data class TwsScanExtraBean(
    /**
     * 固件版本号
     */
    var bleFirmwareVersion: String? = "",
    /**
     * 该BLE设备的Pid
     */
    var pid: String? = "",
    /**
     * 该项目是否需要显示new标志位
     */
    var showNewFlag: Boolean = false,
    /**
     * 是否来自外部页面
     */
    var isExternalJumpBind: Boolean = false,

    var colorId: Int? = null,

    /**
     * 是否跳转音频管家
     */
    var goAudioManager: Boolean = false

) : Serializable {
    /**
     * The text lists every property except goAudioManager.
     */
    override fun toString(): String {
        return "TwsScanExtraBean(bleFirmwareVersion=$bleFirmwareVersion, pid=$pid, showNewFlag=$showNewFlag, isExternalJumpBind=$isExternalJumpBind, colorId=$colorId)"
    }
}
