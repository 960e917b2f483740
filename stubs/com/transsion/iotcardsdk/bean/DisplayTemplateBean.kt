// Stand-in for the system IoT card SDK's DisplayTemplateBean: a read-only card showing up to two
// icon/text pairs (batteries, connection count), the battery texts and the device's feature map.
package com.transsion.iotcardsdk.bean

import android.graphics.drawable.Icon
import android.os.Bundle
import java.io.Serializable

class DisplayTemplateBean(
    keyId: String,
    packageName: String,
    name: String? = null,
    displayRoom: String? = null,
    type: Int = -1,
    pid: String = "",
    isViewShow: Boolean = true,
    messageShow: String? = null,
    @Transient val leftImageIcon: Icon? = null,
    val leftImageIconByte: ByteArray? = null,
    val leftDesc: String? = null,
    @Transient val rightImageIcon: Icon? = null,
    val rightImageIconByte: ByteArray? = null,
    val rightDesc: String? = null,
    lastCardActiveTime: Long = 0L,
    pkgName: String? = null,
    activityClassName: String? = null,
    extra: Bundle? = null,
    val nodeId: String? = null,
    val deviceConnectMode: Int = 1,
    val batteryDesc: String? = null,
    val boxBatteryDesc: String? = null,
    val deviceServiceMap: HashMap<String, Any>? = null,
) : IotCardTemplateBean(
    keyId, packageName, name, displayRoom, type, pid, isViewShow, messageShow, lastCardActiveTime, pkgName,
    activityClassName, extra
) {
    override val templateType: Int get() = TYPE_DISPLAY

    override fun fillBundle(bundle: Bundle) {
        bundle.putParcelable("leftImageIcon", leftImageIcon)
        bundle.putByteArray("leftImageIconByte", leftImageIconByte)
        bundle.putString("leftDesc", leftDesc)
        bundle.putParcelable("rightImageIcon", rightImageIcon)
        bundle.putByteArray("rightImageIconByte", rightImageIconByte)
        bundle.putString("rightDesc", rightDesc)
        bundle.putString("nodeId", nodeId)
        bundle.putInt("deviceConnectMode", deviceConnectMode)
        bundle.putString("batteryDesc", batteryDesc)
        bundle.putString("boxBatteryDesc", boxBatteryDesc)
        bundle.putSerializable("deviceServiceMap", deviceServiceMap)
    }

    override fun toString(): String =
        super.toString().dropLast(1) + ", leftDesc=$leftDesc, rightDesc=$rightDesc, batteryDesc=$batteryDesc, " +
            "boxBatteryDesc=$boxBatteryDesc, deviceServiceMap=$deviceServiceMap)"

    companion object {
        @Suppress("DEPRECATION", "UNCHECKED_CAST")
        fun fromBundle(b: Bundle) = DisplayTemplateBean(
            keyId = b.getString("controlId", ""),
            packageName = b.getString("packageName", ""),
            name = b.getString("name"),
            displayRoom = b.getString("displayRoom"),
            type = b.getInt("type", -1),
            pid = b.getString("pid", ""),
            isViewShow = b.getBoolean("isViewShow", true),
            messageShow = b.getString("messageShow"),
            leftImageIcon = b.getParcelable("leftImageIcon"),
            leftImageIconByte = b.getByteArray("leftImageIconByte"),
            leftDesc = b.getString("leftDesc"),
            rightImageIcon = b.getParcelable("rightImageIcon"),
            rightImageIconByte = b.getByteArray("rightImageIconByte"),
            rightDesc = b.getString("rightDesc"),
            lastCardActiveTime = b.getLong("lastCardActiveTime"),
            pkgName = b.getString("pkgName"),
            activityClassName = b.getString("activityClassName"),
            extra = b.getBundle("extra"),
            nodeId = b.getString("nodeId"),
            deviceConnectMode = b.getInt("deviceConnectMode", 1),
            batteryDesc = b.getString("batteryDesc"),
            boxBatteryDesc = b.getString("boxBatteryDesc"),
            deviceServiceMap = b.getSerializable("deviceServiceMap") as HashMap<String, Any>?,
        )
    }
}
