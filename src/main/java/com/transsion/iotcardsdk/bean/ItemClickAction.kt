package com.transsion.iotcardsdk.bean

import android.os.Bundle

/**
 * Action type 2: the user tapped a card item; carries the device pid and the item's key.
 */
class ItemClickAction(bundle: Bundle) : ControlAction() {
    val pid: String? = bundle.getString("key_pid")
    val itemKey: String? = bundle.getString("key_item")

    override fun getActionType(): Int = 2

    override fun getDataBundle(): Bundle = Bundle().apply {
        putInt("key_action_type", 2)
        putString("key_pid", pid)
        putString("key_item", itemKey)
    }
}
