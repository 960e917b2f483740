package com.syretro.nebula.device.base

import kotlinx.parcelize.Parcelize

import android.os.Parcelable

// 设备类型图标类
@Parcelize
class DeviceTypeIcon(var remoteUrl: String? = null, var localRes: Int = 0): Parcelable
