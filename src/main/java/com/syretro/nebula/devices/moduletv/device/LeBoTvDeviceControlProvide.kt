/*
 * Builds Android device-controls entries for a TV: each control id is turned back into a mac with
 * getMac, and every control carries a PendingIntent that opens TvCastActivity with that mac plus
 * this instance's title, icon and pid as extras. The stateful, stateless and action paths all go
 * through getPendingIntent, which keeps one cached intent and the mac it was made for. An action
 * is acknowledged at once, and then the stateful control is rebuilt and handed to
 * updateControlState.
 */
package com.syretro.nebula.devices.moduletv.device

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.service.controls.Control
import android.service.controls.DeviceTypes
import android.service.controls.actions.ControlAction
import com.syretro.nebula.device.AbstractDeviceControlProvide
import com.syretro.nebula.devices.moduletv.ui.TvCastActivity
import com.syretro.nebula.devices.moduletv.utils.LogUtil
import java.util.function.Consumer

/**
 * One instance serves one pid, so within it a mac alone tells devices apart.
 */
class LeBoTvDeviceControlProvide(
    val icon: String?,
    val pid: String
) : AbstractDeviceControlProvide() {
    val title: String = "Syinix-TV"
    var mPendingIntent: PendingIntent? = null
    private var mPendingIntentMac: String? = null
    override fun createStatefulControl(
        context: Context,
        controlIdList: List<String>
    ): List<Control?> {
        val result: MutableList<Control?> = ArrayList<Control?>()
        for (controlId in controlIdList) {
            val mac: String? = getMac(controlId)
            // Ids with no mac are skipped, so the list can be shorter than controlIdList; an empty
            // input gives an empty list.
            if (mac == null) continue
            // The status is always STATUS_OK because no device state is queried here.
            val control = Control.StatefulBuilder(
                controlId, getPendingIntent(
                    context,
                    mac
                )
            )
                .setTitle(title)
                .setDeviceType(DeviceTypes.TYPE_TV)
                .setStatus(Control.STATUS_OK)
                .build()
            result.add(control)
        }
        return result
    }

    override fun createStatelessControl(
        context: Context,
        pid: String,
        mac: String
    ): List<Control?> {
        val result: MutableList<Control?> = ArrayList<Control?>()

        // The control id uses the pid parameter, while the intent's extras and identifier use the
        // class's pid property.
        val powerOnBuilder = Control.StatelessBuilder(
            createControlId(pid, mac), getPendingIntent(
                context, mac
            )
        )

        powerOnBuilder.setTitle(title)
        powerOnBuilder.setDeviceType(DeviceTypes.TYPE_TV)

        val powerOnControl = powerOnBuilder.build()

        result.add(powerOnControl)

        return result
    }

    override fun performControlAction(
        context: Context,
        controlId: String,
        action: ControlAction,
        consumer: Consumer<Int?>
    ) {
        // The response is sent before any work, and the action's type is not inspected, so every
        // action is handled the same way.
        consumer.accept(ControlAction.RESPONSE_OK)
        val mac: String? = getMac(controlId)
        if (mac != null) {
            val control = Control.StatefulBuilder(
                controlId, getPendingIntent(
                    context,
                    mac
                )
            )
                .setTitle(title)
                .setDeviceType(DeviceTypes.TYPE_TV)
                .setStatus(Control.STATUS_OK)
                .build()
            // Republishing the control refreshes its tile after the action.
            updateControlState(control)
        }
    }

    // The pending intent is created once and reused for later controls with the same mac.
    fun getPendingIntent(context: Context?, mac: String?): PendingIntent {
        // The field is copied to a local so the null check can smart-cast a mutable property.
        val cached = mPendingIntent
        if (cached != null && mPendingIntentMac == mac) {
            return cached
        }
        val intent = Intent(context, TvCastActivity::class.java)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        LogUtil.i("in mac:" + mac + "  name:" + title + " this:" + this)
        intent.putExtra("device_control_mac", mac)
        intent.putExtra("device_control_name", title)
        intent.putExtra("device_control_icon", icon)
        intent.putExtra("device_control_pid", pid)
        intent.putExtra("need_show_gdpr_dialog", true)
        // For pid "p1" and mac "AA" the identifier is "p1:AA".
        intent.identifier = pid + ":" + mac
        // Request code 1 is fixed, but the identifier keeps each pid and mac distinct, so
        // FLAG_CANCEL_CURRENT only replaces an earlier intent for the same device;
        // FLAG_IMMUTABLE keeps the extras from being altered by the sender.
        val activity = PendingIntent.getActivity(
            context, 1,
            intent, PendingIntent.FLAG_CANCEL_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )
        // The cache has a single slot, so alternating macs A, B, A build a new intent on each
        // call.
        mPendingIntent = activity
        mPendingIntentMac = mac
        return activity!!
    }
}
