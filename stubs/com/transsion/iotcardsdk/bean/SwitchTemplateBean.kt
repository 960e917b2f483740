// Stand-in for the system IoT card SDK's SwitchTemplateBean: a card with an on/off control
// (Matter devices, IR power), with the fields the app fills in.
package com.transsion.iotcardsdk.bean

import android.graphics.drawable.Icon
import android.os.Bundle

class SwitchTemplateBean(
    keyId: String,
    packageName: String,
    name: String? = null,
    @Transient val icon: Icon? = null,
    val iconByte: ByteArray? = null,
    displayRoom: String? = null,
    type: Int = -1,
    pid: String = "",
    isViewShow: Boolean = true,
    messageShow: String? = null,
    lastCardActiveTime: Long = 0L,
    pkgName: String? = null,
    activityClassName: String? = null,
    val isSwitchLoading: Boolean = false,
    val isCanControl: Boolean = false,
    extra: Bundle? = null,
    val actionType: Int = 0,
    val deviceSingleId: String? = null,
    val deviceShowLevel: Int = 1,
    val nodeId: String? = null,
    val profileId: String? = null,
    val firmwareType: Int? = null,
    val profileIdType: Int = 0,
    val switchDesc: String? = null,
) : IotCardTemplateBean(
    keyId, packageName, name, displayRoom, type, pid, isViewShow, messageShow, lastCardActiveTime, pkgName,
    activityClassName, extra
) {
    override val templateType: Int get() = TYPE_SWITCH

    override fun fillBundle(bundle: Bundle) {
        bundle.putParcelable("icon", icon)
        bundle.putByteArray("iconByte", iconByte)
        bundle.putBoolean("isSwitchLoading", isSwitchLoading)
        bundle.putBoolean("isCanControl", isCanControl)
        bundle.putInt("actionType", actionType)
        bundle.putString("deviceSingleId", deviceSingleId)
        bundle.putInt("deviceShowLevel", deviceShowLevel)
        bundle.putString("nodeId", nodeId)
        bundle.putString("profileId", profileId)
        firmwareType?.let { bundle.putInt("firmwareType", it) }
        bundle.putInt("profileIdType", profileIdType)
        bundle.putString("switchDesc", switchDesc)
    }

    override fun toString(): String = super.toString().dropLast(1) + ", isCanControl=$isCanControl, actionType=$actionType)"

    companion object {
        @Suppress("DEPRECATION")
        fun fromBundle(b: Bundle) = SwitchTemplateBean(
            keyId = b.getString("controlId", ""),
            packageName = b.getString("packageName", ""),
            name = b.getString("name"),
            icon = b.getParcelable("icon"),
            iconByte = b.getByteArray("iconByte"),
            displayRoom = b.getString("displayRoom"),
            type = b.getInt("type", -1),
            pid = b.getString("pid", ""),
            isViewShow = b.getBoolean("isViewShow", true),
            messageShow = b.getString("messageShow"),
            lastCardActiveTime = b.getLong("lastCardActiveTime"),
            pkgName = b.getString("pkgName"),
            activityClassName = b.getString("activityClassName"),
            isSwitchLoading = b.getBoolean("isSwitchLoading"),
            isCanControl = b.getBoolean("isCanControl"),
            extra = b.getBundle("extra"),
            actionType = b.getInt("actionType"),
            deviceSingleId = b.getString("deviceSingleId"),
            deviceShowLevel = b.getInt("deviceShowLevel", 1),
            nodeId = b.getString("nodeId"),
            profileId = b.getString("profileId"),
            firmwareType = if (b.containsKey("firmwareType")) b.getInt("firmwareType") else null,
            profileIdType = b.getInt("profileIdType"),
            switchDesc = b.getString("switchDesc"),
        )
    }
}
