/*
 * Plain data holder for one device entry (pid, name, images, sort order and app-version limits),
 * with every field defaulted so an omitted value still yields an object.
 */
package com.syretro.nebula.devicemanager.data.model

import androidx.annotation.Keep

@Keep
data class DeviceItemBeanOnline(
     val applianceTypeId: Int? = 0,
     val pointUrl : String = "" ,//小点图片地址
     val name : String ="" ,
     val pid: String ="",
     val sort: Int= 0,
     val brand: String = "",
     val url: String?= "",
     val roomProperty : Boolean? = false,
     val supportEarphoneReset: Int = 0,  //是否支持密码重置
     val supportSppMinVersion: String = "",//支持SPP功能的最低手机app版本
     val minAppVersion: String = "1.0.0.0"  //支持该设备的app最低版本
)
