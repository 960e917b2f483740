/*
 * Carries an IotCardTemplateActionWrapper across a Parcel as one Bundle. Writing takes the
 * template's data bundle, or an empty one when there is no template, and adds the action type
 * under "actionType". Reading gets that bundle back, matches the type, and rebuilds the template
 * from the same bundle. Both sides must agree on that key and on the strings "update", "register"
 * and "unRegister".
 */
package com.transsion.iotcardsdk.bean

import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import android.util.Log

data class IotCardTemplatePublisherWrapper(
    val controlAction: IotCardTemplateActionWrapper,
) : Parcelable {
    /**
     * The companion is named CREATOR so Android's Parcelable machinery finds the creator it
     * requires.
     */
    companion object CREATOR : Parcelable.Creator<IotCardTemplatePublisherWrapper> {
        override fun createFromParcel(p: Parcel): IotCardTemplatePublisherWrapper {
            var action: IotCardTemplateActionWrapper?
            val bd = p.readBundle()
            if (null == bd) {
                Log.e(
                    "IotCardTemplateActionWrapper",
                    "bundle in data class IotCardTemplateActionWrapper is null"
                )
                action = null
            } else {
                // A missing key yields the default empty string, which falls to else just like an
                // unknown type.
                when (bd.getString("actionType", "")) {
                    "update" -> {
                        action = IotCardTemplateActionWrapper(
                            "update",
                            IotCardTemplateBean.createTemplateFromBundle(bd)
                        )
                    }

                    "register" -> {
                        action = IotCardTemplateActionWrapper(
                            "register",
                            IotCardTemplateBean.createTemplateFromBundle(bd)
                        )
                    }

                    "unRegister" -> {
                        action = IotCardTemplateActionWrapper(
                            "unRegister",
                            IotCardTemplateBean.createTemplateFromBundle(bd)
                        )
                    }

                    else -> {
                        action = null
                    }
                }
            }
            // When the bundle is null or the type is not one of the three known strings, action is
            // null and this !! throws NullPointerException.
            return IotCardTemplatePublisherWrapper(
                action!!
            )
        }

        override fun newArray(size: Int): Array<IotCardTemplatePublisherWrapper?> {
            return arrayOfNulls(size)
        }
    }


    override fun describeContents(): Int {
        return 0;
    }

    override fun writeToParcel(p: Parcel, flags: Int) {
        // The action type travels inside the template's data bundle
        val bd = controlAction.controlAction?.dataBundle ?: Bundle()
        bd.putString("actionType", controlAction.actionType)
        p.writeBundle(bd)
    }
}
