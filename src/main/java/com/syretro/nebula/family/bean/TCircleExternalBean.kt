package com.syretro.nebula.family.bean

import androidx.annotation.Keep

/**
 * <pre>
 * 设备之外的东西
 * </pre>
 */
@Keep
data class TCircleExternalBean(
    /**设备唯一码*/
    var deviceAddress: String,
    /**设备pid*/
    var devicePid: String
)
