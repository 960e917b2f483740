// Stand-in for the system IoT card SDK's IotCardTemplateBean: the common part of a card published
// to the control centre (its id, owner package, title, type, online state, click target), kept as
// fields and carried across processes as a Bundle (dataBundle / createTemplateFromBundle).
package com.transsion.iotcardsdk.bean

import android.os.Bundle
import java.io.Serializable

abstract class IotCardTemplateBean(
    val controlId: String,
    val packageName: String,
    val name: String?,
    val displayRoom: String?,
    val type: Int,
    val pid: String,
    val isViewShow: Boolean,
    val messageShow: String?,
    val lastCardActiveTime: Long,
    val pkgName: String?,
    val activityClassName: String?,
    @Transient val extra: Bundle?,
) : Serializable {

    /** Which subclass createTemplateFromBundle rebuilds. */
    abstract val templateType: Int

    /** Every field under its own key; subclasses add theirs in fillBundle. */
    val dataBundle: Bundle
        get() = Bundle().also {
            it.putInt(KEY_TEMPLATE_TYPE, templateType)
            it.putString("controlId", controlId)
            it.putString("packageName", packageName)
            it.putString("name", name)
            it.putString("displayRoom", displayRoom)
            it.putInt("type", type)
            it.putString("pid", pid)
            it.putBoolean("isViewShow", isViewShow)
            it.putString("messageShow", messageShow)
            it.putLong("lastCardActiveTime", lastCardActiveTime)
            it.putString("pkgName", pkgName)
            it.putString("activityClassName", activityClassName)
            it.putBundle("extra", extra)
            fillBundle(it)
        }

    protected abstract fun fillBundle(bundle: Bundle)

    override fun equals(other: Any?): Boolean =
        other is IotCardTemplateBean && other.templateType == templateType && other.controlId == controlId &&
            other.packageName == packageName

    override fun hashCode(): Int = (templateType * 31 + controlId.hashCode()) * 31 + packageName.hashCode()

    override fun toString(): String =
        "${javaClass.simpleName}(controlId=$controlId, packageName=$packageName, name=$name, type=$type, pid=$pid, " +
            "isViewShow=$isViewShow, messageShow=$messageShow)"

    companion object {
        const val KEY_TEMPLATE_TYPE = "key_template_type"
        const val TYPE_SWITCH = 1
        const val TYPE_DISPLAY = 2

        /** Rebuilds the card written by dataBundle; an unknown template type throws. */
        @JvmStatic
        fun createTemplateFromBundle(bundle: Bundle): IotCardTemplateBean =
            when (bundle.getInt(KEY_TEMPLATE_TYPE, -1)) {
                TYPE_SWITCH -> SwitchTemplateBean.fromBundle(bundle)
                TYPE_DISPLAY -> DisplayTemplateBean.fromBundle(bundle)
                else -> throw IllegalArgumentException("unknown card template in $bundle")
            }
    }
}
