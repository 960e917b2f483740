package com.transsion.irSdk.bean

import com.kookong.app.data.IrData

/**
 * One card of "My remotes". imageId is the device icon and rightImageId the quick-control icon
 * (null for none); pulse and frequency are what that quick control sends. irData is kept for AC
 * remotes only.
 */
class PersonDeviceBean(
    val deviceId: Long,
    val imageId: Int,
    val rightImageId: Int?,
    val name: String,
    val deviceType: Int,
    var deviceState: String?,
    val frequency: Int,
    val pulse: String?,
    val irData: IrData?
) {
    val imageRes: Int get() = imageId
    val deviceName: String get() = name
    val operateRes: Int? get() = rightImageId

    override fun toString(): String =
        "PersonDeviceBean(deviceId=$deviceId, name=$name, deviceType=$deviceType, deviceState=$deviceState)"
}
