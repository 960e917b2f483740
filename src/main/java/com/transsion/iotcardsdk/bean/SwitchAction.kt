package com.transsion.iotcardsdk.bean

import android.os.Bundle

/**
 * Action type 1: the user flipped a card's switch; carries the device pid and the new state.
 */
class SwitchAction(bundle: Bundle) : ControlAction() {
    val pid: String? = bundle.getString("key_pid")
    val isChecked: Boolean = bundle.getBoolean("key_switch_state")

    override fun getActionType(): Int = 1

    override fun getDataBundle(): Bundle = Bundle().apply {
        putInt("key_action_type", 1)
        putString("key_pid", pid)
        putBoolean("key_switch_state", isChecked)
    }
}
