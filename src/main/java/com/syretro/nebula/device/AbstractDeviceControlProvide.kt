/*
 * Base for providers that build Android device-controls Control objects and carry out
 * ControlActions. It packs pid, mac and function into one "#"-separated control id and parses them
 * back out. State updates go to the one registered callback.
 */
package com.syretro.nebula.device

import android.content.Context
import android.service.controls.Control
import android.service.controls.actions.ControlAction

import java.util.function.Consumer

abstract class AbstractDeviceControlProvide {
    // Control ids have the form "pid#mac#function"
    fun createControlId(pid: String, mac: String, function: String = "") = "$pid#$mac#$function"

    private var mCallback: ((Control) -> Unit)? = null

    /**
     * Index 0 or 1 needs at least two parts, and index 2 needs exactly three. For example,
     * "p1#aa:bb#" splits to ["p1","aa:bb",""], so getFunction gives "". For "p1#aa", getFunction
     * gives null, and for "p1" all three getters give null.
     */
    private fun getContent(controlId: String, index: Int): String? {
        val split = controlId.split("#")
        if (index < 2 && split.size >= 2 || index == 2 && split.size == 3) {
            return split[index]
        }
        return null
    }
    fun getFunction(controlId: String) = getContent(controlId, 2)
    fun getMac(controlId: String) = getContent(controlId, 1)
    fun getPid(controlId: String) = getContent(controlId, 0)

    fun setControlUpdateCallback(callback: (Control) -> Unit) {
        mCallback = callback
    }

    /**
     * Does nothing until setControlUpdateCallback has run, and only the latest callback receives
     * updates.
     */
    fun updateControlState(control: Control) {
        mCallback?.invoke(control)
    }
    abstract fun performControlAction(
        context: Context,
        controlId: String,
        action: ControlAction,
        consumer: Consumer<Int?>
    )

    abstract fun createStatefulControl(
        context: Context,
        controlIdList: List<String>
    ): List<Control?>

    abstract fun createStatelessControl(context: Context, pid: String, mac: String): List<Control?>
}
