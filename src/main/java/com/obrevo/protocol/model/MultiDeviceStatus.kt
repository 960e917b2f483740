package com.obrevo.protocol.model

/**
 * @param isSupportMultiDevice 是否支持多机功能
 * @param isOpen 是否打开多机功能
 * @param isMultiConnect 除本身外是否还有别的设备连接
 * **/
data class MultiDeviceStatus(
    val isSupportMultiDevice: Boolean,
    val isOpen: Boolean,
    val isMultiConnect: Boolean
)
