package com.syretro.nebula.librarybase.constant

import androidx.annotation.Keep

/**
 * DataStore 常量
 */
@Keep
object ConstantDataStore
{
    ///DataStore 更新最新的设备列表直接通信标志位
    const val DEVICE_UPDATE_TAG = "device_update_tag"
}
