/*
 * Builds two-button prompt dialogs that ask the user to turn on Bluetooth, GPS or Wi-Fi, or to
 * allow location, nearby-device or caller-chosen permissions, and reports the choice through a
 * Boolean callback. Each method follows the same path: create a PromptDialog.Builder, set the
 * message, clear mCancelOutSide, wire the negative button to false and the positive button to
 * true, then pass the builder to sybeNexShow and return its result. The object keeps no fields, so
 * calls share no state and need no particular order.
 */
package com.syretro.nebula.librarybase.utils.permission

import android.content.Context
import android.text.Html
import com.syretro.nebula.R
import com.syretro.nebula.librarybase.utils.sybeNexShow
import com.transsion.widgetslib.dialog.PromptDialog

object PermissionDialog {
    // Tips for displaying the bluetooth switch
    fun getBleDialog(context: Context, resultCallback: (Boolean) -> Unit): PromptDialog? {
        val builder = PromptDialog.Builder(context, 0)
        builder.P.mMessage = context.getString(R.string.module_device_manger_connect_open_ble_tips)
        // Cleared in every dialog here, so the outside-tap setting is the same for all of them and
        // the buttons are the paths that reach resultCallback.
        builder.P.mCancelOutSide = false
        // The negative button reports false and then cancels the dialog. The dialog argument may
        // be null, which is why the cancel call uses a safe call.
        builder.setNegativeButton(
            context.getString(R.string.module_device_manger_cancel)
        ) { dialog, _ ->
            resultCallback.invoke(false)
            dialog?.cancel()
        }
        // The positive button reports true before cancelling, so the caller acts on the answer
        // while the dialog is still open.
        builder.setPositiveButton(
            context.getString(R.string.module_device_manger_open)
        ) { dialog, _ ->
            resultCallback.invoke(true)
            dialog?.cancel()
        }
        // Unlike the location, nearby and GPS prompts, this passes the module_family_dialog_cancel
        // color to sybeNexShow.
        return builder.sybeNexShow(context.resources.getColor(R.color.module_family_dialog_cancel))
    }

    fun getLocationTipDialog(context: Context, resultCallback: (Boolean) -> Unit): PromptDialog? {
        val builder = PromptDialog.Builder(context, 0)
        builder.P.mMessage = context.getString(R.string.module_device_manger_ask_for_permission)
        builder.P.mCancelOutSide = false
        builder.setNegativeButton(
            context.getString(R.string.module_device_manger_cancel)
        ) { dialog, _ ->
            resultCallback.invoke(false)
            dialog?.cancel()
        }
        builder.setPositiveButton(
            context.getString(R.string.module_device_manger_open)
        ) { dialog, _ ->
            resultCallback.invoke(true)
            dialog?.cancel()
        }
        // Calls sybeNexShow with no color argument. The Bluetooth prompt and showPermissionDialog
        // pass a color instead.
        return builder.sybeNexShow()
    }

    fun getConnectLocationTipDialog(context: Context, resultCallback: (Boolean) -> Unit): PromptDialog? {
        // Html.fromHtml with flag 0 (legacy mode) parses the resource text as HTML into a Spanned.
        // That Spanned becomes the message directly, so markup in the string shows as styling, not
        // as literal tags.
        val tipSpanned =
            Html.fromHtml(context.getString(R.string.module_common_connect_need_location_permission), 0)
        val builder = PromptDialog.Builder(context, 0)
        builder.P.mMessage = tipSpanned
        builder.P.mCancelOutSide = false
        builder.setNegativeButton(
            context.getString(R.string.module_device_manger_cancel)
        ) { dialog, _ ->
            resultCallback.invoke(false)
            dialog?.cancel()
        }
        builder.setPositiveButton(
            context.getString(R.string.module_device_manger_open)
        ) { dialog, _ ->
            resultCallback.invoke(true)
            dialog?.cancel()
        }
        return builder.sybeNexShow()
    }

    fun getNearByDeviceTipDialog(context: Context, resultCallback: (Boolean) -> Unit): PromptDialog? {
        // Parsed as HTML in the same way as the connect-location prompt.
        val tipSpanned = Html.fromHtml(
            context.getString(
                R.string.module_device_manger_ask_for_nearby_devce_permission
            ),
            0
        )
        val builder = PromptDialog.Builder(context, 0)
        builder.P.mMessage = tipSpanned
        builder.P.mCancelOutSide = false
        builder.setNegativeButton(
            context.getString(R.string.module_device_manger_cancel)
        ) { dialog, _ ->
            resultCallback.invoke(false)
            dialog?.cancel()
        }
        builder.setPositiveButton(
            context.getString(R.string.module_device_manger_open)
        ) { dialog, _ ->
            resultCallback.invoke(true)
            dialog?.cancel()
        }
        return builder.sybeNexShow()
    }


    /**
     * gps switch
     */
    fun getGpsSwitchDialog(context: Context, resultCallback: (Boolean) -> Unit): PromptDialog? {
        val builder = PromptDialog.Builder(context, 0)
        builder.P.mMessage = context.getString(R.string.module_device_manger_open_gps)
        builder.P.mCancelOutSide = false
        builder.setNegativeButton(
            context.getString(R.string.module_device_manger_cancel)
        ) { dialog, _ ->
            resultCallback.invoke(false)
            dialog?.cancel()
        }
        // This button is labelled with the settings string instead of "open", but it still only
        // reports true. What happens next is left to the caller.
        builder.setPositiveButton(
            context.getString(R.string.module_device_manger_setting)
        ) { dialog, _ ->
            resultCallback.invoke(true)
            dialog?.cancel()
        }
        return builder.sybeNexShow()!!
    }

    /**
     * Wifi switch tips
     */
    fun getWifiSwitchDialog(context: Context, resultCallback: (Boolean) -> Unit): PromptDialog? {
        val builder = PromptDialog.Builder(context, 0)
        builder.P.mMessage = context.getString(R.string.module_device_manger_open_wifi_tips)
        builder.P.mCancelOutSide = false
        // The order here is reversed from the other dialogs: the dialog is cancelled first and the
        // callback runs afterwards. A callback that opens another dialog therefore does so after
        // this one is gone.
        builder.setNegativeButton(
            context.getString(R.string.module_device_manger_cancel)
        ) { dialog, _ ->
            dialog?.cancel()
            resultCallback.invoke(false)
        }
        builder.setPositiveButton(
            context.getString(R.string.module_device_manger_open)
        ) { dialog, _ ->
            dialog?.cancel()
            resultCallback.invoke(true)
        }
        return builder.sybeNexShow()
    }

    /**
     * The message comes from a string resource id chosen by the caller. An id that is not a string
     * resource makes getString throw Resources.NotFoundException before any dialog is built.
     */
    fun showPermissionDialog(context: Context, contentId: Int, resultCallback: (Boolean) -> Unit): PromptDialog? {
        val builder = PromptDialog.Builder(context, 0)
        builder.P.mMessage = context.getString(contentId)
        builder.P.mCancelOutSide = false
        builder.setNegativeButton(
            context.getString(R.string.module_device_manger_cancel)
        ) { dialog, _ ->
            resultCallback.invoke(false)
            dialog?.cancel()
        }
        builder.setPositiveButton(
            context.getString(R.string.module_device_manger_open)
        ) { dialog, _ ->
            resultCallback.invoke(true)
            dialog?.cancel()
        }
        // Uses the same color argument as the Bluetooth prompt, unlike the other dialogs in this
        // object.
        return builder.sybeNexShow(context.resources.getColor(R.color.module_family_dialog_cancel))
    }
}
