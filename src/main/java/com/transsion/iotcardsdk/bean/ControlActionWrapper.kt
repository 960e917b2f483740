/*
 * Wraps a ControlAction so it can be passed through a Parcel. Writing stores only the action's
 * data bundle. Reading takes that bundle back, chooses SwitchAction, ItemClickAction or
 * UnregisterAction by the integer under "key_action_type", and hands the bundle to that type's
 * constructor. Each action's bundle must therefore carry its own type key for a round trip to give
 * back the same kind of action.
 */
package com.transsion.iotcardsdk.bean

import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import android.util.Log

data class ControlActionWrapper(val controlAction: ControlAction) :
    Parcelable {
    fun getWrappedAction(): ControlAction {
        return controlAction
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeBundle(controlAction.getDataBundle())
    }

    companion object CREATOR : Parcelable.Creator<ControlActionWrapper> {
        override fun createFromParcel(parcel: Parcel): ControlActionWrapper {
            val bundle: Bundle? = parcel.readBundle()
            var controlAction: ControlAction? = null
            if (bundle == null) {
                Log.e("ControlAction", "Null bundle")
            } else {
                // A missing key reads as -1, which matches no branch below, so no action is built.
                val actionType: Int = bundle.getInt("key_action_type", -1)
                try {
                    // 1 = switch, 2 = item click, 3 = unregister; unknown types yield no action
                    controlAction = when (actionType) {
                        1 -> SwitchAction(bundle)
                        2 -> ItemClickAction(bundle)
                        3 -> UnregisterAction(bundle)
                        else -> null
                    }
                } catch (e: Exception) {
                    Log.e("ControlAction", "Error creating action", e)
                }
            }
            return ControlActionWrapper(controlAction!!)
        }

        override fun newArray(size: Int): Array<ControlActionWrapper?> {
            return arrayOfNulls(size)
        }
    }
}
